// Part of the stand-in for the agent platform: an agent with template properties.
package com.miretra.templates;

public interface TemplatizedAgent {
    /**
     * Returns null when the agent has no property of the name.
     */
    public Object getTemplateProperty(String name);
}
