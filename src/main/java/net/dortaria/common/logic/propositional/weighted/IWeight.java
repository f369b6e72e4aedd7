/*
 * Marker type with no members, under which formulas and interpretations hold their weight and
 * which PolynomialWeight implements.
 */
package net.dortaria.common.logic.propositional.weighted;

public interface IWeight {
	
}
