package com.miretra.aanative;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Converts a network file as the README shows, keeping the written files and the log.
 */
class Conversion {
    Converter converter = new Converter();
    List log = new ArrayList();
    String source;
    String header;

    Conversion(String file, String className) throws Exception {
	DefaultConverterPlugin plugin = new DefaultConverterPlugin();

	converter.setLogger(entry -> log.add(entry.toString()));
	plugin.start(converter, null);
	converter.getPlugins().add(plugin);
	convert(file, className);
    }

    /**
     * Converts a network file with the same converter, keeping the files it writes.
     */
    void convert(String file, String className) throws Exception {
	File dir = Files.createTempDirectory("aanative").toFile();

	converter.convert(file, className, dir.getPath(), null);
	source = Files.readString(new File(dir, className.substring(1) + ".cpp").toPath());
	header = Files.readString(new File(dir, className.substring(1) + ".h").toPath());
    }

    /**
     * Asserts that the text holds each line, ending with a line break.
     */
    static void assertContains(String text, String... lines) {
	for (int i = 0; i < lines.length; ++i) {
	    assertTrue(lines[i], text.contains(lines[i] + "\n"));
	}
    }

    static String resource(String name) throws Exception {
	return new File(Conversion.class.getResource("/" + name).toURI()).getPath();
    }

    /**
     * Writes a network file of one domain with the agents.
     */
    static String network(String agents) throws Exception {
	File file = File.createTempFile("network", ".xml");

	Files.writeString(file.toPath(), "<opal><domain name='D'>" + agents + "</domain></opal>");
	return file.getPath();
    }
}
