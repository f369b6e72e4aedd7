package net.dortaria.common.logic.propositional;

abstract public class PropUnaryOperator extends PropOperator
{
  /**
   * Sub-formula operand.
   */
  protected IPropItemLogic operand = null;

  /**
   * Returns a new one-element array on each call, so writing into it does not change the operand.
   */
  public IPropItemLogic[] getOperands()
  {
    IPropItemLogic[] operands = new IPropItemLogic[1];
    
    operands[ 0 ] = operand;
    return operands;
  }

  /**
   * Prints the operator name, a space, then the operand. Operands that are neither unary nor
   * variables are parenthesised. The operand must be non-null.
   */
  public String toString()
  {
    String operandStr = new String();
    
    if ( ( operand instanceof PropUnaryOperator ) || ( operand instanceof PropVariable ) )
    {
      operandStr = operand.toString();
    }
    else
    {
      operandStr = "(" + operand.toString() + ")";
    }
    return this.getOperatorName() + " " + operandStr ;
  }

  
  /**
   * Default constructor.
   */
  public PropUnaryOperator()
  {
    // The operand stays null until set.
    operand = null;
  }

  /**
   * Constructor with operand.
   * @param operand sub formula operand.
   */
  public PropUnaryOperator( IPropItemLogic operand )
  {
    this.operand = operand;
  }

  /**
   * Returns the subformula operand.
   * @return the sub-formula operand.
   */
  public IPropItemLogic getOperand()
  {
    return operand;
  }

  /** 
   * Sets the subformula operand.
   * @param operand the sub-formula operand.
   */
  public void setOperand( IPropItemLogic operand )
  {
    this.operand = operand;
  }

}
