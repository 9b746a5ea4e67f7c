package com.miretra.aanative;

import com.miretra.core.kernel.Agent;
import com.miretra.core.kernel.Domain;
import com.miretra.core.nlp.text.TextToken;
import com.miretra.coreBase.nlp.text.PolicyBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * SignatureManager creates and keeps variables that are used in the converter.
 */
public class SignatureManager {
    private Map agentsById;
    private List agentIds;
    private Map domainPrefixes;
    private Map policyNames;
    private List policyIds;
    private Map tagNames;
    private List tagIds;
    private Map asciiNames;
    private Set tokens;

    public SignatureManager(Domain[] domains) {
	this.domainPrefixes = new TreeMap();

	// With a single domain, every prefix is empty. With several, domain i gets "d<i>_", for
	// example "d0_" and "d1_".
	if (domains.length > 1) {
	    for (int i = 0; i < domains.length; ++i) {
		this.domainPrefixes.put(domains[i].getName(),
					"d" + String.valueOf(i) + "_");
	    }
	}

	this.agentsById = new TreeMap();
	this.agentIds = new ArrayList();
	this.policyNames = new TreeMap();
	this.policyIds = new ArrayList();
	this.tagNames = new TreeMap();
	this.tagIds = new ArrayList();
	this.asciiNames = new TreeMap();
	this.tokens = new TreeSet();
    }

    public String getAgentFactoryMethod(Agent agent) {
	return "Create_" + getDomainPrefix(agent) +
	    getAsciiName(agent.getName());
    }

    /**
     * This method returns an instance name of the specified agent
     */
    public String getAgentID(Agent agent) {
	String agentName = agent.getName();
	String agentID = "Agent_" + getDomainPrefix(agent) +
	    getAsciiName(agentName);

	// Records the ID so getAgent can map it back. agentIds keeps first-request order without
	// duplicates.
	this.agentsById.put(agentID, agent);

	if (!this.agentIds.contains(agentID)) {
	    this.agentIds.add(agentID);
	}

	return agentID;
    }

    public String getAgentPointer(Agent agent) {
	return "pAgent_" + getDomainPrefix(agent) +
	    getAsciiName(agent.getName());
    }

    /**
     * This method converts a given string into ASCII code.
     * Names with non-ASCII characters are replaced by a numbered name
     * which is remembered for later calls.
     */
    public String getAsciiName(String name) {
	String asciiText = (String) this.asciiNames.get(name);

	if (asciiText == null) {
	    boolean nonASCII = false;
	    StringBuffer buffer = new StringBuffer();
	    // Only numbered names are stored, so numbering counts non-ASCII names alone and each one
	    // keeps its number on later calls.
	    int count = asciiNames.size() + 1;

	    for (int i = 0; i < name.length(); ++i) {
		char ch = name.charAt(i);

		// Any character at or above 128 discards the whole name in favour of a numbered one.
		if (ch >= 128) {
		    nonASCII = true;
		    break;
		} else if (ch >= '0' && ch <= '9') {
		    // Valid character
		} else if (ch >= 'A' && ch <= 'Z') {
		    // Valid character
		} else if (ch >= 'a' && ch <= 'z') {
		    // Valid character
		} else {
		    // Invalid character
		    buffer.append('_');
		    // Any other ASCII character, such as a space, '-' or '.', becomes '_'. Digits and
		    // letters are kept.
		    continue;
		}

		buffer.append(ch);
	    }

	    if (nonASCII) { 
		buffer = new StringBuffer();

		// Pads to four digits, so count 7 gives "0007". From 1000 up, no padding is added.
		if (count < 1000) {
		    buffer.append('0');
		}
		if (count < 100) {
		    buffer.append('0');
		}
		if (count < 10) {
		    buffer.append('0');
		}
		buffer.append(count);

		asciiText = buffer.toString();

		asciiNames.put(name, asciiText);
	    } else {
		// Pure ASCII names are rebuilt on every call and never stored.
		asciiText = buffer.toString();
	    }
	}

	return asciiText;
    }

    /**
     * This method returns an instance name for the condition clause of the specified policy.
     */
    public String getCondPointer(Agent agent, PolicyBase policy, int index) {
	return getCondPointer(agent, policy.getPolicyID().getName(), index);
    }

    /**
     * Same pattern as getActionPointer, with the "pCond_" prefix.
     */
    public String getCondPointer(Agent agent, String policyName, int index) {
	StringBuffer buffer = new StringBuffer();

	buffer.append("pCond_");
	buffer.append(getDomainPrefix(agent));
	buffer.append(getAsciiName(agent.getName()));
	buffer.append("_");
	buffer.append(getAsciiName(policyName));
	buffer.append("_");
	buffer.append(index);

	return buffer.toString();
    }

    /**
     * This method returns a prefix of the signature for the specified agent.
     */
    public String getDomainPrefix(Agent agent) {
	String prefix = (String) domainPrefixes.get(agent.getDomainName());

	return (prefix != null) ? prefix : "";
    }

    /**
     * This method builds a software global variable name for accessing
     * data in a file. The file is specified by the file name.
     */
    public String getFileSourceDataID(String fileName) {
	File file = new File(fileName);
	String name = file.getName();
	int len;
	// Only the last extension is dropped, so "data/my-list.v2.txt" gives "DataFile_my_list_v2". A
	// name starting with '.' keeps nothing after the prefix.
	int dot = name.lastIndexOf(".");

	if (dot >= 0) {
	    len = dot;
	} else {
	    len = name.length();
	}

	StringBuffer buffer = new StringBuffer();

	buffer.append("DataFile_");

	for (int i = 0; i < len; ++i) {
	    char ch = name.charAt(i);

	    // Only '.' and '-' are replaced. Other characters are copied as they are.
	    switch (ch) {
		case '.':
		case '-':
		ch = '_';
	    }

	    buffer.append(ch);
	}

	return buffer.toString();
    }

    /**
     * This method builds an instance variable name for the specified policy
     */
    public String getPolicyID(Agent agent, PolicyBase policy) {
	return getPolicyID(agent, policy.getPolicyID().getName());
    }

    public String getPolicyID(Agent agent, String policyName) {
	String policyID = "Policy_" + getDomainPrefix(agent) +
	    getAsciiName(agent.getName()) + "_" + getAsciiName(policyName);

	// Records "policyName@agentName" for getPolicyName. The list keeps first-request order.
	this.policyNames.put(policyID, policyName + '@' + agent.getName());

	if (!this.policyIds.contains(policyID)) {
	    this.policyIds.add(policyID);
	}

	return policyID;
    }

    public String getPolicyPointer(Agent agent, PolicyBase policy) {
	return getPolicyPointer(agent, policy.getPolicyID().getName());
    }

    public String getPolicyPointer(Agent agent, String policyName) {
	return "pPolicy_" + getDomainPrefix(agent) + 
	    getAsciiName(agent.getName()) + "_" + getAsciiName(policyName);
    }

    /**
     * This method returns an instance variable name of the action to call
     */
    public String getActionPointer(Agent agent, PolicyBase policy, int index) {
	return getActionPointer(agent, policy.getPolicyID().getName(), index);
    }

    /**
     * Builds a name without recording it. For example, with a single domain, agent "Shop", policy
     * "p1" and index 0 give "pAction_Shop_p1_0".
     */
    public String getActionPointer(Agent agent, String policyName, int index) {
	StringBuffer buffer = new StringBuffer();

	buffer.append("pAction_");
	buffer.append(getDomainPrefix(agent));
	buffer.append(getAsciiName(agent.getName()));
	buffer.append("_");
	buffer.append(getAsciiName(policyName));
	buffer.append("_");
	buffer.append(index);

	return buffer.toString();
    }

    /**
     * This method returns an instance variable name for the specified tag names.
     */
    public String getTagID(String tag) {
	String tagID = "Tag_" + getAsciiName(tag);

	// Maps the ID back to the original tag for getTagName.
	tagNames.put(tagID, tag);

	if (!tagIds.contains(tagID)) {
	    tagIds.add(tagID);
	}

	return tagID;
    }

    public Agent getAgent(String variableName) {
	return (Agent) agentsById.get(variableName);
    }

    /**
     * Returns the live list, which later getAgentID calls extend.
     */
    public List getAllAgentID() {
	return this.agentIds;
    }

    public Map getAsciiTextMap() {
	return this.asciiNames;
    }

    public Map getDomainPrefixMap() {
	return this.domainPrefixes;
    }

    public String getPolicyName(String id) {
	return (String) policyNames.get(id);
    }

    public List getAllPolicyID() {
	return this.policyIds;
    }

    public String getTagName(String id) {
	return (String) tagNames.get(id);
    }

    public List getAllTagID() {
	return tagIds;
    }

    public void addToken(Agent agent, TextToken token) {
	// Only the token text is kept, and the agent is not used. The TreeSet drops repeats and keeps
	// the texts sorted.
	tokens.add(token.getText());
    }

    /**
     * This method returns the texts of the tokens added with addToken.
     */
    public Set getTokens() {
	return this.tokens;
    }
}
