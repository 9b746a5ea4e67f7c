// Part of the stand-in for the agent platform: the synonyms of a word.
package com.miretra.core.nlp.text;

public class SynonymList {
    private Synonym[] synonyms;

    public SynonymList(Synonym[] asynonyms) {
	synonyms = asynonyms;
    }

    public Synonym[] getSynonyms() {
	return synonyms;
    }
}
