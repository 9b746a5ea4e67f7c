// Part of the stand-in for the agent platform: an agent whose actuation is wrapped in an XML tag.
package com.miretra.core.agents;

import com.miretra.core.nlp.text.SynonymTable;

public class XMLBasedInterpretationAgent extends AASAPAgent {
    private String tag;
    private boolean autoApplyXmlTags;

    public XMLBasedInterpretationAgent(String name,
				       String domainName,
				       SynonymTable table,
				       String atag,
				       boolean aautoApplyXmlTags) {
	super(name, domainName, table);
	tag = atag;
	autoApplyXmlTags = aautoApplyXmlTags;
    }

    public String getTag() {
	return tag;
    }

    public boolean getAutoApplyXmlTags() {
	return autoApplyXmlTags;
    }
}
