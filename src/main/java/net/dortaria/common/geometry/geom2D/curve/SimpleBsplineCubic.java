/*
 * Evaluates a uniform cubic B-spline in which each point blends four consecutive control points.
 * It provides the index range that SimpleBSpline's sampling loop walks with step 1.
 */
package net.dortaria.common.geometry.geom2D.curve;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.geom2D.Polygon2D;

public class SimpleBsplineCubic extends SimpleBSpline {

	/*==================== CONSTRUCTORS =======================*/
	public SimpleBsplineCubic(ControlCurve p_Control) {
		super(p_Control);
	}

	/*==================== METHODS ============================*/
	public double basis(int i, double t) {
		switch (i) {
		case -2:
			return (((-t + 3) * t - 3) * t + 1) / 6.0;
		case -1:
			return ((3 * t - 6) * t * t + 4) / 6.0;
		case 0:
			return (((-3 * t + 3) * t + 3) * t + 1) / 6.0;
		case 1:
			return t * t * t / 6.0;
		default:
			return 0.0;
		}
	}

	public IPoint2D evaluatePoint(int i, double t) {
		double px = 0;
		double py = 0;
		Polygon2D pts = getControlPolygon();
		// Reads control points i-2 through i+1, so i must lie between 2 and size-2.
		for (int j = -2; j <= 1; j++) {
			px += basis(j, t) * pts.getXPoint(i + j);
			py += basis(j, t) * pts.getYPoint(i + j);
		}
		return Geometry.newPoint2D(px, py);
	}

	@Override
	public int getMinimumPointNumber() {
		return 4;
	}

	@Override
	IPoint2D getInitialPoint() {
		return evaluatePoint(2, 0);
	}

	@Override
	int getFirstIndex() {
		return 2;
	}

	@Override
	int getLastIndex() {
		// The sampling loop stops before this index, so the last span is i = size-2. That gives
		// size-3 spans, for example a single span for four control points.
		return getControlPolygon().size() - 1;
	}

	@Override
	int getIndexIncrement() {
		return 1;
	}
}
