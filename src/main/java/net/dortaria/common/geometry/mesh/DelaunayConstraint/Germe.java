package net.dortaria.common.geometry.mesh.DelaunayConstraint;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.primitive.point.Pt;

class Germe extends Pt { // point de depart : interieur du mesh
	/**
	 * Constraint code: 0 is free. Edges between points sharing a nonzero code are never flipped
	 * and are drawn red.
	 */
	int c;
	Edge unEdge; // un des côtés du point

	public Germe(IPoint3D p, int c, int num)
	// cconstructeur, initalisation des variables
	{
		super(p);
		this.c = c;
		unEdge = null;
		this.setIdn(num);
	}

	public Germe(IPoint3D p, int c)
	// cconstructeur, initalisation des variables
	{
		super(p);
		this.c = c;
		this.unEdge = null;
		// The id is copied from p. The (x, y, c) form sets no id and uses z = 0.
		this.setIdn(p.getIdn());
	}

	public Germe(double x, double y, int c)
	// cconstructeur, initalisation des variables
	{
		super(x, y, 0);
		this.c = c;
		this.unEdge = null;
	}

	public Edge getUnEdge() {
		return this.unEdge;
	}

	public double distance(double px, double py)
	// calculer la distance par rapport a (px,py)
	{
		// Planar distance. z is ignored.
		double dx = px - this.getX();
		double dy = py - this.getY();
		return Math.sqrt(dx * dx + dy * dy);
	}

} // classe Point ( simplificatrice )
