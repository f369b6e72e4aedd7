/*
 * Renders propositional logic items as indented text: variables and formulas as XML-like elements,
 * and variables as CLISP-style facts. Each toXML overload builds its text in a buffer and, for
 * nested content, calls the next overload with the indentation raised by two. A formula goes to
 * the private item writer, which writes a variable directly or an operator as a tag holding its
 * operands, recursing through the same method. Only the single-argument variable writer reads the
 * indentation field; the formula and CLISP entry points start at zero.
 */
package net.dortaria.common.logic.propositional.io;

import net.dortaria.common.logic.propositional.IPropItemLogic;
import net.dortaria.common.logic.propositional.PropFormula;
import net.dortaria.common.logic.propositional.PropOperator;
import net.dortaria.common.logic.propositional.PropVariable;

public class PropositionalLogicExporter {

	/**
	 * Read only by toXML(PropVariable); the overloads that take an int use their parameter, which
	 * hides this field.
	 */
	protected int indentation = 2;
	
	/**
	 * Builds a string of the given number of spaces; zero or a negative count gives an empty
	 * string.
	 */
	private String indent ( int indentation ) {
		String str = new String();
		for ( int i = 0; i < indentation; i++ ) {
			str += " ";
		}
		return str;
	}
	
	/* param string
	 * <atom
	 *    name=Atome1
	 * />
	 */
	public String toXML ( PropVariable atom ) {
		// Uses the indentation field (default 2).
		return toXML ( atom, indentation );
	}

	/**
	 * Attributes are indented two spaces deeper than the tag.
	 */
	public String toXML ( PropVariable atom, int indentation ) {
		StringBuffer xml = new StringBuffer ();
		xml.append ( indent ( indentation ) );
		xml.append ( "<atom\n" );
		xml.append(indent ( indentation + 2 ) );
		// A null name is written as NONAME, so the element always has a name line.
		if ( atom.getFormalizedName() != null ) {
			xml.append ( "name=" + atom.getFormalizedName() + "\n" );
		} else {
			xml.append ( "name=NONAME\n" );
		}
		xml.append ( indent ( indentation ) );
		xml.append ( "/>\n" );
		
		return xml.toString();
	}
	
	public String toXML ( PropFormula formula ) {
		return toXML ( formula, 0 );
	}

	/**
	 * For a formula documented "d" holding variable x at indentation 0 the output is "<formula", "
	 * documentation=d", ">", "  <atom", "    name=x", "  />", "</formula>", one per line.
	 */
	public String toXML ( PropFormula formula, int indentation ) {
		StringBuffer xml = new StringBuffer ();
		xml.append ( indent ( indentation ) );
		xml.append ( "<formula\n" );
		if ( formula.getDocumentation() != null ) {
			xml.append ( indent ( indentation + 2 ) );
			xml.append ( "documentation=" + formula.getDocumentation() + "\n" );
		}
		xml.append ( indent ( indentation ) );
		xml.append ( ">\n" );
		// A formula with no content yields only its opening and closing tags.
		if ( formula.getFormula() !=  null ) {
			xml.append ( toXML ( formula.getFormula(), indentation + 2 ) );
		}
		xml.append ( indent ( indentation ) );
		xml.append ( "</formula>\n" );
	
		return xml.toString();
	}
	
	/**
	 * A variable is written by toXML(PropVariable, int); an operator as an element named as in
	 * the logic package (and, or, not, imp, equ) holding its operands.
	 */
	private String toXML ( IPropItemLogic item, int indentation ) {
		if ( item instanceof PropVariable ) {
			return toXML ( (PropVariable) item, indentation );
		}
		// The operator identifier indexes this array by position, so 1 gives "and" and 5 gives
		// "equ"; a value outside 0 to 5 throws ArrayIndexOutOfBoundsException, and an item that is
		// neither variable nor operator fails the cast.
		String tag = new String[] { "void", "and", "or", "not", "imp", "equ" } [ ((PropOperator) item).getOperatorIdentifier() ];
		StringBuffer xml = new StringBuffer ();
		xml.append ( indent ( indentation ) + "<" + tag + ">\n" );
		IPropItemLogic[] operands = ((PropOperator) item).getOperands();
		// Operands are written in array order, two spaces deeper, so nested operators nest their
		// tags.
		for ( int i = 0; i < operands.length; i++ ) {
			xml.append ( toXML ( operands[ i ], indentation + 2 ) );
		}
		xml.append ( indent ( indentation ) + "</" + tag + ">\n" );
		return xml.toString();
	}

	/* param string
	 * (fact (name Atome1) )
	 */
	public String toCLISP ( PropVariable atom ) {
		return toCLISP ( atom, 0 );
	}
	
	public String toCLISP ( PropVariable atom, int indentation ) {
		StringBuffer clisp = new StringBuffer ();
		clisp.append ( indent ( indentation ) );
		clisp.append ( "(fact " );
		// No null check here, so a null name is concatenated as the text null.
		clisp.append ( "(name " + atom.getFormalizedName() + ") " );
		clisp.append ( ")" );
				
		return clisp.toString();
	}
}
