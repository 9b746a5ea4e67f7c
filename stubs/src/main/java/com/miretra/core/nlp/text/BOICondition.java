// Part of the stand-in for the agent platform: the BOI condition.
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;
import com.miretra.coreBase.nlp.text.condition.UnaryConditionBase;

public class BOICondition extends UnaryConditionBase {
    public BOICondition(String text, NLTPConditionBase child) {
	super(text, child);
    }
}
