package net.dortaria.common.logic.propositional;

/**
 * Imp operator class.
 * 
 */
public class PropOperatorImp extends PropBinaryOperator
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
      // False only when the left is true and the right false. The right operand is skipped when
      // the left is false.
      return ( !this.getLeftOperand().evaluate() || this.getRightOperand().evaluate() );
    }
  }
  
  /**
   * Default constructor.
   */
  public PropOperatorImp()
  {
    // Both operands stay null until set.
    setOperatorName( "->" );
  }

  /**
   * Constructor with operands.
   * @param leftOperand left operand.
   * @param rightOperand right operand.
   */
  public PropOperatorImp( IPropItemLogic leftOperand, IPropItemLogic rightOperand )
  {
    super( leftOperand, rightOperand );
    setOperatorName( "->" );
  }

  public int getOperatorIdentifier()
  {
    return PropOperator.IMP;
  }

}
