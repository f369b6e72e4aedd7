package net.dortaria.common.geometry.polyedre;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.collections.TSortedCollection;

/**
 * Boite englobante de volume minimal
 */

public class BoundingBoxMinVol extends Hexaedre {

	/**
	 * Private: only reachable from inside this class.
	 */
	private BoundingBoxMinVol(PointManager pm8pt) {
		super();
		setListeSommet(pm8pt);
		miseAJourExtreme();
	}

	/**
	 * Box with no points and no owner. Extremes are not computed here.
	 */
	public BoundingBoxMinVol() {
		super();
	}

	public BoundingBoxMinVol(BoundingBoxMinVol b) {
		throw new RuntimeException("BoundingBoxMinVol(): not yet implemented");

	}

    /**
	 * Constructeur
	 * @param owner L'objet propriétaire
	 */
	public BoundingBoxMinVol(Object owner) {
		super();
		setOwner(owner);
	}

	/**
	 * Constructeur depuis une ListePoint
	 * @param owner L'objet propriétaire
	 * @param pm L'objet PointManager qui contient les points
	 */
	public BoundingBoxMinVol(Object owner, PointManager pm) {
		// The superclass must fill the points before miseAJourExtreme() runs, or the extremes
		// would not reflect them.
		super(owner);
		setListeSommet(pm);
		miseAJourExtreme();
	}

	/**
	 * Constructeur depuis un PolyedreM dont la ListePoint est remplie
	 * @param owner L'objet propriétaire
	 * @param p Le PolyedreM qui contient la liste des points
	 */
	public BoundingBoxMinVol(Object owner, PolyedreM p) {
		super(p);
		setOwner(owner);
		miseAJourExtreme();
	}

	/**
	 * Constructeur
	 * @param id Identifiant de l'objet
	 * @param owner L'objet propriétaire
	 * @param liP Liste des points de definition
	 * @param liF Liste des faces de definition
	 */
	public BoundingBoxMinVol(String id, Object owner, TSortedCollection liP, TSortedCollection liF) {
		// The same order applies to every constructor below: points first, then
		// miseAJourExtreme().
		super(id, owner, liP, liF);
		miseAJourExtreme();
	}

	/**
	 * Constructeur
	 * @param owner L'objet propriétaire
	 * @param liP Liste des points de definition
	 * @param liF La face principale sur un seul tableau
	 */
	public BoundingBoxMinVol(Object owner, IPoint3D[] liP, int[] liF) {
		super(owner, liP, liF);
		miseAJourExtreme();
	}

	/**
	 * Constructeur
	 * @param owner L'objet propriétaire
	 * @param id Identifiant de l'objet
	 * @param liP Liste des points de definition
	 * @param liF La face principale sur un seul tableau
	 */
	public BoundingBoxMinVol(Object owner, String id, IPoint3D[] liP, int[] liF) {
		super(owner, id, liP, liF);
		miseAJourExtreme();
	}
}
