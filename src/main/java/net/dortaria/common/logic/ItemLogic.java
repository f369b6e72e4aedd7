package net.dortaria.common.logic;

import net.dortaria.common.Item;

/**
 * Base of the items of a logic formula (atoms, operators, formulas, facts): an identified Item
 * that can be evaluated and written as XML and CLISP.
 */
public abstract class ItemLogic extends Item implements IItemLogic, FormalismExport {

    public abstract boolean evaluate();

    /**
     * Returns n spaces, the indentation of the XML and CLISP output.
     */
    protected String indent(int n) {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < n; i++)
            s.append(' ');
        return s.toString();
    }

    public String toXML() {
        return toXML(0);
    }

    public abstract String toXML(int indentation);

    public String toCLISP() throws NonCLISPRuleException {
        return toCLISP(0);
    }

    public abstract String toCLISP(int indentation) throws NonCLISPRuleException;
}
