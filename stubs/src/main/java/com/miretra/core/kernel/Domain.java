// Part of the stand-in for the agent platform: a domain of agents.
package com.miretra.core.kernel;

public class Domain {
    private String name;

    public Domain(String aname) {
	name = aname;
    }

    public String getName() {
	return name;
    }
}
