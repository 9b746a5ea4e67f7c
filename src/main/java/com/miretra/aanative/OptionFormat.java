package com.miretra.aanative;

/**
 * An option's name and the number of values that follow it.
 */
public class OptionFormat {
    private String name;
    private int parameters;

    public OptionFormat(String aname, int aparameters) {
	name = aname;
	parameters = aparameters;
    }

    public String getName() {
	return name;
    }

    public int getParameters() {
	return parameters;
    }
}
