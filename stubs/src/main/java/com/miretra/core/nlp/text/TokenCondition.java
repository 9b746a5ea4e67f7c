// Part of the stand-in for the agent platform: a condition that matches words.
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;
import com.miretra.coreBase.nlp.text.tokenProvider.PatternsProviderInterface;

public class TokenCondition extends NLTPConditionBase {
    private PatternsProviderInterface provider;

    /**
     * A null provider means the tokens themselves, a null text the provider's text.
     */
    public TokenCondition(TextToken[] tokens,
			  PatternsProviderInterface aprovider,
			  String text) {
	super(text);
	provider = (aprovider != null) ? aprovider : new ConstantTokenProvider(tokens);
	if (text == null) {
	    this.text = provider.toString();
	}
    }

    public PatternsProviderInterface getPatternProvider() {
	return provider;
    }
}
