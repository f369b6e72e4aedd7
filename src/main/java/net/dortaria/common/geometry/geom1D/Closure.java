/*
 * Holds exactly four shared immutable instances, one for each choice of whether the min and max
 * ends of an interval are included. The constructor is private, so Interval.Is.in can compare
 * closures with == instead of reading their flags.
 */
package net.dortaria.common.geometry.geom1D;

public final class Closure {
	
	public static final Closure CLOSED_CLOSED = new Closure(true, true);
	public static final Closure CLOSED_OPEN = new Closure(true, false);
	public static final Closure OPEN_CLOSED = new Closure(false, true);
	public static final Closure OPEN_OPEN = new Closure(false, false);
	
	private boolean m_FirstIncluded;
	private boolean m_SecondIncluded;
	private Closure(boolean p_FirstIncluded, boolean p_SecondIncluded) {
		m_FirstIncluded = p_FirstIncluded;
		m_SecondIncluded = p_SecondIncluded;
	}
	
	public boolean isFirstIncluded() {
		return m_FirstIncluded;
	}
	public boolean isSecondIncluded() {
		return m_SecondIncluded;
	}
	
	/**
	 * Gives, for example, CLOSED-OPEN for CLOSED_OPEN, which Interval.Default.toString shows.
	 */
	public String toString() {
		String first = (isFirstIncluded()?"CLOSED":"OPEN");
		String second = (isSecondIncluded()?"CLOSED":"OPEN");
		return first+"-"+second;
	}
}
