// Part of the stand-in for the agent platform: the parser of a policy's condition.
package com.miretra.core.converter;

import com.miretra.core.nlp.text.AdjacentCondition;
import com.miretra.core.nlp.text.AgentCondition;
import com.miretra.core.nlp.text.AmbiguityCondition;
import com.miretra.core.nlp.text.AndCondition;
import com.miretra.core.nlp.text.BOICondition;
import com.miretra.core.nlp.text.BooleanCondition;
import com.miretra.core.nlp.text.CheckPropertyCondition;
import com.miretra.core.nlp.text.CheckTagCondition;
import com.miretra.core.nlp.text.ComboCondition;
import com.miretra.core.nlp.text.EOICondition;
import com.miretra.core.nlp.text.FileTokenProvider;
import com.miretra.core.nlp.text.MinusCondition;
import com.miretra.core.nlp.text.NumberCondition;
import com.miretra.core.nlp.text.OptionalCondition;
import com.miretra.core.nlp.text.OrderedCondition;
import com.miretra.core.nlp.text.PolicyCondition;
import com.miretra.core.nlp.text.RecursiveCondition;
import com.miretra.core.nlp.text.TagCondition;
import com.miretra.core.nlp.text.TextToken;
import com.miretra.core.nlp.text.TokenCondition;
import com.miretra.core.nlp.text.XORCondition;
import com.miretra.core.nlp.text.tokenProvider.ConstantPatternsProvider;
import com.miretra.coreBase.nlp.text.condition.BinaryConditionBase;
import com.miretra.coreBase.nlp.text.condition.IncludesConditionBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;
import com.miretra.exceptions.OPALParseException;

import java.util.Set;

/**
 * Parses a condition. The binary operators & | < , ~ - have one precedence and group from the
 * left; each condition keeps its own stretch of the text, trimmed.
 */
class ConditionParser {
    private static final String OPERATORS = "&|<,~-";
    private String text;
    private Set policyNames;
    private int pos;

    ConditionParser(String atext, Set apolicyNames) {
	text = atext;
	policyNames = apolicyNames;
    }

    NLTPConditionBase parse() throws OPALParseException {
	NLTPConditionBase condition = parseExpression();

	skipSpace();
	if (pos < text.length()) {
	    throw error("unexpected '" + text.charAt(pos) + "'");
	}

	return condition;
    }

    private NLTPConditionBase parseExpression() throws OPALParseException {
	skipSpace();

	int start = pos;
	NLTPConditionBase condition = parseUnary();

	while (true) {
	    skipSpace();
	    if (pos >= text.length() || OPERATORS.indexOf(text.charAt(pos)) < 0) {
		return condition;
	    }

	    char operator = text.charAt(pos++);
	    NLTPConditionBase right = parseUnary();
	    String stretch = text.substring(start, pos).trim();

	    switch (operator) {
	    case '&':
		condition = new AndCondition(stretch, condition, right);
		break;
	    case '|':
		condition = new XORCondition(stretch, condition, right);
		break;
	    case '<':
		condition = new OrderedCondition(stretch, condition, right);
		break;
	    case ',':
		condition = new AmbiguityCondition(stretch, condition, right);
		break;
	    case '~':
		condition = new AdjacentCondition(stretch, condition, right);
		break;
	    default:
		condition = new MinusCondition(stretch, condition, right);
	    }
	}
    }

    private NLTPConditionBase parseUnary() throws OPALParseException {
	skipSpace();

	int start = pos;

	if (pos >= text.length()) {
	    throw error("a condition is missing");
	} else if (text.charAt(pos) == '(') {
	    ++pos;

	    NLTPConditionBase condition = parseExpression();

	    expect(')');
	    return condition;
	} else if (text.charAt(pos) == '[') {
	    ++pos;

	    NLTPConditionBase condition = parseExpression();

	    expect(']');
	    return new OptionalCondition(text.substring(start, pos), condition);
	} else if (text.charAt(pos) == '\'') {
	    TextToken[] tokens = getTokens(quoted());

	    return new TokenCondition(tokens, new ConstantPatternsProvider(tokens), text.substring(start, pos));
	} else if (text.startsWith("<includes:", pos)) {
	    pos = text.indexOf('>', pos) + 1;
	    if (pos <= 0) {
		throw error("'>' is missing");
	    }

	    NLTPConditionBase child = parseUnary();

	    return new IncludesConditionBase(text.substring(start, pos), child);
	}

	while (pos < text.length()
	       && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_')) {
	    ++pos;
	}

	String name = text.substring(start, pos);

	if (name.isEmpty()) {
	    throw error("unexpected '" + text.charAt(pos) + "'");
	}

	skipSpace();
	if (pos >= text.length() || text.charAt(pos) != '(') {
	    if (name.equals("true") || name.equals("false")) {
		return new BooleanCondition(name);
	    } else if (name.equals("number")) {
		return new NumberCondition(name);
	    } else if (policyNames.contains(name)) {
		return new PolicyCondition(name);
	    }
	    return new AgentCondition(name);
	}

	++pos;

	if (name.equals("number") || name.equals("check")) {
	    pos = text.indexOf(')', pos) + 1;
	    if (pos <= 0) {
		throw error("')' is missing");
	    }
	    if (name.equals("number")) {
		return new NumberCondition(text.substring(start, pos));
	    }
	    return new CheckPropertyCondition(text.substring(start, pos));
	} else if (name.equals("file")) {
	    String source = quoted();

	    expect(')');
	    return new TokenCondition(null, new FileTokenProvider(source), text.substring(start, pos));
	} else if (name.equals("tag") || name.equals("checktag")) {
	    skipSpace();
	    quoted();
	    expect(',');
	}

	NLTPConditionBase child = parseExpression();

	expect(')');

	String stretch = text.substring(start, pos);

	if (name.equals("recursive")) {
	    return new RecursiveCondition(stretch, child);
	} else if (name.equals("boi")) {
	    return new BOICondition(stretch, child);
	} else if (name.equals("eoi")) {
	    return new EOICondition(stretch, child);
	} else if (name.equals("tag")) {
	    return new TagCondition(stretch, child);
	} else if (name.equals("checktag")) {
	    return new CheckTagCondition(stretch, child);
	} else if (name.equals("combo") && child instanceof BinaryConditionBase) {
	    BinaryConditionBase binary = (BinaryConditionBase) child;

	    return new ComboCondition(stretch, binary.getLeftChild(), binary.getRightChild());
	}

	throw error("unknown condition " + stretch);
    }

    /**
     * Reads a text in single quotes and returns it without them.
     */
    private String quoted() throws OPALParseException {
	skipSpace();
	if (pos >= text.length() || text.charAt(pos) != '\'') {
	    throw error("a quoted text is missing");
	}

	int end = text.indexOf('\'', pos + 1);

	if (end < 0) {
	    throw error("a closing quote is missing");
	}

	String words = text.substring(pos + 1, end);

	pos = end + 1;
	return words;
    }

    private TextToken[] getTokens(String words) {
	String[] texts = words.trim().split("\\s+");
	TextToken[] tokens = new TextToken[texts.length];

	for (int i = 0; i < texts.length; ++i) {
	    tokens[i] = new TextToken(texts[i]);
	}

	return tokens;
    }

    private void expect(char ch) throws OPALParseException {
	skipSpace();
	if (pos >= text.length() || text.charAt(pos) != ch) {
	    throw error("'" + ch + "' is missing");
	}
	++pos;
    }

    private void skipSpace() {
	while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
	    ++pos;
	}
    }

    private OPALParseException error(String message) {
	return new OPALParseException(message + " at " + pos + " in: " + text);
    }
}
