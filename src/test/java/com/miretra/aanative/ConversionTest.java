/*
 * Runs whole conversions end to end: shop.xml checks the overall shape of the written header and
 * source, and small networks from Conversion.network check single rules, such as the tag limit,
 * factories for each agent, unreadable synonym files and loader errors. Each test makes its own
 * Conversion, so unlike the other suites, no state is shared between tests.
 */
package com.miretra.aanative;

import static com.miretra.aanative.Conversion.assertContains;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.miretra.exceptions.OPALParseException;
import org.junit.Test;

public class ConversionTest {
    @Test
    public void convertsNetworkToHeaderAndSource() throws Exception {
	Conversion conversion = new Conversion(Conversion.resource("shop.xml"), "CShop");

	// Names of agents in the first domain carry d0_ and those in the second carry d1_. Data files
	// and data sources share one tokenid_t numbering, here 1 and 2, and a policy without an action
	// is added with NULL.
	assertContains(conversion.source,
		       "#include \"Shop.h\"",
		       "CAgent* CShop::CreateAgentNetwork() {",
		       "  CAgent* pAgent_d0_Top = CreateAgent(Agent_d0_Top);",
		       "  CBTreeCondition* pCond_d0_Top_buy_3 = CBTreeCondition::CreateInstance(CBTreeCondition::And,pCond_d0_Top_buy_0,pCond_d0_Top_buy_2);",
		       "  CTreeAction* pAction_d0_Top_buy_1 = CTreeAction::CreateInstance(DEJ_T(\"<order followup='narrowDown'/>\"));",
		       "  pAgent_d0_Top->AddPolicy(Policy_d0_Top_buy,pCond_d0_Top_buy_3,pAction_d0_Top_buy_1);",
		       "  pAgent_d0_Top->GetPolicy(Policy_d0_Top_buy)->SetPrivate(true);",
		       "  pAgent_d0_Top->GetPolicy(Policy_d0_Top_buy)->SetPriority(3);",
		       "  pAgent_d0_Top->GetPolicy(Policy_d0_Top_buy)->SetTopicAgent(Agent_d0_Shoes);",
		       "  pAgent_d0_Top->GetPolicy(Policy_d0_Top_brand)->SetPriority(2);",
		       "  pAgent_d0_Top->SetActuationTag(DEJ_T(\"order\"));",
		       "  CDataCondition* pCond_d0_Brands_0_0 = CDataCondition::CreateInstance(DataSource_brands, CDataCondition::Exact);",
		       "  CVariableAction* pAction_d0_Brands_0_0 = CVariableAction::CreateInstance(CVariableAction::Target);",
		       "  pAgent_d0_Brands->AddPolicy(Policy_d0_Brands_0,pCond_d0_Brands_0_0,pAction_d0_Brands_0_0);",
		       "  pAgent_d1_Colors->AddPolicy(Policy_d1_Colors_color,pCond_d1_Colors_color_0,NULL);",
		       "  pAgent_d0_Top->AddChild(pAgent_d0_Shoes);",
		       "  pAgent_d0_Top->AddChild(pAgent_d1_Colors);",
		       "  return pAgent_d0_Top;",
		       "const agentid_t CShop::Agent_d1_Colors = 4;",
		       "const policyid_t CShop::Policy_d0_Brands_0 = 4;",
		       "const claimtag_t CShop::Tag_item = 0x00000001;",
		       "const tokenid_t CShop::DataFile_colors = 1;",
		       "const tokenid_t CShop::DataSource_brands = 2;",
		       "    case CShop::Agent_d0_Shoes: return DEJ_T(\"Shoes\");",
		       "    case CShop::Policy_d0_Top_buy: return DEJ_T(\"buy@Top\");");
	// None of the log entries for this network may be an error.
	assertFalse(conversion.log.toString().contains("ERROR"));
	// Agent and policy constants carry their readable name and a number in parentheses as a
	// trailing comment, and a data source carries its config and DS.
	assertContains(conversion.header,
		       "#ifndef _SHOP_H_",
		       "#define SHOP_XML",
		       "class CShop: public CAgentNetwork {",
		       "  static const agentid_t Agent_d0_Top;\t\t// Top (1)",
		       "  static const policyid_t Policy_d0_Top_buy;\t\t// buy@Top (1)",
		       "  static const claimtag_t Tag_item;\t\t// item",
		       "  // DataSource: Config=brands.cfg; DS=brands",
		       "  static const tokenid_t DataSource_brands;",
		       "#endif // _SHOP_H_");
    }

    /**
     * A second conversion with the same Converter must not carry over the data tokens of shop.xml;
     * the new network has no data, so no tokenid_t may appear.
     */
    @Test
    public void nextConversionStartsWithNoDataTokens() throws Exception {
	Conversion conversion = new Conversion(Conversion.resource("shop.xml"), "CShop");

	conversion.convert(Conversion.network(
	    "<agent name='Top'><listener message='ActuationMessage' agent='Out'/>"
	    + "<policy name='p'><condition>'buy'</condition></policy></agent><agent name='Out' type='agent'/>"), "CNet");
	assertFalse(conversion.header.contains("tokenid_t"));
	assertFalse(conversion.source.contains("tokenid_t"));
    }

    @Test
    public void atMost32TagsAreWritten() throws Exception {
	// With 32 and with 33 tags, only T0 to T31 are written, T31 taking bit 31 (0x80000000); the
	// warning appears only for 33.
	for (int count = 32; count <= 33; ++count) {
	    StringBuffer policies = new StringBuffer();

	    for (int i = 0; i < count; ++i) {
		policies.append("<policy name='p" + i + "'><condition>tag('T" + i + "', 'w')</condition></policy>");
	    }

	    Conversion conversion = new Conversion(Conversion.network(
		"<agent name='Top'><listener message='ActuationMessage' agent='Out'/>" + policies
		+ "</agent><agent name='Out' type='agent'/>"), "CNet");

	    assertContains(conversion.source, "const claimtag_t CNet::Tag_T31 = 0x80000000;");
	    // split gives one more piece than there are matches, so 33 pieces means exactly 32
	    // constants.
	    assertEquals(33, conversion.source.split("const claimtag_t").length);
	    assertEquals(count == 33, conversion.log.contains("WARNING: Maximum number of tag (32) is exceeded."));
	}
    }

    @Test
    public void largeNetworkWritesAFactoryForEachAgent() throws Exception {
	StringBuffer policies = new StringBuffer();

	// This loop writes 101 policies, p0 to p100, on Top.
	for (int i = 0; i <= 100; ++i) {
	    policies.append("<policy name='p" + i + "'><condition>Leaf</condition></policy>");
	}

	Conversion conversion = new Conversion(Conversion.network(
	    "<agent name='Top'><listener message='ActuationMessage' agent='Out'/>"
	    + "<listener message='InterpretItMessage' agent='Leaf'/>" + policies + "</agent>"
	    + "<agent name='Leaf'/><agent name='Out' type='agent'/>"), "CBig");

	// A line may contain \n, so one check can require consecutive lines, such as the two Create_
	// calls right after CreateAgentNetwork opens.
	assertContains(conversion.source,
		       "CAgent* CBig::Create_Top() {",
		       "  return pAgent_Top;\n}",
		       "CAgent* CBig::Create_Leaf() {",
		       "CAgent* CBig::CreateAgentNetwork() {\n  CAgent* pAgent_Top = Create_Top();\n  CAgent* pAgent_Leaf = Create_Leaf();",
		       "  pAgent_Top->AddChild(pAgent_Leaf);");
	assertContains(conversion.header, "private:\n  CAgent* Create_Top();\n  CAgent* Create_Leaf();\n};");
    }

    @Test
    public void unreadableSynonymFileIsAWarning() throws Exception {
	Conversion conversion = new Conversion(Conversion.network(
	    "<agent name='Top' synonyms='missing.syn'><listener message='ActuationMessage' agent='Out'/>"
	    + "<policy name='p'><condition>'buy'</condition></policy></agent><agent name='Out' type='agent'/>"), "CNet");

	// The unreadable synonym file must give the very first log entry, a warning, and the policy is
	// still converted.
	assertTrue(conversion.log.get(0).toString().startsWith("WARNING: [p@Top]Cannot read the synonym file"));
	assertContains(conversion.source, "  pAgent_Top->AddPolicy(Policy_Top_p,pCond_Top_p_0,NULL);");
    }

    @Test
    public void loaderErrors() throws Exception {
	// Pairs of network body and the expected start of the OPALParseException message: a dangling &
	// leaves its right operand missing, an unknown agent type or listener target is named, and XML
	// that is not closed cannot be read.
	String[] networks = {
	    "<agent name='Top'><policy name='p'><condition>'buy' &amp;</condition></policy></agent>",
	    "Policy p of agent Top: a condition is missing",
	    "<agent name='Top' type='robot'/>", "Agent Top: unknown type robot",
	    "<agent name='Top'><listener message='ClaimMessage' agent='Nobody'/></agent>",
	    "Agent Top: no agent Nobody",
	    "<agent name='Top'>", "Cannot read"};

	for (int i = 0; i < networks.length; i += 2) {
	    try {
		new Conversion(Conversion.network(networks[i]), "CNet");
		// fail is reached only when no exception is thrown, and it names the network that loaded.
		fail(networks[i]);
	    } catch (OPALParseException ex) {
		assertTrue(ex.getMessage(), ex.getMessage().startsWith(networks[i + 1]));
	    }
	}
    }
}
