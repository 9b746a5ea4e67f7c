// Part of the stand-in for the agent platform: the Boolean condition.
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

public class BooleanCondition extends NLTPConditionBase {
    public BooleanCondition(String text) {
	super(text);
    }
}
