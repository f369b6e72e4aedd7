/*
 * Conjunction node: evaluate is true only when every operand evaluates to true, and it is true
 * when there are no operands. Operands are added without checks. The exports render the operands
 * inside an and element or an (and ...) CLISP pattern.
 */
package net.dortaria.common.logic;

import java.util.Iterator;

import net.dortaria.common.util.collections.TSortedCollection;

public class OperatorAnd extends Operator {

    public boolean evaluate() {
    	Iterator iter = operands.iterator();
    	boolean value = true;
    	
    	if (this.operands == null) {return false;}
    	
		while (iter.hasNext()) {
		    // Each operand is taken and evaluated first, so the loop walks through all of them.
		    value = ((IItemLogic) iter.next()).evaluate() && value;
		}
		return value;
    }

    public OperatorAnd() {
        super();
        operands = new TSortedCollection();
        // -1 means no possibility is set, so toXML writes a bare <and> tag.
        setBalance(-1);
    }

    public void addOperator(Operator op) {
        operands.add(op);
    }

    public void addAtom(Atom at) {
        operands.add(at);
    }

    public int getOperatorIdentifier() {
        return Operator.AND;
    }

    public String toXML() {
        return this.toXML(0);
    }

    public String toXML(int indentation) {
        StringBuffer xml = new StringBuffer();
        xml.append(indent(indentation));
        xml.append("<and");
        if (this.getBalance() != -1) {
            xml.append(" possibility=\""+this.getBalance()+"\">\n");
        } else {xml.append(">\n");}
        for (int j = 0; j < this.operands.size(); j++) {
            xml.append(((ItemLogic)operands.elementAt(j)).toXML(indentation+2));
        }
        xml.append(indent(indentation));
        xml.append("</and>\n");
        return xml.toString();
    }

    public String toCLISP() throws NonCLISPRuleException {
        return this.toCLISP(0);
    }

    /**
     * Only the opening "(and" is indented; each operand is rendered with toCLISP() on the same
     * line. For example, two atoms give (and (fact (group g) (name a) ) (fact (group g) (name b)
     * )).
     */
    public String toCLISP(int indentation) throws NonCLISPRuleException {
        ItemLogic op;
        StringBuffer clisp = new StringBuffer();
        clisp.append(indent(indentation));
        clisp.append("(and");
        for (int i = 0; i < this.operands.size(); i++) {
            op = (ItemLogic) this.operands.elementAt(i);
            clisp.append(" "+op.toCLISP());
        }
        clisp.append(")");
        return clisp.toString();
    }

}
