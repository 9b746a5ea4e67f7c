// Part of the stand-in for the agent platform: the CheckProperty condition.
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

public class CheckPropertyCondition extends NLTPConditionBase {
    public CheckPropertyCondition(String text) {
	super(text);
    }
}
