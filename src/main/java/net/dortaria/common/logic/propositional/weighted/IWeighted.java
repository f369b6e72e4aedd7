package net.dortaria.common.logic.propositional.weighted;

/**
 * Interface for weighted elements
 * @see PropWeightedFormula
 * @see PropWeightedInterpretation
 */
public interface IWeighted{
	
	/**
	 * Implementations here start with a null weight and accept null.
	 */
	public void setWeight (IWeight weight);
	public IWeight getWeight();

}
