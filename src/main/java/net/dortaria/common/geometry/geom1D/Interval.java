package net.dortaria.common.geometry.geom1D;

/**
* Definition of intervals.
*/ 
public interface Interval {
	
	/** Get minimum value of the interval. */
	public double getMin();
	/** Get maximum value of the interval. */
	public double getMax();
	/** Get closure state of the interval. */
	public Closure getClosure();
	
	/**
	 * Class able to determine if a point is inside (or on borders)
	 * of in interval.
	 */
	public final class Is {
		
		/** Determine if the value <p_Value> is inside the intervale <p_Interval>. */
		public static boolean in(Interval p_Interval, double p_Value) {
			// A value strictly inside is in whatever the closure. A value strictly outside never
			// is. NaN fails every comparison and ends at false.
			if(p_Value>p_Interval.getMin() && p_Value<p_Interval.getMax())
				return true;
			if(p_Value<p_Interval.getMin() || p_Value>p_Interval.getMax())
				return false;
			// From here the value equals min or max. Closures are compared by identity, which
			// works because Closure has only four instances.
			if(p_Interval.getClosure()==Closure.OPEN_OPEN)
				return false;
			// When min equals max, a value on both bounds is in if either end is closed, e.g.
			// [2,2) contains 2.
			if(p_Value==p_Interval.getMin() 
		  	   && (p_Interval.getClosure()==Closure.CLOSED_OPEN
		  	   	   || p_Interval.getClosure()==Closure.CLOSED_CLOSED))
				return true;
			if(p_Value==p_Interval.getMax() 
			   && (p_Interval.getClosure()==Closure.OPEN_CLOSED
				|| p_Interval.getClosure()==Closure.CLOSED_CLOSED))
				return true;
			return false;
		}
	}
	
	/**
	 * Usual interval.
	 */
	public class Default implements Interval {
	
		private double m_MinValue;
		private double m_MaxValue;
		private Closure m_Closure;
	
		public Default(double p_MinValue, double p_MaxValue) {
			this(p_MinValue, p_MaxValue, Closure.CLOSED_CLOSED);
		}
	
		/**
		 * There is no ordering check. With min above max, no value is in.
		 */
		public Default(double p_MinValue, double p_MaxValue, Closure p_Closure) {
			m_MinValue = p_MinValue;
			m_MaxValue = p_MaxValue;
			m_Closure = p_Closure;
		}
	
		public double getMin() {
			return m_MinValue;
		}
	
		public double getMax() {
			return m_MaxValue;
		}
	
		public Closure getClosure() {
			return m_Closure;
		}

		/**
		 * @see java.lang.Object#toString()
		 */
		public String toString() {
			return "Interval [min=" + getMin() +
					", max=" + getMax() +
					", closure=" + getClosure() +
					"]";
		}

	}
}
