// Part of the stand-in for the agent platform: the words of a token condition, written in the condition.
package com.miretra.core.nlp.text.tokenProvider;

import com.miretra.core.nlp.text.TextToken;
import com.miretra.core.nlp.text.TokenizedText;
import com.miretra.coreBase.nlp.text.tokenProvider.PatternsProviderInterface;

import java.util.ArrayList;
import java.util.List;

public class ConstantPatternsProvider implements PatternsProviderInterface {
    private TokenizedText pattern;

    public ConstantPatternsProvider(TextToken[] tokens) {
	pattern = new TokenizedText(tokens);
    }

    /**
     * Returns a list of one TokenizedText of the words.
     */
    public List getPatterns(Object input) {
	List patterns = new ArrayList();

	patterns.add(pattern);
	return patterns;
    }

    /**
     * Returns the bare words.
     */
    @Override
    public String toString() {
	return pattern.toString();
    }
}
