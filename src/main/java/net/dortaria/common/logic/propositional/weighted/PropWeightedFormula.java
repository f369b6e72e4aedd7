package net.dortaria.common.logic.propositional.weighted;

import net.dortaria.common.logic.propositional.PropFormula;
import net.dortaria.common.logic.propositional.PropOperator;
import net.dortaria.common.logic.propositional.PropVariable;

/**
 * Weighted formulas. 
 * A weighted formula is a classic formula plus one additional part: a weight associated with it.
 */
public class PropWeightedFormula extends PropFormula implements IWeighted {

	/**
	 * Null unless a constructor or setWeight supplies one.
	 */
	IWeight weight=null;

	public void setWeight(IWeight weight){
		this.weight = weight;
	}
	
	public IWeight getWeight(){
		return weight;
	}
	
	
	/**
	 * The weight is stored as given. PropFormula builds the formula part.
	 */
	public PropWeightedFormula(PropOperator operator, IWeight weight) {
		super(operator);
		this.weight = weight;
	}

	public PropWeightedFormula(PropVariable nom, IWeight weight) {
		super(nom);
		this.weight = weight;
	}
}
