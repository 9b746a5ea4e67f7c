// Part of the stand-in for the agent platform: one synonym of a word.
package com.miretra.core.nlp.text;

public class Synonym {
    private TextToken[] tokens;

    public Synonym(TextToken[] atokens) {
	tokens = atokens;
    }

    public TextToken[] getTokens() {
	return tokens;
    }
}
