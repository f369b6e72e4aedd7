package net.dortaria.common.logic;

import java.util.Iterator;

import net.dortaria.common.util.collections.TSortedCollection;

/**
 * This class represents an equivalence operator within logic formulas.<br>
 * It could takes 2 <code>Operator</code>s or 2 <code>Atom</code>s,
 * but the number of operands should be strictly 2.
 */

public class OperatorEqu extends Operator{

  /**
   * Evaluate a propositional formula containing an equivalence
   * @return the result of the evaluatuion of the whole formula.
   */
  public boolean evaluate(){
    // create iterator, store operator operands,
    // and initialize operator value
    Iterator iter = null;
    // value starts true, so a single operand gives true. The loop then only compares each later
    // operand with the first one.
    boolean value = true;
    boolean testingValue = false;

    // Without an operand list the result is false and no exception is raised.
    if (operands == null){
      return false;
    } else {
      // get iterator on operands
      iter = operands.iterator();
      // get first value
      testingValue = ((IItemLogic)iter.next()).evaluate();
      // loop on operands to calculate the equivalence value
      while (iter.hasNext() && value){
        // Each later operand must have the same truth value as the first. The loop stops at the
        // first mismatch and never evaluates the rest. Example: operands true and false give
        // false.
        value = testingValue == ((IItemLogic)iter.next()).evaluate();
      } // end while
    } // end if

    return value;
  } // end evaluate

  /**
   * Default constructor creating empty operands list.<br>
   * It creates a <code>TSortedCollection</code> to hold the operands.
   */
  public OperatorEqu(){
    super();
    operands = new TSortedCollection();
    // A balance of -1.0 is the value toXML tests for to leave out the possibility attribute.
    setBalance(-1.0);
  } // end constructor

  /**
   * Method for inserting a new <code>Operator</code> in the operand list.
   * @param op new operator to add to the formula
   * @throws OperandsException when there are 2 operands yet.
   */
  @Override
  public void addOperator(Operator op) throws OperandsException {
    // The size is checked before adding, so the list never holds more than two operands. A third
    // call throws and leaves the list unchanged.
    if (operands.size() < 2)
      operands.add(op);
    else
      throw new OperandsException("Too much operands, an equivalence take 2 operands");
  } // end addOperator

  /**
   * Method for inserting a new <code>Atom</code> in the operand list.
   * @param at new atom to add to the formula
   * @throws OperandsException when there are 2 operands yet.
   */
  @Override
  public void addAtom(Atom at) throws OperandsException{
    // Same limit as addOperator: atoms and operators share the same two slots.
    if (operands.size() < 2)
      operands.add(at);
    else
      throw new OperandsException("Too much operands, an equivalence take 2 operands");
  } // end addAtom

  /**
   * Get operator identifier
   * @return an integer containing the value of <code>Operator.EQU</code>
   * <br>
   * @see Operator#EQU Operator.EQU
   */
  @Override
  public int getOperatorIdentifier(){
    return Operator.EQU;
  } // end getOperatorID

  /**
   * Method to represent formula as XML format.<br>
   * Identical to call <code>toXML(0)</code><br>
   * <br>
   * @return the XML sring representation of the formula
   * @see #toXML(int) toXML(int)
   */
  public String toXML(){
    return toXML(0);
  }

  /**
   * Method to represent formula as XML format, with indentation for readibility.<br>
   * <br>
   * @param indentation indentation space count to be added to sting representation of the formula
   * @return the XML sring representation of the formula
   */
  public String toXML(int indentation){
    StringBuffer xml = new StringBuffer();
    xml.append(indent(indentation));
    xml.append( "<equ");
    // Any balance other than -1.0 adds a possibility attribute holding the balance.
    if (getBalance() != -1.0)
      xml.append(" possibility=\"" + getBalance() + "\">\n");
    else
      xml.append(">\n");

    // Children are written two spaces deeper than this tag, in the order held by the operand
    // collection.
    for(int j=0 ; j <  operands.size() ; j++){
      xml.append(((ItemLogic)operands.elementAt(j)).toXML(indentation + 2));
    }//end loop
    xml.append(indent(indentation));
    xml.append("</equ>\n");
    return xml.toString();
  }

  /**
   * Method to represent formula as CLISP format.<br>
   * Identical to call <code>toCLISP(0)</code>.<br>
   * <br>
   * @return the CLISP sring representation of the formula
   * @see #toCLISP(int) toCLISP(int)
   * @throws NonCLISPRuleException when a rule is not transformable in a CLISP format.
   */
  public String toCLISP() throws NonCLISPRuleException{
    return toCLISP(0);
  }

  /**
   * Method to represent formula as CLISP format, with indentation for readibility.<br>
   * <br>
   * Transform formula (Y<=>Z) in formula (Y=>Z)^(Z=>Y)
   * <br>
   * @param indentation indentation space count to be added to sting representation of the formula
   * @return the CLISP sring representation of the formula
   * @throws NonCLISPRuleException when a rule is not transformable in a CLISP format.
   */
  public String toCLISP(int indentation) throws NonCLISPRuleException{
    StringBuffer clisp = new StringBuffer();

    clisp.append(indent(indentation));
    // The indentation applies only to this comment line; the generated body that follows is not
    // indented.
    clisp.append(";Rule generated by transformation of formula in rule\n");

    // Equivalence is written as (and (or (not Y) Z) (or (not Z) Y)), with Y at index 0 and Z at
    // index 1. Each operand's text is therefore produced twice, and both indexes must be filled.
    clisp.append("(and ");

    clisp.append("(or ");
    clisp.append("(not ");
    clisp.append( ((ItemLogic)operands.elementAt(0)).toCLISP());
    clisp.append(")");
    clisp.append( ((ItemLogic)operands.elementAt(1)).toCLISP());
    clisp.append(")");

    clisp.append("(or ");
    clisp.append("(not ");
    clisp.append( ((ItemLogic)operands.elementAt(1)).toCLISP());
    clisp.append(")");
    clisp.append( ((ItemLogic)operands.elementAt(0)).toCLISP());
    clisp.append(")");

    clisp.append(")");
    return clisp.toString();
  } // end toCLISP
}
