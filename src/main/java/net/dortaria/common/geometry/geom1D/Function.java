package net.dortaria.common.geometry.geom1D;

/**
* Basic definition for continuous functions.
*
*/

public interface Function {
	
	/** Ensemble de définition de la fonction. */
	public Interval getSupport();
	
	/** Obtenir la réponse pour une valeur <s>. */
	public double xs(double s);
	
	/**
	 * Function used to create fast multiplicative const.
	 */
	public final class Constant implements Function {
		
		private double m_Value;
		private Interval m_Support;
		
		public Constant(double p_Value) { this(p_Value, null); }
		/**
		 * A null support becomes the open interval (-inf, +inf), so xs returns the value for every
		 * finite s.
		 */
		public Constant(double p_Value, Interval p_Support) {
			m_Value = p_Value;
			if(p_Support==null)
				p_Support = new Interval.Default(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY,
											Closure.OPEN_OPEN);
			m_Support = p_Support;
		}
		
		public Interval getSupport() { return m_Support; }
		/**
		 * Outside the support the result is 0, not the value.
		 */
		public double xs(double s) { return (Interval.Is.in(getSupport(), s)?m_Value:0); }
		
		public double getValue() { return m_Value; }
		public void setValue(double p_Value) { m_Value = p_Value; }
		
	}
			
}
