package net.dortaria.common.logic.propositional;

/**
 * Propositional formula interface.
 * 
 */
public interface IPropItemLogic
{
  /**
   * Evaluate the term.
   * @return the boolean value of the term.
   */
  public boolean evaluate();
}
