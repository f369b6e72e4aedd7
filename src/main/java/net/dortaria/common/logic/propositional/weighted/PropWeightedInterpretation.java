/*
 * Adds a weight and an optional name to an interpretation of variables to truth values, with the
 * variable and truth arrays passed straight to the parent constructor.
 */
package net.dortaria.common.logic.propositional.weighted;

import net.dortaria.common.logic.propositional.PropInterpretation;
import net.dortaria.common.logic.propositional.PropVariable;

/**
 * WeightedInterpretation.
 * An interpretation with an associated weight and an optional name.
 *
 */
public class PropWeightedInterpretation extends PropInterpretation implements IWeighted{

	protected IWeight weight = null;
	/**
	 * Set only by the four-argument constructor; otherwise it stays null.
	 */
	protected String name = null;
	
	public void setWeight(IWeight weight) {
		this.weight = weight;
	}
	
	public IWeight getWeight() {
		return weight;
	}
	
	public PropWeightedInterpretation(PropVariable[] atoms, boolean[] truth, IWeight weight) {
		super ( atoms, truth );		
		this.weight = weight;
	}

	public PropWeightedInterpretation(String nom, PropVariable[] atoms, boolean[] truth, IWeight weight) {
		super ( atoms, truth );
		this.name = nom;
		this.weight = weight;
	}

}
