/*
 * Holds a weight as a list of terms, each an integer coefficient and degree, kept in insertion
 * order rather than sorted. mod and div split the polynomial at a degree threshold into new
 * weights, while the shift and pow methods change the degrees of this weight's own terms in place.
 * The list returned by mod holds the same Term objects as this weight, so a later in-place shift
 * on either changes both. toString renders the terms for display and main prints a worked example.
 */
package net.dortaria.common.logic.propositional.weighted.weight;

import java.util.ArrayList;

import net.dortaria.common.logic.propositional.weighted.IWeight;

/**
 * Weight as a polynomial function
 */

public class PolynomialWeight <T> implements IWeight{
	ArrayList<Term> polynomial=null;


	public PolynomialWeight (ArrayList<Term> polynomial){
			this.polynomial = polynomial;
	}
	/**
	 * The arrays are read in parallel; degree must be at least as long as coefs or the loop throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public PolynomialWeight (int[] coefs, int[] degree ){
			polynomial = new ArrayList<Term>();
			for ( int i = 0; i < coefs.length; i++ ) {
				polynomial.add ( new Term ( coefs[i],degree[i]) );
			}
	}
	
	
	/**
	 * Lowers every term's degree by exactly one, whatever n is; leftSwitch below raises each by
	 * one.
	 */
	public void rightSwitch(int n){
		for(int i=0;i<polynomial.size();i++){
			polynomial.get(i).degree--;
		}
	}
	public void leftSwitch(int n){
		for(int i=0;i<polynomial.size();i++){
			polynomial.get(i).degree++;
		}
	}
	

	/**
	 * Shifts the degree of every term by pow.
	 * @param pow
	 */
	public void pow(int pow){
		for(int i=0;i<polynomial.size();i++){
			polynomial.get(i).degree += pow;
		}
	}
	
	/**
	 * Keeps the terms whose degree is below n: for 2 - x^2 + x^3 + x^5, mod 3 keeps 2x^0 and
	 * -1x^2, and mod 0 keeps none.
	 */
	public PolynomialWeight mod ( int n ) {
		ArrayList<Term> poly = new ArrayList<Term>();
		PolynomialWeight polynomialWeight = null;
		for ( int i = 0; i < polynomial.size(); i++ ) {
			if ( polynomial.get(i).degree < n ) {
				poly.add ( polynomial.get(i)  );
			}
		}
		polynomialWeight = new PolynomialWeight ( poly );
		return polynomialWeight;
	}
	
	/**
	 * Keeps terms of degree n or more, as new Terms with degree lowered by n: div 3 of the example
	 * gives 1x^0 + 1x^2, and div 0 copies every term.
	 */
	public PolynomialWeight div ( int n ) {
		ArrayList<Term> poly = new ArrayList<Term>();
		PolynomialWeight polynomialWeight = null;
		for ( int i = 0; i < polynomial.size(); i++ ) {
			if ( polynomial.get(i).degree >= n ) {
				poly.add ( new Term ( polynomial.get(i).coef,  polynomial.get(i).degree - n ) );
			}
		}
		polynomialWeight = new PolynomialWeight ( poly );
		return polynomialWeight;
	
	}
	
	/**
	 * Prints terms in list order, skipping zero coefficients; if the first coefficient is zero the
	 * next nonzero term still begins with " + " or " - ".
	 */
	public String toString() {
		String str = "";
		
		if ( polynomial == null || polynomial.size() < 1 ) {
			return "0";
		}
		// Process of the first term
		if ( polynomial.get(0).coef > 0 ) {
			str += polynomial.get(0).coef + "x^" + polynomial.get(0).degree; 
		} else if ( polynomial.get(0).coef < 0 ) {
			str += "-" + Math.abs ( polynomial.get(0).coef ) + "x^" + polynomial.get(0).degree; 
		}		
		
		// Process of the other terms
		for ( int i = 1; i < polynomial.size(); i++ ) {
			
			if ( polynomial.get(i).coef > 0 ) {
				str += " + " + polynomial.get(i).coef + "x^" + polynomial.get(i).degree; 
			} else if ( polynomial.get(i).coef < 0 ) {
				str += " - " + Math.abs ( polynomial.get(i).coef ) + "x^" + polynomial.get(i).degree; 
			}
		}
		
		return str;
	}
	
	/**
	 * Prints 2x^0 - 1x^2 + 1x^3 + 1x^5 with its mod and div results; pow runs on a separate copy
	 * so weight is not shifted, turning it into 2x^-2 - 1x^0 + 1x^1 + 1x^3.
	 */
	public static void main(String[] args) {
		
		ArrayList<Term> polynomial = new ArrayList<Term>();
		ArrayList<Term> tmpPolynomial = new ArrayList<Term>();
		PolynomialWeight weight = null;
		PolynomialWeight tmpWeight = null;
		
		// p[x] = 2 - x^2 + x^3 + x^5
		polynomial.add( new Term ( 2, 0 ) );
		polynomial.add( new Term ( -1, 2 ) );
		polynomial.add( new Term ( 1, 3 ) );
		polynomial.add( new Term ( 1, 5 ) );
		
		tmpPolynomial.add( new Term ( 2, 0 ) );
		tmpPolynomial.add( new Term ( -1, 2 ) );
		tmpPolynomial.add( new Term ( 1, 3 ) );
		tmpPolynomial.add( new Term ( 1, 5 ) );
		
		weight = new PolynomialWeight ( polynomial );
		tmpWeight = new PolynomialWeight ( tmpPolynomial );
		
		System.out.println ( "p[x] = " + weight.toString() );
		System.out.println ( "p[x] mod 0 = " + weight.mod ( 0 ).toString() );
		System.out.println ( "p[x] mod 1 = " + weight.mod ( 1 ).toString() );
		System.out.println ( "p[x] mod 2 = " + weight.mod ( 2 ).toString() );
		System.out.println ( "p[x] mod 3 = " + weight.mod ( 3 ).toString() );
		System.out.println ( "p[x] mod 4 = " + weight.mod ( 4 ).toString() );
		System.out.println ( "p[x] mod 5 = " + weight.mod ( 5 ).toString() );
		System.out.println ( "p[x] mod 6 = " + weight.mod ( 6 ).toString() );
		System.out.print ( "\r\n\r\n" );
		
		System.out.println ( "p[x] div 0 = " + weight.div ( 0 ).toString() );
		System.out.println ( "p[x] div 1 = " + weight.div ( 1 ).toString() );
		System.out.println ( "p[x] div 2 = " + weight.div ( 2 ).toString() );
		System.out.println ( "p[x] div 3 = " + weight.div ( 3 ).toString() );
		System.out.println ( "p[x] div 4 = " + weight.div ( 4 ).toString() );
		System.out.println ( "p[x] div 5 = " + weight.div ( 5 ).toString() );
		System.out.println ( "p[x] div 6 = " + weight.div ( 6 ).toString() );
		System.out.print ( "\r\n\r\n" );
		
		System.out.print ( "p[x] pow -2 = " );
		tmpWeight.pow ( -2 );
		System.out.println ( tmpWeight );
		
	}
	
}
