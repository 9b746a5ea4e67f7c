// Part of the stand-in for the agent platform: the domains and agents of a network.
package com.miretra.core.kernel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NetworkTable {
    private List domains = new ArrayList();
    private List agents = new ArrayList();

    public void addDomain(Domain domain) {
	domains.add(domain);
    }

    public void addAgent(Agent agent) {
	agents.add(agent);
    }

    public Domain[] getDomains() {
	return (Domain[]) domains.toArray(new Domain[0]);
    }

    public Collection getAllAgents() {
	return agents;
    }

    /**
     * The stand-in's agents have nothing to run.
     */
    public void start() {
    }

    public void stop() {
    }
}
