// Part of the stand-in for the agent platform: the words of a token condition, read from a file.
package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.tokenProvider.PatternsProviderInterface;

public class FileTokenProvider implements PatternsProviderInterface {
    private String source;

    public FileTokenProvider(String asource) {
	source = asource;
    }

    /**
     * Returns the file's name as written.
     */
    public String getSource() {
	return source;
    }
}
