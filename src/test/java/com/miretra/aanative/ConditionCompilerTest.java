/*
 * Checks the condition C++ that converting network.xml writes, policy by policy, reading one
 * conversion made before the tests. Pointers are named pCond_<agent>_<policy>_<index>, and in
 * these expectations operands take lower indices than the node that joins them, so most lines can
 * be built from tables.
 */
package com.miretra.aanative;

import static org.junit.Assert.assertFalse;
import static com.miretra.aanative.Conversion.assertContains;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class ConditionCompilerTest {
    private static Conversion conversion;

    @BeforeClass
    public static void convert() throws Exception {
	conversion = new Conversion(Conversion.resource("network.xml"), "CNet");
    }

    @Test
    public void binaryOperators() {
	// Pairs of policy name and C++ operator constant; each policy holds one binary operator, whose
	// operands are 0 and 1 and whose joined condition is 2.
	String[] operators = {"and", "And", "or", "Or", "ordered", "Order", "ambiguity", "Ambiguity",
			      "adjacent", "Adjacent", "minus", "Minus"};

	// The loop steps by two; for i = 2 it expects pCond_Top_or_2, built with CBTreeCondition::Or
	// from pCond_Top_or_0 and pCond_Top_or_1.
	for (int i = 0; i < operators.length; i += 2) {
	    String pointer = "pCond_Top_" + operators[i] + "_";

	    assertContains(conversion.source,
		       "CBTreeCondition* " + pointer + "2 = CBTreeCondition::CreateInstance(CBTreeCondition::"
			+ operators[i + 1] + "," + pointer + "0," + pointer + "1);");
	}
    }

    @Test
    public void unaryConditions() {
	// Each wrapper's inner condition takes index 0 and the CUnaryCondition takes 1.
	String[] types = {"optional", "Optional", "recursive", "Recursive", "boi", "BOI", "eoi", "EOI"};

	for (int i = 0; i < types.length; i += 2) {
	    String pointer = "pCond_Top_" + types[i] + "_";

	    assertContains(conversion.source,
		       "CUnaryCondition* " + pointer + "1 = CUnaryCondition::CreateInstance(CUnaryCondition::"
			+ types[i + 1] + "," + pointer + "0);");
	}
	// tag and checktag give a CTagCondition with Set or Check and the tag constant, while includes
	// joins its inner condition to a policy reference with CBTreeCondition::Include.
	assertContains(conversion.source,
		       "CTagCondition* pCond_Top_tag_1 = CTagCondition::CreateInstance(CTagCondition::Set,Tag_T,pCond_Top_tag_0);",
		       "CTagCondition* pCond_Top_checktag_1 = CTagCondition::CreateInstance(CTagCondition::Check,Tag_T,pCond_Top_checktag_0);",
		       "CCondition* pCond_Top_includes_1 = CPolicyCondition::CreateInstance(Policy_Top_and);",
		       "CCondition* pCond_Top_includes_2 = CBTreeCondition::CreateInstance(CBTreeCondition::Include,pCond_Top_includes_0,pCond_Top_includes_1);");
	// The only tag here, T, takes the lowest bit.
	assertTrue(conversion.source.contains("const claimtag_t CNet::Tag_T = 0x00000001;"));
    }

    @Test
    public void leaves() {
	// A range writes SetRange, and a single value is given as both bounds, (3,3); a file condition
	// refers to a DataFile_ constant.
	assertContains(conversion.source,
		       "pCond_Top_range_0->SetRange(1,5);",
		       "pCond_Top_single_0->SetRange(3,3);",
		       "CNumberCondition* pCond_Top_any_0 = CNumberCondition::CreateInstance();",
		       "CPrevAgentCondition* pCond_Top_previous_0 = CPrevAgentCondition::CreateInstance(Agent_A);",
		       "CAgentCondition* pCond_Top_and_0 = CAgentCondition::CreateInstance(Agent_A);",
		       "CCondition* pCond_Top_reference_0 = CPolicyCondition::CreateInstance(Policy_Top_and);",
		       "CDataCondition* pCond_Top_file_0 = CDataCondition::CreateInstance(DataFile_my_list, CDataCondition::Exact);");
	// The path of the data file is kept as a comment in the header.
	assertTrue(conversion.header.contains("  // File: data/my-list.txt\n"));
	assertFalse(conversion.source.contains("pCond_Top_any_0->SetRange"));
	// log is a List, so its toString joins all entries and this check covers any message tagged
	// [file@Top].
	assertFalse(conversion.log.toString().contains("[file@Top]"));
    }

    @Test
    public void wordWithSynonyms() {
	// Index 2 joins 1 and 0 with Adjacent, 4 ORs 'purchase' onto 2, and 6 ORs 'buy' onto 4, so
	// each alternative wraps the result so far.
	assertContains(conversion.source,
		       "CTokenCondition* pCond_Top_synonym_0 = CTokenCondition::CreateInstance(DEJ_T(\"up\"));",
		       "pCond_Top_synonym_1->SetTarget(DEJ_T(\"buy\"));",
		       "CBTreeCondition* pCond_Top_synonym_2 = CBTreeCondition::CreateInstance(CBTreeCondition::Adjacent,pCond_Top_synonym_1,pCond_Top_synonym_0);",
		       "CTokenCondition* pCond_Top_synonym_3 = CTokenCondition::CreateInstance(DEJ_T(\"purchase\"));",
		       "CBTreeCondition* pCond_Top_synonym_4 = CBTreeCondition::CreateInstance(CBTreeCondition::Or,pCond_Top_synonym_3,pCond_Top_synonym_2);",
		       "CTokenCondition* pCond_Top_synonym_5 = CTokenCondition::CreateInstance(DEJ_T(\"buy\"));",
		       "CBTreeCondition* pCond_Top_synonym_6 = CBTreeCondition::CreateInstance(CBTreeCondition::Or,pCond_Top_synonym_5,pCond_Top_synonym_4);");
    }

    @Test
    public void booleansFoldIntoTheirNeighbours() {
	// foldTrue and foldFalse end with their only condition at index 0, foldFalse's being the agent
	// condition on B, while in orTrue the true side becomes an empty-token condition at 0 and the
	// policy uses the joined condition 1.
	assertContains(conversion.source,
		       "pAgent_Top->AddPolicy(Policy_Top_foldTrue,pCond_Top_foldTrue_0,NULL);",
		       "CAgentCondition* pCond_Top_foldFalse_0 = CAgentCondition::CreateInstance(Agent_B);",
		       "pAgent_Top->AddPolicy(Policy_Top_foldFalse,pCond_Top_foldFalse_0,NULL);",
		       "CTokenCondition* pCond_Top_orTrue_0 = CTokenCondition::CreateInstance(DEJ_T(\"\"));",
		       "pAgent_Top->AddPolicy(Policy_Top_orTrue,pCond_Top_orTrue_1,NULL);");
    }

    @Test
    public void combos() {
	// A combo writes its operands once, at 0 and 1, then 2L with the combo's own operator, 2R
	// ORing the same operands, and 2 ORing 2L and 2R; the ordered combo uses Order for 2L.
	assertContains(conversion.source,
		       "CBTreeCondition* pCond_Top_combo_2L = CBTreeCondition::CreateInstance(CBTreeCondition::Adjacent,pCond_Top_combo_0,pCond_Top_combo_1);",
		       "CBTreeCondition* pCond_Top_combo_2R = CBTreeCondition::CreateInstance(CBTreeCondition::Or,pCond_Top_combo_0,pCond_Top_combo_1);",
		       "CBTreeCondition* pCond_Top_combo_2 = CBTreeCondition::CreateInstance(CBTreeCondition::Or,pCond_Top_combo_2L,pCond_Top_combo_2R);",
		       "CBTreeCondition* pCond_Top_comboOrdered_2L = CBTreeCondition::CreateInstance(CBTreeCondition::Order,pCond_Top_comboOrdered_0,pCond_Top_comboOrdered_1);");
	// A combo with no operator, or with two operators, is logged as unsupported together with its
	// text.
	assertTrue(conversion.log.contains("ERROR: [noOperator@Top]Unsupported Combo condition: combo(A - B)"));
	assertTrue(conversion.log.contains("ERROR: [twoOperators@Top]Unsupported Combo condition: combo(A & B ~ A)"));
    }
}
