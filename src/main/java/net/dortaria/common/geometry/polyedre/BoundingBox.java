/*
 * Axis-aligned box held as a min and max per axis, used for containment, intersection, distance
 * estimates and octant subdivision. The coordinate constructor goes through init, which swaps
 * reversed bounds so that min ≤ max. The polyhedron-based constructors get their extremes from
 * vertices through miseAJourExtreme. lSommet and subBox share one numbering: indices 0 to 3 lie at
 * minZ and 4 to 7 repeat the same XY order at maxZ.
 */
package net.dortaria.common.geometry.polyedre;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.geometry.referentiel.DefinitionReferentiel;
import net.dortaria.common.geometry.referentiel.Transformation3D;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.manager.ranking.SpatialItem;
import net.dortaria.common.util.collections.TSortedCollection;

public class BoundingBox extends Hexaedre implements SpatialItem, Cloneable {
	public BoundingBox(double x0, double y0, double z0, double x1, double y1, double z1) {
		init(x0, y0, z0, x1, y1, z1);
	}

	public BoundingBox() {
	}

	/**
	 * Copie d'une bounding box
	 */
	public BoundingBox(BoundingBox b) {
		// A null source throws a RuntimeException instead of leaving the bounds at their defaults.
		if (b != null) {
			init(b.getXMin(), b.getYMin(), b.getZMin(), b.getXMax(), b.getYMax(), b.getZMax());
		} else
			throw new RuntimeException("BoundingBox(): valeurs d'initialisation nulles");
	}

	/**
	 * Constructeur
	 * 
	 * @param owner L'objet propriétaire
	 */
	public BoundingBox(Object owner) {
		setOwner(owner);
	}

	/**
	 * Constructeur depuis une ListePoint
	 * 
	 * @param owner L'objet propriétaire
	 * @param pm L'objet PointManager qui contient les points
	 */
	public BoundingBox(Object owner, PointManager pm) {
		super(owner);
		setListeSommet(pm);
		// Extremes come from the point list, so the list must be set before this call.
		miseAJourExtreme();
	}

	/**
	 * Constructeur depuis un PolyedreM dont la ListePoint est remplie
	 * 
	 * @param owner L'objet propriétaire
	 * @param p Le PolyedreM qui contient la liste des points
	 */
	public BoundingBox(Object owner, PolyedreM p) {
		super(p);
		setOwner(owner);
		miseAJourExtreme();
	}

	/**
	 * Constructeur
	 * 
	 * @param id Identifiant de l'objet
	 * @param owner L'objet propriétaire
	 * @param liP Liste des points de definition
	 * @param liF Liste des faces de definition
	 */
	public BoundingBox(String id, Object owner, TSortedCollection liP, TSortedCollection liF) {
		super(id, owner, liP, liF);
		miseAJourExtreme();
	}

	/**
	 * Constructeur
	 * 
	 * @param owner L'objet propriétaire
	 * @param liP Liste des points de definition
	 * @param liF La face principale sur un seul tableau
	 */
	public BoundingBox(Object owner, IPoint3D[] liP, int[] liF) {
		super(owner, liP, liF);
		miseAJourExtreme();
	}

	/**
	 * Constructeur
	 * 
	 * @param owner L'objet propriétaire
	 * @param id Identifiant de l'objet
	 * @param liP Liste des points de definition
	 * @param liF La face principale sur un seul tableau
	 */
	public BoundingBox(Object owner, String id, IPoint3D[] liP, int[] liF) {
		super(owner, id, liP, liF);
		miseAJourExtreme();
	}

	/**
	 * Stores the corners in any order, then swaps per axis so that each min ≤ max; for example
	 * x0=-150 and x1=-250 give minX=-250 and maxX=-150.
	 */
	protected void init(double x0, double y0, double z0, double x1, double y1, double z1) {

		minX = x0;
		minY = y0;
		minZ = z0;

		maxX = x1;
		maxY = y1;
		maxZ = z1;

		if (minX > maxX) {
			echange(0);
		}
		if (minY > maxY) {
			echange(1);
		}
		if (minZ > maxZ) {
			echange(2);
		}

		// Uses the raw arguments; the diagonal length is the same as with the sorted fields
		// because each difference is squared. A diagonal shorter than Eps flags the box as a
		// point.
		if (Math.sqrt((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0) + (z1 - z0) * (z1 - z0)) < Eps) {
			isPoint = true;
		}
	}

	/**
	 * Grows each axis by dGrow in total, half on each side, so dGrow=10 turns [0,100] into
	 * [-5,105]. A negative value shrinks the box, and min and max are not re-sorted afterwards.
	 */
	public void augmenterDimension(double dGrow) {

		minX -= dGrow / 2.0;
		maxX += dGrow / 2.0;

		minY -= dGrow / 2.0;
		maxY += dGrow / 2.0;

		minZ -= dGrow / 2.0;
		maxZ += dGrow / 2.0;

	}

	/**
	 * Bounds are inclusive, so a point on a face counts as inside; null gives false.
	 */
	public boolean contains(IPoint3D p) {
		boolean result = (p != null);
		if (result)
			result = (p.x() >= minX && p.x() <= maxX) && (p.y() >= minY && p.y() <= maxY)
					&& (p.z() >= minZ && p.z() <= maxZ);

		return result;
	}

	/**
	 * Finds where the line from this box's centre through p meets the box surface. The method
	 * works in centre-relative coordinates. Angles in the XY and XZ planes, measured against
	 * corners 1 and 2, each pick a candidate face. Whether p falls within the box's extent then
	 * decides which candidate is used. p is shifted in place, so callers pass a fresh point.
	 */
	private IPoint3D pointSurFaceVers(IPoint3D p) {

		// l'idée est de projeter le barycentre de la spatialItem2 sur l'une des
		// faces de la spatialItem1
		// cela donne une bonne idée de la "distance" entre les objets,
		// et surtout elle est assez rapide

		IPoint3D result = null;

		IPoint3D bary = getBarycentre();

		// A degenerate box collapses to its centre.
		if (isPoint) {

			result = bary;

		} else {

			int faceResult = -1;
			// From here on p, pt1 and pt2 are vectors from the centre; pt1 is the (minX,maxY,minZ)
			// corner and pt2 is the (maxX,maxY,minZ) corner.
			p.moinsEgal(bary);

			IPoint3D pt1 = lSommet(1);

			pt1.moinsEgal(bary);
			IPoint3D pt2 = lSommet(2);

			pt2.moinsEgal(bary);

			// XY sector test, with A the angle to corner 1 and B the angle to corner 2. Angles
			// past A or below B−π give face 0 (minX), between B and A face 1 (maxY), between A−π
			// and B face 2 (maxX), and between B−π and A−π face 3 (minY).
			double thetaXY = Math.atan2(p.y(), p.x());
			double txy1 = Math.atan2(pt1.y(), pt1.x());
			double txy2 = Math.atan2(pt2.y(), pt2.x());

			int xy = -1;

			if (thetaXY >= txy1 || thetaXY <= (txy2 - Math.PI)) {

				xy = 0; // FACE1
			} else if (thetaXY <= txy1 && thetaXY >= txy2) {

				xy = 1; // FACE2
			} else if (thetaXY <= txy2 && thetaXY >= (txy1 - Math.PI)) {

				xy = 2; // FACE3
			} else if (thetaXY <= (txy1 - Math.PI) && thetaXY >= (txy2 - Math.PI)) {

				xy = 3; // FACE4
			}

			// Same test in XZ, where both corners lie at minZ. Between their angles gives face 4
			// (minZ), the opposite half-turn gives face 5 (maxZ), and the sides give faces 0 and
			// 2.
			double thetaXZ = Math.atan2(p.z(), p.x());
			double txz1 = Math.atan2(pt1.z(), pt1.x());
			double txz2 = Math.atan2(pt2.z(), pt2.x());

			int xz = -1;

			if (thetaXZ <= txz1 || thetaXZ >= (txz2 + Math.PI)) {

				xz = 0; // FACE1
			} else if (thetaXZ >= txz1 && thetaXZ <= txz2) {

				xz = 4; // FACE5
			} else if (thetaXZ >= txz2 && thetaXZ <= (txz1 + Math.PI)) {

				xz = 2; // FACE3
			} else if (thetaXZ >= (txz1 + Math.PI) && thetaXZ <= (txz2 + Math.PI)) {

				xz = 5; // FACE6
			}

			// If p's X and Y lie within the box, the line can only leave through a Z face, so the
			// XZ choice is used. If X and Z lie within, the XY choice is used.
			if ((p.x() + bary.x() >= minX && p.x() + bary.x() <= maxX)
					&& (p.y() + bary.y() >= minY && p.y() + bary.y() <= maxY)) {

				faceResult = xz;

			} else if ((p.x() + bary.x() >= minX && p.x() + bary.x() <= maxX)
					&& (p.z() + bary.z() >= minZ && p.z() + bary.z() <= maxZ)) {

				faceResult = xy;

			} else {

				// Otherwise the YZ angle, checked against corners 0 and 1, decides. The bottom or
				// top sector means a Z face (XZ choice), and anything else a Y face (XY choice).
				IPoint3D pt0 = lSommet(0);

				pt0.moinsEgal(bary);

				double thetaYZ = Math.atan2(p.z(), p.y());

				double tyz1 = Math.atan2(pt1.z(), pt1.y());
				double tyz0 = Math.atan2(pt0.z(), pt0.y());

				if ((thetaYZ >= tyz0 && thetaYZ <= tyz1)
						|| (thetaYZ >= (tyz0 + Math.PI) && thetaYZ <= (tyz1 + Math.PI))) {

					faceResult = xz;
				} else {

					faceResult = xy;
				}
			}

			double xp = 0, yp = 0, zp = 0;

			// Fixes the chosen face's coordinate and derives the other two from the angle
			// tangents. For example, face 0 with half-width 5 and thetaXY = -150° gives xp = -5
			// and yp = -5·tan(-150°) ≈ -2.89. A face code of -1 leaves the point at the centre.
			switch (faceResult) {

			case 0:
				xp = pt1.x();
				yp = xp * Math.tan(thetaXY);
				zp = xp * Math.tan(thetaXZ);
				break;
			case 1:
				xp = pt1.y() / Math.tan(thetaXY);
				yp = pt1.y();
				zp = xp * Math.tan(thetaXZ);
				break;
			case 2:
				xp = pt2.x();
				yp = xp * Math.tan(thetaXY);
				zp = xp * Math.tan(thetaXZ);
				break;
			case 3:
				xp = -pt1.y() / Math.tan(thetaXY);
				yp = -pt1.y();
				zp = xp * Math.tan(thetaXZ);
				break;
			case 4:
				xp = pt1.z() / Math.tan(thetaXZ);
				yp = xp * Math.tan(thetaXY);
				zp = pt1.z();
				break;
			case 5:
				xp = -pt1.z() / Math.tan(thetaXZ);
				yp = xp * Math.tan(thetaXY);
				zp = -pt1.z();
				break;
			default:
				break;
			}

			// Converts the result from centre-relative back to absolute coordinates.
			result = new Pt(xp, yp, zp);
			result.plusEgal(bary);
		}

		return result;
	}

	/**
	 * Items that are not boxes are first replaced by their bounding box. Overlapping boxes give 0.
	 * Otherwise each box projects the other's centre onto its own surface, and the method returns
	 * the distance between the two surface points, an estimate rather than the exact gap.
	 */
	public double distanceTo(SpatialItem item) {

		double dist = 0;

		if (!(item instanceof BoundingBox))
			item = item.getBoundingBox();

		if (!this.intersecte((BoundingBox) item)) {

			BoundingBox box = (BoundingBox) item;
			IPoint3D c0 = pointSurFaceVers(box.getBarycentre());
			IPoint3D c1 = box.pointSurFaceVers(this.getBarycentre());

			dist = c0.dist(c1);

		}
		return dist;

	}

	/**
	 * Swaps min and max on axis 0 (X), 1 (Y) or 2 (Z); any other value does nothing.
	 */
	private void echange(int coord) {

		double tmp;
		switch (coord) {

		case 0:
			tmp = minX;
			minX = maxX;
			maxX = tmp;
			break;
		case 1:
			tmp = minY;
			minY = maxY;
			maxY = tmp;
			break;
		case 2:
			tmp = minZ;
			minZ = maxZ;
			maxZ = tmp;
			break;
		default:
			break;
		}
	}

	/**
	 * Built fresh on each call, so callers may modify the returned point.
	 */
	final public IPoint3D getBarycentre() {
		return new Pt((maxX + minX) / 2.0, (maxY + minY) / 2.0, (maxZ + minZ) / 2.0);
	}

	public BoundingBox getBoundingBox() {
		return new BoundingBox(getXMin(), getYMin(), getZMin(), getXMax(), getYMax(), getZMax());
	}

	public double getXMin() {
		return minX;
	}

	public double getYMin() {
		return minY;
	}

	public double getZMin() {
		return minZ;
	}

	public double getXMax() {
		return maxX;
	}

	public double getYMax() {
		return maxY;
	}

	public double getZMax() {
		return maxZ;
	}

	/**
	 * Orders each interval, then reports overlap when an endpoint of either interval lies inside
	 * the other. Bounds are inclusive, so [0,1] and [1,2] count as intersecting.
	 */
	private boolean interInterval(double min1, double max1, double min2, double max2) {
		double t;
		if (max1 < min1) {
			t = min1;
			min1 = max1;
			max1 = t;
		}
		if (max2 < min2) {
			t = min2;
			min2 = max2;
			max2 = t;
		}

		return ((min1 >= min2 && min1 <= max2) || (max1 >= min2 && max1 <= max2) || (min2 >= min1 && min2 <= max1) || (max2 >= min1 && max2 <= max1));
	}

	public boolean intersecte(SpatialItem item) {
		boolean result = false;
		if (item instanceof BoundingBox)
			result = this.intersecte((BoundingBox) item);
		else {
			result = this.intersecte(item.getBoundingBox());
		}
		return result;

	}

	/**
	 * Boxes intersect only when their intervals overlap on all three axes; null gives false.
	 */
	public boolean intersecte(BoundingBox b) {

		boolean result = false;
		if (b != null) {
			result = (interInterval(getXMin(), getXMax(), b.getXMin(), b.getXMax()))
					&& (interInterval(getYMin(), getYMax(), b.getYMin(), b.getYMax()))
					&& (interInterval(getZMin(), getZMax(), b.getZMin(), b.getZMax()));

		}
		return result;
	}

	/**
	 * Corners 0 to 3 lie on the minZ face as (minX,minY), (minX,maxY), (maxX,maxY), (maxX,minY),
	 * and 4 to 7 repeat that order at maxZ. Any other index returns null.
	 */
	public IPoint3D lSommet(int i) {

		IPoint3D result = null;

		switch (i) {

		case 0:
			result = new Pt(minX, minY, minZ);
			break;
		case 1:
			result = new Pt(minX, maxY, minZ);
			break;
		case 2:
			result = new Pt(maxX, maxY, minZ);
			break;
		case 3:
			result = new Pt(maxX, minY, minZ);
			break;
		case 4:
			result = new Pt(minX, minY, maxZ);
			break;
		case 5:
			result = new Pt(minX, maxY, maxZ);
			break;
		case 6:
			result = new Pt(maxX, maxY, maxZ);
			break;
		case 7:
			result = new Pt(maxX, minY, maxZ);
			break;
		default:
			break;

		}

		return result;
	}

	/**
	 * Renvoie le nombre de sous bounding box obtenu par decoupage dans
	 * "dimension" de directions
	 * 
	 */
	public static int subBoxNumber(int dimension) {
		// Computes 2^dimension by repeated doubling: 3 gives 8 and 0 gives 1.
		int nb = 1;
		for (int i = 1; i <= dimension; i++)
			nb *= 2;
		return nb;
	}

	/**
	 * Renvoie une sous boite correspondante a l'indice
	 * indice est l'octant dans cet ordre : 0,0,0 -> 0; 0,1,0 -> 1; 1,1,0 -> 2; 1,0,0 -> 3;
	 * 0,0,1 -> 4; 0,1,1 -> 5; 1,1,1 -> 6; 1,0,1 -> 7
	 * 
	 */
	public BoundingBox subBox(int octant) {
		// Splits every axis at its midpoint; an octant outside 0 to 7 returns null.
		BoundingBox res = null;
		if (octant >= 0 && octant < 8) {

			double xMoy = (maxX + minX) / 2;
			double yMoy = (maxY + minY) / 2;
			double zMoy = (maxZ + minZ) / 2;

			switch (octant) {

			case 0:
				res = new BoundingBox(minX, minY, minZ, xMoy, yMoy, zMoy);
				break;
			case 1:
				res = new BoundingBox(minX, yMoy, minZ, xMoy, maxY, zMoy);
				break;
			case 2:
				res = new BoundingBox(xMoy, yMoy, minZ, maxX, maxY, zMoy);
				break;
			case 3:
				res = new BoundingBox(xMoy, minY, minZ, maxX, yMoy, zMoy);
				break;
			// z = zMoy ...
			case 4:
				res = new BoundingBox(minX, minY, zMoy, xMoy, yMoy, maxZ);
				break;
			case 5:
				res = new BoundingBox(minX, yMoy, zMoy, xMoy, maxY, maxZ);
				break;
			case 6:
				res = new BoundingBox(xMoy, yMoy, zMoy, maxX, maxY, maxZ);
				break;
			case 7:
				res = new BoundingBox(xMoy, minY, zMoy, maxX, yMoy, maxZ);
				break;
			default:
				break;
			}

		}
		return res;

	}

	public static void main(String[] args) {

		// The third box has reversed corners, which init swaps into order.
		new BoundingBox(-50, -50, -50, 50, 50, 50);
		new BoundingBox(150, 150, 150, 250, 350, 550);
		new BoundingBox(-150, -150, -150, -250, -350, -550);

		int[] face = null;

		face = generationFaces(4);
		System.out.println();
		for (int i = 0; i < face.length; i++) {

			System.out.print(" " + face[i]);
		}
		System.out.println();
	}

	/**
	 * Retourne les indices des faces d'une boite dont la face principale a 4 points
	 */
	public int[] generationFaces() {
		return generationFaces(4);
	}

	/**
	 * Builds a face list for a prism whose bottom has n points (0 to n-1) and top n points (n to
	 * 2n-1), each face ending with -1. The size is (n+1)*2 for the two caps plus 5 per side quad.
	 * For n=4: 3 2 1 0 -1, 4 5 6 7 -1, 0 1 5 4 -1, 1 2 6 5 -1, 2 3 7 6 -1, 3 0 4 7 -1.
	 */
	public static int[] generationFaces(final int nbPointFacePrincipale) {

		int nbIndice = (nbPointFacePrincipale + 1) * 2 + nbPointFacePrincipale * 5;

		int indice = 0;

		int[] lif = new int[nbIndice];
		for (int i = 0; i < nbPointFacePrincipale; i++) {

			lif[i] = nbPointFacePrincipale - 1 - i;
		}

		indice = nbPointFacePrincipale;

		lif[indice] = -1;
		indice++;

		for (int i = 0; i < nbPointFacePrincipale; i++) {
			lif[indice] = nbPointFacePrincipale + i;
			indice++;
		}

		lif[indice] = -1;
		indice++;

		// Each quad joins bottom edge (i, i+1) to the top edge above it. The loop stops one short
		// because the wrap-around quad needs index 0, not n.
		for (int i = 0; i < nbPointFacePrincipale - 1; i++) {

			lif[indice] = i;
			indice++;
			lif[indice] = i + 1;
			indice++;
			lif[indice] = i + nbPointFacePrincipale + 1;
			indice++;
			lif[indice] = i + nbPointFacePrincipale;
			indice++;
			lif[indice] = -1;
			indice++;
		}

		lif[indice] = nbPointFacePrincipale - 1;
		indice++;
		lif[indice] = 0;
		indice++;
		lif[indice] = nbPointFacePrincipale;
		indice++;
		lif[indice] = 2 * nbPointFacePrincipale - 1;
		indice++;
		lif[indice] = -1;
		indice++;

		return lif;
	}

	/**
	 * Builds a local frame with its origin at the vertex barycentre, its Z axis from vertex 0 to 1
	 * and its X axis from vertex 1 to 5. It stores the frame and returns it, or returns null if
	 * any of these values is null.
	 */
	protected Transformation3D computeLocalTransformation() {

		// L'origine = barycentre de la spatialItem
		IPoint3D origine = getListePoint().getBarycentre(true);

		// L'axe OZ
		IPoint3D axeOZ = this.getSommetAt(0).vecteur(this.getSommetAt(1)).normer();

		// L'axe OX
		IPoint3D axeOX = this.getSommetAt(1).vecteur(this.getSommetAt(5)).normer();

		if (axeOX != null && axeOZ != null && origine != null) {
			Transformation3D tr = new Transformation3D(new DefinitionReferentiel(DefinitionReferentiel
					.definitionPlan(DefinitionReferentiel.ppXOZ, axeOZ), DefinitionReferentiel.definitionAxe(0, axeOX),
					DefinitionReferentiel.definitionOrigine(origine, 0, 0, 0), 1));

			setTransformation3D(tr);
			return tr;
		}
		return null;
	}

}
