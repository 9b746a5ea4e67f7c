/*
 * Builds help text from a resource bundle. It collects keys of the form prefix.N, orders them by
 * the integer N, and prints each message on its own line. Keys whose suffix is not an integer are
 * skipped.
 */
package com.miretra.aanative;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

public class HelpUtility {
    public static String getHelpMessage(ResourceBundle messageBundle,
					String keyPrefix) {
	String messagePrefix = keyPrefix + ".";
	// Integer keys sort numerically, so prefix.10 follows prefix.2 instead of coming before it as
	// a string sort would place it.
	TreeMap messages = new TreeMap();
	for (Enumeration keys = messageBundle.getKeys(); keys.hasMoreElements();) {
	    String key = (String) keys.nextElement();

	    if (key.startsWith(messagePrefix)) {
		String sepNumber = key.substring(messagePrefix.length());

		try {
		    Integer number = Integer.valueOf(sepNumber);
		    String message = messageBundle.getString(key);

		    messages.put(number, message);
		} catch (NumberFormatException ex) {
		    // Ignore keys without a numeric suffix.
		}
	    }
	}

	StringWriter strWriter = new StringWriter();
	PrintWriter writer = new PrintWriter(strWriter);
	Iterator it = messages.entrySet().iterator();

	while (it.hasNext()) {
	    Map.Entry entry = (Map.Entry) it.next();

	    writer.println(entry.getValue());
	}

	return strWriter.toString();
    }
}
