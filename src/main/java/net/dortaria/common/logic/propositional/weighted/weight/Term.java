/*
 * Package-private pair of integer coefficient and degree, whose fields PolynomialWeight changes in
 * place.
 */
package net.dortaria.common.logic.propositional.weighted.weight;

class Term{
	int coef;
	int degree;
	
	public Term(int coef,int degree){
		this.coef=coef;
		this.degree=degree;
	}
}
