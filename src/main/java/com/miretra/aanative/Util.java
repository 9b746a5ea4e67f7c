package com.miretra.aanative;

import com.miretra.core.kernel.Agent;
import com.miretra.core.library.MessageLibrary;
import com.miretra.core.messages.InterpretItMessage;
import com.miretra.templates.BooleanTemplateProperty;
import com.miretra.templates.StringTemplateProperty;
import com.miretra.templates.TemplatizedAgent;

import java.util.Iterator;

/**
 * Some useful utility methods for AA Native.
 */
public class Util {
    /**
     * Get the quoted tokens of the input string, concatenated.
     * 
     * Apostrophes are used as delimiters rather than spaces; double quotes
     * inside a token are escaped with a backslash.
     * 
     * @param line The input string
     * @param countDown How many quoted tokens to read at most
     * @return The token text, or null if the string has no apostrophe
     */
    public static String getToken(String line, int countDown) {
        final char    QUOTE = '\'';
        final char    ESC   = '"';
        // The scan starts at the first apostrophe, so that character always opens the first token.
        final int     start = line.indexOf(QUOTE);

        // Returns null only when there is no apostrophe at all. An opening apostrophe with no
        // token text yields "".
        if (start < 0) return null;

        final StringBuffer  buf  = new StringBuffer();
        boolean             inToken = false;

        for (int i = start; i < line.length(); ++i) {
            char    cc = line.charAt(i);

            if (cc == QUOTE) {
                if (inToken) {
                    // a closing quote ends one token
                    inToken = false;

                    // The first closing quote always decrements, so a countDown of zero or less
                    // still returns one token.
                    if (--countDown <= 0) break;
                } else {
                    inToken = true;
                }
                continue;
            }

            // Text between tokens is dropped, and tokens are joined with no separator. For "'ab' x
            // 'c\"d'", the result is ab followed by c\"d. With a countDown of 1, only ab is
            // returned. An unclosed token runs to the end of the line.
            if (inToken) {
                // A double quote inside a token becomes a backslash plus the quote.
                if (cc == ESC) buf.append('\\');

                buf.append(cc);
            }
        }

        return buf.toString();
    }


    /**
     * Unlimited token request.
     */
    public static String getToken(String line) {
        return getToken(line, Integer.MAX_VALUE);
    }


    /**
     * Get a String property from the given Agent given its name.
     * 
     * @param aAgent The agent to query
     * @param name The name of the property.
     * @return The property's value or null if non-existing.
     */
    public static String getTemplateProperty(Agent aAgent, String name) {
        StringTemplateProperty  stp;

        if (aAgent instanceof TemplatizedAgent) {
            // If a property with this name is not a string property, the cast throws
            // ClassCastException.
            stp = (StringTemplateProperty)((TemplatizedAgent)aAgent)
                .getTemplateProperty(name);

            if (stp != null) return stp.getValue();
        }
        return null;
    }


    /**
     * Get a Boolean property from the given Agent given its name.
     * 
     * @param aAgent The agent to query
     * @param name The name of the property.
     * @return The property's value or FALSE if non-existing.
     */
    public static Boolean getBooleanProperty(Agent aAgent, String name) {
        BooleanTemplateProperty btp;

        if (aAgent instanceof TemplatizedAgent) {
            // If a property with this name is not a boolean property, the cast throws
            // ClassCastException.
            btp = (BooleanTemplateProperty)((TemplatizedAgent)aAgent)
                .getTemplateProperty(name);

            return (btp != null) ? btp.getValue() : Boolean.FALSE;
        }
        return Boolean.FALSE;
    }


    /**
     * Is the child one of the parent's listeners to InterpretIt messages?
     * 
     * @param parent The agent that should have children
     * @param child A potential child agent
     * @return TRUE, if they are
     */
    public static boolean isConnected(Agent parent, Agent child) {
        Iterator iterator = parent.getListenersTo(
                MessageLibrary.getMessage(InterpretItMessage.class.getName()))
                    .iterator();

        while (iterator.hasNext()) {
            if (iterator.next().equals(child)) return true;
        }
        return false;
    }


    /**
     * Get an existing child agent, given the child's name.
     * 
     * @param father The agent that is supposed to have children
     * @param childName The name of the child to find
     * @return The child agent, or the father itself if its name matches
     * @throws IllegalArgumentException No such agent under the father.
     */
    public static Agent getChildAgent(Agent father, String childName)
                throws IllegalArgumentException {

        // Listeners are checked before the father's own name, so a child named like the father is
        // returned instead of the father. Each listener must be an Agent, or the cast throws.
        for (Object listener : father.getListenersTo(Converter.interpretItMessage)) {
        	Agent child = (Agent) listener;
        	if (child.getName().equals(childName)) return child;
        }
        if (father.getName().equals(childName)) return father;

        throw new IllegalArgumentException("No such agent '" 
                + childName + "' under " + father.getName());
    }
}
