// Part of the stand-in for the agent platform: a data source that can't be read.
package com.miretra.exceptions;

public class DataSourceException extends Exception {
    public DataSourceException(String message) {
	super(message);
    }
}
