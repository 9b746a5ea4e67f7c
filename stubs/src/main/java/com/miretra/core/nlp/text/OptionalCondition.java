// Part of the stand-in for the agent platform: the Optional condition.
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;
import com.miretra.coreBase.nlp.text.condition.UnaryConditionBase;

public class OptionalCondition extends UnaryConditionBase {
    public OptionalCondition(String text, NLTPConditionBase child) {
	super(text, child);
    }

    public OptionalCondition(NLTPConditionBase child) {
	this("[" + child + "]", child);
    }
}
