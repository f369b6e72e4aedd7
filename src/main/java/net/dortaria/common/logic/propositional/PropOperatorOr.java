package net.dortaria.common.logic.propositional;

/**
 * Or operator class.
 * 
 */
public class PropOperatorOr extends PropBinaryOperator
{
  public boolean evaluate()
  {
    // A null operand array yields false.
    if ( operands == null )
    {
      return false;
    }
    else
    {
      // The right operand is not evaluated when the left is true.
      return ( this.getLeftOperand().evaluate() || this.getRightOperand().evaluate() );
    }
  }

  /**
   * Default constructor.
   */
  public PropOperatorOr()
  {
    // Both operands stay null until set.
    setOperatorName( "OR" );
  }

  /**
   * Constructor with operands.
   * @param leftOperand left operand.
   * @param rightOperand right operand.
   */
  public PropOperatorOr( IPropItemLogic leftOperand, IPropItemLogic rightOperand )
  {
    super( leftOperand, rightOperand );
    setOperatorName( "OR" );
  }

  public int getOperatorIdentifier()
  {
    return PropOperator.OR;
  }

}
