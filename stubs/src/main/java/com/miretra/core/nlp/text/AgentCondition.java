// Part of the stand-in for the agent platform: the Agent condition.
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

public class AgentCondition extends NLTPConditionBase {
    public AgentCondition(String text) {
	super(text);
    }
}
