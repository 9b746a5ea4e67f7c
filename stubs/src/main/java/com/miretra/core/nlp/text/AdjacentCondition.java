// Part of the stand-in for the agent platform: the Adjacent condition.
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.BinaryConditionBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

public class AdjacentCondition extends BinaryConditionBase {
    public AdjacentCondition(String text, NLTPConditionBase left, NLTPConditionBase right) {
	super(text, left, right);
    }
}
