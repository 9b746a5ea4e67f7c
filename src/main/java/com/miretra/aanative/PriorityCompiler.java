/*
 * Turns a policy's priority clause into C++ statements that set the priority and topic agent on
 * the agent's generated pointer. It takes the text between "priority:" and the last closing brace,
 * parses it as a function call, and supports topicScope and topicPriority. It logs other function
 * names as errors. Variable names come from the converter's SignatureManager.
 */
package com.miretra.aanative;

import com.miretra.core.agents.AASAPAgent;
import com.miretra.core.nlp.text.Policy;

import java.io.PrintWriter;

/**
 * This class compiles the polices' priorities.
 */
public class PriorityCompiler {
    private Converter converter;

    public PriorityCompiler(Converter aconverter) {
	converter = aconverter;
    }

    void writePriority(PrintWriter writer,
		       AASAPAgent agent,
		       Policy policy) {
	SignatureManager signatureManager = this.converter.getSignatureManager();
	String policyID = signatureManager.getPolicyID(agent, policy);
	String agentPointer = signatureManager.getAgentPointer(agent);
	String topicAgent = null;
	int priority = policy.getPriority();
	String priorityString = policy.priorityPrinting();

	// Without a "priority:" marker nothing is written, even when getPriority is positive.
	int start = priorityString.indexOf("priority:");

	if (start < 0) {
	    return;
	}

	int end = priorityString.lastIndexOf('}');

	try {
	    FunctionInfo functionInfo =
		FunctionInfo.parse(priorityString.substring(start + 9, end).trim());
	    boolean recency;

	    if (functionInfo.name.equals("topicScope")) {
		topicAgent = functionInfo.arguments.get(0).toString();
		if (functionInfo.arguments.size() > 1) {
		    // Boolean.valueOf gives true only for "true", ignoring case; any other text gives
		    // false and triggers the warning, but the emitted code is the same either way.
		    recency = Boolean.valueOf(functionInfo.arguments.get(1).toString()).booleanValue();
		} else {
		    recency = true;
		}

		if (!recency) {
		    this.converter.logWarning(agent,
					      policy,
					      "Recency is always true: " + priorityString);
		}
	    } else if (functionInfo.name.equals("topicPriority")) {
		topicAgent = functionInfo.arguments.get(0).toString();

		if (functionInfo.arguments.size() > 1) {
		    priority = Integer.parseInt(functionInfo.arguments.get(1).toString());
		}
	    } else {
		this.converter.logError(agent,
					policy,
					"Unsupported priority: " + priorityString);
	    }
	} catch (NumberFormatException ex) {
	    this.converter.logError(agent,
				    policy,
				    "Invalid priority: " + priorityString);
	} catch (IllegalArgumentException ex) {
	    // Ignored
	}

	// A zero or negative priority emits no SetPriority call.
	if (priority > 0) {
	    writer.print("  ");
	    writer.print(agentPointer);
	    writer.print("->GetPolicy(");
	    writer.print(policyID);
	    writer.print(")->SetPriority(");
	    writer.print(priority);
	    writer.println(");");
	}

	if (topicAgent != null) {
	    writer.print("  ");
	    writer.print(agentPointer);
	    writer.print("->GetPolicy(");
	    writer.print(policyID);
	    writer.print(")->SetTopicAgent(");
	    writer.print(signatureManager.getAgentID(Util.getChildAgent(agent, topicAgent)));
	    writer.println(");");
	}
    }
}
