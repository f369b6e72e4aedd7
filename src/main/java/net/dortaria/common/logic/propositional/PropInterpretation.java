/*
 * Assigns a truth value to each variable by index, so any formula built on the same PropVariable
 * objects then evaluates under these values.
 */
package net.dortaria.common.logic.propositional;

public class PropInterpretation
{
  PropVariable[] variables = null;

  boolean[] values = null;

  public PropInterpretation( PropVariable[] variables, boolean[] values  )
  {
    this.variables = variables;
    this.values = values;
  }
  
  public void active()
  {
    // When either array is null or the lengths differ, a message is printed and no variable is
    // changed.
    if ( (variables == null) || (values == null) )
    {
      System.out.println( "Variables and values must be specified" );      
    }
    else if( variables.length == values.length )
    {
      for ( int i = 0; i < variables.length; i++ )
      {
        variables[ i ].setValue( values[ i ] ); 
      }
    }
    else
    {
      System.out.println( "Variables and values array must have same length, or" );
      System.out.println( "variable.length = " + variables.length + " and values.length = " + values.length );
    }
  }
}
