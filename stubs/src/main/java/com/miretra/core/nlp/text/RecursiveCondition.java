// Part of the stand-in for the agent platform: the Recursive condition.
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;
import com.miretra.coreBase.nlp.text.condition.UnaryConditionBase;

public class RecursiveCondition extends UnaryConditionBase {
    public RecursiveCondition(String text, NLTPConditionBase child) {
	super(text, child);
    }
}
