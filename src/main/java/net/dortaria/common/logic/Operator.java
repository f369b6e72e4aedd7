/*
 * Abstract base for logic operators. It holds the operands in a TSortedCollection, which each
 * subclass creates, plus a possibility weight.
 */
package net.dortaria.common.logic;

import net.dortaria.common.util.collections.TSortedCollection;

abstract public class Operator extends ItemLogic 
implements Balance {

    /**
     * Operator codes returned by getOperatorIdentifier; OperatorAnd reports AND.
     */
    public static int VOID = 0, AND = 1, OR = 2, NOT = 3, IMP = 4, EQU = 5;
    protected TSortedCollection operands;
    protected String operatorName;
    /**
     * OperatorAnd starts this at -1, the value that hides the possibility attribute in its XML.
     */
    private double balance;

    public double getBalance() {
	return balance;
    }

    public String getOperatorName() {
        return this.operatorName;
    }

    public void setBalance(double balance) {
	this.balance = balance;
    }

    public void setOperatorName(String s) {
        operatorName = s;
    }

    public TSortedCollection getOperands() {
        return operands;
    }

    public abstract void addOperator(Operator op) throws OperandsException;

    public abstract void addAtom(Atom at) throws OperandsException;

    public abstract int getOperatorIdentifier();
}
