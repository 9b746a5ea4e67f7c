/*
 * Parses the arguments with the converter's own format, then either prints help or runs the
 * converter's start and stop, turning each outcome into an exit code.
 */
package com.miretra.aanative;

import java.io.PrintStream;

/**
 * Starts the converter from the command line.
 */
public class Main {
    public static void main(String[] args) {
	System.exit(run(args, System.out, System.err));
    }

    /**
     * Returns 0 when done, 1 when the conversion fails and 2 for invalid parameters.
     */
    public static int run(String[] args, PrintStream out, PrintStream err) {
	Converter converter = new Converter();
	Parameter parameter = new Parameter();

	try {
	    parameter.parse(converter.getParameterFormat(), args, 0);
	} catch (InvalidParameterFormatException ex) {
	    err.println(ex.getMessage());
	    err.println(converter.getUsageMessage());
	    return 2;
	}

	// When help is asked for, nothing is converted.
	if (parameter.isNeedHelp()) {
	    out.print(converter.getHelpMessage());
	    return 0;
	}

	try {
	    converter.start(new CommandContext(parameter, out, err));
	    converter.stop();
	} catch (Exception ex) {
	    err.println(ex.getMessage());
	    return 1;
	}

	return 0;
    }
}
