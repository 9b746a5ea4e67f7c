// Part of the stand-in for the agent platform: the ID of a policy.
package com.miretra.coreBase.nlp.text;

public class PolicyIDBase {
    private String name;

    public PolicyIDBase(String aname) {
	name = aname;
    }

    public String getName() {
	return name;
    }
}
