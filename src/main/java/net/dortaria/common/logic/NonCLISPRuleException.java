/*
 * Thrown by Formula.toCLISP when a formula does not have the shape of a rule.
 */
package net.dortaria.common.logic;






public class NonCLISPRuleException extends Exception {

    public NonCLISPRuleException (String info) {
    	super(info);
    }

}
