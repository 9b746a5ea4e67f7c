// Part of the stand-in for the agent platform: a condition, kept with its text.
package com.miretra.coreBase.nlp.text.condition;

public class NLTPConditionBase {
    protected String text;

    public NLTPConditionBase(String atext) {
	text = atext;
    }

    @Override
    public String toString() {
	return text;
    }
}
