// Part of the stand-in for the agent platform: an agent that interprets input by its policies.
package com.miretra.core.agents;

import com.miretra.core.kernel.Agent;
import com.miretra.core.nlp.text.SynonymTable;
import com.miretra.templates.TemplatizedAgent;

import java.util.HashMap;
import java.util.Map;

public class AASAPAgent extends Agent implements TemplatizedAgent {
    private AASAPEngine engine = new AASAPEngine();
    private SynonymTable synonymTable;
    private Map properties = new HashMap();

    public AASAPAgent(String name, String domainName, SynonymTable table) {
	super(name, domainName);
	synonymTable = table;
    }

    public AASAPEngine getEngine() {
	return engine;
    }

    /**
     * Returns null when the agent has no synonym file.
     */
    public SynonymTable getSynonymTable() {
	return synonymTable;
    }

    public void setTemplateProperty(String name, Object property) {
	properties.put(name, property);
    }

    public Object getTemplateProperty(String name) {
	return properties.get(name);
    }
}
