// Part of the stand-in for the agent platform: a condition of two others.
package com.miretra.coreBase.nlp.text.condition;

public class BinaryConditionBase extends NLTPConditionBase {
    private NLTPConditionBase leftChild;
    private NLTPConditionBase rightChild;

    public BinaryConditionBase(String text,
			       NLTPConditionBase left,
			       NLTPConditionBase right) {
	super(text);
	leftChild = left;
	rightChild = right;
    }

    public NLTPConditionBase getLeftChild() {
	return leftChild;
    }

    public NLTPConditionBase getRightChild() {
	return rightChild;
    }
}
