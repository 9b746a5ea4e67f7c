// Part of the stand-in for the agent platform: a condition over another.
package com.miretra.coreBase.nlp.text.condition;

public class UnaryConditionBase extends NLTPConditionBase {
    private NLTPConditionBase childCondition;

    public UnaryConditionBase(String text, NLTPConditionBase child) {
	super(text);
	childCondition = child;
    }

    public NLTPConditionBase getChildCondition() {
	return childCondition;
    }
}
