package com.miretra.aanative;

import com.miretra.core.agents.AASAPAgent;
import com.miretra.core.nlp.text.Policy;

import java.io.PrintWriter;
import java.util.Iterator;

/**
 * This class compiles the policies' actions with the converter's plugins.
 */
public class ActionCompiler {
    private Converter converter;

    public ActionCompiler(Converter aconverter) {
	converter = aconverter;
    }

    /**
     * Writes the actions of the service-method calls in the text and the tree action that joins
     * them. Returns the tree action's index, or counter.current() when the text is empty.
     */
    int compile(PrintWriter out,
		AASAPAgent agent,
		Policy policy,
		String action,
		Counter counter) {
	if (action == null || action.trim().length() == 0) {
	    return counter.current();
	}

	SignatureManager signatureManager = converter.getSignatureManager();
	ActionTreeNode root = new ActionTreeNode(agent.getName());
	int first = counter.current();
	int pos = 0;

	// Each call runs up to its ')'; the calls are separated by white space.
	while (pos < action.length()) {
	    int end = action.indexOf(')', pos);

	    end = (end < 0) ? action.length() : end + 1;

	    String call = action.substring(pos, end).trim();

	    pos = end;

	    if (call.length() == 0) {
		continue;
	    }

	    FunctionInfo functionInfo = FunctionInfo.tryParse(call);

	    if (functionInfo == null) {
		converter.logError(agent, policy, "Invalid action: " + call);
		continue;
	    }

	    boolean converted = false;

	    for (Iterator it = converter.getPlugins().iterator(); it.hasNext() && !converted;) {
		ConverterPlugin plugin = (ConverterPlugin) it.next();

		converted = plugin.convertServiceMethod(out,
							functionInfo,
							root,
							agent,
							policy,
							signatureManager,
							counter);
	    }

	    if (!converted) {
		converter.logError(agent, policy, "Unsupported action: " + call);
	    }
	}

	int target = counter.next();
	String pointer = signatureManager.getActionPointer(agent, policy, target);

	out.print("  CTreeAction* ");
	out.print(pointer);
	out.print(" = CTreeAction::CreateInstance(DEJ_T(\"");
	out.print(root);
	out.println("\"));");

	for (int i = first + 1; i < target; ++i) {
	    out.print("  ");
	    out.print(pointer);
	    out.print("->AddAction(");
	    out.print(signatureManager.getActionPointer(agent, policy, i));
	    out.println(");");
	}

	return target;
    }
}
