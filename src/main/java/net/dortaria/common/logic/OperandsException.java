/*
 * Declared for adding operands; OperatorAnd's addOperator and addAtom never throw it.
 */
package net.dortaria.common.logic;

public class OperandsException extends Exception {

    public OperandsException (String info) {
    	super(info);
    }

}
