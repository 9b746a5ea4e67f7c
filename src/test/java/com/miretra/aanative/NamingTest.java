/*
 * Checks the naming rules of SignatureManager, and the helpers of Util, against the network loaded
 * from shop.xml, as well as Util's reading of quoted tokens from plain strings.
 */
package com.miretra.aanative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.miretra.core.converter.OPALConverter;
import com.miretra.core.kernel.Agent;
import com.miretra.core.kernel.Domain;
import com.miretra.core.kernel.NetworkTable;
import org.junit.Test;

public class NamingTest {
    @Test
    public void signatureManagerNames() throws Exception {
	NetworkTable network = OPALConverter.loadFromXMLFile(Conversion.resource("shop.xml"));
	Agent[] agents = (Agent[]) network.getAllAgents().toArray(new Agent[0]);
	SignatureManager manager = new SignatureManager(network.getDomains());

	// Letters and digits are kept and '-' and space become '_'. A name with non-ASCII letters gets
	// a four-digit number in order of first use, and the same number on a repeat, so Schuhé stays
	// 0001.
	assertEquals("Top2", manager.getAsciiName("Top2"));
	assertEquals("my_agent_x", manager.getAsciiName("my-agent x"));
	assertEquals("0001", manager.getAsciiName("Schuhé"));
	assertEquals("0002", manager.getAsciiName("Größe"));
	assertEquals("0001", manager.getAsciiName("Schuhé"));
	assertEquals("d0_", manager.getDomainPrefix(agents[0]));
	assertEquals("pAgent_d1_Colors", manager.getAgentPointer(agents[4]));
	// A manager built over one domain slot, here null, gives no prefix.
	assertEquals("", new SignatureManager(new Domain[1]).getDomainPrefix(agents[0]));
	// The folder and last extension are dropped, and '-' and '.' become '_'; for .hidden nothing
	// is left after the prefix.
	assertEquals("DataFile_my_list_v2", manager.getFileSourceDataID("data/my-list.v2.txt"));
	assertEquals("DataFile_", manager.getFileSourceDataID(".hidden"));
    }

    @Test
    public void utilTokens() {
	// Without an index, every quoted text is joined and '"' gets a backslash; an unclosed quote
	// runs to the end, and a text with no quote gives null.
	assertEquals("abc\\\"d", Util.getToken("x 'ab' y 'c\"d'"));
	assertEquals("ab", Util.getToken("'ab' 'cd'", 0));
	assertEquals("open", Util.getToken("'open"));
	assertNull(Util.getToken("none"));
    }

    @Test
    public void utilReadsTheLoadedNetwork() throws Exception {
	NetworkTable network = OPALConverter.loadFromXMLFile(Conversion.resource("shop.xml"));
	Agent[] agents = (Agent[]) network.getAllAgents().toArray(new Agent[0]);

	assertEquals("Shoe shop", Util.getTemplateProperty(agents[0], "title"));
	assertNull(Util.getTemplateProperty(agents[0], "missing"));
	assertEquals(Boolean.TRUE, Util.getBooleanProperty(agents[0], "strict"));
	assertEquals(Boolean.FALSE, Util.getBooleanProperty(agents[3], "strict"));
	// isConnected goes one way only: Top reaches agents[1], but not the reverse.
	assertTrue(Util.isConnected(agents[0], agents[1]));
	assertFalse(Util.isConnected(agents[1], agents[0]));
    }
}
