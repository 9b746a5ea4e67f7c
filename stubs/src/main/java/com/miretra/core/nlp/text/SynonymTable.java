// Part of the stand-in for the agent platform: the synonyms of a synonym file.
package com.miretra.core.nlp.text;

import com.miretra.exceptions.DataSourceException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads a file of one word a line, "word: first synonym, second synonym", when first asked.
 */
public class SynonymTable {
    private File file;
    private Map lists;

    public SynonymTable(File afile) {
	file = afile;
    }

    /**
     * Returns the word's synonyms, or null when it has none.
     */
    public SynonymList getSynonyms(String word) throws DataSourceException {
	if (lists == null) {
	    Map read = new HashMap();

	    try {
		for (Iterator it = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8).iterator(); it.hasNext();) {
		    String line = (String) it.next();
		    int colon = line.indexOf(':');

		    if (colon < 0) {
			continue;
		    }

		    String[] texts = line.substring(colon + 1).split(",");
		    Synonym[] synonyms = new Synonym[texts.length];

		    for (int i = 0; i < texts.length; ++i) {
			String[] words = texts[i].trim().split("\\s+");
			TextToken[] tokens = new TextToken[words.length];

			for (int j = 0; j < words.length; ++j) {
			    tokens[j] = new TextToken(words[j]);
			}
			synonyms[i] = new Synonym(tokens);
		    }
		    read.put(line.substring(0, colon).trim(), new SynonymList(synonyms));
		}
	    } catch (IOException ex) {
		throw new DataSourceException("Cannot read the synonym file " + file + ": " + ex);
	    }
	    lists = read;
	}

	return (SynonymList) lists.get(word);
    }
}
