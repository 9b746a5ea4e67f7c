// Part of the stand-in for the agent platform: a policy with its ID.
package com.miretra.coreBase.nlp.text;

public class PolicyBase {
    private PolicyIDBase policyID;

    public PolicyBase(String name) {
	policyID = new PolicyIDBase(name);
    }

    public PolicyIDBase getPolicyID() {
	return policyID;
    }
}
