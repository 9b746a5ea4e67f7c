/*
 * Checks Parameter.parse with the converter's own ParameterFormat, starting at index 0: options
 * come first, then positional parameters, and the tests also cover help handling and a missing
 * option value.
 */
package com.miretra.aanative;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ParameterTest {
    private Parameter parse(String... args) throws InvalidParameterFormatException {
	Parameter parameter = new Parameter();

	parameter.parse(new Converter().getParameterFormat(), args, 0);
	return parameter;
    }

    @Test
    public void optionsComeBeforeParameters() throws Exception {
	Parameter parameter = parse("-v", "-d", "out", "shop.xml", "CShop");

	assertTrue(parameter.hasOption("-v"));
	assertEquals("out", parameter.getOptionValue("-d"));
	assertArrayEquals(new String[] {"shop.xml", "CShop"}, parameter.getParameters());
    }

    /**
     * Option scanning stops at the first non-option, so a later -v is kept as a parameter.
     */
    @Test
    public void firstNonOptionEndsOptionScanning() throws Exception {
	Parameter parameter = parse("shop.xml", "-v", "CShop");

	assertFalse(parameter.hasOption("-v"));
	assertArrayEquals(new String[] {"shop.xml", "-v", "CShop"}, parameter.getParameters());
    }

    /**
     * -d takes one value; with none left, parsing fails and the message names the option.
     */
    @Test
    public void optionMissingItsValue() {
	try {
	    parse("-d");
	    fail();
	} catch (InvalidParameterFormatException ex) {
	    assertEquals("Invalid option: -d", ex.getMessage());
	}
    }

    /**
     * --help sets the flag and keeps no parameters, so the usual minimum count is not enforced.
     */
    @Test
    public void helpSkipsTheMinimumCount() throws Exception {
	Parameter parameter = parse("--help", "shop.xml");

	assertTrue(parameter.isNeedHelp());
	assertEquals(0, parameter.getParameters().length);
    }

    /**
     * A repeated option is overwritten, so the last value wins.
     */
    @Test
    public void repeatedOptionKeepsItsLastValues() throws Exception {
	assertEquals("b", parse("-d", "a", "-d", "b", "shop.xml", "CShop").getOptionValue("-d"));
    }
}
