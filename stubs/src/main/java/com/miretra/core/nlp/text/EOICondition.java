// Part of the stand-in for the agent platform: the EOI condition.
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;
import com.miretra.coreBase.nlp.text.condition.UnaryConditionBase;

public class EOICondition extends UnaryConditionBase {
    public EOICondition(String text, NLTPConditionBase child) {
	super(text, child);
    }
}
