// Part of the stand-in for the agent platform: a word of the input.
package com.miretra.core.nlp.text;

public class TextToken {
    private String text;

    public TextToken(String atext) {
	text = atext;
    }

    public String getText() {
	return text;
    }

    @Override
    public String toString() {
	return text;
    }
}
