// Part of the stand-in for the agent platform: a condition that includes a policy's claim.
package com.miretra.coreBase.nlp.text.condition;

public class IncludesConditionBase extends UnaryConditionBase {
    public IncludesConditionBase(String text, NLTPConditionBase child) {
	super(text, child);
    }
}
