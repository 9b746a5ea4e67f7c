// Part of the stand-in for the agent platform: the loader of OPAL network files.
package com.miretra.core.converter;

import com.miretra.core.agents.AASAPAgent;
import com.miretra.core.agents.XMLBasedInterpretationAgent;
import com.miretra.core.kernel.Agent;
import com.miretra.core.kernel.Domain;
import com.miretra.core.kernel.NetworkTable;
import com.miretra.core.library.MessageLibrary;
import com.miretra.core.nlp.text.Policy;
import com.miretra.core.nlp.text.SynonymTable;
import com.miretra.exceptions.OPALParseException;
import com.miretra.library.datasource.DataSourceAgent;
import com.miretra.templates.BooleanTemplateProperty;
import com.miretra.templates.StringTemplateProperty;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a network file: domains of agents, each with its listeners, properties and policies.
 */
public class OPALConverter {
    public static NetworkTable loadFromXMLFile(String fileName) throws OPALParseException {
	File file = new File(fileName);
	Element root;

	try {
	    root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
	} catch (Exception ex) {
	    throw new OPALParseException("Cannot read " + fileName + ": " + ex.getMessage());
	}

	NetworkTable table = new NetworkTable();
	Map agents = new HashMap();
	NodeList domains = root.getElementsByTagName("domain");

	// All agents are made first, so that a listener may name an agent further down.
	for (int i = 0; i < domains.getLength(); ++i) {
	    Element domainElement = (Element) domains.item(i);
	    Domain domain = new Domain(domainElement.getAttribute("name"));
	    NodeList agentElements = domainElement.getElementsByTagName("agent");

	    table.addDomain(domain);
	    for (int j = 0; j < agentElements.getLength(); ++j) {
		Element element = (Element) agentElements.item(j);
		Agent agent = createAgent(element, domain.getName(), file.getParentFile());

		agents.put(agent.getName(), agent);
		table.addAgent(agent);
	    }
	}

	NodeList agentElements = root.getElementsByTagName("agent");

	for (int i = 0; i < agentElements.getLength(); ++i) {
	    Element element = (Element) agentElements.item(i);
	    Agent agent = (Agent) agents.get(element.getAttribute("name"));
	    NodeList listeners = element.getElementsByTagName("listener");

	    for (int j = 0; j < listeners.getLength(); ++j) {
		Element listener = (Element) listeners.item(j);
		Agent listenerAgent = (Agent) agents.get(listener.getAttribute("agent"));

		if (listenerAgent == null) {
		    throw new OPALParseException("Agent " + agent.getName() + ": no agent "
						 + listener.getAttribute("agent") + " to listen");
		}
		agent.addListener(MessageLibrary.getMessage("com.miretra.core.messages."
							    + listener.getAttribute("message")),
				  listenerAgent);
	    }

	    if (agent instanceof AASAPAgent) {
		addProperties((AASAPAgent) agent, element);
		addPolicies((AASAPAgent) agent, element);
	    }
	}

	return table;
    }

    private static Agent createAgent(Element element, String domainName, File folder)
	throws OPALParseException {
	String name = element.getAttribute("name");
	String type = element.getAttribute("type");
	String synonyms = element.getAttribute("synonyms");
	SynonymTable table = synonyms.isEmpty() ? null : new SynonymTable(new File(folder, synonyms));

	if (type.isEmpty() || type.equals("aasap")) {
	    return new AASAPAgent(name, domainName, table);
	} else if (type.equals("xml")) {
	    return new XMLBasedInterpretationAgent(name,
						   domainName,
						   table,
						   element.getAttribute("tag"),
						   element.getAttribute("autoApplyXmlTags").equals("true"));
	} else if (type.equals("datasource")) {
	    return new DataSourceAgent(name,
				       domainName,
				       element.getAttribute("source"),
				       element.getAttribute("config"),
				       element.getAttribute("match"));
	} else if (type.equals("agent")) {
	    return new Agent(name, domainName);
	}

	throw new OPALParseException("Agent " + name + ": unknown type " + type);
    }

    private static void addProperties(AASAPAgent agent, Element element) {
	NodeList properties = element.getElementsByTagName("property");

	for (int i = 0; i < properties.getLength(); ++i) {
	    Element property = (Element) properties.item(i);
	    String value = property.getAttribute("value");

	    agent.setTemplateProperty(property.getAttribute("name"),
				      property.getAttribute("type").equals("boolean")
				      ? (Object) new BooleanTemplateProperty(Boolean.valueOf(value))
				      : new StringTemplateProperty(value));
	}
    }

    private static void addPolicies(AASAPAgent agent, Element element) throws OPALParseException {
	NodeList policies = element.getElementsByTagName("policy");
	Set names = new HashSet();

	// A bare name in a condition is a policy when this agent has a policy of that name.
	for (int i = 0; i < policies.getLength(); ++i) {
	    names.add(((Element) policies.item(i)).getAttribute("name"));
	}

	for (int i = 0; i < policies.getLength(); ++i) {
	    Element policy = (Element) policies.item(i);
	    String name = policy.getAttribute("name");
	    String condition = getText(policy, "condition");
	    ConditionParser parser = new ConditionParser(condition == null ? "" : condition, names);

	    try {
		agent.getEngine().getPolicies().add(new Policy(name,
							       parser.parse(),
							       getText(policy, "action"),
							       policy.getAttribute("private").equals("true"),
							       policy.hasAttribute("priority")
							       ? policy.getAttribute("priority") : null));
	    } catch (OPALParseException ex) {
		throw new OPALParseException("Policy " + name + " of agent " + agent.getName() + ": "
					     + ex.getMessage());
	    }
	}
    }

    /**
     * Returns the text of the element's child of that name, or null when it has none.
     */
    private static String getText(Element element, String childName) {
	NodeList children = element.getElementsByTagName(childName);

	return (children.getLength() > 0) ? children.item(0).getTextContent() : null;
    }
}
