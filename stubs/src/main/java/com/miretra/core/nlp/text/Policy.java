// Part of the stand-in for the agent platform: a policy of an AASAP agent.
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.PolicyBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

public class Policy extends PolicyBase {
    private NLTPConditionBase condition;
    private String action;
    private boolean isPrivate;
    private String priority;

    /**
     * The action and the priority are their texts as written, null when absent.
     */
    public Policy(String name,
		  NLTPConditionBase acondition,
		  String aaction,
		  boolean aisPrivate,
		  String apriority) {
	super(name);
	condition = acondition;
	action = aaction;
	isPrivate = aisPrivate;
	priority = apriority;
    }

    public NLTPConditionBase getCondition() {
	return condition;
    }

    public String getAction() {
	return action;
    }

    public boolean getIsPrivate() {
	return isPrivate;
    }

    /**
     * Returns the priority when it is a plain number, else 0.
     */
    public int getPriority() {
	try {
	    return Integer.parseInt(priority.trim());
	} catch (RuntimeException ex) {
	    return 0;
	}
    }

    public String priorityPrinting() {
	return (priority != null) ? "{priority: " + priority + "}" : "";
    }
}
