// Part of the stand-in for the agent platform: the Number condition.
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

public class NumberCondition extends NLTPConditionBase {
    public NumberCondition(String text) {
	super(text);
    }
}
