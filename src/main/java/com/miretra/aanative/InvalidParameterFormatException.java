/*
 * Signals command-line input that does not match the expected parameter format.
 */
package com.miretra.aanative;

public class InvalidParameterFormatException extends CommandException {
    public InvalidParameterFormatException(String message) {
	super(message);
    }
}
