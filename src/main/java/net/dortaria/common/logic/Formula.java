/*
 * A named wrapper around one logic item, either an Operator or an Atom, with optional
 * documentation. evaluate delegates to the wrapped item, so setFormula must have been called
 * first. toXML nests the wrapped item's XML inside a formula element. toCLISP accepts only an
 * implication and turns it into a defrule whose conclusion is asserted.
 */
package net.dortaria.common.logic;

import net.dortaria.common.util.logging.Logging;

public class Formula extends ItemLogic {

    private ItemLogic formula;
    private String documentation = null;

    public boolean evaluate() {
        return formula.evaluate();
    }

    public Formula() {
        formula = null;
        documentation = null;
    }

    public void setDocumentation(String s) {
        documentation = s;
    }
 
    public String getDocumentation() {
        return documentation;
    }
 
    public String toXML() {
        return this.toXML(0);
    }

    public String toXML(int indentation) {
        StringBuffer xml = new StringBuffer();
        xml.append(indent(indentation));
        xml.append("<formula\n");
        xml.append(indent(indentation+2));
        xml.append("name=\""+this.getName()+"\"\n");
        if (this.getDocumentation() != null) {
            xml.append(indent(indentation+2));
            xml.append("documentation=\""+this.getDocumentation()+"\"\n");
        }
        xml.append(indent(indentation));
        xml.append(">\n");
        Logging.log.println("Formule:" + formula);
        if (formula != null) {
            xml.append(formula.toXML(indentation+2));
        }
        xml.append(indent(indentation));
        xml.append("</formula>\n");
        return xml.toString();
    }

    public String toCLISP() throws NonCLISPRuleException {
        return this.toCLISP(0);
    }

    /**
     * Only an implication becomes a rule. Its first operand is the premise and its second is the
     * conclusion, which must be an Atom.
     */
    public String toCLISP(int indentation) throws NonCLISPRuleException{
        StringBuffer clisp = new StringBuffer();
        clisp.append(indent(indentation));
        // Nested lines use indentation plus 9, the length of "(defrule ", so the premise and the
        // arrow line up under the rule name.
        clisp.append("(defrule "+this.getName()+"\n");
        if (formula instanceof OperatorImp) {
            OperatorImp op = (OperatorImp) formula;
            if (op.getOperands().elementAt(0) instanceof Operator ||
                op.getOperands().elementAt(0) instanceof Atom) {
                // The premise is rendered through its own toCLISP, so an Atom premise becomes a
                // plain fact pattern and an OperatorAnd becomes an and over its operands'
                // patterns.
                clisp.append(((ItemLogic)op.getOperands().elementAt(0)).toCLISP(indentation+9));
                clisp.append("\n"+indent(indentation+9));
                clisp.append("=>\n");
                if (op.getOperands().elementAt(1) instanceof Atom) {
                    clisp.append(indent(indentation+9));
                    clisp.append("(assert ");
                    // The conclusion atom is rendered without indentation and wrapped in assert.
                    // For example, an atom with group g and name b gives (assert (fact (group g)
                    // (name b) )).
                    clisp.append(((Atom)op.getOperands().elementAt(1)).toCLISP());
                    clisp.append(")");
                    clisp.append(indent(indentation));
                    clisp.append(")\n");
                } else {
                    // Throwing discards the partly built text; FormulaManager.toCLISP then
                    // replaces the whole formula with a comment.
                    throw(new NonCLISPRuleException("Only an atom be the conclusion of a rule in CLISP"));
                }
            } else {
                throw(new NonCLISPRuleException("Only an Operator or an Atom can be a premisse in CLISP"));
            }
        } else {
            throw(new NonCLISPRuleException("Only rules or atoms can be written in CLISP"));
        }
        return clisp.toString();
    }

    /**
     * A null argument leaves the current formula unchanged and only writes a log line; the Atom
     * overload behaves the same way.
     */
    public void setFormula(Operator op) {
        if (op != null) {
            formula = op;
        } else {
            Logging.log.println("NONONONO");
        }
    }

    public void setFormula(Atom at) {
        if (at != null) {
            formula = at;
        } else {
            Logging.log.println("NONONONO");
        }
    }
}
