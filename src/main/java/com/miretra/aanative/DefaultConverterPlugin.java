/*
 * Handles a fixed set of action functions parsed from policy text. For some it writes a C++ line
 * that creates an action instance; for others it adds child nodes or a tag to an action tree node.
 * It returns false for any other function name. The converter passed to start is used only to log
 * skipped attributes, so start must run before convertServiceMethod reaches that path.
 */
package com.miretra.aanative;

import com.miretra.core.kernel.Agent;
import com.miretra.coreBase.nlp.text.PolicyBase;

import java.io.PrintWriter;

public class DefaultConverterPlugin implements ConverterPlugin {
    private Converter converter;

    public String getHelpMessage() {
	return null;
    }

    public void setParameterFormat(ParameterFormat format) {
	// Ignored
    }

    public void start(Converter aconverter,
		      CommandContext context) throws CommandException {
	this.converter = aconverter;
    }

    public void stop() throws CommandException {
	// Nothing to do
    }

    public boolean convertServiceMethod(PrintWriter writer,
					FunctionInfo functionInfo,
					ActionTreeNode node,
					Agent agent,
					PolicyBase policy,
					SignatureManager signatureManager,
					Counter counter) {
	String agentName;

	// addPrevious, replacePrevious and hold only take the child agent name from the first
	// argument; the shared code after this if chain then emits their agent action.
	if (functionInfo.name.equals("addPrevious")) {
	    agentName = functionInfo.arguments.get(0).toString();
	} else if (functionInfo.name.equals("replacePrevious")) {
	    agentName = functionInfo.arguments.get(0).toString();
	} else if (functionInfo.name.equals("hold")) {
	    agentName = functionInfo.arguments.get(0).toString();
	} else if ((functionInfo.name.equals("narrowDownCommand")) ||
		   (functionInfo.name.equals("replaceCommand"))) {
	    String element = functionInfo.arguments.get(0).toString();
	    Agent child = null;

	    // An IllegalArgumentException from the lookup leaves child null, so the element is then
	    // treated as a policy name of this agent.
	    try {
		child = Util.getChildAgent(agent, element);
	    } catch (IllegalArgumentException ex) {
		// Ignored
	    }

	    if (child != null) {
		writer.print("  CAgentAction* ");
		// counter.next() gives each emitted pointer a fresh index, e.g. pAction_<agent>_<policy>_0
		// and then _1, so two actions in one policy never share a variable name.
		writer.print(signatureManager.getActionPointer(agent,
							       policy,
							       counter.next()));
		writer.print(" = CAgentAction::CreateInstance(");
		writer.print(signatureManager.getAgentID(child));
		writer.println(");");
	    } else {
		writer.print("  CPolicyAction* ");
		writer.print(signatureManager.getActionPointer(agent,
							       policy,
							       counter.next()));
		writer.print(" = CPolicyAction::CreateInstance(");
		writer.print(signatureManager.getPolicyID(agent, element));
		writer.println(");");
	    }

	    ActionTreeNode followup = new ActionTreeNode("@followup");
	    // Drops the trailing seven characters "Command": narrowDownCommand (17 chars) yields
	    // narrowDown and replaceCommand yields replace, and this text becomes the @followup child.
	    String action = functionInfo.name.substring(0, functionInfo.name.length() - 7);

	    followup.addText(action);
	    node.addChild(followup);

	    return true;
	} else if (functionInfo.name.equals("addAttribute")) {
	    // An empty second argument is logged and skipped, but the call still counts as handled
	    // because it returns true; otherwise an "@" + name child holds the value.
	    if (!"".equals(functionInfo.arguments.get(1))) {
		ActionTreeNode attribute = new ActionTreeNode("@" + functionInfo.arguments.get(0).toString());

		attribute.addText(functionInfo.arguments.get(1).toString());
		node.addChild(attribute);

		return true;
	    } else {
		this.converter.logInfo(agent,
			policy,
			"Skip the empty attribute: " + functionInfo.arguments.get(0).toString());

		return true;
	    }
	} else if (functionInfo.name.equals("setTag")) {
	    node.setTag(functionInfo.arguments.get(0).toString());
	    return true;
	} else if (functionInfo.name.equals("setSingleSlot")) {
	    // Ignore this
	    return true;
	} else {
	    // Not a function handled by this plugin
	    return false;
	}

	// Reached only from the addPrevious, replacePrevious and hold branches, because every other
	// branch returns first; unlike the narrowDownCommand path, this call passes true as a second
	// argument.
	writer.print("  CAgentAction* ");
	writer.print(signatureManager.getActionPointer(agent,
						       policy,
						       counter.next()));
	writer.print(" = CAgentAction::CreateInstance(");
	writer.print(signatureManager.getAgentID(Util.getChildAgent(agent, agentName)));
	writer.println(", true);");

	return true;
    }

    public void writeOptionalCode(PrintWriter cppWriter,
				  PrintWriter hppWriter,
				  Agent agent,
				  String agentName,
				  SignatureManager signatureManager) throws UnsupportedException {
	// Nothing to do
    }
}
