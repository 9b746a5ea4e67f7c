// Part of the stand-in for the agent platform: an agent of the network.
package com.miretra.core.kernel;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * An agent with its name, its domain and, for each message type, the agents that listen to it.
 */
public class Agent {
    private String name;
    private String domainName;
    private AgentAddress address;
    private Map listeners = new HashMap();

    public Agent(String aname, String adomainName) {
	name = aname;
	domainName = adomainName;
	address = new AgentAddress(aname);
    }

    public String getName() {
	return name;
    }

    public String getDomainName() {
	return domainName;
    }

    public AgentAddress getAddress() {
	return address;
    }

    /**
     * Adds an agent that listens to this one for the message type.
     */
    public void addListener(MessageContent message, Agent listener) {
	getListenersTo(message).add(listener);
    }

    /**
     * Returns the listeners for the message type in the order added, never null.
     */
    public Vector getListenersTo(MessageContent message) {
	Vector list = (Vector) listeners.get(message);

	if (list == null) {
	    list = new Vector();
	    listeners.put(message, list);
	}

	return list;
    }

    public int getListenersCount(MessageContent message) {
	return getListenersTo(message).size();
    }

    @Override
    public String toString() {
	return name;
    }
}
