// Part of the stand-in for the agent platform: the Tag condition.
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;
import com.miretra.coreBase.nlp.text.condition.UnaryConditionBase;

public class TagCondition extends UnaryConditionBase {
    public TagCondition(String text, NLTPConditionBase child) {
	super(text, child);
    }
}
