// Part of the stand-in for the agent platform: the address of an agent.
package com.miretra.core.kernel;

public class AgentAddress {
    private String name;

    public AgentAddress(String aname) {
	name = aname;
    }

    public String getName() {
	return name;
    }
}
