// Part of the stand-in for the agent platform: the CheckTag condition.
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;
import com.miretra.coreBase.nlp.text.condition.UnaryConditionBase;

public class CheckTagCondition extends UnaryConditionBase {
    public CheckTagCondition(String text, NLTPConditionBase child) {
	super(text, child);
    }
}
