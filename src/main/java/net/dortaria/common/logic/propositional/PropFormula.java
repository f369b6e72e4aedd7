/*
 * Wraps one propositional tree with an optional documentation string and rewrites it into
 * equivalent forms. simplify builds a new tree in which implication and equivalence are expanded
 * into NOT, AND and OR and direct double negations are dropped. getDNF calls simplify first, then
 * pushes negations inward and distributes AND over OR to reach disjunctive normal form. Both
 * return new PropFormula objects that carry over the documentation but reuse the original
 * PropVariable objects, so setting a variable's value affects every one of these trees.
 * getVariables collects the distinct variables, compared by name.
 */
package net.dortaria.common.logic.propositional;

import java.util.HashSet;

public class PropFormula implements IPropItemLogic
{
  /**
   * Root of the tree; it stays null until a non-null operator or variable is set, and evaluate and
   * toString need it set.
   */
  private IPropItemLogic formula;

  private String documentation = null;

  /**
   * Evaluate the term.
   * @return the boolean value of the term.
   */
  public boolean evaluate()
  {
    return formula.evaluate();
  }

  public String toString()
  {
    return formula.toString();
  }

  
  /**
   * Default constructor.
   */
  public PropFormula()
  {
    formula = null;
    documentation = null;
  }

  public PropFormula( PropOperator operator )
  {
    this.setFormula( operator );
  }

  public PropFormula( PropVariable variable )
  {
    this.setFormula( variable );
  }

  /**
   * Sets the term documentation.
   * @param s the term documentation.
   */
  public void setDocumentation( String s )
  {
    documentation = s;
  }

  /**
   * Returns the term documentation. 
   * @return the term documentation.
   */
  public String getDocumentation()
  {
    return documentation;
  }

  /**
   * A null argument is ignored and leaves the current root in place, so a constructor given null
   * leaves the root null.
   */
  public void setFormula( PropOperator op )
  {
    if ( op != null )
    {
      formula = op;
    }
  }

  public void setFormula( PropVariable at )
  {
    if ( at != null )
    {
      formula = at;
    }
  }

  public IPropItemLogic getFormula()
  {
    return formula;
  }

  /**
   * Returns a new formula and leaves this one unchanged.
   */
  public PropFormula simplify()
  {
    IPropItemLogic simplifiedContent = null;
    PropFormula simplifiedFormula = null; 

    simplifiedContent = simplify( this.getFormula() );
    simplifiedFormula = new PropFormula();
    simplifiedFormula.setDocumentation( this.getDocumentation() );
    // The rewritten root is either a variable or an operator, so the matching setFormula overload
    // is chosen; a null result leaves the new formula empty.
    if( simplifiedContent instanceof PropVariable )
    {
      simplifiedFormula.setFormula( (PropVariable) simplifiedContent );
    }
    else if ( simplifiedContent instanceof PropOperator )
    {
      simplifiedFormula.setFormula( (PropOperator) simplifiedContent );
    }
    return simplifiedFormula;
  }
  
  private IPropItemLogic simplify( IPropItemLogic item )
  {
    IPropItemLogic simplifiedContent = null;
    
    // Each case rebuilds the node from simplified children, while PropVariable leaves are returned
    // as they are rather than copied.
    if ( item instanceof PropOperatorImp )
    {
      PropOperatorImp operator =  (PropOperatorImp) item;
      // A -> B becomes !A OR B, and the negation is simplified as well, so (!X) -> B gives X OR B.
      simplifiedContent = new PropOperatorOr( simplify( new PropOperatorNot( operator.getLeftOperand() ) ),
        simplify( operator.getRightOperand() ) );
    }
    else if ( item instanceof PropOperatorEqu )
    {
      PropOperatorEqu operator =  (PropOperatorEqu) item;
      // A <-> B becomes (!A OR B) AND (!B OR A), so each operand appears twice in the result.
      simplifiedContent = new PropOperatorAnd(
        simplify( new PropOperatorOr( new PropOperatorNot( operator.getLeftOperand() ),
          operator.getRightOperand() ) ),
        simplify( new PropOperatorOr( new PropOperatorNot( operator.getRightOperand() ),
          operator.getLeftOperand() ) ) );
    }
    else if ( item instanceof PropOperatorNot )
    {
      PropOperatorNot operator =  (PropOperatorNot) item;
      // Only a direct double negation is removed here, so !!X becomes simplify(X); a negation over
      // AND or OR is kept and left to getDNF.
      if ( operator.getOperand() instanceof PropOperatorNot )
      {
        simplifiedContent = simplify( ((PropOperatorNot)operator.getOperand()).getOperand() );        
      }
      else
      {
        simplifiedContent = new PropOperatorNot( simplify( operator.getOperand() ) );
      }
    }
    else if ( item instanceof PropOperatorOr )
    {
      PropOperatorOr operator =  (PropOperatorOr) item;
      simplifiedContent = new PropOperatorOr( simplify( operator.getLeftOperand() ), simplify( operator.getRightOperand()) );
    }
    else if ( item instanceof PropOperatorAnd )
    {
      PropOperatorAnd operator =  (PropOperatorAnd) item;
      simplifiedContent = new PropOperatorAnd( simplify( operator.getLeftOperand() ), simplify( operator.getRightOperand()) );
    }
    else if ( item instanceof PropVariable )
    {
      simplifiedContent = item;
    }
    else
    {
      // Any other node type is reported by its class name and yields null.
      System.err.println( item.getClass().getName() );
    }
    return simplifiedContent;
  }
  
  /**
   * Example: !(A -> B) simplifies to !(!A OR B), which getDNF turns into !!A AND !B and then into
   * A AND !B.
   */
  public PropFormula getDNF()
  {
    PropFormula simplifiedFormula = null; 
    PropFormula dnf = new PropFormula();
    IPropItemLogic dnfContent = null;
    
    dnf.setDocumentation( this.getDocumentation() );
    simplifiedFormula = simplify();
    // The array form handles only variables, AND, OR and NOT, so it depends on simplify having
    // already removed -> and <->.
    dnfContent = getDNF( simplifiedFormula.getFormula() );
    if ( dnfContent instanceof PropVariable )
    {
      dnf.setFormula( (PropVariable) dnfContent );
    }
    else if ( dnfContent instanceof PropOperator )
    {
      dnf.setFormula( (PropOperator) dnfContent );
    }
    else if ( dnfContent != null )
    {
      System.err.println( dnfContent.getClass().getName() );
    }
    return dnf;
  }

  private IPropItemLogic getDNF( IPropItemLogic proposition )
  {
    // Wraps the single node in a one-element array for the array form.
    IPropItemLogic[] items = new  IPropItemLogic[1]; 
    items[ 0 ] = proposition;
    return getDNF( items );
  }
  
  /**
   * A one-element array holds one formula to convert, and a two-element array holds two formulas
   * already in DNF that are to be joined by AND.
   */
  private IPropItemLogic getDNF( IPropItemLogic[] propositions )
  {
    IPropItemLogic formula = null;
    IPropItemLogic[] items = null;
    
    if ( propositions.length == 1 )
    {
      if ( propositions[ 0 ] instanceof PropVariable )
      {
        return propositions[ 0 ];
      }
      else if ( propositions[ 0 ] instanceof PropOperatorAnd )
      {
        // Both operands are put in DNF, then their conjunction is distributed below.
        items = new IPropItemLogic[2];
        items[ 0 ] = getDNF( ((PropOperatorAnd) propositions[ 0 ]).getLeftOperand() );
        items[ 1 ] = getDNF( ((PropOperatorAnd) propositions[ 0 ]).getRightOperand() );
        return getDNF( items );
      }
      else if ( propositions[ 0 ] instanceof PropOperatorOr )
      {
        return new PropOperatorOr( getDNF( ((PropOperatorOr) propositions[ 0 ]).getLeftOperand() ),
          getDNF( ((PropOperatorOr) propositions[ 0 ]).getRightOperand() ) );
      }
      else if ( propositions[ 0 ] instanceof PropOperatorNot )
      {
        // NOT is pushed inward: !!A gives A, !(A AND B) gives !A OR !B, !(A OR B) gives !A AND !B.
        IPropItemLogic operand = ((PropOperatorNot) propositions[ 0 ]).getOperand();
        if ( operand instanceof PropVariable )
        {
          // A negated variable is already a literal and is kept as it is.
          return propositions[ 0 ];
        }
        else if ( operand instanceof PropOperatorNot )
        {
          return getDNF( ((PropOperatorNot) operand).getOperand() );
        }
        else if ( operand instanceof PropOperatorAnd )
        {
          return getDNF( new PropOperatorOr( new PropOperatorNot( ((PropOperatorAnd) operand).getLeftOperand() ),
            new PropOperatorNot( ((PropOperatorAnd) operand).getRightOperand() ) ) );
        }
        else if ( operand instanceof PropOperatorOr )
        {
          return getDNF( new PropOperatorAnd( new PropOperatorNot( ((PropOperatorOr) operand).getLeftOperand() ),
            new PropOperatorNot( ((PropOperatorOr) operand).getRightOperand() ) ) );
        }
      }
    }
    else if ( propositions[ 0 ] instanceof PropOperatorOr )
    {
      // Two items already in DNF, taken as a conjunction: AND is distributed over OR.
      PropOperatorOr or = (PropOperatorOr) propositions[ 0 ];
      // Example: [A OR B, C] gives (A AND C) OR (B AND C), and each half recurses in case its
      // parts contain further ORs.
      return new PropOperatorOr( getDNF( new IPropItemLogic[] { or.getLeftOperand(), propositions[ 1 ] } ),
        getDNF( new IPropItemLogic[] { or.getRightOperand(), propositions[ 1 ] } ) );
    }
    else if ( propositions[ 1 ] instanceof PropOperatorOr )
    {
      PropOperatorOr or = (PropOperatorOr) propositions[ 1 ];
      return new PropOperatorOr( getDNF( new IPropItemLogic[] { propositions[ 0 ], or.getLeftOperand() } ),
        getDNF( new IPropItemLogic[] { propositions[ 0 ], or.getRightOperand() } ) );
    }
    else
    {
      // Neither side is an OR, so the pair is a conjunction of literals or conjunctions and needs
      // no distribution.
      return new PropOperatorAnd( propositions[ 0 ], propositions[ 1 ] );
    }

    // Reached only when a one-element array holds a node that no case matches, including a NOT
    // over such a node, and the result is then null.
    return formula;
  }

  /**
   * Returns the formula's variables.
   * 
   * @return the formula's variables.
   */
  public PropVariable getVariables()[]
  {
    PropVariable[] variables = null;
    HashSet<PropVariable> variableSet = new HashSet<PropVariable>();

    getVariables( variableSet, formula );
    variables = new PropVariable[ variableSet.size() ];
    variables = variableSet.toArray( variables );
    return variables;
  }

  /**
   * Walks the tree depth first, and the set keeps one entry per name because PropVariable equality
   * compares names; unnamed variables stay separate unless they are the same object.
   */
  private void getVariables( HashSet<PropVariable> variables, IPropItemLogic item )
  {
    if ( item instanceof PropVariable )
    {
      variables.add( (PropVariable) item );
    }
    else if ( item instanceof PropUnaryOperator )
    {
      getVariables( variables, ( (PropUnaryOperator) item ).getOperand() );
    }
    else if ( item instanceof PropBinaryOperator )
    {
      getVariables( variables, ( (PropBinaryOperator) item ).getLeftOperand() );
      getVariables( variables, ( (PropBinaryOperator) item ).getRightOperand() );
    }
    else
    {
      // Reached for a null item or for a node that is neither a variable nor an operator subtype,
      // and nothing is added for it.
      System.out.println( "Unknown operator" );
    }
  }

}
