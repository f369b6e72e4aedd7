/*
 * Samples a curve driven by a control polygon, one span at a time. Subclasses supply the blending
 * weights, the point evaluation within a span, and the index range and step. getPolygon2D0 starts
 * from getInitialPoint and appends the samples of each span. getPointAt turns a global parameter
 * into a span index and a local parameter.
 */
package net.dortaria.common.geometry.geom2D.curve;

import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.geom2D.Polygon2D;

public abstract class SimpleBSpline extends AbstractControlledCurve {

	/*==================== CONSTRUCTORS =======================*/
	public SimpleBSpline(ControlCurve p_Control) {
		super(p_Control);
	}

	public abstract double basis(int i, double t);

	public abstract IPoint2D evaluatePoint(int i, double t);

	public int getMinimumPointNumber() {
		return 2;
	}

	abstract IPoint2D getInitialPoint();

	abstract int getFirstIndex();

	abstract int getLastIndex();

	abstract int getIndexIncrement();

	/*==================== METHODS ============================*/
	public int getSpansCount() {
		return getLastIndex() - getFirstIndex();
	}

	public Polygon2D getPolygon2D0(int p_StrokePerSpan) {
		Polygon2D pts = getControlPolygon();
		if (pts.size() < getMinimumPointNumber())
			return null;
		Polygon2D result = new Polygon2D(getSpansCount() * p_StrokePerSpan, false);

		IPoint2D q = getInitialPoint();
		result.addPoint(q);

		// Each span adds points at t = 1/n, 2/n … 1 and skips t = 0. The first point comes from
		// getInitialPoint instead.
		for (int i = getFirstIndex(), increment = getIndexIncrement(); i < getLastIndex(); i += increment) {
			for (double j = 1; j <= p_StrokePerSpan; j++) {
				q = evaluatePoint(i, j / p_StrokePerSpan);
				result.addPoint(q);
			}
		}
		return result;
	}

	public IPoint2D getPointAt(double s) {
		// The integer part of s picks the span and the fraction is the local parameter. A whole s
		// above 0 maps to the end of the previous span. For example, s = 2.0 becomes span 1 with t
		// = 1, which the cubic subclass evaluates as evaluatePoint(3, 1).
		int span = (int) Math.round(Math.floor(s));
		double abscisse = s - span;
		if (abscisse == 0 && span > 0) {
			abscisse = 1;
			span--;
		}
		span = getFirstIndex() + span * getIndexIncrement();
		return evaluatePoint(span, abscisse);
	}
}
