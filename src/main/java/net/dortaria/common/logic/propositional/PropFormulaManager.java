/*
 * Holds formulas in a sorted collection and finds elements by a name plus a numeric id, using
 * linear scans over the elements. It can also gather the variables used by all of its formulas
 * into one set, compared by name.
 */
package net.dortaria.common.logic.propositional;

import java.util.HashSet;
import java.util.Iterator;

import net.dortaria.common.manager.IIdentifiedObjectManager;
import net.dortaria.common.util.collections.ICollection;
import net.dortaria.common.util.collections.TSortedCollection;
import net.dortaria.common.util.ident.IIdentifiedObject;

/**
 * Manipulates a collection of terms.
 */
public class PropFormulaManager extends TSortedCollection implements ICollection, IIdentifiedObjectManager
{
  /**
   * Constructor.
   */
  public PropFormulaManager()
  {
    super();
  }

  /**
   * Constructor.
   * @param capacity initial capacity.
   */
  public PropFormulaManager(int capacity)
  {
    super(capacity, null, null);
  }

  /**
   * Constructor.
   *
   * @param coll collection whose elements are copied.
   */
  public PropFormulaManager( TSortedCollection coll )
  {
    // The capacity is taken from the source, then the elements are copied and the count is set to
    // the source size.
    super( coll.size(), null, null );
    coll.copyInto( elementData );
    elementCount = coll.size();
  }

  /**
   * Returns one more than the highest idn among the elements named ida, or 1 when there are none,
   * because max starts at 0; for example, idns 2 and 5 give 6.
   */
  public int getNextIdN(String ida)
  {
    IIdentifiedObject io = null;
    int max = 0;
    
    for ( int i = 0; i < this.size(); i++ )
    {
      io = (IIdentifiedObject) this.elementAt( i );
      if ( ( io.getName().equals( ida ) ) && ( max < io.getIdn() ) )
      {
        max = io.getIdn();
      }
    }
    return max + 1;
  }

  /**
   * Returns the first index whose element matches both the name and the number, or -1 when none
   * does.
   */
  public int getIndexOfId(String ida, int num)
  {
    IIdentifiedObject p;
    for (int i = 0; i < this.size(); i++)
    {
      p = getObjectAt(i);
      if ((p.getName().equals(ida)) && (p.getIdn() == num))
        return i;
    }
    return -1;
  }

  public IIdentifiedObject getObject(String ida, int idn)
  {
    IIdentifiedObject p;
    for (int i = 0; i < this.size(); i++)
    {
      p = (IIdentifiedObject) this.elementAt(i);
      if ((p.getName().equals(ida)) && (p.getIdn() == idn))
      {
        return p;
      }
    }
    return null;
  }

  public IIdentifiedObject getObjectAt(int i)
  {
    return (IIdentifiedObject) this.elementAt(i);
  }
  
  /**
   * The element is cast, so the element at i has to be a PropFormula.
   */
  public PropFormula getFormulatAt(int i)
  {
    return (PropFormula) this.elementAt(i);
  }

  /**
   * Returns the theory's variables.
   * 
   * @return the theory's variables.
   */
  public PropVariable getVariables()[]
  {  
    PropFormula formula = null;
    PropVariable[] variables = null;
    HashSet<PropVariable> variableSet = new HashSet<PropVariable>();

    Iterator<PropFormula> iter = iterator();
    while ( iter.hasNext() )
    {
      // Duplicates across formulas collapse in the set when their variables share a name, and the
      // order of the returned array follows the HashSet, not the formulas.
      formula = iter.next();
      variables = formula.getVariables();
      for ( int j = 0; j < variables.length; j++ )
      {
        variableSet.add( variables[ j ] );
      }
    }
    variables = new PropVariable[ variableSet.size() ];
    variables = variableSet.toArray( variables );
    return variables;
  }

}
