// Part of the stand-in for the agent platform: an OPAL file that can't be read or parsed.
package com.miretra.exceptions;

public class OPALParseException extends Exception {
    public OPALParseException(String message) {
	super(message);
    }
}
