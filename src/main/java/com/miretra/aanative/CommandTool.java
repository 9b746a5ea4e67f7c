package com.miretra.aanative;

/**
 * A command started from the command line.
 */
public interface CommandTool {
    public String getHelpMessage();

    public String getUsageMessage();

    public ParameterFormat getParameterFormat();

    public void start(CommandContext context) throws CommandException;

    public void stop() throws CommandException;
}
