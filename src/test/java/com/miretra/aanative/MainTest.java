/*
 * Drives Main.run with byte-array streams, so that exit codes and printed text can be checked
 * without System.exit.
 */
package com.miretra.aanative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class MainTest {
    /**
     * Each test starts with empty buffers, since JUnit creates a new instance for every test
     * method.
     */
    private ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ByteArrayOutputStream err = new ByteArrayOutputStream();

    private int run(String... args) {
	return Main.run(args, new PrintStream(out, true), new PrintStream(err, true));
    }

    @Test
    public void helpPrintsTheHelpLines() {
	assertEquals(0, run("--help"));

	// \\R splits on any kind of line break, so the help must be exactly six lines.
	String[] lines = out.toString().split("\\R");

	assertEquals(6, lines.length);
	assertTrue(lines[0].startsWith("Converts an OPAL"));
	assertTrue(lines[4].startsWith("-plugin"));
    }

    @Test
    public void oneParameterIsTooFew() {
	assertEquals(2, run("shop.xml"));
	assertTrue(err.toString().startsWith("Insufficient parameters"));
	assertTrue(err.toString().contains("Usage: java -jar aanative.jar"));
    }

    @Test
    public void conversionStopsAtTheLicenceCheck() {
	// With valid parameters, start fails at the licence check, which gives exit code 1.
	assertEquals(1, run("-v", "shop.xml", "CShop"));
	assertTrue(err.toString().startsWith("No licence is installed"));
    }
}
