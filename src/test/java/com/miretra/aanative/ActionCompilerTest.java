/*
 * Checks the C++ lines that compiling actions writes for the policies in network.xml, and the
 * parsing rules of FunctionInfo. One conversion, made once before the tests, is shared by every
 * test, so each test only reads conversion.source and conversion.log.
 */
package com.miretra.aanative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static com.miretra.aanative.Conversion.assertContains;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.BeforeClass;
import org.junit.Test;

public class ActionCompilerTest {
    private static Conversion conversion;

    @BeforeClass
    public static void convert() throws Exception {
	conversion = new Conversion(Conversion.resource("network.xml"), "CNet");
    }

    /**
     * assertContains checks only that each line is present, so an AddAction for index 1 is neither
     * required nor ruled out here.
     */
    @Test
    public void previousActionsPassTrue() {
	assertContains(conversion.source,
		       "CAgentAction* pAction_Top_previousActions_0 = CAgentAction::CreateInstance(Agent_A, true);",
		       "CAgentAction* pAction_Top_previousActions_1 = CAgentAction::CreateInstance(Agent_B, true);",
		       "CAgentAction* pAction_Top_previousActions_2 = CAgentAction::CreateInstance(Agent_A, true);",
		       "CTreeAction* pAction_Top_previousActions_3 = CTreeAction::CreateInstance(DEJ_T(\"<Top/>\"));",
		       "pAction_Top_previousActions_3->AddAction(pAction_Top_previousActions_0);",
		       "pAction_Top_previousActions_3->AddAction(pAction_Top_previousActions_2);",
		       "pAgent_Top->AddPolicy(Policy_Top_previousActions,pCond_Top_previousActions_0,pAction_Top_previousActions_3);");
    }

    /**
     * Attributes come from '@' children, so color='r&lt;d' shows the escaping in ActionTreeNode;
     * an empty attribute is left out, with a log line.
     */
    @Test
    public void narrowDownCommandFollowsUpAnAgentOrAPolicy() {
	assertContains(conversion.source,
		       "CAgentAction* pAction_Top_narrow_0 = CAgentAction::CreateInstance(Agent_A);",
		       "CTreeAction* pAction_Top_narrow_1 = CTreeAction::CreateInstance(DEJ_T(\"<item followup='narrowDown' color='r&lt;d'/>\"));",
		       "CPolicyAction* pAction_Top_narrowPolicy_0 = CPolicyAction::CreateInstance(Policy_Top_and);",
		       "CTreeAction* pAction_Top_narrowPolicy_1 = CTreeAction::CreateInstance(DEJ_T(\"<Top followup='narrowDown'/>\"));");
	assertTrue(conversion.log.contains("[narrow@Top]Skip the empty attribute: size"));
    }

    /**
     * A call that no plugin converts and a call that FunctionInfo cannot parse are both logged as
     * errors and skipped, leaving an empty tree action at index 0 with no AddAction lines.
     */
    @Test
    public void callsNoPluginTakesAreLogged() {
	assertTrue(conversion.log.contains("ERROR: [unknown@Top]Unsupported action: fly(away)"));
	assertTrue(conversion.log.contains("ERROR: [unknown@Top]Invalid action: broken("));
	assertContains(conversion.source,
		       "CTreeAction* pAction_Top_unknown_0 = CTreeAction::CreateInstance(DEJ_T(\"<Top/>\"));");
	assertFalse(conversion.source.contains("pAction_Top_unknown_0->AddAction"));
    }

    @Test
    public void policyWithoutActionIsAddedWithNull() {
	assertContains(conversion.source,
		       "pAgent_Top->AddPolicy(Policy_Top_noAction,pCond_Top_noAction_0,NULL);");
    }

    /**
     * Spaces around arguments are trimmed, and only balanced single quotes are removed, so 'b
     * keeps its quote. A missing ')' or a missing name gives null, and empty parentheses give one
     * empty argument.
     */
    @Test
    public void functionInfoRules() {
	assertEquals(Arrays.asList("a", "'b"), FunctionInfo.tryParse("f( 'a' , 'b)").arguments);
	assertNull(FunctionInfo.tryParse("f(a"));
	assertNull(FunctionInfo.tryParse("(a)"));
	assertEquals(Arrays.asList(""), FunctionInfo.tryParse("f()").arguments);
    }
}
