package net.dortaria.common.logic;

import java.util.Iterator;

import net.dortaria.common.util.collections.TSortedCollection;

/**
 * This class represents a logical OR inside a formula.<br>
 * It may contain any number of Operator or Atom.
 */

public class OperatorOr extends Operator{

  /**
   * Evaluate a propositional formula containing a 'logical OR'
   * @return the result of the evaluatuion of the whole formula.
   */
  public boolean evaluate(){
    // create iterator, store operator operands,
    // and initialize operator value
    Iterator iter = operands.iterator();
    // value starts false, so an OR with no operands evaluates to false.
    boolean value = false;

    if (operands == null){
      return false;
    } else {
      // loop on operands to calculate the OR
      while (iter.hasNext()) {
        // Each operand is taken and evaluated first, so the loop walks through all of them.
        value = ((IItemLogic)iter.next()).evaluate() || value;
      } // end while
    } // end if

    return value;
  } // end evaluate

  /**
   * Default constructor creating empty operands list.<br>
   * It creates a <code>TSortedCollection</code> to hold the operands.
   */
  public OperatorOr(){
    super();
    operands = new TSortedCollection();
    // A balance of -1.0 is the value toXML tests for to leave out the possibility attribute.
    setBalance(-1.0);
  } // end constructor

  /**
   * Method for inserting a new <code>Operator</code> in the operand list.
   * @param op new operator to add to the formula
   */
  @Override
  public void addOperator(Operator op) {
    // There is no limit on the operand count, so no OperandsException is thrown here.
    operands.add(op);
  } // end addOperator

  /**
   * Method for inserting a new <code>Atom</code> in the operand list.
   * @param at new atom to add to the formula
   */
  @Override
  public void addAtom(Atom at){
    // There is no limit on the operand count, just as in addOperator.
    operands.add(at);
  } // end addAtom

  /**
   * Get operator identifier
   * @return an integer containing the value of <code>Operator.OR</code>
   * @see Operator#OR Operator.OR
   */
  @Override
  public int getOperatorIdentifier(){
    return Operator.OR;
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
    xml.append( "<or");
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
    xml.append("</or>\n");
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
   * @param indentation indentation space count to be added to sting representation of the formula
   * @return the CLISP sring representation of the formula
   * @throws NonCLISPRuleException when a rule is not transformable in a CLISP format.
   */
  public String toCLISP(int indentation) throws NonCLISPRuleException{
    StringBuffer clisp = new StringBuffer();
    clisp.append(indent(indentation));

    // Each operand is preceded by one space. Two atoms A and B give "(or A B)", and no operands
    // give "(or)". Children are rendered without indentation.
    clisp.append("(or");
    for(int i = 0; i<operands.size() ; i++){
      ItemLogic op= null;
      op = (ItemLogic)operands.elementAt(i);
      clisp.append(" " + op.toCLISP());
    }
    clisp.append(")");
    return clisp.toString();
  }


}
