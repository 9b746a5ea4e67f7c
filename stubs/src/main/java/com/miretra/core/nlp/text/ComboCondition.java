// Part of the stand-in for the agent platform: the Combo condition.
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.BinaryConditionBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

public class ComboCondition extends BinaryConditionBase {
    public ComboCondition(String text, NLTPConditionBase left, NLTPConditionBase right) {
	super(text, left, right);
    }
}
