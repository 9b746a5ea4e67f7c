/*
 * Holds one node of a tree action and renders it, with its subtree, as an XML string;
 * ActionCompiler prints the root it passes to the plugins, which calls this toString. Rendering
 * recurses through the children that are not attributes, and texts are escaped only when written,
 * not when added.
 */
package com.miretra.aanative;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An element of a tree action, written as XML. A child whose name starts with '@' is an
 * attribute.
 */
public class ActionTreeNode {
    private String name;
    private String tag;
    private List texts = new ArrayList();
    private List children = new ArrayList();

    public ActionTreeNode(String aname) {
	name = aname;
    }

    public void setTag(String atag) {
	tag = atag;
    }

    public void addText(String text) {
	texts.add(text);
    }

    public void addChild(ActionTreeNode child) {
	children.add(child);
    }

    /**
     * Writes the element as XML, with the tag as its name when one is set.
     */
    @Override
    public String toString() {
	// A set tag replaces the name as the element name, but an attribute child is always written
	// under its name.
	String element = (tag != null) ? tag : name;
	StringBuffer buffer = new StringBuffer();
	// The node's own texts come first in the content, ahead of any child elements.
	StringBuffer content = new StringBuffer(getText());

	buffer.append('<');
	buffer.append(element);

	for (Iterator it = children.iterator(); it.hasNext();) {
	    ActionTreeNode child = (ActionTreeNode) it.next();

	    if (child.name.startsWith("@")) {
		buffer.append(' ');
		buffer.append(child.name.substring(1));
		buffer.append("='");
		// An attribute takes only its child's joined texts; that child's own children and tag are
		// not written.
		buffer.append(child.getText());
		buffer.append('\'');
	    } else {
		content.append(child);
	    }
	}

	// Attributes alone still give a self-closing element, as in <item followup='narrowDown'/>.
	if (content.length() == 0) {
	    buffer.append("/>");
	} else {
	    buffer.append('>');
	    buffer.append(content);
	    buffer.append("</");
	    buffer.append(element);
	    buffer.append('>');
	}

	return buffer.toString();
    }

    /**
     * Returns the texts, escaped as XML.
     */
    private String getText() {
	StringBuffer buffer = new StringBuffer();

	for (Iterator it = texts.iterator(); it.hasNext();) {
	    String text = (String) it.next();

	    for (int i = 0; i < text.length(); ++i) {
		char ch = text.charAt(i);

		// Texts are joined with no separator, and both quote kinds are escaped so that a value
		// stays inside its single-quoted attribute; r<d becomes r&lt;d.
		switch (ch) {
		case '&':
		    buffer.append("&amp;");
		    break;
		case '<':
		    buffer.append("&lt;");
		    break;
		case '\'':
		    buffer.append("&apos;");
		    break;
		case '"':
		    buffer.append("&quot;");
		    break;
		default:
		    buffer.append(ch);
		}
	    }
	}

	return buffer.toString();
    }
}
