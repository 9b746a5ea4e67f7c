/*
 * Reads an OPAL script into a NetworkTable, walks its agent graph from one chosen root and writes
 * a C++ .cpp and .h pair that rebuild that network through CAgentNetwork calls. start reads the
 * command options, registers the default plugin and an optional custom one, starts each plugin
 * with this converter, then runs convert; stop stops the plugins in the same order. generateFiles
 * shares state with its helpers through fields: signatureManager, rebuilt on every run, supplies
 * each pointer, ID and factory-method name, and dataComments gathers token IDs that helpers add
 * and that are emitted near the end of both files. largeNetwork, set before any output, switches
 * between one inline CreateAgentNetwork body and one factory method per agent. The logger field
 * must be set, by start or setLogger, before anything is logged.
 */
package com.miretra.aanative;

import com.miretra.core.agents.AASAPAgent;
import com.miretra.core.agents.XMLBasedInterpretationAgent;
import com.miretra.core.converter.OPALConverter;
import com.miretra.core.kernel.Agent;
import com.miretra.core.kernel.Domain;
import com.miretra.core.kernel.MessageContent;
import com.miretra.core.kernel.NetworkTable;
import com.miretra.core.library.MessageLibrary;
import com.miretra.core.nlp.text.Policy;
import com.miretra.coreBase.nlp.text.PolicyBase;
import com.miretra.exceptions.OPALParseException;
import com.miretra.library.datasource.DataSourceAgent;
import com.miretra.security.LicenseManager;
import com.miretra.templates.TemplateException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Converter converts an OPAL Script file into C++ source files for the
 * AA-native library. Converter supports pluggable extensions.
 */
public class Converter implements CommandTool {
    /**
     * Message objects for reference
     */
    static MessageContent claimMessage, interpretItMessage, actuationMessage;
    static {
        // These prototypes serve only as keys for getListenersCount and getListenersTo: claim and
        // actuation counts pick the root, and interpretIt listeners are the children every
        // traversal below follows.
        claimMessage = MessageLibrary.getMessage("com.miretra.core.messages.ClaimMessage");
        interpretItMessage = MessageLibrary.getMessage("com.miretra.core.messages.InterpretItMessage");
        actuationMessage = MessageLibrary.getMessage("com.miretra.core.messages.ActuationMessage");
    }
    /**
     * Resource to show usage and help message
     */
    private ResourceBundle messages;
    /**
     * Command context
     */
    private CommandContext context;
    /**
     * {@link SignatureManager} to manage generated function
     */
    private SignatureManager signatureManager;
    /**
     * true if network is too large.
     */
    private boolean largeNetwork;
    /**
     * Comments for data source token IDs
     */
    private Map dataComments = new TreeMap();
    /**
     * Logger
     */
    private Logger logger;
    /**
     * true if verbose mode
     */
    private boolean verbose;
    /**
     * Plug-ins
     */
    private List plugins = new ArrayList();
    /**
     * Command options
     */
    private static String DIR_OPTION = "-d";
    /**
     * getParameterFormat gives -d, -cs and -plugin one value each and -v none.
     */
    private static String VERBOSE_OPTION = "-v";
	private static String CHARSET_OPTION = "-cs";
    private static String PLUGIN_OPTION = "-plugin";

    public static int pluginRuns = 0;

    /**
     * Constructs a <code>Converter</code> class
     */
    public Converter() {
        try {
            // The bundle name is the class name plus "Messages"; when it is missing, messages
            // stays null and getHelpMessage and getUsageMessage return empty strings.
            messages = ResourceBundle.getBundle(getClass().getName() + "Messages");
        } catch (MissingResourceException e) {
        }
    }

    /**
     * Converts an OPAL script file to a corresponding C source file.
     * @param opalFile OPAL file name
     * @param className class name of generated C++ class
     * @param outputDir name of directory in which generated files are to be generated
     * @param charset charset to be used to encode the output source files.<code>null</code> means default encoding.
     * @throws OPALParseException if a parse error occurs in opalFile
     * @throws TemplateException if a template error occurs in application of templates for the converted file.
     */
    public void convert(String opalFile, String className, String outputDir, Charset charset) throws OPALParseException, TemplateException {
        // The network is started before conversion and stopped in the finally block even when
        // generation throws.
        NetworkTable nt = OPALConverter.loadFromXMLFile(opalFile);
        nt.start();
        try {
            File file = new File(opalFile);
            // Only the bare file name goes on, and it becomes a #define in the header, so
            // "/a/b/my-net.opal" ends up as MY_NET_OPAL.
            convert(nt, file.getName(), className, outputDir, charset);
        } finally {
            nt.stop();
        }
    }

    /**
     * Converts a {@link NetworkTable} to a corresponding C source file.
     * @param nt {@link NetworkTable} to be converted
     * @param className class name of generated C++ class
     * @param outputDir name of directory in which generated file is to be generated
     */
    public void convert(NetworkTable nt, String fileName, String className, String outputDir, Charset charset) {
        try {
            // An IOException is logged as an error and not rethrown, so a caller cannot tell from
            // this method that no files were written.
            generateFiles(nt, fileName, className, outputDir, charset);
        } catch (IOException ex) {
            logError(null, null, ex.getMessage());
        }
    }

    /**
     * Generates the implementation file and the header file
     * @throws IOException
     */
    private void generateFiles(NetworkTable nt, String fileName, String className, String outputDir, Charset charset) throws IOException {
        Domain[] domains = nt.getDomains();
        // A fresh SignatureManager per run, with dataComments cleared, keeps IDs and tokens from
        // an earlier network out of this output.
        signatureManager = new SignatureManager(domains);
        dataComments.clear();

        // Find an agent which has no incoming claim to call it a root.
        AASAPAgent root = null;
        Agent agents[] = new Agent[nt.getAllAgents().size()];
        agents = (Agent[]) nt.getAllAgents().toArray(agents);
        // The root is the first AASAPAgent, in getAllAgents order, with no claim listeners and
        // exactly one actuation listener; with no match root stays null and the first writeAgent
        // call fails with a NullPointerException.
        for (int i = 0; i < agents.length; i++) {
            Agent agent = agents[i];
            if (agent instanceof AASAPAgent 
                	&& agent.getListenersCount(claimMessage) == 0
                	&& agent.getListenersCount(actuationMessage) == 1) {
                root = (AASAPAgent) agent;
                break;
            }
        }

        // Check if it is a large network
        int policies = 0;
        // Policies are summed over all AASAPAgents, and a total above 100 selects the factory
        // layout: 40, 40 and 21 policies give 101 and largeNetwork is true, while exactly 100
        // keeps the inline layout.
        for (int i = 0; i < agents.length; i++) {
            Agent agent = agents[i];
            if (agent instanceof AASAPAgent) {
                policies += ((AASAPAgent) agent).getEngine().getPolicies().size();
            }
        }
        largeNetwork = policies > 100;

        // File names drop a leading 'C' of the class name.
        String baseName = className;
        // className must be non-empty or charAt throws; "CMyNet" yields MyNet.h and MyNet.cpp,
        // "Net" yields Net.h, and the C++ class name itself stays unchanged.
        if (baseName.charAt(0) == 'C') {
            baseName = baseName.substring(1);
        }
        String headerFileName = baseName + ".h";
        File headerFile = new File(outputDir, headerFileName);
        File implementationFile = new File(outputDir, baseName + ".cpp");

        // A null charset falls back to the platform default, so the generated bytes depend on the
        // machine unless -cs is given.
        if (charset == null) charset = Charset.defaultCharset();
        if (verbose) context.getStdout().printf("Output charset=%s\n", charset);

        // FileOutputStream replaces any existing file, and outputDir must already exist.
        PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(implementationFile), charset));
        out.print("#include \""); out.print(headerFileName); out.println("\"");
        out.println("using namespace miretra;");
        out.print(className); out.print("::"); out.print(className); out.println("() {}");
        out.println();
        
        out.print(className); out.print("::~"); out.print(className); out.println("() {}");
        out.println();

        // In the inline layout the CreateAgentNetwork header opens before writeAgent, so every
        // agent's statements form its body; in the factory layout writeAgent emits standalone
        // methods and the header opens afterwards.
        if (!largeNetwork) {
        out.print("CAgent* "); out.print(className); out.println("::CreateAgentNetwork() {");
        }

        writeAgent(out, root, className, new HashSet());
        out.println();

        if (largeNetwork) {
	        out.print("CAgent* "); out.print(className); out.println("::CreateAgentNetwork() {");
	        // Calls each factory method and binds its result to the agent's pointer name, so
	        // linkChildren can use those names in the same body.
	        writeAgentFactory(out, root, new HashSet());
	        out.println();
        }

        // AddChild calls come after all agent pointers exist in both layouts, then the root's
        // pointer is returned and the method closed.
        linkChildren(out, root, new HashSet());
        out.print("  return "); out.print(signatureManager.getAgentPointer(root)); out.println(";");
        out.println("}");
        out.println();

        // Agent IDs count from 1 in getAllAgentID order; the header loop repeats that order and
        // numbering, so the trailing comment numbers there match these values.
        int agentID = 1;
        for (Iterator i = signatureManager.getAllAgentID().iterator(); i.hasNext();) {
            out.print("const agentid_t "); out.print(className); out.print("::"); out.print(i.next());
            out.print(" = "); out.print(agentID);
            out.println(";");
            agentID++;
        }

        // Policy IDs use the same 1-based scheme over getAllPolicyID, again matched by the header
        // loop.
        int policyID = 1;
        for (Iterator i = signatureManager.getAllPolicyID().iterator(); i.hasNext();) {
            out.print("const policyid_t "); out.print(className); out.print("::"); out.print(i.next());
            out.print(" = "); out.print(policyID);
            out.println(";");
            policyID++;
        }

        // Each tag is one bit printed as eight hex digits: 7 - tagID/4 zeros, then the mask. tagID
        // 5 gives mask 0x20 and six zeros, so 0x00000020; tagID 31 gives toHexString of the
        // negative int, "80000000", with no padding.
        int tagID = 0;
        for (Iterator i = signatureManager.getAllTagID().iterator(); i.hasNext();) { 
            out.print("const claimtag_t "); out.print(className); out.print("::"); out.print(i.next());
            int mask = 1 << tagID;
            out.print(" = 0x");
            for (int d = 7 - tagID / 4; d > 0; d--) {
                out.print('0');
            }
            out.print(Integer.toHexString(mask));
            out.println(";");
            tagID++;
            // Java reduces the shift count mod 32, so a 33rd tag would get 1 << 32 == 1 and reuse
            // bit 0; the loop stops after 32 definitions, warning when a tag remains.
            if (tagID >= 32 && i.hasNext()) {
                logWarning(null, null, "Maximum number of tag (32) is exceeded.");
                break;
            }
        }

        // Token IDs count from 1 in the sorted key order of the TreeMap, which the header loop
        // also follows.
        int tokenID = 1;
        for (Iterator i = dataComments.keySet().iterator(); i.hasNext();) {
            Object key = i.next();
            out.print("const tokenid_t "); out.print(className); out.print("::"); out.print(key);
            out.print(" = "); out.print(tokenID);
            out.println(";");
            tokenID++;
        }
        
        // Debug builds get name lookups that switch on the constants just defined and return the
        // agent or policy name, or "Unknown".
        out.println("#ifdef _DEBUG");
        out.println("DejCTxtPtr Debug_GetAgentName(agentid_t id) {");
        out.println("  switch(id) {");
        for (Iterator i = signatureManager.getAllAgentID().iterator(); i.hasNext();) {
            String id = (String)i.next();
            out.print("    case "); out.print(className); out.print("::"); out.print(id);
            out.print(": return DEJ_T(\"");
            // Names go between the quotes verbatim, without escaping.
            out.print(signatureManager.getAgent(id).getName());
            out.println("\");");
        }
        out.println("    default: return DEJ_T(\"Unknown\");");
        out.println("  }");
        out.println("}");

        out.println("DejCTxtPtr Debug_GetPolicyName(policyid_t id) {");
        out.println("  switch(id) {");
        for (Iterator i = signatureManager.getAllPolicyID().iterator(); i.hasNext();) {
            String id = (String)i.next();
            out.print("    case "); out.print(className); out.print("::"); out.print(id);
            out.print(": return DEJ_T(\"");
            out.print(signatureManager.getPolicyName(id));
            out.println("\");");
        }
        out.println("    default: return DEJ_T(\"Unknown\");");
        out.println("  }");
        out.println("}");
        out.println("#endif // _DEBUG");
        
        
        out.close();
        logInfo(null, null, "Implementation file is generated: "+implementationFile);

        // The include guard is built from the upper-cased base name: "MyNet" gives _MYNET_H_.
        String headerID = '_' + baseName.toUpperCase() + "_H_";
        out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(headerFile), charset));
        out.print("#ifndef "); out.println(headerID);
        out.print("#define "); out.println(headerID);
        out.println("");
        // A null or blank fileName adds no define; otherwise only dots and hyphens become
        // underscores before upper-casing, so other characters such as spaces pass through.
        if (fileName != null) {
        	fileName = fileName.trim();
        	if (fileName.length() > 0) {
        		fileName = fileName.replaceAll("[\\.\\-]", "_").toUpperCase();
        		out.print("#define "); out.println(fileName);
        		out.println("");
        	}
        }
        
        out.println("#include \"AgentNetwork.h\"");
        out.println("using namespace miretra;");
        out.println("");
        // The constructor and destructor declared here match the empty definitions at the top of
        // the .cpp file.
        out.print("class "); out.print(className); out.println(": public CAgentNetwork {");
        out.println("public:");
        out.print("  "); out.print(className); out.println("();");
        out.print("  ~"); out.print(className); out.println("();");
        agentID = 1;
        for (Iterator i = signatureManager.getAllAgentID().iterator(); i.hasNext();) {
            String id = (String)i.next();
            Agent agent = signatureManager.getAgent(id);
            out.print("  static const agentid_t ");
            // Each declaration carries the agent name and its numeric value as a trailing C++
            // comment.
            out.print(id); out.print(";\t\t// "); out.print(agent.getName()); 
            out.printf(" (%d)", agentID);
            out.println();
            agentID++;
        }
        out.println();
        
        policyID = 1;
        for (Iterator i = signatureManager.getAllPolicyID().iterator(); i.hasNext();) {
            String id = (String)i.next();
            out.print("  static const policyid_t ");
            out.print(id); out.print(";\t\t// "); 
            out.print(signatureManager.getPolicyName(id)); 
            out.printf(" (%d)", policyID);
            out.println();
            policyID++;
        }
        out.println();
        
        // Only the tags defined above are declared; tagID still counts them, at most 32.
        for (Iterator i = signatureManager.getAllTagID().iterator(); i.hasNext() && tagID-- > 0; ) {
            String id = (String)i.next();
            out.print("  static const claimtag_t ");
            out.print(id); out.print(";\t\t// "); 
            out.println(signatureManager.getTagName(id));
        }
        out.println();
        
        // Each token is preceded by its comment; addDataComment replaces on a repeated key, so
        // each token appears once with the last comment given.
        for (Iterator i = dataComments.keySet().iterator(); i.hasNext();) {
            Object key = i.next();
            Object value = dataComments.get(key);
            out.print("  // "); out.println(value);
            out.print("  static const tokenid_t "); out.print(key); out.println(";");
        }
        out.println();
        out.println("protected:");
        out.println("  CAgent* CreateAgentNetwork();");
        // Factory declarations are private and come from the same traversal that produced the
        // definitions.
        if (largeNetwork) {
	        out.println("private:");
	        writeFactoryDeclarations(out, root, new HashSet());
        }
        out.println("};");
        out.println();
        out.print("#endif // "); out.println(headerID);
        out.close();
        logInfo(null, null, "Header file is generated: "+headerFile);
    }

    /**
     * Depth-first, parent first, over interpretIt listeners; the written set of addresses keeps an
     * agent that is reached twice, through shared children or cycles, from being emitted twice.
     */
    private void writeAgent(PrintWriter out, Agent agent, String className, Set written) {
        written.add(agent.getAddress());
        if (largeNetwork) {
        	// Write a factory method for this agent.
        	out.print("CAgent* "); out.print(className); out.print("::"); 
        	out.print(signatureManager.getAgentFactoryMethod(agent)); out.println("() {");
        } else {
            out.print("  // "); out.println(agent.getName());
        }

        // Declare and construct an agent.
        out.print("  CAgent* "); 
        String agentPtr = signatureManager.getAgentPointer(agent);
        out.print(agentPtr); 
        String agentID = signatureManager.getAgentID(agent);
        out.print(" = CreateAgent("); out.print(agentID); out.println(");");
        
        // A DataSourceAgent takes this branch even if it is also an AASAPAgent, since the else-if
        // is then skipped and it gets the fixed data-source policy rather than compiled ones.
        if (agent instanceof DataSourceAgent) {
            writeDataSourcePolicy(out, (DataSourceAgent)agent);
        } else if (agent instanceof AASAPAgent) {
            writePolicies(out, (AASAPAgent)agent);
        }
        // A separate if, so an XML agent keeps its policies and also gets an actuation tag, but
        // only when auto-apply is on.
        if (agent instanceof XMLBasedInterpretationAgent) {
            XMLBasedInterpretationAgent xmlAgent = (XMLBasedInterpretationAgent)agent;
            if (xmlAgent.getAutoApplyXmlTags()) {
                out.print("  "); out.print(agentPtr); out.print("->SetActuationTag(DEJ_T(\"");
                out.print(xmlAgent.getTag());
                out.println("\"));");
            }
        }
        // The factory method is closed before recursing, so child factories follow as sibling
        // methods rather than nested text.
        if (largeNetwork) {
            out.print("  return "); out.print(agentPtr); out.println(";");
	        out.println("}");
        }

        Agent[] children = new Agent[agent.getListenersTo(interpretItMessage).size()];
        children = (Agent[])agent.getListenersTo(interpretItMessage).toArray(children);
        for (int i = 0; i < children.length; i++) {
            if (verbose) context.getStdout().println("Child of "+agent.getName()+" -> "+children[i]);
            // The child's address is added at the start of the recursive call, so later siblings
            // and deeper paths see it.
            if (!written.contains(children[i].getAddress())) {
		        out.println();
		        writeAgent(out, children[i], className, written);
            }
        }
    }

    /**
     * Uses the same child order and written rule as writeAgent, so each factory is called exactly
     * once, parents before children, and each pointer becomes a local of CreateAgentNetwork.
     */
    private void writeAgentFactory(PrintWriter out, Agent agent, Set written) {
        written.add(agent.getAddress());
        out.print("  CAgent* "); 
        out.print(signatureManager.getAgentPointer(agent));
        out.print(" = "); 
        out.print(signatureManager.getAgentFactoryMethod(agent));
        out.println("();");

        Agent[] children = new Agent[agent.getListenersTo(interpretItMessage).size()];
        children = (Agent[])agent.getListenersTo(interpretItMessage).toArray(children);
        for (int i = 0; i < children.length; i++) {
            if (!written.contains(children[i].getAddress())) {
                writeAgentFactory(out, children[i], written);
            }
        }
    }
    
    /**
     * The same traversal again, so the header declares exactly the factory methods writeAgent
     * defined.
     */
    private void writeFactoryDeclarations(PrintWriter out, Agent agent, Set written) {
        written.add(agent.getAddress());
        out.print("  CAgent* ");
        out.print(signatureManager.getAgentFactoryMethod(agent));
        out.println("();");

        Agent[] children = new Agent[agent.getListenersTo(interpretItMessage).size()];
        children = (Agent[])agent.getListenersTo(interpretItMessage).toArray(children);
        for (int i = 0; i < children.length; i++) {
            if (!written.contains(children[i].getAddress())) {
                writeFactoryDeclarations(out, children[i], written);
            }
        }
    }
    
    /**
     * Every parent-child edge gets an AddChild, even to an agent already visited; only the
     * recursion is skipped. Leaves return before being marked, so with A to B, A to C and B to C
     * the output is A->AddChild(B), B->AddChild(C), A->AddChild(C).
     */
    private void linkChildren(PrintWriter out, Agent agent, Set written) {
        Vector children = agent.getListenersTo(interpretItMessage);
        if (children.isEmpty()) {
            return;
        }
        written.add(agent.getAddress());
        for (Iterator i = children.iterator(); i.hasNext(); ) {
            Agent child = (Agent)i.next();
            out.print("  ");
            out.print(signatureManager.getAgentPointer(agent));
            out.print("->AddChild(");
            out.print(signatureManager.getAgentPointer(child));
            out.println(");");
            if (!written.contains(child.getAddress())) {
                linkChildren(out, child, written);
            }
        }
    }
    
    private void writePolicies(PrintWriter out, AASAPAgent agent) {
        // Each policy gets fresh compilers and counters, so numbering for condition and action
        // pointers restarts per policy.
        for (Iterator i = agent.getEngine().getPolicies().iterator(); i.hasNext();) {
            Policy policy = (Policy)i.next();
            
            // Write condition
            ConditionCompiler cc = new ConditionCompiler(this);
            Counter condNo = new Counter();
            int condID = cc.compileCondition(out, agent, policy, policy.getCondition(), condNo);
            int condCount = condNo.current();
            // A negative count after compiling is treated as no condition: the policy gets no
            // AddPolicy and no priority.
            if (condCount < 0) {
                logInfo(agent, policy, "Skip the policy because it has no condition.");
                continue;
            }
            
            // Write actions
            ActionCompiler ac = new ActionCompiler(this);
            Counter actNo = new Counter();
            int actID = ac.compile(out, agent, policy, policy.getAction(), actNo);
            int actCount = actNo.current();
            String policyID = signatureManager.getPolicyID(agent, policy);
            String agentPtr = signatureManager.getAgentPointer(agent);
            out.print("  ");
            out.print(agentPtr);
            out.print("->AddPolicy(");
            out.print(policyID); 
            out.print(","); 
            String condPtr = signatureManager.getCondPointer(agent, policy, condID);
            out.print(condPtr); 
            out.print(",");
            // A negative action count passes NULL, so a policy may have a condition but no action.
            if (actCount >= 0) {
                String actPtr = signatureManager.getActionPointer(agent, policy, actID);
                out.print(actPtr);
            } else {
                out.print("NULL");
            }
            out.println(");");
            // SetPrivate looks the policy up by ID, so it must come after the AddPolicy above.
            if (policy.getIsPrivate()) {
                out.print("  "); out.print(agentPtr);
                out.print("->GetPolicy(");
                out.print(policyID);
                out.println(")->SetPrivate(true);");
            }
            // Priority code is written after AddPolicy, once per policy kept.
            PriorityCompiler pc = new PriorityCompiler(this);
            pc.writePriority(out, agent, policy);
        }
    }
    
    /**
     * Data sources use the fixed name "0" and index 0 for their pointer and ID names, one
     * condition, one Target variable action and one AddPolicy.
     */
    private void writeDataSourcePolicy(PrintWriter out, DataSourceAgent agent) {
        // get pointer for condition
        String name = "0";
        String cond = signatureManager.getCondPointer(agent, name, 0);
        
        // write data condition
        String dataSrc = "DataSource_" + agent.getDataSourceName();
        // Registering the token makes it a tokenid_t constant in both files; agents sharing a
        // data-source name share one token, with the later comment kept.
        addDataComment(dataSrc, "DataSource: Config="+agent.getConfigFile()+"; DS="+agent.getDataSourceName());
        out.print("  CDataCondition* ");
        out.print(cond);
        out.print(" = CDataCondition::CreateInstance(");
        out.print(dataSrc);
        out.print(", CDataCondition::");
        // The match type is printed as a member of CDataCondition, so it must name one there.
        out.print(agent.getMatchType());
        out.println(");");
        
        // write action
        String act = signatureManager.getActionPointer(agent, name, 0);
        out.print("  CVariableAction* ");
        out.print(act);
        out.println(" = CVariableAction::CreateInstance(CVariableAction::Target);");
        
        // add policy
        String policyID = signatureManager.getPolicyID(agent, name);
        out.print("  ");
        out.print(signatureManager.getAgentPointer(agent));
        out.print("->AddPolicy(");
        out.print(policyID); 
        out.print(",");
        out.print(cond);
        out.print(",");
        out.print(act);
        out.println(");");
    }
    
    /**
     * Gets an help message for this command tool.
     * @return help message for the command tool.
     */
    public String getHelpMessage() {
        // Falls back to an empty string when the bundle was not found.
        return messages != null ? HelpUtility.getHelpMessage(messages, "Help") : "";
    }

    /**
     * Gets a usage message for this command tool.
     * @return usage message for the command tool.
     */
    public String getUsageMessage() {
        return messages != null ? messages.getString("Usage") : "";
    }
    
    /**
     * Get parameter format for the command.
     */
    public ParameterFormat getParameterFormat() {
        // Two positional parameters: start reads the OPAL file from the first and the class name
        // from the second.
        ParameterFormat format = new ParameterFormat(2);
        format.addOptionFormat(new OptionFormat(DIR_OPTION, 1));
        format.addOptionFormat(new OptionFormat(CHARSET_OPTION, 1));
        format.addOptionFormat(new OptionFormat(VERBOSE_OPTION, 0));
        format.addOptionFormat(new OptionFormat(PLUGIN_OPTION, 1));
        return format;
    }

    /**
     * Starts to execute a command.
     * @throws CommandException if unrecoverable error occurs during execution.
     */
    public void start(CommandContext context) throws CommandException {
        LicenseManager.checkLicense(1);

        this.context = context;
        verbose = this.context.getParameter().hasOption(VERBOSE_OPTION);
        // The output directory defaults to "."; Charset.forName sits outside any try, so an
        // unknown charset name propagates as its own unchecked exception rather than a
        // CommandException.
        String outputDir = this.context.getParameter().hasOption(DIR_OPTION) ? this.context.getParameter().getOptionValue(DIR_OPTION):".";
        Charset charset = this.context.getParameter().hasOption(CHARSET_OPTION) 
        		? Charset.forName(this.context.getParameter().getOptionValue(CHARSET_OPTION)) : null;

        // Standard plugin
        plugins.add(new DefaultConverterPlugin());
        // Custom plugin
        if (this.context.getParameter().hasOption(PLUGIN_OPTION)) {
            try {
                // The named class is loaded and built with its no-argument constructor; a missing
                // class and a class that is not a ConverterPlugin get their own messages, and
                // anything else is wrapped as is.
                Class pluginClass = Class.forName(this.context.getParameter().getOptionValue(PLUGIN_OPTION));
                plugins.add((ConverterPlugin)pluginClass.newInstance());
            } catch (ClassNotFoundException ex) {
                throw new CommandException(MessageFormat.format(messages.getString("Error.NoPluginClass"), 
                		new Object[]{this.context.getParameter().getOptionValue(PLUGIN_OPTION)}));
            } catch (ClassCastException ex) {
                throw new CommandException(MessageFormat.format(messages.getString("Error.InvalidPluginClass"), 
                		new Object[]{this.context.getParameter().getOptionValue(PLUGIN_OPTION)}));
            } catch (Throwable ex) {
                throw new CommandException(ex);
            }
        }
        // Plugins are started in list order before conversion; getSignatureManager still returns
        // null at this point.
        for (Iterator i = plugins.iterator(); i.hasNext(); ) {
            ConverterPlugin plugin = (ConverterPlugin)i.next();
            plugin.start(this, context);
        }
        
        try {
            String[] files = this.context.getParameter().getParameters();
            // StdLogger replaces any logger set earlier, and any Throwable from conversion, parse
            // and template errors included, comes out as a CommandException.
            logger = new StdLogger();
            convert(files[0], files[1], outputDir, charset);
        } catch (Throwable ex) {
            throw new CommandException(ex);
        }
    }

    /**
     * Stops command execution.
     * @throws CommandException if unrecoverable error occurs while terminating.
     */
    public void stop() throws CommandException {
        // Plugins stop in the order they were started.
        for (Iterator i = plugins.iterator(); i.hasNext(); ) {
            ConverterPlugin plugin = (ConverterPlugin)i.next();
            plugin.stop();
        }
    }
    
    /**
     * Returns {@link SignatureManager} to manage generated functions.
     * @return {@link SignatureManager} to manage generated functions.
     */
    public SignatureManager getSignatureManager() {
        // Null until generateFiles first runs, then replaced on each conversion.
        return signatureManager;
    }
    
    /**
     * Set a logger to log converter messages.
     * @param logger logger.
     */
    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    /**
     * Log normal messages in converting
     * @param agent optional agent of the policy
     * @param policy policy
     * @param msg Message
     */
    public void logInfo(Agent agent, PolicyBase policy, String msg) {
        // All three log methods need a non-null logger, set by start or setLogger.
        logger.log(new LogEntry(LogEntry.INFO, agent, policy, msg));
    }
    
    /**
     * Log warning messages in converting
     * @param agent optional agent of the policy
     * @param policy policy
     * @param msg Message
     */
    public void logWarning(Agent agent, PolicyBase policy, String msg) {
        logger.log(new LogEntry(LogEntry.WARNING, agent, policy, msg));
    }
    
    /**
     * Log error messages in converting
     * @param agent optional agent of the policy
     * @param policy policy
     * @param msg Message
     */
    public void logError(Agent agent, PolicyBase policy, String msg) {
        logger.log(new LogEntry(LogEntry.ERROR, agent, policy, msg));
    }
    
    /**
     * Add a comment on a tokenID.
     * If there is already the tokenID, comment is replaced.
     * @param tokenID token ID
     * @param comment comment for the token
     */
    public void addDataComment(String tokenID, String comment) {
        // Keys are kept sorted by the TreeMap, which fixes token numbering and output order.
        dataComments.put(tokenID, comment);
    }
    
    public List getPlugins() {
        // Returns the live list, so changes affect which plugins stop iterates.
        return plugins;
    }

    /**
     * Defines an interface to log converter messages.
     */
    public interface Logger {
        /**
         * Log a message of converting.
         */
        public void log(LogEntry entry);
    }
    
    /**
     * Represents an entry for a converter log message.
     */
    public static class LogEntry {
        /**
         * Only WARNING and ERROR add a prefix in toString, and StdLogger sends them to stderr.
         */
        public static final int INFO = 0, WARNING = 1, ERROR = 2;
        /**
         * Log type
         */
        private int type;
        /**
         * Optional agent related to the message
         */
        private Agent agent;
        /**
         * Policy related to the message
         */
        private PolicyBase policy;
        /**
         * Message
         */
        private String message;
        
        /**
         * Gets agent
         * @return agent
         */
        public Agent getAgent() {
            return agent;
        }

        /**
         * Gets log message
         * @return log message
         */
        public String getMessage() {
            return message;
        }

        /**
         * Gets policy
         * @return policy
         */
        public PolicyBase getPolicy() {
            return policy;
        }

        /**
         * Gets log type
         * @return log type
         */
        public int getType() {
            return type;
        }

        /**
         * Constructs an entry
         * @param type log type
         * @param agent optional agent
         * @param policy related policy
         * @param message log message
         */
        public LogEntry(int type, Agent agent, PolicyBase policy, String message) {
            this.type = type;
            this.agent = agent;
            this.policy = policy;
            this.message = message;
        }
        
        @Override
        public String toString() {
            // With an agent the text reads like "WARNING: [P@A]msg", where P is the policy name
            // and A the agent address; the policy part appears only when an agent is also given,
            // and no space follows the bracket.
            StringBuffer buffer = new StringBuffer();
            switch (type) {
            case WARNING:
                buffer.append("WARNING: ");
                break;
            case ERROR:
                buffer.append("ERROR: ");
                break;
            }
            if (agent != null) {
                buffer.append("[");
                if (policy != null) {
                    buffer.append(policy.getPolicyID().getName()); buffer.append("@");
                }
                buffer.append(agent.getAddress().getName()); 
                buffer.append("]");
            }
            buffer.append(message);
            return buffer.toString();
        }
    }
    
    /**
     * Log converter message to the standard command context.
     */
    class StdLogger implements Logger {
        public void log(LogEntry entry) {
            // INFO goes to stdout, WARNING and ERROR to stderr, and any other type is dropped; it
            // prints through the converter's context, so start must have set that first.
            switch (entry.getType()) {
            case LogEntry.INFO:
                context.getStdout().println(entry);
                break;
            case LogEntry.WARNING:
            case LogEntry.ERROR:
                context.getStderr().println(entry);
                break;
            }
        }
    }
}
