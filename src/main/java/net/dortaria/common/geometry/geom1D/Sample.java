package net.dortaria.common.geometry.geom1D;

/**
 * A Sample represent a given point in a Function.
 */

public interface Sample {

    /** Get X coordinate of the sample. */
	public double getX();
	/** Set X coordinate of the sample. */
	public void setX(double p_X);
	
	/** Get Y coordinate of the sample. */
	public double getY();
	/** Set Y coordinate of the sample. */
	public void setY(double p_Y);
	
	/**
	 * Definition of a sample.
	 */
	public class Default implements Sample {
		/**
		 * Samples are mutable, and BySamples hands out its own instances, so setters here change
		 * that function.
		 */
		private double m_X;
		private double m_Y;
		
		public Default(double x, double y) {
			m_X = x;
			m_Y = y;
		}
		
		public double getX() { return m_X; }
		public void setX(double p_X) { m_X = p_X; }
		public double getY() { return m_Y; }
		public void setY(double p_Y) { m_Y = p_Y; }
		
	}
	
	/**
	 * Helper class to set of samples.
	 */
	public final class Helper {
		
		/** dump a table of double on a string. */
		public static String dump(double[] p_V) {
			// The output starts with a newline and a length header, e.g. {1.5, 2} gives "\nLen=2
			// {1.5, 2.0}".
			StringBuffer buf = new StringBuffer("\nLen="+p_V.length+" {");
			for(int i=0; i<p_V.length; i++) {
				buf.append(p_V[i]);
				// The separator goes only between items, never after the last one.
				if(i<p_V.length-1)
					buf.append(", ");
			}
			return buf.append("}").toString();
		}
		
		/** dump a table of int on a string. */
		public static String dump(int[] p_V) {
			StringBuffer buf = new StringBuffer("\nLen="+p_V.length+" {");
			for(int i=0; i<p_V.length; i++) {
				buf.append(p_V[i]);
				if(i<p_V.length-1)
					buf.append(", ");
			}
			return buf.append("}").toString();
		}
	}
}
