package net.dortaria.common.logic.propositional;

/**
 * Binary operator class.
 * 
 */
public abstract class PropBinaryOperator extends PropOperator
{
  /**
   * Always two slots once constructed: index 0 is the left operand and index 1 the right, matching
   * LEFT and RIGHT.
   */
  protected IPropItemLogic[] operands = null;

  static public final int LEFT = 0;
  static public final int RIGHT = 1;

  /**
   * Returns the internal array itself, so writing into it replaces this operator's operands.
   */
  public IPropItemLogic[] getOperands()
  {
    return operands;
  }

  public String toString()
  {
    String leftOperandStr = new String();
    String rightOperandStr = new String();
    
    // Variables and unary operators print bare; any other operand is parenthesised, e.g. "p AND (q
    // OR r)".
    if ( ( operands[0] instanceof PropUnaryOperator ) || ( operands[0] instanceof PropVariable ) )
    {
      leftOperandStr = operands[0].toString();
    }
    else
    {
      leftOperandStr = "(" + operands[0].toString() + ")";
    }
    if ( ( operands[1] instanceof PropUnaryOperator ) || ( operands[1] instanceof PropVariable ) )
    {
      rightOperandStr = operands[1].toString();
    }
    else
    {
      rightOperandStr = "(" + operands[1].toString() + ")";
    }
    return leftOperandStr + " " + getOperatorName() + " " + rightOperandStr;
  }
  
  /**
   * Default constructor.
   */
  public PropBinaryOperator()
  {
    // Both slots start null and must be set before toString or evaluate is called.
    operands = new IPropItemLogic[2];
  }

  /**
   * Constructor.
   * 
   * @param leftOperand
   *          left operand.
   * @param rightOperand
   *          right operand.
   */
  public PropBinaryOperator( IPropItemLogic leftOperand, IPropItemLogic rightOperand )
  {
    operands = new IPropItemLogic[2];
    operands[0] = leftOperand;
    operands[1] = rightOperand;
  }

  /**
   * Sets the left operand.
   * 
   * @param operand
   *          left operand.
   */
  public void setLeftOperand( IPropItemLogic operand )
  {
    operands[0] = operand;
  }

  /**
   * Returns the left operand.
   * 
   * @return left operand.
   */
  public IPropItemLogic getLeftOperand()
  {
    return operands[0];
  }

  /**
   * Sets the right operand.
   * 
   * @param operand
   *          right operand.
   */
  public void setRightOperand( IPropItemLogic operand )
  {
    operands[1] = operand;
  }

  /**
   * Returns the right operand.
   * 
   * @return the right operand.
   */
  public IPropItemLogic getRightOperand()
  {
    return operands[1];
  }
}
