package net.dortaria.common.logic.propositional;

/**
 * Equ operator class.
 * 
 */
public class PropOperatorEqu extends PropBinaryOperator
{
  @Override
  public boolean evaluate()
  {
    boolean value = true;
    
    // A null operand array yields false.
    if ( operands == null )
    {
      return false;
    }
    else
    {
      // True when both sides have the same value. Both sides are always evaluated.
      return ( this.getLeftOperand().evaluate() == this.getRightOperand().evaluate() );
    }
  }

  /**
   * Default constructor.
   */
  public PropOperatorEqu()
  {
    // Both operands stay null until set.
    setOperatorName( "<->" );
  }

  /**
   * Constructor with operands.
   * @param leftOperand left operand.
   * @param rightOperand right operand.
   */
  public PropOperatorEqu( IPropItemLogic leftOperand, IPropItemLogic rightOperand )
  {
    super( leftOperand, rightOperand );
    setOperatorName( "<->" );
  }

  public int getOperatorIdentifier()
  {
    return PropOperator.EQU;
  }

}
