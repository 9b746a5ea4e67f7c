// Part of the stand-in for the agent platform: the XOR condition.
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.BinaryConditionBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

public class XORCondition extends BinaryConditionBase {
    public XORCondition(String text, NLTPConditionBase left, NLTPConditionBase right) {
	super(text, left, right);
    }
}
