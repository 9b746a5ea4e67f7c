// Part of the stand-in for the agent platform: the message types by class name.
package com.miretra.core.library;

import com.miretra.core.kernel.MessageContent;

import java.util.HashMap;
import java.util.Map;

public class MessageLibrary {
    private static Map messages = new HashMap();

    /**
     * Returns the same message type on every call with the class name.
     */
    public static synchronized MessageContent getMessage(String className) {
	MessageContent message = (MessageContent) messages.get(className);

	if (message == null) {
	    message = new MessageContent(className);
	    messages.put(className, message);
	}

	return message;
    }
}
