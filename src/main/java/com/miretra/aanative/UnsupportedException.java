package com.miretra.aanative;

import com.miretra.core.kernel.Agent;
import com.miretra.core.kernel.AgentAddress;
import com.miretra.coreBase.nlp.text.PolicyBase;
import com.miretra.coreBase.nlp.text.PolicyIDBase;

/**
 * This exception is raised when using features that are not implemented by the
 * AA Native Layer. It may carry the address of the agent and the ID of the
 * policy involved.
 */
public class UnsupportedException extends Exception {

    /**
     * Set only by the agent-and-policy constructor; null otherwise.
     */
    AgentAddress address;
    PolicyIDBase policyId;

    /**
     * Default constructor.
     */
    public UnsupportedException() {
    }


    /**
     * String message constructor.
     */
    public UnsupportedException(String msg) {
        super(msg);
    }


    /**
     * Records the agent's address and the policy's ID along with the message.
     */
    public UnsupportedException(Agent aAgent, PolicyBase aPolicy,
                                String msg) {
        // Delegates first so the message is stored before the address and policy ID are read; a
        // null agent or policy throws here.
        this(msg);
        address = aAgent.getAddress();
        policyId = aPolicy.getPolicyID();
    }


    /**
     * Constructor wrapping a cause.
     */
    public UnsupportedException(Throwable thr) {
        super(thr);
    }


    /**
     * Message and throwable constructor.
     */
    public UnsupportedException(String msg, Throwable thr) {
        super(msg, thr);
    }


    /**
     * Formats this exception as "[policy@agent]message".
     */
    @Override
    public String toString() {
        StringBuffer  buf = new StringBuffer();

        buf.append("[");

        // Either part may be null, so the exception then prints as "[@]msg".
        if (policyId != null) {
            buf.append(policyId.getName());
        }

        buf.append("@");

        if (address != null) {
            buf.append(address.getName());
        }

        buf.append("]");

        // A null message is appended as the text "null".
        buf.append(getMessage());

        return buf.toString();
    }
}
