package net.dortaria.common.relation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Elementaire Comportment, can be executed
 *
 *
 */

public class TComportment
{
  private Object caller = null;
  private Method method = null;
  private Object[] args = null; //local before networking

  /**
   * Package-private. The arguments are kept as given and used by execute().
   */
  TComportment(Object obj, Method action, Object[] arguments)
  {
    caller = obj;
    method = action;
    args = arguments;
  }

  /**
   * Retourne le résultat de la méthode executée.
   *
   * @param args les arguments
   * @return le résultat de la méthode executée
   */
  public Object execute(Object[] args)
  {
    Object result = null;
    try
    {
      // Uses the parameter, which hides the stored args field. An argument mismatch is not caught
      // here and reaches the caller.
      result = method.invoke(caller, args);
    }
    catch (InvocationTargetException e)
    {
      // A failure inside the invoked method, or lack of access to it, gives null, just as a method
      // that returns null does.
      result = null;
    }
    catch (IllegalAccessException e)
    {
      result = null;
    }
    return result;
  }

  /**
   * Retourne le résultat de la méthode executée avec les arguments du comportement.
   *
   * @return le résultat de la méthode executée
   */
  public Object execute()
  {
    Object result = null;
    try
    {
      // Uses the arguments stored at construction.
      result = method.invoke(caller, args);
    }
    catch (InvocationTargetException e)
    {
      result = null;
    }
    catch (IllegalAccessException e)
    {
      result = null;
    }
    return result;
  }
}
