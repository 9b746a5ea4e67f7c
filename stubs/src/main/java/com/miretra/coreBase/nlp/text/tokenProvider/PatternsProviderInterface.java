// Part of the stand-in for the agent platform: a source of the words that a token condition matches.
package com.miretra.coreBase.nlp.text.tokenProvider;

public interface PatternsProviderInterface {
}
