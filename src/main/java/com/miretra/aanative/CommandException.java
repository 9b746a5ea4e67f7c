package com.miretra.aanative;

/**
 * Thrown when a command can't go on.
 */
public class CommandException extends Exception {
    public CommandException(String message) {
	super(message);
    }

    public CommandException(Throwable cause) {
	super(cause);
    }
}
