// Part of the stand-in for the agent platform: the patterns of a token condition, read from a file.
package com.miretra.core.nlp.text.tokenProvider;

import com.miretra.core.nlp.text.FileTokenProvider;

public class FileBasedPatternsProvider extends FileTokenProvider {
    public FileBasedPatternsProvider(String source) {
	super(source);
    }
}
