// Part of the stand-in for the agent platform: the policies of an AASAP agent.
package com.miretra.core.agents;

import java.util.ArrayList;
import java.util.List;

public class AASAPEngine {
    private List policies = new ArrayList();

    /**
     * Returns the live list of policies, in file order.
     */
    public List getPolicies() {
	return policies;
    }
}
