// Part of the stand-in for the agent platform: a text template property.
package com.miretra.templates;

public class StringTemplateProperty {
    private String value;

    public StringTemplateProperty(String avalue) {
	value = avalue;
    }

    public String getValue() {
	return value;
    }
}
