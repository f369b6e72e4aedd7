/*
 * Common base of the propositional operators, holding the display name and an integer code for
 * each operator.
 */
package net.dortaria.common.logic.propositional;

abstract public class PropOperator implements IPropItemLogic
{
  public static int VOID = 0;

  /**
   * Each operator subclass returns one of these codes from getOperatorIdentifier.
   */
  public static int AND = 1;

  public static int OR = 2;

  public static int NOT = 3;

  public static int IMP = 4;

  public static int EQU = 5;

  protected String operatorName;

  private double balance;

  public double getBalance()
  {
    return balance;
  }

  public String getOperatorName()
  {
    return operatorName;
  }

  public void setOperatorName( String s )
  {
    operatorName = s;
  }

  public abstract IPropItemLogic[] getOperands();

  public abstract int getOperatorIdentifier();
}
