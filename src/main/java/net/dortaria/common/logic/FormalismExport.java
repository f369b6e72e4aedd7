/*
 * Contract for XML and CLISP text export; CLISP export may fail for formulas that cannot become
 * rules.
 */
package net.dortaria.common.logic;

public interface FormalismExport {

    public String toXML();

    public String toXML(int indentation);

    public String toCLISP() throws NonCLISPRuleException;

    public String toCLISP(int indentation) throws NonCLISPRuleException;

}
