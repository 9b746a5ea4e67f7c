// Part of the stand-in for the agent platform: the words of a token condition, given as tokens.
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.tokenProvider.PatternsProviderInterface;

public class ConstantTokenProvider implements PatternsProviderInterface {
    private TextToken[] tokens;

    public ConstantTokenProvider(TextToken[] atokens) {
	tokens = atokens;
    }

    /**
     * Returns the tokens, the only record.
     */
    public Object getRecordAt(int index) {
	return tokens;
    }

    /**
     * Returns the words in single quotes, 'like this'.
     */
    @Override
    public String toString() {
	return "'" + new TokenizedText(tokens) + "'";
    }
}
