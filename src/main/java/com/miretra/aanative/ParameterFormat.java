/*
 * Describes what Parameter.parse accepts: a minimum number of positional parameters, the option
 * formats to recognise, and a maximum that defaults to Integer.MAX_VALUE. getOptionFormats returns
 * the list field itself, so additions through it have the same effect as addOptionFormat.
 */
package com.miretra.aanative;

import java.util.ArrayList;
import java.util.List;

/**
 * This class defines the format of parameters.
 */
public class ParameterFormat {
    private int minParameters;
    private int maxParameters;
    private List optionFormats = new ArrayList();

    public ParameterFormat(int minParams) {
	setMinParameters(minParams);
	setMaxParameters(Integer.MAX_VALUE);
    }

    public void setMinParameters(int minParams) {
	this.minParameters = minParams;
    }

    public int getMinParameters() {
	return this.minParameters;
    }

    public void setMaxParameters(int maxParams) {
	this.maxParameters = maxParams;
    }

    public int getMaxParameters() {
	return this.maxParameters;
    }

    public List getOptionFormats() {
	return this.optionFormats;
    }

    public void addOptionFormat(OptionFormat format) {
	optionFormats.add(format);
    }
}
