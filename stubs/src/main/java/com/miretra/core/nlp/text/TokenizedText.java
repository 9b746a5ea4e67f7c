// Part of the stand-in for the agent platform: a text split into its words.
package com.miretra.core.nlp.text;

public class TokenizedText {
    private TextToken[] textTokens;

    public TokenizedText(TextToken[] tokens) {
	textTokens = tokens;
    }

    public TextToken[] getTextTokens() {
	return textTokens;
    }

    /**
     * Returns the words, separated by a space.
     */
    @Override
    public String toString() {
	StringBuffer buffer = new StringBuffer();

	for (int i = 0; i < textTokens.length; ++i) {
	    if (i > 0) {
		buffer.append(' ');
	    }
	    buffer.append(textTokens[i]);
	}

	return buffer.toString();
    }
}
