// Part of the stand-in for the agent platform: the And condition.
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.BinaryConditionBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

public class AndCondition extends BinaryConditionBase {
    public AndCondition(String text, NLTPConditionBase left, NLTPConditionBase right) {
	super(text, left, right);
    }
}
