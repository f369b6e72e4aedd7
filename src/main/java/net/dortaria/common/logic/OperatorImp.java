package net.dortaria.common.logic;

import java.util.Iterator;

import net.dortaria.common.util.collections.TSortedCollection;

/**
 * This class represents an implication operator within logic formulas.<br>
 * It could takes 2 <code>Operator</code>s or 2 <code>Atom</code>s,
 * but the number of operands should be strictly 2.
 */
public class OperatorImp extends Operator{

  /**
   * Evaluate a propositional formula containing an implication
   * @return the result of the evaluatuion of the whole formula.
   */
  public boolean evaluate(){
    // create iterator, store operator operands,
    // and initialize operator value
    Iterator iter = null;

    // Without an operand list the result is false. Otherwise the result is (not first) or second.
    // The element at index 0 is the premise, and || skips evaluating index 1 when the premise is
    // false.
    if (operands == null){
      return false;
    } else {
      // return implication value
      return !((IItemLogic)operands.get(0)).evaluate() ||
             ((IItemLogic)operands.get(1)).evaluate();
    }
  } // end evaluate

  /**
   * Default constructor creating empty operands list.<br>
   * It creates a <code>TSortedCollection</code> to hold the operands.
   */
  public OperatorImp(){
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
    // evaluate and toCLISP read index 0 as the premise and index 1 as the conclusion, so the
    // position each operand takes in the collection decides the meaning. A third operand throws
    // and leaves the list unchanged.
    if (operands.size() < 2)
      operands.add(op);
    else
      throw new OperandsException("Too much operands, implication takes 2 operands");
  } // end addOperator

  /**
   * Method for inserting a new <code>Atom</code> in the operand list.
   * @param at new atom to add to the formula
   * @throws OperandsException when there are 2 operands yet.
   */
  @Override
  public void addAtom(Atom at) throws OperandsException{
    // Same two-operand limit as addOperator, shared between atoms and operators.
    if (operands.size() < 2)
      operands.add(at);
    else
      throw new OperandsException("Too much operands, implication takes 2 operands");
  } // end addAtom

  /**
   * Get operator identifier
   * @return an integer containing the value of <code>Operator.IMP</code>
   * @see Operator#IMP Operator.IMP
   */
  @Override
  public int getOperatorIdentifier(){
    return Operator.IMP;
  } // end getOperatorID

  /**
   * Method to represent formula as XML format.<br>
   * Identical to call <code>toXML(0)</code>.<br>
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
    xml.append( "<imp");
    // Any balance other than -1.0 adds a possibility attribute holding the balance.
    if (getBalance() != -1.0)
      xml.append(" possibility=\"" + getBalance() + "\">\n");
    else
      xml.append(">\n");

    // Children are written two spaces deeper than this tag.
    for(int j=0 ; j <  operands.size() ; j++){
      xml.append(((ItemLogic)operands.elementAt(j)).toXML(indentation+2));
    }//end loop
    xml.append(indent(indentation));
    xml.append("</imp>\n");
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
   * Transform formula (Y=>Z) in formula (!Y)vZ
   * <br>
   * @param indentation indentation space count to be added to sting representation of the formula
   * @return the CLISP sring representation of the formula
   * @throws NonCLISPRuleException when a rule is not transformable in a CLISP format.
   */
  public String toCLISP(int indentation) throws NonCLISPRuleException{
    StringBuffer clisp = new StringBuffer();

    clisp.append(indent(indentation));
    // The indentation applies only to this comment line, not to the generated expression.
    clisp.append(";Rule generated by transformation of formula in rule\n");

    // (Y=>Z) is written as (or (not Y) Z), with Y taken from index 0 and Z from index 1. Both
    // indexes must be filled.
    clisp.append("(or ");
    clisp.append("(not ");
    clisp.append( ((ItemLogic)operands.elementAt(0)).toCLISP());
    clisp.append(")");
    clisp.append( ((ItemLogic)operands.elementAt(1)).toCLISP());
    clisp.append(")");
    return clisp.toString();
  } // end toCLISP
}
