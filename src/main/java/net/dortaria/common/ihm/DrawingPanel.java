/*
 * Image panel that holds a 3D transformation and a set of managed points. fit rebuilds the
 * transformation from the points' spread and barycentre while keeping the current rotation.
 */
package net.dortaria.common.ihm;

import java.awt.Dimension;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.referentiel.Transformation3D;
import net.dortaria.common.manager.PointManager;

public class DrawingPanel extends ImagePanel {

	private Transformation3D transformation = new Transformation3D();
	private PointManager points = new PointManager();

	public DrawingPanel() {
		super();
	}

	public DrawingPanel(ImageStatusBar infoBar) {
		super(infoBar);
	}

	public DrawingPanel(Transformation3D transfo, PointManager pts) {
		super();
		setTranformation(transfo);
		setPointManager(pts);
	}

	public void setTranformation(Transformation3D transfo) {
		transformation = transfo;
	}

	public void setPointManager(PointManager pts) {
		points = pts;
	}

	public Transformation3D getTranformation() {
		return transformation;
	}

	private void fit() {
		Dimension dim = getSize();
		IPoint3D windowCenter = Geometry.newPoint3D(dim.getWidth() / 2,
				dim.getHeight() / 2, 0);
		double sizeMax = getLargestSegmentSize(true);
		// The scale makes the largest segment fill the panel's smaller side, so an 800 by 600
		// panel and a size of 300 give a scale of 2.
		double scale = Math.min(dim.getWidth(), dim.getHeight()) / sizeMax;

		// The translation is the barycentre minus the window centre, and it is passed with the old
		// rotation matrix into a new transformation.
		IPoint3D translation = points.getBarycentre(true).moins(windowCenter);
		transformation = new Transformation3D(transformation
				.getMatriceRotation(), translation, scale);
	}

	/**
	 * Measures the distances from the point given by getPointACoordInf to every later point,
	 * starting after the first active valid index, and returns the largest one. Distances are
	 * taken between the untransformed points. It returns 0 when there are fewer than two points or
	 * no start point. The scan stops at the first null entry, and when lookAll is false it skips
	 * points that are invalid or inactive.
	 */
	public double getLargestSegmentSize(boolean lookAll) {
		IPoint3D[] result = null;
		double dMax = 0;
		if (points.size() < 2)
			return dMax;

		IPoint3D r0 = points.getPointACoordInf(lookAll);
		if (r0 == null)
			return dMax;

		result = new IPoint3D[2];
		result[0] = r0;
		int k = points.getFirstActifValide(lookAll);
		result[1] = points.getPointAt(k);
		IPoint3D start = Geometry.newPoint3D(result[0]);
		IPoint3D end = Geometry.newPoint3D(result[1]);
		start = transformation.transforme(start);
		end = transformation.transforme(end);

		dMax = result[0].dist(result[1]);
		for (int i = k + 1; i < points.size(); i++) {
			IPoint3D p = points.getPointAt(i);
			if (p == null)
				break;
			if (p == null)
				continue;
			if (p == result[0])
				continue;
			if (!lookAll && (!p.valid() || !p.actif()))
				continue;
			double d = result[0].dist(p);
			if (d > dMax) {
				dMax = d;
				result[1] = p;
			}
		}
		if (result[1] == null)
			result = null;
		return dMax;
	}

	public static void main(String argv[]) {
		DrawingPanel drawingPanel = new DrawingPanel();
	}
}
