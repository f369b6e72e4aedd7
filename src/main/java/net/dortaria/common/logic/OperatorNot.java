package net.dortaria.common.logic;

import java.util.Iterator;

import net.dortaria.common.util.collections.TSortedCollection;

/**
 * This class represents a negation operator within logic formulas.<br>
 * It could takes an <code>Operator</code> or an <code>Atom</code>,
 * but the number of operands should be strictly 1.
 */

public class OperatorNot extends Operator{

  /**
   * Evaluate a propositional formula containing a negation
   * @return the result of the evaluatuion of the whole formula.
   */
  public boolean evaluate(){
    // create iterator, store operator operands,
    // and initialize operator value
    Iterator iter = null;
    boolean value = false;

    // Without an operand list the result is false. Otherwise it is the negation of the single
    // operand at index 0.
    if (operands == null){
      return false;
    } else {
      // get first only value
      return !((IItemLogic)operands.get(0)).evaluate();
    } // end if

  } // end evaluate

  /**
   * Default constructor creating empty operands list.<br>
   * It creates a <code>TSortedCollection</code> to hold the operands.
   */
  public OperatorNot(){
    super();
    operands = new TSortedCollection();
    // A balance of -1.0 is the value toXML tests for to leave out the possibility attribute.
    setBalance(-1.0);
  } // end constructor

  /**
   * Method for inserting a new <code>Operator</code> in the operand list.
   * @param op new operator to add to the formula
   * @throws OperandsException when there are 1 operand yet.
   */
  @Override
  public void addOperator(Operator op) throws OperandsException {
    // Only one operand is accepted. A second add throws and leaves the existing operand in place.
    if (operands.size() < 1)
      operands.add(op);
    else
      throw new OperandsException("Too much operands, negation takes 1 operand");
  } // end addOperator

  /**
   * Method for inserting a new <code>Atom</code> in the operand list.
   * @param at new atom to add to the formula
   * @throws OperandsException when there are 1 operand yet.
   */
  @Override
  public void addAtom(Atom at) throws OperandsException{
    // Atoms and operators share the same single slot.
    if (operands.size() < 1)
      operands.add(at);
    else
      throw new OperandsException("Too much operands, negation takes 1 operand");
  } // end addAtom

  /**
   * Get operator identifier
   * @return an integer containing the value of <code>Operator.NOT</code>
   * @see Operator#NOT Operator.NOT
   */
  @Override
  public int getOperatorIdentifier(){
    return Operator.NOT;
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
    xml.append( "<not");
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
    xml.append("</not>\n");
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
   * Transform formula (!Y) in formula (not Y)
   * <br>
   * @param indentation indentation space count to be added to sting representation of the formula
   * @return the CLISP sring representation of the formula
   * @throws NonCLISPRuleException when a rule is not transformable in a CLISP format.
   */
  public String toCLISP(int indentation) throws NonCLISPRuleException{
    StringBuffer clisp = new StringBuffer();
    // Unlike the binary operators, no comment line is emitted. The indentation goes directly
    // before "(not".
    clisp.append(indent(indentation));

    clisp.append("(not ");
    // Only index 0 is read; the child is rendered without indentation.
    clisp.append( ((ItemLogic)operands.elementAt(0)).toCLISP());
    clisp.append(")");
    return clisp.toString();
  }
}
