package net.dortaria.common.logic.propositional;

/**
 * And operator class.
 * 
 */
public class PropOperatorAnd extends PropBinaryOperator
{
 
  public boolean evaluate()
  {
    boolean value = true;
    
    // A null operand array yields false. The right operand is not evaluated when the left is
    // false.
    if ( operands == null )
    {
      return false;
    }
    else
    {
      return ( this.getLeftOperand().evaluate() && this.getRightOperand().evaluate() );
    }    
  }
  
  /**
   * Default constructor.
   */
  public PropOperatorAnd()
  {
    // Both operands stay null until set.
    setOperatorName( "AND" );
  }

  /**
   * Constructor with operands.
   * @param leftOperand left operand.
   * @param rightOperand right operand.
   */
  public PropOperatorAnd( IPropItemLogic leftOperand, IPropItemLogic rightOperand )
  {
    super( leftOperand, rightOperand );
    setOperatorName( "AND" );
  }

  public int getOperatorIdentifier()
  {
    return PropOperator.AND;
  }
  
}
