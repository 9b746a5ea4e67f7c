/*
 * Bundles what a command's start receives: the parsed command line and the two streams it prints
 * to, so that a caller such as MainTest can capture the output.
 */
package com.miretra.aanative;

import java.io.PrintStream;

/**
 * The parsed parameters and the output streams of a command.
 */
public class CommandContext {
    private Parameter parameter;
    private PrintStream stdout;
    private PrintStream stderr;

    public CommandContext(Parameter aparameter,
			  PrintStream astdout,
			  PrintStream astderr) {
	parameter = aparameter;
	stdout = astdout;
	stderr = astderr;
    }

    public Parameter getParameter() {
	return parameter;
    }

    public PrintStream getStdout() {
	return stdout;
    }

    public PrintStream getStderr() {
	return stderr;
    }
}
