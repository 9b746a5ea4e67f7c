// Part of the stand-in for the agent platform: a message type.
package com.miretra.core.kernel;

public class MessageContent {
    private String name;

    public MessageContent(String aname) {
	name = aname;
    }

    @Override
    public String toString() {
	return name;
    }
}
