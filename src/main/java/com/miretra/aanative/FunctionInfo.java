package com.miretra.aanative;

import java.util.ArrayList;
import java.util.List;

public class FunctionInfo {
    public String name;
    public List arguments = new ArrayList();

    // Parse and throws exception on error.
    static FunctionInfo parse(String text) throws IllegalArgumentException {
	FunctionInfo info = tryParse(text);

	if (info != null) {
	    return info;
	} else {
	    throw new IllegalArgumentException("Not a function: " + text);
	}
    }

    // Parse and returns null on parse error.
    // General syntax: function_name(param1, param2, ..., param3).
    static FunctionInfo tryParse(String text) {
	FunctionInfo info = new FunctionInfo();
	int openPos = text.indexOf('(');

	// Rejects text with no '(' and text where '(' is the first character, which would give an
	// empty name.
	if (openPos <= 0) {
	    return null;
	}

	// A '(' in the last position leaves nothing to parse.
	if (openPos >= text.length() - 1) {
	    return null;
	}

	info.name = text.substring(0, openPos).trim();

	// Each pass steps past the previous delimiter, first the '(' and then each ','. An argument
	// therefore ends at the next ',' or, for the last one, at the next ')'.
	int pos = openPos;
	boolean lastParam = false;

	while (!lastParam) {
	    if (pos > text.length() - 1) {
		return info;
	    }

	    ++pos;

	    int delimPos = text.indexOf(',', pos);

	    if (delimPos < 0) {
		delimPos = text.indexOf(')', pos);
		lastParam = true;

		if (delimPos < 0) {
		    return null;
		}
	    }

	    String arg = text.substring(pos, delimPos).trim();

	    // If the argument naturally starts and ends with a quotation
	    // then trim the quotations.
	    if ((arg.length() >= 2) &&
		(arg.charAt(0) == '\'') &&
		(arg.charAt(arg.length() - 1) == '\'')) {
		// For example, " 'false' " is stored as false. A single quote on only one side is kept.
		arg = arg.substring(1, arg.length() - 1);
	    }

	    info.arguments.add(arg);
	    pos = delimPos;
	}

	// "f()" gives one empty argument rather than none.
	return info;
    }
}
