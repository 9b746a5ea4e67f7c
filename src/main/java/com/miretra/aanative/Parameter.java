/*
 * Parses command-line arguments. Leading tokens that match a known option name each consume a
 * fixed number of following values, and the remaining tokens become positional parameters. Results
 * are held in the instance and read through the getters after parse, and each parse clears earlier
 * results. --help is always recognised; when it is present, parse skips positional collection and
 * the minimum count check.
 */
package com.miretra.aanative;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class for parsing GNU style parameters
 */
public class Parameter {
    public static final OptionFormat OPTION_HELP =
	new OptionFormat("--help", 0);

    /**
     * Maps each option name to its values; a zero-value option such as --help maps to an empty
     * array, so getOptionValue returns null for it.
     */
    private Map optionValues = new HashMap();
    private List parameters = new ArrayList();

    public String[] getParameters() {
	return (String[]) parameters.toArray(new String[0]);
    }

    public boolean isNeedHelp() {
	return optionValues.containsKey(OPTION_HELP.getName());
    }

    public String[] getOptionValues(String optionName) {
	return (String[]) optionValues.get(optionName);
    }

    public String getOptionValue(String optionName) {
	String[] values = getOptionValues(optionName);

	if (values == null) {
	    return null;
	} else if (values.length <= 0) {
	    return null;
	} else {
	    return values[0];
	}
    }

    public boolean hasOption(String optionName) {
	return optionValues.containsKey(optionName);
    }

    void parse(ParameterFormat format,
	       String[] params,
	       int start) throws InvalidParameterFormatException {
	optionValues.clear();
	parameters.clear();

	int paramIndex = start;
	Map optionFormats = new HashMap();

	for (Iterator it = format.getOptionFormats().iterator(); it.hasNext();) {
	    OptionFormat optFormat = (OptionFormat) it.next();

	    optionFormats.put(optFormat.getName(), optFormat);
	}

	addHelpOption(optionFormats);

	// Scanning stops at the first token that is not a known option, so options must come before
	// positionals. With a one-value option -o, "-o x a b" gives -o=[x] and parameters [a, b].
	while (paramIndex < params.length) {
	    OptionFormat optFormat = (OptionFormat) optionFormats.get(params[paramIndex]);

	    if (optFormat == null) {
		// not an option
		break;
	    } else {
		++paramIndex;
	    }

	    String[] values = new String[optFormat.getParameters()];

	    for (int i = 0; i < optFormat.getParameters(); ++i) {
		if (paramIndex >= params.length) {
		    throw new InvalidParameterFormatException("Invalid option: " + optFormat.getName());
		}

		values[i] = params[paramIndex];
		++paramIndex;
	    }

	    // A repeated option replaces its earlier values.
	    optionValues.put(optFormat.getName(), values);
	}

	if (!this.optionValues.containsKey(OPTION_HELP.getName())) {
	    // This was not a help request
	    for (int i = paramIndex; i < params.length; ++i) {
		parameters.add(params[i]);
	    }

	    if (parameters.size() < format.getMinParameters()) {
		throw new InvalidParameterFormatException("Insufficient parameters");
	    }
	}
    }

    private void addHelpOption(Map optionFormats) {
	optionFormats.put(OPTION_HELP.getName(), OPTION_HELP);
    }
}
