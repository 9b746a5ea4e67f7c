// Part of the stand-in for the agent platform: the Policy condition.
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

public class PolicyCondition extends NLTPConditionBase {
    public PolicyCondition(String text) {
	super(text);
    }
}
