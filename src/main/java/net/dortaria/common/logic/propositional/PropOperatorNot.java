/*
 * Negates a single operand and prints it with the compact "!" prefix instead of the inherited "NOT
 * x" form.
 */
package net.dortaria.common.logic.propositional;

/**
 * Not operator class.
 * 
 */
public class PropOperatorNot extends PropUnaryOperator
{
  
  public boolean evaluate()
  {
    // A NOT with no operand evaluates to false.
    if ( operand == null )
    {
      return false;
    }
    else
    {
      return !( this.getOperand().evaluate() );
    }
  }

  public String toString()
  {
    String operandStr = new String();
    
    // Variables and unary operators print bare, as in !A or !!A, while binary operands are
    // wrapped, as in !(A AND B).
    if ( ( operand instanceof PropUnaryOperator ) || ( operand instanceof PropVariable ) )
    {
      operandStr = operand.toString();
    }
    else
    {
      operandStr = "(" + operand.toString() + ")";
    }
    return "!" + operandStr ;
  }

  /**
   * Default constructor.
   */
  public PropOperatorNot()
  {
    setOperatorName( "NOT" );
  }

  /**
   * Constructor with operand.
   * @param operand sub formula operand.
   */
  public PropOperatorNot( IPropItemLogic operand )
  {
    super( operand );
    setOperatorName( "NOT" );
  }
  
  public int getOperatorIdentifier()
  {
    return PropOperator.NOT;
  }
    
}
