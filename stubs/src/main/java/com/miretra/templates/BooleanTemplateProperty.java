// Part of the stand-in for the agent platform: a boolean template property.
package com.miretra.templates;

public class BooleanTemplateProperty {
    private Boolean value;

    public BooleanTemplateProperty(Boolean avalue) {
	value = avalue;
    }

    public Boolean getValue() {
	return value;
    }
}
