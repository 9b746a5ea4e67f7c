/*
 * Defines a pluggable handler that a converter drives. The converter gives it a parameter format,
 * starts it with the converter and a command context, asks it once per parsed function call to
 * emit code for a service method, and then stops it. convertServiceMethod returns whether the
 * plugin handled the call. writeOptionalCode lets the plugin add extra output to separate cpp and
 * hpp writers.
 */
package com.miretra.aanative;

import com.miretra.core.kernel.Agent;
import com.miretra.coreBase.nlp.text.PolicyBase;

import java.io.PrintWriter;

public interface ConverterPlugin {
    public String getHelpMessage();

    public void setParameterFormat(ParameterFormat format);

    public void start(Converter aconverter,
                      CommandContext context) throws CommandException;

    public void stop() throws CommandException;

    public boolean convertServiceMethod(PrintWriter writer,
                                        FunctionInfo functionInfo,
                                        ActionTreeNode node,
                                        Agent agent,
                                        PolicyBase policy,
                                        SignatureManager signatureManager,
                                        Counter counter);

    public void writeOptionalCode(PrintWriter cppWriter,
                                  PrintWriter hppWriter,
                                  Agent agent,
                                  String target,
                                  SignatureManager signatureManager) throws UnsupportedException;
}
