package net.dortaria.common.logic.propositional;

public class PropVariable implements IPropItemLogic
{
  /**
   * Formula formalisation.
   */
  private String atomFormalisedName = null;

  /**
   * A variable is true until a value is set.
   */
  private boolean value = true;

  /**
   * Evaluate the term.
   * 
   * @return the boolean value of the term.
   */
  public boolean evaluate()
  {
    return value;
  }

  public String toString()
  {
    return atomFormalisedName;
  }

  /**
   * Equality compares names only and ignores values, so "p" true equals "p" false.
   */
  public boolean equals( Object o )
  {
    if ( this == o )
    {
      return true;
    }
    else if ( o instanceof PropVariable )
    {
      // An unnamed variable equals only itself.
      return atomFormalisedName != null
          && atomFormalisedName.equals( ((PropVariable) o).getFormalizedName() );
    }
    else
    {
      return false;
    }
  }

  // Consistent with equals, which compares by name.
  public int hashCode()
  {
    return ( atomFormalisedName == null ) ? 0 : atomFormalisedName.hashCode();
  }

  /**
   * Default constructor.
   */
  public PropVariable()
  {
    atomFormalisedName = null;
  }

  /**
   * Creates an unnamed variable, so toString returns null.
   */
  public PropVariable( boolean value )
  {
    atomFormalisedName = null;
    this.value = value;
  }
  
  public PropVariable( String name, boolean value )
  {
    atomFormalisedName = name;
    this.value = value;
  }

  public void setValue( boolean value )
  {
    this.value = value;
  }

  public boolean getValue()
  {
    return value;
  }

  /**
   * Returns the term formalisation.
   * 
   * @return the term formalisation.
   */
  public String getFormalizedName()
  {
    return atomFormalisedName;
  }

  /**
   * Sets the term formalisation.
   * 
   * @param s
   *          the term formalisation.
   */
  public void setFormalizedName( String s )
  {
    atomFormalisedName = s;
  }

}
