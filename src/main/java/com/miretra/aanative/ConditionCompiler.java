/*
 * Translates a tree of natural-language matching conditions into native construction code, written
 * to a PrintWriter as pointer declarations. compileCondition dispatches on each node's runtime
 * type and compiles children before the parent that references them. It returns the counter index
 * of the variable holding that node's result. A Counter shared through the whole recursion hands
 * out those indices, and the Converter's signature manager turns indices, agents, policies, tags
 * and files into the names and IDs that are printed. Constant token conditions expand into Or
 * chains over synonyms, each chain built by compileTokens from Adjacent links between single
 * tokens. Unsupported input is logged through the Converter and yields index 0.
 */
package com.miretra.aanative;

import com.miretra.core.agents.AASAPAgent;
import com.miretra.core.nlp.text.AdjacentCondition;
import com.miretra.core.nlp.text.AgentCondition;
import com.miretra.core.nlp.text.AmbiguityCondition;
import com.miretra.core.nlp.text.AndCondition;
import com.miretra.core.nlp.text.BOICondition;
import com.miretra.core.nlp.text.BooleanCondition;
import com.miretra.core.nlp.text.CheckPropertyCondition;
import com.miretra.core.nlp.text.CheckTagCondition;
import com.miretra.core.nlp.text.ComboCondition;
import com.miretra.core.nlp.text.ConstantTokenProvider;
import com.miretra.core.nlp.text.EOICondition;
import com.miretra.core.nlp.text.FileTokenProvider;
import com.miretra.core.nlp.text.MinusCondition;
import com.miretra.core.nlp.text.NumberCondition;
import com.miretra.core.nlp.text.OptionalCondition;
import com.miretra.core.nlp.text.OrderedCondition;
import com.miretra.core.nlp.text.PolicyCondition;
import com.miretra.core.nlp.text.RecursiveCondition;
import com.miretra.core.nlp.text.Synonym;
import com.miretra.core.nlp.text.SynonymList;
import com.miretra.core.nlp.text.SynonymTable;
import com.miretra.core.nlp.text.TagCondition;
import com.miretra.core.nlp.text.TextToken;
import com.miretra.core.nlp.text.TokenCondition;
import com.miretra.core.nlp.text.TokenizedText;
import com.miretra.core.nlp.text.XORCondition;
import com.miretra.core.nlp.text.tokenProvider.ConstantPatternsProvider;
import com.miretra.core.nlp.text.tokenProvider.FileBasedPatternsProvider;
import com.miretra.coreBase.nlp.text.PolicyBase;
import com.miretra.coreBase.nlp.text.condition.BinaryConditionBase;
import com.miretra.coreBase.nlp.text.condition.IncludesConditionBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;
import com.miretra.coreBase.nlp.text.condition.UnaryConditionBase;
import com.miretra.coreBase.nlp.text.tokenProvider.PatternsProviderInterface;
import com.miretra.exceptions.DataSourceException;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * ConditionCompiler - compiles NL conditions into native condition construction code
 */
public class ConditionCompiler
{
	/**
	 * A single empty-string token, used when a synonym entry has no token array and as the token
	 * inside emptyOptionalCondition.
	 */
	private static final TextToken[] emptyTokens = {new TextToken("")};
	/**
	 * An Optional wrapped around the empty token, compiled wherever a Boolean true must still
	 * produce an emitted condition: a true Boolean node, or a true child of an XOR.
	 */
	private static final OptionalCondition emptyOptionalCondition = 
		new OptionalCondition(new TokenCondition(emptyTokens,null,null)); 		
	/**
	 * Supplies the SignatureManager that names variables and IDs, and receives warnings, errors
	 * and data comments.
	 */
	private Converter converter;	

	public ConditionCompiler(Converter _converter)
	{
		converter = _converter;
	}
	
	/**
	 * Compile NL condition to native agent execution code 
	 * @param out - output stream
	 * @param localAgent - agent/policy local to the condition
	 * @param policy - local policy
	 * @param condition - condition to compile
	 * @param counter - local variable counter
	 */
	int compileCondition(
		PrintWriter out,
		AASAPAgent localAgent, 
		PolicyBase policy, 
		NLTPConditionBase condition, 
		Counter counter)
	{		
		// Each successful branch allocates indices with counter.next() and returns
		// counter.current(), so the result is the index of the last variable declared, which the
		// caller passes to getCondPointer to reference this subtree. Children are compiled first,
		// so their declarations appear before the parent's in the output.
		try
		{
			SignatureManager sm = converter.getSignatureManager();
			
			int target; 

			// Handled ahead of the binary branch and returns on its own; the operator is read from
			// the condition's text by comboOperatorName rather than from its type.
			if(condition instanceof ComboCondition)
			{
				ComboCondition combo = (ComboCondition)condition;
				int left = compileCondition(out,localAgent,policy,combo.getLeftChild(),counter);
				int right = compileCondition(out,localAgent,policy,combo.getRightChild(),counter);

				String operator = comboOperatorName(combo);
				
				// extraction of ComboCondition into tree: 
				// L = left <operator> right 
				// R = left Or right				 
				// C = L Or R					
												
				out.println("  // extraction of ComboCondition: "+operator);
				// One index names three variables: the L and R suffixes mark the two intermediate
				// trees, and the unsuffixed name holds L Or R, which is the variable the returned
				// index refers to.
				target = counter.next();  	
				
				out.print("  CBTreeCondition* "); 
				out.print(sm.getCondPointer(localAgent,policy,target)); 
				out.print("L = CBTreeCondition::CreateInstance(CBTreeCondition::"+operator+",");
				out.print(sm.getCondPointer(localAgent,policy,left)); 
				out.print(","); 
				out.print(sm.getCondPointer(localAgent,policy,right)); 
				out.println(");"); 

				out.print("  CBTreeCondition* ");
				out.print(sm.getCondPointer(localAgent,policy,target));
				out.print("R = CBTreeCondition::CreateInstance(CBTreeCondition::Or,");
				out.print(sm.getCondPointer(localAgent,policy,left));
				out.print(","); 
				out.print(sm.getCondPointer(localAgent,policy,right)); 
				out.println(");"); 

				out.print("  CBTreeCondition* ");
				out.print(sm.getCondPointer(localAgent,policy,target));
				out.print(" = CBTreeCondition::CreateInstance(CBTreeCondition::Or,");
				out.print(sm.getCondPointer(localAgent,policy,target));
				out.print("L,");
				out.print(sm.getCondPointer(localAgent,policy,target));
				out.println("R);");

				// done, exit immediately
				return counter.current(); 
			}
			
			if(condition instanceof BinaryConditionBase)
			{	
				// cut marks the operators where a false child removes the whole node; alternative
				// marks XOR, emitted as Or. Minus sets neither, so a Boolean child of a Minus is
				// compiled as it stands through the Boolean branch.
				boolean cut = false;
				boolean alternative = false;
				String operator;

				if(condition instanceof AdjacentCondition)
				{
					cut = true;
					operator = "Adjacent"; 
				}
				else if(condition instanceof AndCondition)
				{
					cut = true;
					operator = "And";
				}
				else if(condition instanceof XORCondition)
				{
					alternative = true;
					operator = "Or";
				}
				else if(condition instanceof OrderedCondition)
				{
					cut = true;
					operator = "Order"; 
				}				
				else if(condition instanceof AmbiguityCondition)
				{
					cut = true;
					operator = "Ambiguity";
				}
				else if(condition instanceof MinusCondition)
					operator = "Minus";
				else throw new UnsupportedException();				
				
				NLTPConditionBase left = ((BinaryConditionBase)condition).getLeftChild();
				NLTPConditionBase right = ((BinaryConditionBase)condition).getRightChild();
				
				
				// if one of the children is a boolean value, substitute with its non-boolean counterpart
				if(cut)
				{
					// And(true, X) keeps only X, And(X, true) keeps X, and a false child on either
					// side keeps nothing. right is cleared in every case, so a Boolean child never
					// leaves two children behind.
					if(left instanceof BooleanCondition)
					{
						left = Boolean.valueOf(left.toString()) ? right : null;
						right = null;
					}
					if(right instanceof BooleanCondition)
					{
						left = Boolean.valueOf(right.toString()) ? left : null;
						right = null;
					}
				}
				else if(alternative)
				{
					// A true child collapses the XOR to the empty optional condition, while a
					// false child leaves only the other child, so XOR(false, X) compiles just X.
					if(left instanceof BooleanCondition)
					{
						left = Boolean.valueOf(left.toString()) ? emptyOptionalCondition : right;
						right = null;
					}
					if(right instanceof BooleanCondition)
					{
						left = Boolean.valueOf(right.toString()) ? emptyOptionalCondition : left;
						right = null;
					}
				}
				
				// both children remain
				if(left!=null && right!=null)
				{
					int leftCondition, rightCondition;
					leftCondition = compileCondition(out,localAgent,policy,left,counter);
					rightCondition = compileCondition(out,localAgent,policy,right,counter);
					
					target = counter.next();  						
					out.print("  CBTreeCondition* "); 
					out.print(sm.getCondPointer(localAgent,policy,target));
					out.print(" = CBTreeCondition::CreateInstance(CBTreeCondition::");
					out.print(operator+",");
					out.print(sm.getCondPointer(localAgent,policy,leftCondition)); 
					out.print(","); 
					out.print(sm.getCondPointer(localAgent,policy,rightCondition)); 
					out.println(");");
				}
				else // only the remaining left child is compiled
				{
					// When no child survives, nothing is emitted and the returned value is
					// whatever counter.current() already was.
					if(left !=null) 
						compileCondition(out,localAgent,policy,left,counter);
				}
				
				return counter.current(); 
			}
			// The agent is found by the condition's text, as a child of the local agent.
			if(condition instanceof AgentCondition)
			{							
				target = counter.next();					
				out.print("  CAgentCondition* "); 
				out.print(sm.getCondPointer(localAgent,policy,target)); 
				out.print(" = CAgentCondition::CreateInstance("); 
				out.print(sm.getAgentID(
					Util.getChildAgent(
						localAgent,
						condition.toString()))); 
				out.println(");");						
				return counter.current(); 								
			}
			if(condition instanceof PolicyCondition)
			{
				target = counter.next();					
				out.print("  CCondition* "); 
				out.print(sm.getCondPointer(localAgent,policy,target)); 
				out.print(" = CPolicyCondition::CreateInstance(");
				out.print(sm.getPolicyID(localAgent, condition.toString())); 	
				out.println(");");			
				return counter.current();					
			}		 
			// false emits nothing and returns the current index unchanged; true emits the
			// variables of the empty optional condition.
			if(condition instanceof BooleanCondition)
			{ 
				boolean value = Boolean.parseBoolean(condition.toString());			
				if(!value) return counter.current();
				compileCondition(out,localAgent,policy,emptyOptionalCondition,counter); // convert to empty condition
				return counter.current();
			}
			if(condition instanceof TokenCondition)
			{								
				PatternsProviderInterface provider = ((TokenCondition)condition).getPatternProvider();			
				// A file-backed token list becomes one exact-match data condition; the file name
				// is mapped to a data ID, and the name is recorded as a comment on that ID.
				if(provider instanceof FileTokenProvider)
				{			   	
				   	String fileName = ((FileTokenProvider)provider).getSource();								   	
				   	String fileID = sm.getFileSourceDataID(fileName);	    
				   	converter.addDataComment(fileID,"File: "+fileName);
					out.print("  CDataCondition* "); 
					out.print(sm.getCondPointer(localAgent,policy,counter.next()));
					out.print(" = CDataCondition::CreateInstance("); 
					out.print(fileID+", CDataCondition::Exact);");
			   		out.println(); 			   			   	
				}
				else if(provider instanceof FileBasedPatternsProvider)
				{
				   	String fileName = ((FileBasedPatternsProvider)provider).getSource();								   	
				   	String fileID = sm.getFileSourceDataID(fileName);	    
				   	converter.addDataComment(fileID,"File: "+fileName);
					out.print("  CDataCondition* "); 
					out.print(sm.getCondPointer(localAgent,policy,counter.next()));
					out.print(" = CDataCondition::CreateInstance("); 
					out.print(fileID+", CDataCondition::Exact);");
			   		out.println(); 			   	
				}
				else if(provider instanceof ConstantPatternsProvider)
				{
					// generate synonym lists 
					ConstantPatternsProvider constant = (ConstantPatternsProvider)provider;
					// The first pattern's tokens are the base phrase, and synonyms found in the
					// agent's synonym table under the provider's text are appended after it. A
					// failed table lookup is only logged as a warning, leaving the base phrase
					// alone in the list.
					TextToken[] tokens = ((TokenizedText)constant.getPatterns(null).get(0)).getTextTokens();
					List<TextToken[]> synonyms = new ArrayList<>();
					synonyms.add(tokens);
					SynonymTable table = localAgent.getSynonymTable();					
					String token = constant.toString();
					
	    		   	if(table!=null) try
	    			{
	    		   		SynonymList wordSynonyms = table.getSynonyms(token);
	    		   		if(wordSynonyms!=null) 
	    		   		{
	    		   			Synonym[] ss = wordSynonyms.getSynonyms();
	    		   			for(int i =0; i < ss.length; i++)
	    		   				synonyms.add(ss[i].getTokens());
	    		   		}
	    			}
	    			catch(DataSourceException ex)
	    			{
	    				converter.logWarning(localAgent,policy,ex.getMessage());
	    			}

		    		// generate synonyms
		    		int prev = -1;  
		    		// The list is walked backwards so that the result is a right-nested Or with
		    		// the base phrase outermost. With base B and synonyms S1, S2: S2 compiles to
		    		// a, S1 to b, c = b Or a, B compiles to d, and e = d Or c is the index
		    		// returned.
		    		for(int i = synonyms.size()-1; i >=0 ; i--)
		    		{
		    			tokens = synonyms.get(i);
		    			if(tokens == null) tokens = emptyTokens;
	    				int temp = compileTokens(out,localAgent,policy,tokens,token,counter);
		    			if(prev >=0)
	    				{
		    				out.print("  CBTreeCondition* "); 
		    				out.print(sm.getCondPointer(localAgent,policy,counter.next())+" ");		    				
		    				out.print("= CBTreeCondition::CreateInstance(CBTreeCondition::Or,"); 
	    					out.print(sm.getCondPointer(localAgent,policy,temp)+","); 		    						
	    					out.print(sm.getCondPointer(localAgent,policy,prev)); 		    						
	    					out.println(");");	    								    			   	
	    				}
	    				// After the first entry, prev is that entry's own token chain; after each
	    				// later entry it is the Or node just declared.
	    				prev = counter.current();
		    		}
				}
				else if(provider!=null && provider instanceof ConstantTokenProvider)
				{
					// generate synonym lists 
					ConstantTokenProvider constant = (ConstantTokenProvider)provider;
					TextToken[] tokens = (TextToken[])constant.getRecordAt(0);
					List<TextToken[]> synonyms = new ArrayList<>();
					synonyms.add(tokens);
					SynonymTable table = localAgent.getSynonymTable();					
					// The expansion is the same as in the pattern-provider branch, but the tokens
					// come from record 0 and the synonym key is taken through Util.getToken from
					// the provider's text.
					String token = Util.getToken(constant.toString());
					
	    		   	if(table!=null) try
	    			{
	    		   		SynonymList wordSynonyms = table.getSynonyms(token);
	    		   		if(wordSynonyms!=null) 
	    		   		{
	    		   			Synonym[] ss = wordSynonyms.getSynonyms();
	    		   			for(int i =0; i < ss.length; i++)
	    		   				synonyms.add(ss[i].getTokens());
	    		   		}
	    			}
	    			catch(DataSourceException ex)
	    			{
	    				converter.logWarning(localAgent,policy,ex.getMessage());
	    			}

		    		// generate synonyms
		    		int prev = -1;  
		    		for(int i = synonyms.size()-1; i >=0 ; i--)
		    		{
		    			tokens = synonyms.get(i);
		    			if(tokens == null) tokens = emptyTokens;
	    				int temp = compileTokens(out,localAgent,policy,tokens,token,counter);
		    			if(prev >=0)
	    				{
		    				out.print("  CBTreeCondition* "); 
		    				out.print(sm.getCondPointer(localAgent,policy,counter.next())+" ");		    				
		    				out.print("= CBTreeCondition::CreateInstance(CBTreeCondition::Or,"); 
	    					out.print(sm.getCondPointer(localAgent,policy,temp)+","); 		    						
	    					out.print(sm.getCondPointer(localAgent,policy,prev)); 		    						
	    					out.println(");");	    								    			   	
	    				}
	    				prev = counter.current();
		    		}
				}
				else throw new UnsupportedException("Unknown Token Provider: "+provider.getClass().getName()+"; "+provider.toString());
				return counter.current(); 
			} 
			if(condition instanceof NumberCondition)
			{
				// The variable is declared before the range is parsed, so a parse failure leaves
				// the declaration in the output while the method logs the error and returns 0.
				String variable = sm.getCondPointer(localAgent,policy,counter.next());
				
				out.print("  CNumberCondition* "); 
				out.print(variable); 
				out.println(" = CNumberCondition::CreateInstance();");
				
				String range = condition.toString();
				
			  	// The range runs from the first '(' to the last ')'. "(2,5)" sets 2..5 and "(3)"
			  	// sets 3..3. Values are parsed as doubles and truncated, so "(1.9,4)" gives 1..4.
			  	// Text without '(' gets no SetRange call.
			  	int leftIndex = range.indexOf('(');
			  	if(leftIndex < 0) return counter.current();
			  	int rightIndex = range.lastIndexOf(')');
			  	 
			  	int min = 0, max = 0;
			  	int commaIndex = range.indexOf(',',leftIndex+1);
				try
				{
					if(commaIndex >= 0)
					{
						min = Double.valueOf(range.substring(leftIndex+1,commaIndex)).intValue();
						max = Double.valueOf(range.substring(commaIndex+1,rightIndex)).intValue();
					}
					else
						min = max = Double.valueOf(range.substring(leftIndex+1,rightIndex)).intValue();
				}			 		   			 					
				catch(NumberFormatException nfx)
				{
					throw new UnsupportedException(nfx.toString());
				}
				
				out.print("  "+variable);
				out.print("->SetRange(");
				out.print(min+","+max);
				out.print(");");
				out.println();
			    return counter.current(); 
			}
			if(condition instanceof CheckPropertyCondition)
			{
				// Only text that contains the 17-character marker after position 0 is supported.
				// The agent name runs from two characters past the marker's end up to the next
				// '.', and it becomes a previous-agent condition.
				int boi = condition.toString().indexOf("'previous_action'"); if(boi > 0)
				{
					int eoi = condition.toString().indexOf('.',boi);
					String agent = condition.toString().substring(boi+19,eoi);
					out.print("  CPrevAgentCondition* ");
					out.print(sm.getCondPointer(localAgent,policy,counter.next()));
					out.print(" = CPrevAgentCondition::CreateInstance(");
					out.print(sm.getAgentID(Util.getChildAgent(localAgent,agent)));
					out.println(");");
					return counter.current();													
				}
				throw new UnsupportedException();
			}
			if(condition instanceof IncludesConditionBase)
			{
				int policyTarget; 
				// The child is compiled first, then a policy condition for the named policy, then
				// an Include tree over both. Indices are taken in that order, and the Include
				// node's index is the one returned.
				int childTarget = compileCondition(
					out,
					localAgent,
					policy,
					((UnaryConditionBase)condition).getChildCondition(),
					counter);									
				policyTarget = counter.next(); 				
				
				String pName;
				String spec = condition.toString();
				// The policy name is the trimmed text between the first ':' and the first '>', so
				// "x: p >" yields "p"; a missing or reversed marker is rejected.
				int open = spec.indexOf(':');
				int end = spec.indexOf('>');			
				if(open<0 || end<0 || end <open) throw new UnsupportedException(
					localAgent,
					policy,
					"Unsupported include condition: "+condition.toString());
				pName = condition.toString().substring(open+1,end).trim();					
				
				out.print("  CCondition* ");
				out.print(sm.getCondPointer(localAgent,policy,policyTarget));
				out.print(" = CPolicyCondition::CreateInstance(");
				out.print(sm.getPolicyID(localAgent, pName));
				out.println(");");
				
				target = counter.next();
				out.print("  CCondition* "); 
				out.print(sm.getCondPointer(localAgent,policy,target)); 
				out.print(" = CBTreeCondition::CreateInstance(CBTreeCondition::Include,"); 
				out.print(sm.getCondPointer(localAgent,policy,childTarget)+","); 
				out.print(sm.getCondPointer(localAgent,policy,policyTarget)); 
				out.print(");");
				out.println();
			   	return counter.current(); 
			}			
			// Tested before TagCondition and the generic unary branch, which would otherwise throw
			// for it. The tag name is the token at position 1 of the condition's text, and the
			// emitted mode is Check.
			if(condition instanceof CheckTagCondition)
			{
				String tagName = Util.getToken(condition.toString(),1);
				int childTarget = compileCondition(
					out,localAgent,policy,((UnaryConditionBase)condition).getChildCondition(),counter);					
				target = counter.next();
				out.print("  CTagCondition* ");
				out.print(sm.getCondPointer(localAgent,policy,target));
				out.print(" = CTagCondition::CreateInstance(");
				out.print("CTagCondition::Check,"+sm.getTagID(tagName)+",");
				out.print(sm.getCondPointer(localAgent,policy,childTarget));
				out.print(");");
				out.println();
			   	return counter.current(); 
			}
			// Has the same shape as the check branch, but emits Set mode.
			if(condition instanceof TagCondition)
			{
				String tagName = Util.getToken(condition.toString(),1);
				int childTarget = compileCondition(
					out,
					localAgent,
					policy,
					((UnaryConditionBase)condition).getChildCondition(),counter);					
				target = counter.next();
				out.print("  CTagCondition* ");
				out.print(sm.getCondPointer(localAgent,policy,target));
				out.print(" = CTagCondition::CreateInstance(");
				out.print("CTagCondition::Set,"+sm.getTagID(tagName)+",");
				out.print(sm.getCondPointer(localAgent,policy,childTarget));
				out.print(");");
				out.println();
			   	return counter.current(); 
			}
			if(condition instanceof UnaryConditionBase)
			{
				// Only these four unary kinds map to a CUnaryCondition type; any other unary
				// condition that reaches here is unsupported.
				String type; 
				if(condition instanceof OptionalCondition)
					type = "Optional"; 
				else if(condition instanceof RecursiveCondition)
					type = "Recursive";
				else if(condition instanceof BOICondition)
					type = "BOI";
				else if(condition instanceof EOICondition)
					type = "EOI";
				else throw new UnsupportedException();
				int childTarget = compileCondition(
					out,
					localAgent,
					policy,
					((UnaryConditionBase)condition).getChildCondition(),counter);					
				target = counter.next();
				out.print("  CUnaryCondition* ");
				out.print(sm.getCondPointer(localAgent,policy,target));
				out.print(" = CUnaryCondition::CreateInstance(");
				out.print("CUnaryCondition::"+type+","+sm.getCondPointer(localAgent,policy,childTarget)+");");
				out.println();
			   	return counter.current(); 
			}						
			throw new UnsupportedException();
		}
		catch(UnsupportedException unsupported)
		{
			// An exception without a message gets one naming the condition's class and text. The
			// error is logged rather than rethrown, and the method yields 0, so compilation of the
			// surrounding tree carries on.
			String msg = unsupported.getMessage();
			
			if(unsupported.getMessage() == null) msg = "Unsupported condition:"+condition.getClass()+": "+condition.toString();
			converter.logError(localAgent,policy,msg);
		}
		return 0;
	}
	/**
	 * Chooses the tree operator from symbols in the condition's text, and exactly one entry must
	 * be found. "a & b" gives And and "a ~ b" gives Adjacent. "a::b,c" adds Ambiguity twice and
	 * text holding both '&' and '<' adds two operators, so both are rejected, as is text with none
	 * of the symbols.
	 */
	private String comboOperatorName(ComboCondition condition)
	throws UnsupportedException
	{
		List<String> occurrences = new ArrayList<>();
		String raw = condition.toString();
		
		if(raw.indexOf('&') >= 0) occurrences.add("And");
		if(raw.indexOf("::") >= 0) occurrences.add("Ambiguity");
		if(raw.indexOf('<') >= 0) occurrences.add("Order");
		if(raw.indexOf(',') >= 0) occurrences.add("Ambiguity");
		if(raw.indexOf('~') >= 0) occurrences.add("Adjacent");
		
		if(occurrences.size() !=1)
			throw new UnsupportedException("Unsupported Combo condition: "+raw);
		return occurrences.get(0);
	}
	private int compileTokens(
		PrintWriter out, 
		AASAPAgent agent, 
		PolicyBase policy,
		TextToken[] tokens,
		String token, 
		Counter counter
	)
	{
		SignatureManager sm = converter.getSignatureManager();
		
		// Tokens are visited last to first, so each new token is joined to the chain already built
		// for the tokens after it. For [A,B,C]: C gets n1; B gets n2 and n3 = Adjacent(n2,n1); A
		// gets n4 and n5 = Adjacent(n4,n3), and n5 is returned. An empty array emits nothing and
		// returns the current index.
		for(int i = tokens.length-1; i >= 0; i--)			
		{
			String variable = sm.getCondPointer(agent,policy,counter.next()); 							
			out.print("  CTokenCondition* "); 
			out.print(variable);
			out.print(" = CTokenCondition::CreateInstance(DEJ_T(\""); 
			out.print(tokens[i]); 
			out.println("\"));");
			// Only the sequence's first token carries the lookup word as its target.
			if(i==0)
			{
				out.print("  "+variable+"->SetTarget(DEJ_T(\""+token+"\"));");
				out.println(); 
			}
			if(i < tokens.length-1)
			{
    			// prev-1 and prev-2 rely on counter.next() yielding consecutive values: prev-1 is
    			// the token declared just above, and prev-2 is the index the previous iteration
    			// ended on.
    			int prev = counter.next();
    			out.print("  CBTreeCondition* "); 
    			out.print(sm.getCondPointer(agent,policy,prev));
    			out.print(" = CBTreeCondition::CreateInstance(CBTreeCondition::Adjacent,");
    			out.print(sm.getCondPointer(agent,policy,prev-1)+",");
    			out.print(sm.getCondPointer(agent,policy,prev-2));	
    			out.println(");");								
			}
		}
		return counter.current();
	}	
}
