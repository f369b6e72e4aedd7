package net.dortaria.common.manager;

import java.awt.Color;
import java.util.Enumeration;
import java.util.StringTokenizer;

import net.dortaria.common.calcul.quaternion.VrmlCalculator;
import net.dortaria.common.geometry.ACalculGeometrique;
import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.IPoint3DManager;
import net.dortaria.common.geometry.ItemGeometrique;
import net.dortaria.common.geometry.Selector;
import net.dortaria.common.geometry.referentiel.Transformation3D;
import net.dortaria.common.manager.event.ManagerEvent;
import net.dortaria.common.manager.event.ManagerListener;
import net.dortaria.common.util.DoubleFormater;
import net.dortaria.common.util.collections.DoubleComparateur;
import net.dortaria.common.util.collections.TSortedCollection;
import net.dortaria.common.util.ident.IIdentifiedObject;
import net.dortaria.common.util.io.EcritureFichier;
import net.dortaria.common.util.io.LectureFichier;
import net.dortaria.common.util.logging.Logging;
import net.dortaria.graphic.representation.Apparence;
import net.dortaria.graphic.representation.Line;
import net.dortaria.graphic.representation.Referentiel;
import net.dortaria.graphic.translation.ReferentielToVRML;
import net.dortaria.graphic.translation.ReferentielToX3D;
import net.dortaria.graphic.translation.ToVRML;
import net.dortaria.graphic.ustn.Ligne3DDGN;
import net.dortaria.graphic.ustn.Texte3DDGN;
import net.dortaria.graphic.ustn.streamCEL.StreamCEL;
import net.dortaria.graphic.ustn.streamDGN.StreamDGN;
import net.dortaria.graphic.vrml.LumiereVrml;
import net.dortaria.common.util.io.SystemConfig;

/**
 * Gere un ensemble de IPoint3D et genere differents resultats comme des informations sur les points
 * A travers des appel a getBarycentre, getLargestSegment, getNbPoint3DActif etc
 * Il genere des objet geometrique a partir des points comme la fonction get8PtBoundingBox
 */

class Point3DManager extends AbstractPointManager implements MesureManager {

	public static boolean showPointVrml = true;
	public static boolean showAxisRefVrml = true;

	public static boolean showIdNumPoint = false;
	public static boolean showIdAlphaPoint = false;
	/**
	 * Radius of the sphere written for every point in VRML and X3D output.
	 */
	public static double pointRadius = 0.05;

	/**
	 * The reference transform scale is 100 divided by this value.
	 */
	public static double facteurUnit = 100.0;
	private boolean allowsPointDuplicate = true;

	/**
	 * Construit un manager vide.
	 */
	public Point3DManager() {
		super();
	}

	/**
	 * Construit un manager avec une capacite initiale.
	 * @param size the initial capacity of the vector
	 */
	public Point3DManager(int size) {
		super(size);
	}

	/**
	 *Construit un manger a partir d'une collection
	 * @param coll un manager
	 */
	public Point3DManager(TSortedCollection coll) {
		super(coll);
	}

	/**
	 * The array is filled and elementCount set directly, so no added event fires and
	 * allowsPointDuplicate is not consulted.
	 */
	public Point3DManager(IPoint3DManager man) {
		this(man.size());
		man.copyInto(elementData);
		elementCount = man.size();
	}

	/**
	 * Null entries are skipped, so size() can end up below tab.length.
	 */
	public Point3DManager(IPoint3D[] tab) {
		this(tab.length);
		for (int i = 0; i < tab.length; i++) {
			if (tab[i] != null)
				addElement(tab[i]);
		}
	}

	/**
	 * Construit un manager de IPoint3D a partir d'une chaine.
	 * @param buffer
	 */
	public Point3DManager(String buffer) {
		// The duplicates flag is set before parsing, so it is already in place while the points
		// are added.
		this();
		duplicates = false;
		readFromString(buffer);
	}
	
	/**
	 * Two-pass read that counts the newline-separated lines first, then gives the backing array
	 * exactly that many slots. Points are stored straight into elementData, so no listener is
	 * notified and no duplicate check runs. A temoin of -1 silences the progress output; any other
	 * value prints a line every temoin points.
	 */
	public Point3DManager(String buffer, int temoin) {
		this(1);
		boolean result = true;
		IPoint3D[] newPoints = new IPoint3D[0];

		if (buffer != null) {
			int nbPt = 0;
			StringTokenizer sta = new StringTokenizer(buffer, "\n");
			System.out.println("  Lecture du nombre de points ");
			while (sta.hasMoreTokens()) {
				sta.nextToken();
				nbPt++;
				if ((temoin != -1) && (nbPt % temoin == 0))
					System.out.println("  " + nbPt);
			}
			if (temoin != -1)
				System.out.println("  " + nbPt);

			super.elementCount = 0;
			super.elementData = new Object[nbPt];
			super.capacityIncrement = 0;

			StringTokenizer st = new StringTokenizer(buffer, " ,;\t\n\r:");
			if (temoin != -1)
				System.out.println("  Lecture des points ");
			while (st.hasMoreTokens()) {
				IPoint3D p = Geometry.newPoint3D();
				if (p.readFromString(st)) {
					super.elementData[super.elementCount++] = p;
					if ((temoin != -1) && (elementCount % temoin == 0))
						System.out.println("  " + elementCount + "  " + p);
				}
			}
		}
	}

    public Point3DManager(String buffer, int temoin, boolean separateur) {
		this(352);
		boolean result = true;
		IPoint3D[] newPoints = new IPoint3D[0];

		if (buffer != null) {
			super.elementCount = 0;
			StringTokenizer st = new StringTokenizer(buffer, " ,;\t\n\r:");
			while (st.hasMoreTokens()) {
				IPoint3D p = Geometry.newPoint3D();
				if (p.readFromString(st)) {
					ensureCapacity(elementCount + 1);
					elementData[elementCount++] = p;
					// Unlike the two-pass constructor, there is no -1 check here: temoin is always
					// used as a modulus and must be non-zero. Points are written straight into the
					// array, which starts with 352 slots and grows as needed, without listener
					// notification.
					if (elementCount % temoin == 0)
						System.out.println("  " + elementCount + "  " + p);
				}
			}
		}
    }

	public void setAllowsPointDuplicate(boolean b) {
		allowsPointDuplicate = b;
	}

	public boolean getAllowsPointDuplicate() {
		return allowsPointDuplicate;
	}

    protected void managerElementAdded(IPoint3D p) {
        Object[] listeners = idListenerList.getListenerList();
        ManagerEvent mev = null;
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ManagerListener.class) {
                mev = new ManagerEvent(this, ManagerEvent.POINT_ADDED, p);
                ((ManagerListener) listeners[i + 1]).managerChanged(mev);
            }
        }
    }

	protected void managerElementRemoved(IPoint3D p) {
        Object[] listeners = idListenerList.getListenerList();
        ManagerEvent mev = null;
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ManagerListener.class) {
                mev = new ManagerEvent(this, ManagerEvent.POINT_REMOVED, p);
                ((ManagerListener) listeners[i + 1]).managerChanged(mev);
            }
        }
	}

	protected void managerElementModified(IPoint3D p) {
        Object[] listeners = idListenerList.getListenerList();
        ManagerEvent mev = null;
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ManagerListener.class) {
                mev = new ManagerEvent(this, ManagerEvent.POINT_MODIFIED, p);
                ((ManagerListener) listeners[i + 1]).managerChanged(mev);
            }
        }
	}

	protected void managerElementSelected(IPoint3D p) {
        Object[] listeners = idListenerList.getListenerList();
        ManagerEvent mev = null;
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ManagerListener.class) {
                mev = new ManagerEvent(this, ManagerEvent.POINT_SELECTED, p);
                ((ManagerListener) listeners[i + 1]).managerChanged(mev);
            }
        }
	}

	@Override
	protected void managerEmptied() {
        Object[] listeners = idListenerList.getListenerList();
        ManagerEvent mev = null;
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ManagerListener.class) {
                mev = new ManagerEvent(this, ManagerEvent.MANAGER_EMPTIED);
                ((ManagerListener) listeners[i + 1]).managerChanged(mev);
            }
        }
	}

	@Override
	public synchronized void addElement(Object obj) {
		// The event fires after the super call, so listeners already find the point in the list.
		// Non-IPoint3D objects are stored without any event.
		super.addElement(obj);
		if (obj instanceof IPoint3D) {
			managerElementAdded((IPoint3D) obj);
		}
	}

	@Override
	public boolean remove(Object o) {
		boolean r = super.remove(o);
		if (r) { // l'element a ete trouve
			if (o instanceof IPoint3D)
				managerElementRemoved((IPoint3D) o);
		}
		return r;
	}

	@Override
	public synchronized Object remove(int index) {
		Object o = super.remove(index);
		if (o instanceof IPoint3D)
			managerElementRemoved((IPoint3D) o);
		return o;
	}

	@Override
	public synchronized boolean removeElement(Object obj) {
		boolean r = super.removeElement(obj);
		if (r && obj instanceof IPoint3D)
			managerElementRemoved((IPoint3D) obj);
		return r;
	}


	@Override
	public synchronized void removeElementAt(int i) {
		// An index out of range is ignored silently. The element is fetched before removal because
		// afterwards index i refers to the next element. Only IPoint3Ds trigger the removed event.
		if (i > -1 && i < size()) {
			Object p = elementAt(i);
			super.removeElementAt(i);
			if (p instanceof IPoint3D)
				managerElementRemoved((IPoint3D) p);
		}
	}

	public void removePointAt(int i) {
		removeElementAt(i);
	}

	public boolean acceptPoint3D(IPoint3D p) {
		return p != null;
	}

	public void addPoint3D(IPoint3D p) {
		if (p == null)
			return;
		// With duplicates disallowed, each add scans the whole list with equals.
		if (allowsPointDuplicate == false && hasPoint3D(p))
			return;
		addElement(p);
	}

	public boolean hasPoint3D(IPoint3D p) {
		if (size() > 0 && p != null) {
			for (int i = 0; i < size(); i++) {
				if (getPointAt(i).equals(p)) {
					return true;
				}
			}
		}
		return false;
	}

	public Selector getSelector(ACalculGeometrique c) {
		return null;
	}

	public IPoint3D getBarycentre(boolean lookAll) {
		IPoint3D bary = null;
		if (size() > 0) {
			int nb = 0;
			for (int i = 0; i < size(); i++) {
				IPoint3D p = getPointAt(i);
				// The scan ends at the first null entry, and later points are ignored. The result
				// is null when no point qualifies.
				if (p == null) break;
				if (p != null && (lookAll || (p.valid() && p.actif()))) {
					nb++;
					if (bary == null) {
						bary = p.newPoint3D(p);
					} else {
						bary = bary.plus(p);
					}
				}
			}
			if (nb > 0 && bary != null) {
				// multiplieEgal's return value is not kept, so it scales bary in place. Example:
				// (0,0,0), (2,0,0) and (4,6,0) sum to (6,6,0), and times 1/3 this gives (2,2,0).
				// The factor is computed in float precision.
				bary.multiplieEgal((float) 1 / nb);
			}
			return bary;
		} else {
			return bary;
		}
	}

	/**
	 * Retourne le i eme point de la liste
	 * Le premier point a l'indice 1
	 * @param i
	 */
	public IPoint3D getIemePoint(int i) {
		// 1-based: getIemePoint(1) is element 0.
		return (IPoint3D) elementAt(i - 1);
	}

	/**
	 * Retourne le point d'indice i
	 * @param i L'indice
	 * @return Le point d'indice i
	 */
	public IPoint3D getPointAt(int i) {
		return (IPoint3D) elementAt(i);
	}

	/**
	 * Retourne le point le plus eloigne d'un point donne
	 * @param origine Le point dont on cherche le plus eloigne
	 * @param lookAll look points which are not actif and valid
	 * @return Le point le plus eloigne dans la liste
	 */
	public IPoint3D getMoreFarPointFrom(IPoint3D origine, boolean lookAll) {
		IPoint3D result = null;
		double d;
		if (origine == null) {
			return null;
		}
		// Double.MIN_VALUE is the smallest positive double, so a point at distance 0 from origine
		// is never chosen. The result is null when every eligible point coincides with origine.
		double dMax = Double.MIN_VALUE;
		int k = getFirstActifValide(lookAll);
		for (int i = 0; i < size(); i++) {
			IPoint3D p = getPointAt(i);
			if (p == null) {
				break;
			}
			if (p != null && (lookAll || (p.valid() && p.actif()))) {
				d = origine.dist(p);
				if (d > dMax) {
					result = p;
					dMax = d;
				}
			}
		}
		return result;
	}

	public IPoint3D getMoreFarPointFrom(IPoint3D origine) {
		return getMoreFarPointFrom(origine, true);
	}

	/**
	 * Retourne la longueur du plus grand segment entre deux points de la liste
	 * @param lookAll si faux ,ne regarde que les points instancie (valide,actif,reference)
	 * @return la longueur, ou -1 si aucun segment n'est trouve
	 */
	public double getLargestDim(boolean lookAll) {
		IPoint3D[] dim = getLargestSegment(lookAll);
		// -1 means fewer than two points or no segment found.
		if (dim == null) {
			return -1;
		}
		IPoint3D p1 = dim[0];
		IPoint3D p2 = dim[1];
		if (p1 != null && p2 != null) {
			return p1.dist(p2);
		} else {
			return -1;
		}
	}

    /**
	* Renvoie un tableau  de deux points de la liste ayant la plus grande distance
	* c a d la representation du diagonal de BoundingBox qui est un Segment.
	* Si lookAll est true, regarde TOUS les points de la liste meme l'actif a false et valide a false
	* Si lookall est à false, ne regarde que les points instancie (valide,actif,reference)
	* @return les deux points, ou null si aucun point n'est trouve
	 * @param lookAll si faux ,ne regarde que les points instancie (valide,actif,reference)
	 */
	public IPoint3D[] getLargestSegment(boolean lookAll) {
		IPoint3D[] result = null;
		if (size() >= 2) {
			// The segment is not searched over all pairs. One end is fixed to getPointACoordInf,
			// and the other is the eligible point farthest from it.
			IPoint3D r0 = getPointACoordInf(lookAll);
			if (r0 != null) {
				result = new IPoint3D[2];
				result[0] = r0;
				int k = getFirstActifValide(lookAll);
				result[1] = getPointAt(k);
				double dMax = result[0].dist(result[1]);

				for (int i = k + 1; i < size(); i++) {
					IPoint3D p = getPointAt(i);
					if (p == null) {
						break;
					}
					if (p != null && p != result[0] && (lookAll || (p.valid() && p.actif()))) {
						double d = result[0].dist(p);
						if (d > dMax) {
							dMax = d;
							result[1] = p;
						}
					}
				}
				if (result[1] == null) {
					result = null;
				}
				return result;
			}
		}
		return result;
	}

	/**
	 * trouve au moins 3 points non colineaires parmi la liste
	 * premier point a la coordonnee la plus basse
	 * deuxieme point cree la diMension maximum avec le premier.
	 * troisieme pt le plus loin de la droite 1,2; (non colineaire)
	 * @param lookAll si faux ,ne regarde que les points instancie (valide,actif,reference)
	 * @return
	 */
	public IPoint3D[] getLargestShape(boolean lookAll) {
		IPoint3D[] result = null;
		if (size() >= 3) {
			IPoint3D[] line = getLargestSegment(lookAll);
			// Needs at least three entries. A segment shorter than 1e-7 gives null, because its
			// direction cannot be normalised.
			if (line == null || line[0].vecteur(line[1]).getNorme() <= 0.0000001) {
				return result; //return null;
			}
			result = new IPoint3D[3];
			for (int i = 0; i < 2; i++) {
				result[i] = line[i];
			}
			IPoint3D p1p2 = result[0].vecteur(result[1]).normer();

			// The first candidate is the first eligible point, even when it is one end of the
			// segment, which starts dmax at 0.
			int k = getFirstActifValide(lookAll);
			IPoint3D p = getPointAt(k);
			result[2] = p;
			IPoint3D p1p = result[0].vecteur(p);
			double nor = p1p.getNorme();
			nor *= nor;
			// The squared distance from p to the line through result[0] along the unit vector p1p2
			// is |p1p|² − (p1p·u)². Example: ends (0,0,0) and (10,0,0) with p (3,4,0) give 25 − 9
			// = 16, which is 4 squared.
			double prodska = p1p.scalaire(p1p2);
			prodska *= prodska;
			double dmax = nor - prodska;

			for (int i = k + 1; i < size(); i++) {
				p = getPointAt(i);
				if (p == null) {
					break;
				}
				if (p != null && p != result[0] && p != result[1] && (lookAll || (p.valid() && p.actif()))) {
					p1p = result[0].vecteur(p);
					nor = p1p.getNorme();
					nor *= nor;
					prodska = p1p.scalaire(p1p2);
					prodska *= prodska;
					double dis = nor - prodska;
					if (dis > dmax) {
						dmax = dis;
						result[2] = p;
					}
				}
			}
			if (result[2] == null) {
				result = null;
			}
			return result;
		}
		return result;
	}

	/**
	 * Retourne l'indice du premier point valide actif de la Liste
	 * @param lookAll si faux ,ne regarde que les points instancie (valide,actif,reference)
	 */
	public int getFirstActifValide(boolean lookAll) {
		// Returns size() when no point qualifies. With lookAll true it is 0 for a non-empty list.
		IPoint3D result = null;
		int k = 0;
		while (result == null && k < size()) {
			IPoint3D p = getPointAt(k);
			if (!lookAll && (!p.actif() || !p.valid())) {
				k++;
				continue;
			}
			result = p;
		}
		return k;
	}

	/**
	 * Compte le nombre de point actif valide de la liste
	 */
	public int getNbPoint3DActif() {
		int nb = 0;
		for (int i = 0; i < size(); i++) {
			IPoint3D pr = getPointAt(i);
			if (pr.actif() && pr.valid()) {
				nb++;
			}
		}
		return nb;
	}

	/**
	 * Renvoie le point le plus en bas à gauche (coordonnee la plus basse)
	 * @param lookAll si faux ,ne regarde que les points instancie (valide,actif,reference)
	 */
	public IPoint3D getPointACoordInf(boolean lookAll) {
		IPoint3D result = null;
		int k = getFirstActifValide(lookAll);
		// With lookAll false the scan stops at the first point that is not both actif and valid.
		for (int i = k; i < size(); i++) {
			IPoint3D p = getPointAt(i);
			if (p == null || (!lookAll && (!p.actif() || !p.valid()))) {
				break;
			}
			if (result == null) {
				result = p;
			} else {
				// A candidate replaces the current result when any one of its coordinates is
				// smaller, so the outcome depends on list order. Example: (0,5,5) followed by
				// (1,0,9) ends on (1,0,9) because its y is smaller.
				if (p.x() < result.x() || p.y() < result.y() || p.z() < result.z())
					result = p;
			}
		}
		return result;
	}

	/**
	 * Return the IPoint3D designates by the name ida and idn
	 * @param ida designate the name of the point
	 * @param idn is the num
	 */
	public IPoint3D getPointId(String ida, int idn) {
		return (IPoint3D) getObject(ida, idn);
	}

	/**
	 * retourne les deux points le plus proche.
	 */
	public IPoint3D[] getSmallestSegment() {
		IPoint3D[] result = null;
		if (size() >= 2) {
			result = new IPoint3D[2];
			// The reference point is getPointACoordInf(true), and the nearest other object is
			// found by identity. A separate point at the same coordinates can therefore be chosen
			// at distance 0.
			result[0] = getPointACoordInf(true);
			double dMin = 0;

			for (int i = 0; i < size(); i++) {
				IPoint3D p = getPointAt(i);
				if (p == null) {
					return result;
				}
				if (p != result[0]) {
					double d = result[0].dist(p);
					if (result[1] == null || d < dMin) {
						result[1] = p;
						dMin = d;
					}
				}
			}
			return result;
		}
		return result;
	}

	public IPoint3D[] getSmallestBipoint() {
		return getSmallestSegment();
	}

	public IPoint3D[] getSmallestShape() {
		IPoint3D[] result = null;
		if (size() >= 3) {
			IPoint3D[] line = getSmallestSegment();
			if (line == null || line[0].vecteur(line[1]).getNorme() <= 0.0000001) {
				return result;
			}
			result = new IPoint3D[3];
			for (int i = 0; i < 2; i++) {
				result[i] = line[i];
			}
			IPoint3D p1p2 = result[0].vecteur(result[1]).normer();

			double dMin = 0;
			for (int i = 0; i < size(); i++) {
				IPoint3D p = getPointAt(i);
				if (p == null) {
					return result;
				}

				IPoint3D p1p = result[0].vecteur(p).normer();
				if (p1p.getNorme() < 0.0000001) {
					return result;
				} else {
					double prodska = p1p.scalaire(p1p2);
					// Both vectors are unit vectors, so d is the squared sine of the angle between
					// them. Points pointing the same way as result[1] (cosine within 1e-7 of 1)
					// are skipped, and the third point kept is the one with the smallest angle.
					double d = 1 - prodska * prodska;
					if ((1 - prodska) > 0.0000001) {
						if (result[2] == null || d < dMin) {
							result[2] = p;
							dMin = d;
						}
					}
				}
			}
			return result;
		}
		return result;
	}

    /**
     * Cherche un point different de celui a l'indice 'indice'
     */
    private int getNextPtDifferent(int indice) {

        boolean ptsegaux, fin;
        IPoint3D ptest;
        int j;
        j = indice;
        fin = false;

        while (fin == false) {

            ptsegaux = false;
            // Walks circularly from indice+1, wrapping to 0. It stops at the first actif valid
            // point whose coordinates differ exactly from those at indice. If a full turn finds
            // none, it returns indice itself.
            if (j != (size() - 1)) {
                j++;
            } else {
                j = 0;
            }

            ptest = getPointAt(j);

            if ((ptest.x() == getPointAt(indice).x()) &&
                (ptest.y() == getPointAt(indice).y()) &&
                (ptest.z() == getPointAt(indice).z())) {

                ptsegaux = true;
            }

            if (ptsegaux == false) {
                if (ptest.actif() && ptest.valid()) {
                    fin = true;
                }
            }

            if (j == indice) {
                fin = true;
            } //si tous les points sont egaux
        }
        return j;
    }

    /**
     * Cherche un triangle tel que les 3 points soient differents
     */
    public boolean getFirstTriangle(int[] fac) {
        boolean ok = false;
        int p0, p1, p2;
        IPoint3D v1, v2;
        for (int i = 0; i <= size() - 1; i++) {

            if (i <= size() && getPointAt(i).valid() && getPointAt(i).actif()) {
                p0 = i;
                p1 = getNextPtDifferent(p0);
                p2 = getNextPtDifferent(p1);
                v1 = getPointAt(p0).vecteur(getPointAt(p1));
                v2 = getPointAt(p0).vecteur(getPointAt(p2));

                // |v1×v2| / (|v1||v2|) is the sine of the angle at p0. The 0.01 threshold rejects
                // triangles whose angle at p0 is under about 0.57 degrees.
                if (v1.vectoriel(v2).getNorme() / (v1.getNorme() * v2.getNorme()) >= 0.01) { //on prend un 1er triangle suff gd
                    fac[0] = p0;
                    fac[1] = p1;
                    fac[2] = p2;
                    return true;
                }
            }
        }
        return ok;
    }

	/**
	 * Detache les points de leur proprietaire et vide le manager.
	 */
	public void destroy() {
		// The owner of each point is cleared before the list is emptied.
		if (size() > 0) {
			for (int i = 0; i < size(); i++) {
				IPoint3D p = getPointAt(i);
				if (p != null) {
					p.setOwner(null);
				}
			}
		}
		removeAllElements();
	}

	/**
	 * Lit une suite de points x,y,z
	 * @param buffer est un chaine formatée XYZ
	 */
	public boolean readFromString(String buffer) {
		boolean result = true;

		// A null buffer counts as success and adds nothing.
		if (buffer == null) {
			return true;
		}
		StringTokenizer st = new StringTokenizer(buffer, " ,;\t\n\r:");
		while (st.hasMoreTokens()) {
			IPoint3D p = Geometry.newPoint3D();
			// Parsing stops at the first point that fails to read. The method then returns false,
			// and points read before it stay in the manager.
			if (p.readFromString(st)) {
				addPoint3D(p);
			} else {
				return false;
			}
		}
		return result;
	}

	/**
	 * Lit des points à partir d'une buffer et leur attribue un identifiant
	 * @param ida nom des points
	 * @param idn numero du premier point
	 */
	public boolean readFromString(String buffer, String ida, int idn) {
		boolean result = true;

		if (buffer == null) {
			return true;
		}
		StringTokenizer st = new StringTokenizer(buffer, " ,;\t\n\r:");
		while (st.hasMoreTokens()) {
			IPoint3D p = Geometry.newPoint3D();
			if (p.readFromString(st)) {
				p.setName(ida);
				// Numbering continues from the current size. Example: an empty manager with idn 1
				// gives 1, 2, 3. A point rejected as a duplicate does not grow the size, so the
				// next point reuses its number.
				p.setIdn(idn + size());
				addPoint3D(p);
			} else {
				return false;
			}
		}
		return result;
	}

	/**
	 * retourne tous les points portant le meme identifieur
	 * Attention aux points options notamment.
	 * @param key
	 */
	public PointManager subManagerFromId(String key) {
		PointManager extrait = new PointManager();
		Enumeration enumeration = elements();
		IIdentifiedObject id;

		while (enumeration.hasMoreElements()) {
			id = (IIdentifiedObject) enumeration.nextElement();
			// Names are compared exactly. The result holds the same objects, not new points.
			if (id.getName().equals(key)) {
				extrait.addElement(id);
			}
		}
		return extrait;
	}

	/**
	 * Ne fait rien.
	 * @param stringBuffer
	 */
	public void ecritureVrml(StringBuffer stringBuffer) {
	}

	public String getPOVRepresentation(String color, double radius) {
		StringBuffer result = new StringBuffer();

		for (int i = 0; i < size(); i++) {
			IPoint3D p = getPointAt(i);
			result.append("sphere{ <" +
					p.getX() + ", " + p.getY() + ", " + p.getZ() +
					">, " + radius + "\n        pigment {" +
					color + "}}\n");
		}
		return result.toString();
	}

	public void getVRMLRepresentation(StringBuffer vrml,
			boolean pointDeVue, boolean visuRef, boolean ptAsSphere) {
		vrml.append(getVRMLRepresentation(pointDeVue, visuRef, ptAsSphere));
	}

	/**
	 * ToDO: create a known object VRML and translate it to a string to be concatenate to another string
	 * Renvoye une chaine contenant la representation VRML du manager des points
	 * Ca peut etre des points 3D ou de simple segment.
	 */
	public String getVRMLRepresentation(boolean pointDeVue, boolean visuRef, boolean ptAsSphere) {
		return getVRMLRepresentation(pointDeVue, visuRef, ptAsSphere, false);
	}

	public String getVRMLRepresentation(boolean pointDeVue) {
		return getVRMLRepresentation(pointDeVue, false, true, false);
	}

	public String getVRMLRepresentation(boolean pointDeVue, boolean visuRef, boolean ptAsSphere, boolean drawLine) {
		StringBuffer result = new StringBuffer();

		result.append("#VRML V2.0 utf8\r\n");
		result.append("#\r\n");
		result.append("# VRML file generated by Dortaria\r\n");
		result.append("# Jean Exemple\r\n");
		result.append("# Laboratoire Exemple\r\n");
		result.append("# Ecole Exemple\r\n");
		result.append("# 00000 Ville Exemple\r\n");
		result.append("# Tel: +00 000000000\r\n");
		result.append("# E-mail: contact@lab.example\r\n");
		result.append("# http://www.lab.example\r\n");
		result.append("#       \r\n");
		result.append("#  ecritureVRML de PointManager Debut\r\n");
		result.append("  Group {\r\n");
		result.append("    children [\r\n");
		result.append("      Transform { #  \r\n");
		result.append("        scale 1 1 1  \r\n");
		result.append("        children [\r\n");
		result.append("         Shape {  \r\n");
		result.append("           appearance Appearance { \r\n");
		result.append("           material \r\n");
		result.append("              DEF DefaultDortariaMaterial Material { \r\n");
		result.append("                 diffuseColor 0.600 0.000 0.000 \r\n");
		result.append("                 ambientIntensity 0.300 \r\n");
		result.append("                 specularColor 1 1 1 \r\n");
		result.append("              } \r\n");
		result.append("           } #de appearance \r\n");
		result.append("         } # de Shape\r\n");

		result.append("          Background {\r\n");
		result.append("            groundColor 1.000000 1.000000 1.000000\r\n");
		result.append("            skyColor 1.000000 1.000000 1.000000\r\n");
		result.append("          }\r\n");

		result.append("          DEF SOLARLIGHT DirectionalLight {\r\n");
		result.append("            on TRUE\r\n");
		result.append("            intensity 1.000000\r\n");
		result.append("            color 1.000000 1.000000 1.000000\r\n");
		result.append("            direction -0.663033 -0.740647 -0.108762\r\n");
		result.append("          }\r\n");
		result.append("          NavigationInfo { headlight TRUE }\r\n\r\n");

		// Each optional block is appended inside the Transform children list opened above. The
		// closing lines below must match those openings.
		if (pointDeVue) {
			ecritureVuesWrlOrX3D(result, true);
		}

		if (visuRef) {
			writeRefWrlOrX3D(result, true /*Vrml*/);
		}

		if (ptAsSphere) {
			ecriturePtVrml(result);
		}

		if (drawLine) {
			ecritureLigneVrml(result);
		}

		result.append("         ] # Fin Children\r\n");
		result.append("       } # Fin Transform\r\n");
		result.append("    ] # Fin Children\r\n");
		result.append("   } # Fin Group\r\n");
		result.append("#  ecritureVRML de PointManager fin\r\n");

		return result.toString();
	}

	/**
	 * ecrit le transform inverse pour recaler les points au rentree 0,0,0
	 */
	public void writeRefWrlOrX3D(StringBuffer f, boolean vrml) {
		getLargestSegment(true);

		// With the default facteurUnit of 100 the scale is 1; a facteurUnit of 1000 gives 0.1.
		double scale = 100 / facteurUnit;
		Logging.log.println("Scale de la transfo : " + scale);

		// Only valid actif points set the centre. Output is skipped when there is no such point or
		// the centre is not writable.
		IPoint3D cg = getBarycentre(false);
		Logging.log.println("getBarycentre : " + cg);
		if (cg == null || !cg.isWritable())
			return;

		Transformation3D transfo = new Transformation3D(
				1,
				getBarycentre(false),
				scale, 0, 0, 0);
		Referentiel tr = new Referentiel();
		tr.setTranformation(transfo);
		if (vrml) {
			ReferentielToVRML ref = new ReferentielToVRML();
			ref.setSource(tr);
			f.append(ref.getString());
		} else {
			ReferentielToX3D ref = new ReferentielToX3D();
			ref.setSource(tr);
			f.append(ref.getString());
		}
	}


	/**
	 * Ecriture des points sous la forme de simple Ligne en vrml.
	 * A compléter pour attribuer des noms.
	 * @param vrml le buffer de sortie
	 */
	public void ecritureLigneVrml(StringBuffer vrml) {
		IPoint3D p1, p2;

		String ida = null;
		if (size() < 1) {
			return;
		}

		p1 = getPointAt(0);
		p2 = getPointAt(0);

		Apparence apparence = new Apparence(Color.cyan);
		ida = p1.getName();
		for (int i = 1; i < size(); i++) {
			p2 = getPointAt(i);
			// Lines join only consecutive points with the same name. Example: names A, A, B, B
			// give lines 0-1 and 2-3, and none across the name change.
			if (ida.equals(p2.getName())) {
				// Si les points ont la meme num IDa, on peut tracer la ligne
				Line ligne = new Line(p1, p2);
				ligne.setApparence(apparence);

				vrml.append(
						((ToVRML) ligne.getTranslator(
						1)).getString());
			}
			p1 = p2;
			ida = p2.getName();
		}
	}

        public PointManager get8PtBoundingBox() {
            PointManager result = new PointManager();
            IPoint3D p;
            double xMax = -1.e10;
            double xMin = 1.e10;
            double zMax = -1.e10;
            double zMin = 1.e10;
            double yMax = -1.e10;
            double yMin = 1.e10;
            if (size() == 0) return null;
            // getIemePoint is 1-based, so i runs from 1 to size(). The ±1e10 start values assume
            // every coordinate lies within that range.
            for (int i=1 ; i<=size() ; i++){
                p = getIemePoint(i);
                if (p.x() > xMax) xMax = p.x();
                if (p.x() < xMin) xMin = p.x();
                if (p.y() > yMax) yMax = p.y();
                if (p.y() < yMin) yMin = p.y();
                if (p.z() > zMax) zMax = p.z();
                if (p.z() < zMin) zMin = p.z();
            }
         // Corner order: points 1 to 4 go around the zMax face starting at (xMin,yMin), and points
         // 5 to 8 repeat it on the zMin face. getObservateurs depends on this order.
         result.addElement(Geometry.newPoint3D(xMin, yMin, zMax));
         result.addElement(Geometry.newPoint3D(xMax, yMin, zMax));
         result.addElement(Geometry.newPoint3D(xMax, yMax, zMax));
         result.addElement(Geometry.newPoint3D(xMin, yMax, zMax));
         result.addElement(Geometry.newPoint3D(xMin, yMin, zMin));
         result.addElement(Geometry.newPoint3D(xMax, yMin, zMin));
         result.addElement(Geometry.newPoint3D(xMax, yMax, zMin));
         result.addElement(Geometry.newPoint3D(xMin, yMax, zMin));

         return result;
        }

	/**
	 * Ecriture des points sous la forme de sphere en vrml.
	 * @param vrml
	 */
	public void ecriturePtVrml(StringBuffer vrml) {
		ecriturePtVrml(vrml, true);
	}

	/**
	 * Ecriture des points sous la forme de sphere en X3D.
	 * @param f
	 */
	public void ecriturePtX3D(StringBuffer f) {
		ecriturePtX3D(f, true);
	}

	/**
	 * Ecriture des points sous la forme de sphere en vrml.
	 * @param vrml le buffer de sortie
	 * @param writePointDefinition
	 */
	public void ecriturePtVrml(StringBuffer vrml, boolean writePointDefinition) {
		IPoint3D pi;
		if (size() == 0) {
			return;
		}

		IPoint3D dim[] = getLargestSegment(true);

		// When false, the refPt transform and its closing bracket are both omitted, so the output
		// nests inside a caller's children list.
		if (writePointDefinition) {
			vrml.append(" DEF refPt Transform {\r\n");
			vrml.append("  translation 0 0 0 \r\n");
			vrml.append("  rotation 0.0 0.0 1.0 0\r\n");
			vrml.append("  scale 1 1 1 \r\n");
			vrml.append("  children [    \r\n");
		}

		// The first point defines the shape named pt, and every later point reuses it with USE.
		// The first point must therefore be written before the others.
		pi = (IPoint3D) elementAt(0);
		vrml.append("Anchor { \r\n");

		String owner = "";
		if (pi.getOwner() != null) {
			if (pi instanceof IIdentifiedObject) {
				owner = " Owner : " + ((IIdentifiedObject) pi.getOwner()).getIdentifier() + " ";
			}
		}
		vrml.append("  description \"" + pi.getName() + " " + pi.getIdn() + owner + "\"\r\n");
		vrml.append("  children [  \r\n");

		vrml.append(" Transform {\r\n");
		vrml.append("   translation " + pi.getX() + "  " + pi.getY() + "  " + pi.getZ() + "\r\n");

		vrml.append("   children [\r\n");
		vrml.append("           DEF pt Shape {\r\n");

		// Faire apparaitre le pt comme une sphere
		vrml.append("        appearance Appearance {  \r\n");
		vrml.append(LumiereVrml.lumiereVrmlMeasuredPoint.getVrmlString("ThreeDPoint"));
		vrml.append("        } # de appearance\r\n");
		vrml.append("              geometry Sphere {radius " +
				pointRadius + "}\r\n");
		vrml.append("      },\r\n");
		vrml.append("   ] #end of chidren PT definition \r\n");

		vrml.append(" }\r\n");

		vrml.append(" ]} #fin children/Anchor\r\n");

		for (int i = 1; i < size(); i++) {
			pi = (IPoint3D) elementAt(i);
			vrml.append("Anchor { \r\n");

			// Owner text is added only for an IIdentifiedObject with a non-null owner.
			if (pi.getOwner() != null && pi instanceof IIdentifiedObject) {
				owner = " Owner : " + ((IIdentifiedObject) pi.getOwner()).getIdentifier() + " ";
			} else {
				owner = " ";
			}
			vrml.append("  description \"" + pi.getName() + " " + pi.getIdn() + owner + "\"\r\n");
			vrml.append("  children [  \r\n");
			vrml.append(" Transform {\r\n");
			vrml.append("   translation " + pi.getX() + "  " + pi.getY() + "  " + pi.getZ() + "\r\n");
			vrml.append("   children USE pt\r\n");
			vrml.append(" }\r\n");
			vrml.append(" ]} #fin children/Anchor\r\n");
		}
		if (writePointDefinition) {
			vrml.append("  ]} # du Children/transform\r\n");
		}
	}

	/**
	 * Ecriture des points sous la forme de sphere en X3D.
	 * @param f
	 * @param writePointDefinition
	 */

	public void ecriturePtX3D(StringBuffer f, boolean writePointDefinition) {
		IPoint3D pi;
		if (size() == 0) {
			return;
		}

		IPoint3D dim[] = getLargestSegment(true);

		f.append("    <!--  ecriturePtX3D de PointManager  DEBUT  --> \r\n");
		if (writePointDefinition) {
				f.append("    <Transform DEF=\"refPt_Transform\" \r\n");
				f.append("              translation=\"0.0 0.0 0.0\"\r\n");
				f.append("              rotation=\"0.0 0.0 1.0 0.0\"\r\n");
				f.append("              scale=\"1.0 1.0 1.0\" >\r\n");

		}

		// As in the VRML writer, the first Anchor defines the shape named pt, and later anchors
		// reuse it.
		pi = (IPoint3D) elementAt(0);
		f.append("    <Anchor description=\" " + pi.getName() + " : " + pi.getIdn() + "\">\r\n");
		f.append("      <Transform translation=\"" + pi.getX() + "  " + pi.getY() + "  " + pi.getZ() + "\">\r\n");

		// Faire apparaitre le pt comme une sphere
			f.append("      <Shape DEF=\"pt\">\r\n");
			f.append("           <Appearance>\r\n");
			f.append(LumiereVrml.lumiereVrmlMeasuredPoint.getX3DString("ThreeDPoint"));
			f.append("           </Appearance>\r\n");
			f.append("           <Sphere radius=\"" +	pointRadius + "\"/>\r\n");
			f.append("      </Shape>\r\n");
			f.append("      </Transform>\r\n");
		f.append("    </Anchor>\r\n");

		for (int i = 1; i < size(); i++) {
			pi = (IPoint3D) elementAt(i);
			f.append("    <Anchor description=\" " + pi.getName() + " : " + pi.getIdn() + "\">\r\n");
			f.append("      <Transform translation=\"" + pi.getX() + "  " + pi.getY() + "  " + pi.getZ() + "\">\r\n");
			f.append("        <Shape USE=\"pt\"/>\r\n");
			f.append("      </Transform>\r\n");
			f.append("    </Anchor>\r\n");
		}
		if (writePointDefinition) {
		    f.append("    </Transform>\r\n");
		}
		f.append("    <!--  ecriturePtX3D de PointManager  FIN  --> \r\n");
	}


	/**
	 * Ecriture des points de vue autour des elements modélisés
	 * C'est bien la classe mais la methode devrait etre dans Geometry
	 * @param f
	 * @todo a bouger dans Geometry
	 * @param vrml
	 */
	public void ecritureVuesWrlOrX3D(StringBuffer f, boolean vrml) {
		// Here every point counts toward cg, whatever its actif or valid state.
		IPoint3D cg = getBarycentre(true);
		if (cg == null || !cg.isWritable()) {
			return;
		}

		double xMax = -1.e10;
		double xMin = 1.e10;
		double zMax = -1.e10;
		double zMin = 1.e10;
		double yMax = -1.e10;
		double yMin = 1.e10;

		if (size() == 0) {
			return;
		}
		for (int i = 1; i <= size(); i++) {
			IPoint3D p = getIemePoint(i);
			if (p.x() > xMax) {
				xMax = p.x();
			}
			if (p.x() < xMin) {
				xMin = p.x();
			}
			if (p.y() > yMax) {
				yMax = p.y();
			}
			if (p.y() < yMin) {
				yMin = p.y();
			}
			if (p.z() > zMax) {
				zMax = p.z();
			}
			if (p.z() < zMin) {
				zMin = p.z();
			}
		}

		IPoint3D up = Geometry.newPoint3D(0, 0, 1);

		IPoint3D pl1 = Geometry.newPoint3D((xMax + xMin) / 2, yMin, (zMax + zMin) / 2);
		IPoint3D pl3 = Geometry.newPoint3D((xMax + xMin) / 2, yMax, (zMax + zMin) / 2);
		IPoint3D pl4 = Geometry.newPoint3D(xMin, (yMax + yMin) / 2, (zMax + zMin) / 2);
		IPoint3D pl2 = Geometry.newPoint3D(xMax, (yMax + yMin) / 2, (zMax + zMin) / 2);
		IPoint3D pl5 = Geometry.newPoint3D((xMax + xMin) / 2, (yMax + yMin) / 2, zMin);
		IPoint3D pl6 = Geometry.newPoint3D((xMax + xMin) / 2, (yMax + yMin) / 2, zMax);

		IPoint3D p1 = Geometry.newPoint3D(xMin, yMin, zMax);
		IPoint3D p2 = Geometry.newPoint3D(xMax, yMin, zMax);
		IPoint3D p3 = Geometry.newPoint3D(xMax, yMax, zMax);
		IPoint3D p4 = Geometry.newPoint3D(xMin, yMax, zMax);
		IPoint3D p5 = Geometry.newPoint3D(xMin, yMin, zMin);
		IPoint3D p6 = Geometry.newPoint3D(xMax, yMin, zMin);
		IPoint3D p7 = Geometry.newPoint3D(xMax, yMax, zMin);
		IPoint3D p8 = Geometry.newPoint3D(xMin, yMax, zMin);

		if (cg == null) {
			return;
		}

		// The sorted collection keeps the distances in order, so lastElement is the farthest
		// corner from cg.
		TSortedCollection champ =
				new TSortedCollection(8, new DoubleComparateur(), Double.class);
		champ.addElement(new Double(cg.dist(p1)));
		champ.addElement(new Double(cg.dist(p2)));
		champ.addElement(new Double(cg.dist(p3)));
		champ.addElement(new Double(cg.dist(p4)));
		champ.addElement(new Double(cg.dist(p5)));
		champ.addElement(new Double(cg.dist(p6)));
		champ.addElement(new Double(cg.dist(p7)));
		champ.addElement(new Double(cg.dist(p8)));

		double recule = ((Double) champ.lastElement()).doubleValue();
		Logging.log.println("max : " + recule);
		Logging.log.println("cg : " + cg);
		double angleCam = 0.785398; // Pi/4 = 45 degres
		// Backs each camera off so that the farthest corner fits in a 45 degree field of view.
		// tan(22.5°) is about 0.4142, so a corner 10 units from cg gives a distance of about
		// 24.14.
		recule = recule / Math.tan(angleCam / 2.0);
		Logging.log.println("recule : " + recule);
		// Each face point is pushed out along its face normal, and each corner along the direction
		// from cg to that corner.
		pl1 = pl1.offsetSur(Geometry.newPoint3D(0, -1, 0), recule);
		pl3 = pl3.offsetSur(Geometry.newPoint3D(0, 1, 0), recule);
		pl2 = pl2.offsetSur(Geometry.newPoint3D(1, 0, 0), recule);
		pl4 = pl4.offsetSur(Geometry.newPoint3D(-1, 0, 0), recule);

		pl5 = pl5.offsetSur(Geometry.newPoint3D(0, 0, -1), recule);
		pl6 = pl6.offsetSur(Geometry.newPoint3D(0, 0, 1), recule);

		p1 = p1.offsetSur(cg.vecteurNorme(p1), recule);
		p2 = p2.offsetSur(cg.vecteurNorme(p2), recule);
		p3 = p3.offsetSur(cg.vecteurNorme(p3), recule);
		p4 = p4.offsetSur(cg.vecteurNorme(p4), recule);
		p5 = p5.offsetSur(cg.vecteurNorme(p5), recule);
		p6 = p6.offsetSur(cg.vecteurNorme(p6), recule);
		p7 = p7.offsetSur(cg.vecteurNorme(p7), recule);
		p8 = p8.offsetSur(cg.vecteurNorme(p8), recule);

        VrmlCalculator.setVrmlOutput(vrml);
        VrmlCalculator.addVrmlViewpoint(f, "Front", pl3, cg, up);
        VrmlCalculator.addVrmlViewpoint(f, "Back", pl1, cg, up);
        VrmlCalculator.addVrmlViewpoint(f, "Right", pl2, cg, up);
        VrmlCalculator.addVrmlViewpoint(f, "Left", pl4, cg, up);
        // Top and Down look along z, where a z up vector would be parallel to the view direction,
        // so x is used as up instead.
        VrmlCalculator.addVrmlViewpoint(f, "Top", pl6, cg, Geometry.newPoint3D(1, 0, 0));
        VrmlCalculator.addVrmlViewpoint(f, "Down", pl5, cg, Geometry.newPoint3D(1, 0, 0));

		VrmlCalculator.addVrmlViewpoint(f, "AxoUp1", p3, cg, up);
		VrmlCalculator.addVrmlViewpoint(f, "AxoUp2", p4, cg, up);
		VrmlCalculator.addVrmlViewpoint(f, "AxoUp3", p1, cg, up);
		VrmlCalculator.addVrmlViewpoint(f, "AxoUp4", p2, cg, up);
		VrmlCalculator.addVrmlViewpoint(f, "AxoDown1", p7, cg, up);
		VrmlCalculator.addVrmlViewpoint(f, "AxoDown2", p8, cg, up);
		VrmlCalculator.addVrmlViewpoint(f, "AxoDown3", p5, cg, up);
		VrmlCalculator.addVrmlViewpoint(f, "AxoDown4", p6, cg, up);
	}

	/**
	 * Calcule 8 points de vue, un par sommet de la boite englobante.
	 * Pour chaque vue : position de la camera, mediane et vecteur up.
	 * TODO: a ranger dans Geometry
	 * @param angle l'angle d'ouverture des 8 vues
	 */
	public PointManager getObservateurs(double angle) {
		PointManager result = new PointManager();

                IPoint3D oz, vect, up;
                IPoint3D positioncamera;
		// For each bounding-box corner, the two corners used with it are taken from the opposite
		// face. The result holds 24 points in groups of three per corner: camera position, median,
		// then up vector.
		PointManager sommet = get8PtBoundingBox();
        IPoint3D som_1 = sommet.getIemePoint(1);
        IPoint3D p0_1 = sommet.getIemePoint(6);
        IPoint3D p1_1 = sommet.getIemePoint(8);

        positioncamera = Geometry.getPointDeVue(p0_1,p1_1,som_1, angle);
        oz = Geometry.getMediane(p0_1, p1_1, positioncamera);
       //p-p0 est un vecteur horizontal

        vect = p1_1.vecteur(p0_1);
        vect.normer();
        // The up vector is the normalised cross product of the horizontal edge direction with the
        // median.
        up = vect.vectoriel(oz); // vecteur d'erection
        up.normer();                  // vector up du plan de l'image
        result.addPoint3D(positioncamera);
        result.addPoint3D(oz);
        result.addPoint3D(up);

	IPoint3D som_2 = sommet.getIemePoint(2);
        IPoint3D p0_2 = sommet.getIemePoint(7);
        IPoint3D p1_2 = sommet.getIemePoint(5);

        positioncamera = Geometry.getPointDeVue(p0_2,p1_2,som_2, angle);

        //p-p0 est un vecteur horizontal
        oz = Geometry.getMediane(p0_2, p1_2, positioncamera);
        vect = p1_2.vecteur(p0_2);
        vect.normer();
        up = vect.vectoriel(oz); // vecteur d'erection
        up.normer();                  // vector up du plan de l'image
        result.addPoint3D(positioncamera);
        result.addPoint3D(oz);
        result.addPoint3D(up);

	IPoint3D som_3 = sommet.getIemePoint(3);
        IPoint3D p0_3 = sommet.getIemePoint(8);
        IPoint3D p1_3 = sommet.getIemePoint(6);

        positioncamera = Geometry.getPointDeVue(p0_3,p1_3,som_3, angle);

        //p-p0 est un vecteur horizontal
        oz = Geometry.getMediane(p0_3, p1_3, positioncamera);
        vect = p1_3.vecteur(p0_3);
        vect.normer();
        up = vect.vectoriel(oz); // vecteur d'erection
        up.normer();                  // vector up du plan de l'image
        result.addPoint3D(positioncamera);
        result.addPoint3D(oz);
        result.addPoint3D(up);

	IPoint3D som_4 = sommet.getIemePoint(4);
        IPoint3D p0_4 = sommet.getIemePoint(5);
        IPoint3D p1_4 = sommet.getIemePoint(7);

        positioncamera = Geometry.getPointDeVue(p0_4,p1_4,som_4, angle);

        //p-p0 est un vecteur horizontal
        oz = Geometry.getMediane(p0_4, p1_4, positioncamera);
        vect = p1_4.vecteur(p0_4);
        vect.normer();
        up = vect.vectoriel(oz); // vecteur d'erection
        up.normer();                  // vector up du plan de l'image
        result.addPoint3D(positioncamera);
        result.addPoint3D(oz);
        result.addPoint3D(up);

	IPoint3D som_5 = sommet.getIemePoint(5);
        IPoint3D p0_5 = sommet.getIemePoint(2);
        IPoint3D p1_5 = sommet.getIemePoint(4);

        positioncamera = Geometry.getPointDeVue(p0_5,p1_5,som_5, angle);

        //p-p0 est un vecteur horizontal
        oz = Geometry.getMediane(p0_5, p1_5, positioncamera);
        vect = p1_5.vecteur(p0_5);
        vect.normer();
        up = vect.vectoriel(oz); // vecteur d'erection
        up.normer();                  // vector up du plan de l'image
        result.addPoint3D(positioncamera);
        result.addPoint3D(oz);
        result.addPoint3D(up);

	IPoint3D som_6 = sommet.getIemePoint(6);
        IPoint3D p0_6 = sommet.getIemePoint(3);
        IPoint3D p1_6 = sommet.getIemePoint(1);

        positioncamera = Geometry.getPointDeVue(p0_6,p1_6,som_6, angle);

        //p-p0 est un vecteur horizontal
        oz = Geometry.getMediane(p0_6, p1_6, positioncamera);
        vect = p1_6.vecteur(p0_6);
        vect.normer();
        up = vect.vectoriel(oz); // vecteur d'erection
        up.normer();                  // vector up du plan de l'image
        result.addPoint3D(positioncamera);
        result.addPoint3D(oz);
        result.addPoint3D(up);

	IPoint3D som_7 = sommet.getIemePoint(7);
        IPoint3D p0_7 = sommet.getIemePoint(4);
        IPoint3D p1_7 = sommet.getIemePoint(2);

        positioncamera = Geometry.getPointDeVue(p0_7,p1_7,som_7, angle);

        //p-p0 est un vecteur horizontal
        oz = Geometry.getMediane(p0_7, p1_7, positioncamera);
        vect = p1_7.vecteur(p0_7);
        vect.normer();
        up = vect.vectoriel(oz); // vecteur d'erection
        up.normer();                  // vector up du plan de l'image
        result.addPoint3D(positioncamera);
        result.addPoint3D(oz);
        result.addPoint3D(up);

	IPoint3D som_8 = sommet.getIemePoint(8);
        IPoint3D p0_8 = sommet.getIemePoint(1);
        IPoint3D p1_8 = sommet.getIemePoint(3);

        positioncamera = Geometry.getPointDeVue(p0_8,p1_8,som_8, angle);

        //p-p0 est un vecteur horizontal
        oz = Geometry.getMediane(p0_8, p1_8, positioncamera);
        vect = p1_8.vecteur(p0_8);
        vect.normer();
        up = vect.vectoriel(oz); // vecteur d'erection
        up.normer();                  // vector up du plan de l'image
        result.addPoint3D(positioncamera);
        result.addPoint3D(oz);
        result.addPoint3D(up);

		return result;
	}

	public void ecritureUstn(StreamDGN f, StreamCEL lib) {
		// lib is not used; only the DGN stream is written.
		ecritureUstn(f);
	}

	/**
	 * Ecriture des points au format MicroStation (DGN).
	 */
	public void ecritureUstn(StreamDGN ficUstn) {
		IPoint3D pi;
		Ligne3DDGN li;
		String id;

		int level = 62;

		try {
			for (int i = 0; i < size(); i++) {
				pi = (IPoint3D) elementAt(i);
				pi = (IPoint3D) elementAt(i);
				// Each point is written as a zero-length line whose start and end are the same
				// point.
				li = new Ligne3DDGN(pi, pi);
				li.setCouleur(7);
				li.setLevel(level);
				li.setEpaisseur(5);
				li.addUserData(((ItemGeometrique) pi).getRadical(),
						pi.getName(), "Point", "Num : " + pi.getIdn(), i);
				li.writeDGN(ficUstn);

				id = "";
				// The label switches are read from PointManager's static fields.
				if (PointManager.showIdNumPoint && PointManager.showIdAlphaPoint) {
					id = pi.getName() + " " + pi.getIdn();
				} else if (PointManager.showIdNumPoint && !PointManager.showIdAlphaPoint) {
					id = pi.getIdn() + "";
				} else if (!PointManager.showIdNumPoint && PointManager.showIdAlphaPoint) {
					id = pi.getName();
				}
				if (PointManager.showIdNumPoint || PointManager.showIdAlphaPoint) {
					Texte3DDGN text = new Texte3DDGN(id, pi, 0, 0, 0);
					text.setCouleur(7);
					text.setLevel(60);
					text.writeDGN(ficUstn);
				}
			}

		} catch (Exception e) {
			Logging.log.println("Probleme dans la generation du fichier MicroStation : " + e);
			e.printStackTrace();
		}
	}

	/**
	 * Ecriture des points au format MicroStation (DGN), en reliant
	 * par une ligne les points consecutifs de meme nom.
	 */
	public void ecritureUstnPointReport(StreamDGN ficUstn) {
		IPoint3D pi;
		Ligne3DDGN li;
		String id;

		int level = 62;
		int levelLine = 61;

		try {
			IPoint3D p1 = getPointAt(0);

			String ida = p1.getName();
			for (int i = 0; i < size(); i++) {
				pi = (IPoint3D) elementAt(i);
				pi = (IPoint3D) elementAt(i);

				li = new Ligne3DDGN(pi, pi);
				li.setCouleur(7);
				li.setLevel(level);
				li.setEpaisseur(5);
				li.addUserData(((ItemGeometrique) pi).getRadical(),
						pi.getName(), "Point", "Num : " + pi.getIdn(), i);
				li.writeDGN(ficUstn);

				id = "";
				if (PointManager.showIdNumPoint && PointManager.showIdAlphaPoint) {
					id = pi.getName() + " " + pi.getIdn();
				} else if (PointManager.showIdNumPoint && !PointManager.showIdAlphaPoint) {
					id = pi.getIdn() + "";
				} else if (!PointManager.showIdNumPoint && PointManager.showIdAlphaPoint) {
					id = pi.getName();
				}
				if (PointManager.showIdNumPoint || PointManager.showIdAlphaPoint) {
					Texte3DDGN text = new Texte3DDGN(id, pi, 0, 0, 0);
					text.setCouleur(7);
					text.setLevel(60);
					text.writeDGN(ficUstn);
				}

				// p1 trails one point behind, so a joining line is drawn only between neighbours
				// that share a name.
				if (i > 0) {
					if (ida.equals(pi.getName())) {
						Ligne3DDGN line = new Ligne3DDGN(p1, pi);
						line.setCouleur(3);
						line.setLevel(levelLine);
						line.setEpaisseur(0);
						line.addUserData(
								((ItemGeometrique) pi).getRadical(),
								p1.getName(),
								"Point",
								"Num : " + pi.getIdn(), i);
						line.writeDGN(ficUstn);
					}
					p1 = pi;
					ida = pi.getName();
				}
			}
		} catch (Exception e) {
			Logging.log.println("Probleme dans la generation du fichier MicroStation : " + e);
			e.printStackTrace();
		}
	}

	public void formatFile(String fichierPt, int type, int nbDecimal) {
		// type 0 = format x,y,z ; types 1 et 2 = format toString()

		if (type > 2) {
			type = 2;
		}
		if (type < 0) {
			type = 2;
		}

		IPoint3D p = Geometry.newPoint3D();
		if (nbDecimal > 0) {
			p.setNbDecimale(nbDecimal);
		}
		Point3DManager pm = null;
		Point3DManager pmNew = new Point3DManager();

		try {
			LectureFichier lec = new LectureFichier(true);
			String fic = lec.lecture(fichierPt);
			pm = new Point3DManager(fic);
		} catch (Exception ex) {
			Logging.log.println("\n problem with reading points file : " + fichierPt);
			Logging.log.println(ex.toString() + "\n");
		}

		EcritureFichier ecrivain;
		switch (type) {
			case 0:
				ecrivain = new EcritureFichier(pm.toStringXYZ(), fichierPt);
				break;
			case 1:
				ecrivain = new EcritureFichier(pm.toString(), fichierPt);
				break;
			case 2:
				ecrivain = new EcritureFichier(pm.toString(), fichierPt);
				break;
		}
	}

        /**
         * Complete un Manager de points pour donner a ce MNT une forme "grille"
         */
        public void fillGrid(){
            Point3DManager pm=null;
                Point3DManager pmNew = new Point3DManager();

                String fichierPt = "D:\\CATALANS.BID\\DATA\\cat.pts";
                try {
                        LectureFichier lec = new LectureFichier(true);
                        String fic = lec.lecture(fichierPt);
                        pm = new Point3DManager(fic);
                    }
                catch (Exception ex) {
                    Logging.log.println("\n problem with ground points file : " + fichierPt);
                    Logging.log.println(ex.toString() + "\n");
                }
                for(int i=690120;i<691091;i+=2){
                    System.out.println("ligne : "+i);
                    for(int j=4795236;j<4795989;j+=2){
                        IPoint3D p = Geometry.newPoint3D();
                        IPoint3D test = Geometry.newPoint3D();
                        p.setX(i*1.0);
                        p.setY(j*1.0);
                        p.setZ(-50);
                        // test keeps z at -50 like p, so equals effectively compares only x and y.
                        // Example: an existing point (690120, 4795236, 12) blocks the grid node at
                        // that x and y.
                        test.setZ(-50);
                        boolean trouve = false;
                        int k=0;
                        while(!trouve && k< pm.size()){
                            IPoint3D pt = pm.getPointAt(k);
                            test.setX(pt.getX());
                            test.setY(pt.getY());
                            trouve=test.equals(p);
                            k++;
                        }
                        if(!trouve)pmNew.addPoint3D(p);
                    }
                }
                for(int i=0;i<pmNew.size();i++){
                    pm.addPoint3D(pmNew.getPointAt(i));
                }
                EcritureFichier ecrivain = new EcritureFichier(pm.toString(), fichierPt);
        }

	/**
	 * Pour pouvoir mettre un Id automatique d'un batiment numerique
	 * @param args non utilise
	 */
	public static void main(String[] args) {
		SystemConfig.init();
		Logging.init();
		Point3DManager pm = null;
		String fichierPt = "D:/Archive/Petra/Nov2005/AlHabis/piano/pianoro1_dtmDPS.txt";
		String fichierPtId = "D:/Archive/Petra/Nov2005/AlHabis/piano/pianoro1_dtmDPS_id.txt";

		try {
			LectureFichier lec = new LectureFichier(true);
			String fic = lec.lecture(fichierPt);
			pm = new Point3DManager();
			pm.readFromString(fic, "", 1);
		} catch (Exception ex) {
			System.out.println("\n problem with ground points file : " + fichierPt);
			System.out.println(ex.toString() + "\n");
			ex.printStackTrace();
		}

		EcritureFichier ecrivain = new EcritureFichier(pm.toString(), fichierPtId);

	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < size(); i++) {
			sb.append(getPointAt(i).toString() + "\r\n");
		}
		return sb.toString();
	}

	/**
	 * Write Number X Y Z
	 * @return Number X Y Z
	 */
	public String toStringNXYZ() {
		StringBuffer sb = new StringBuffer();
		IPoint3D p = Geometry.newPoint3D();
		// Field width 20 with the decimals of a fresh point; toStringXYZ uses width 15. Lines end
		// with CRLF.
		DoubleFormater db = new DoubleFormater(20, p.getNbDecimale());
		for (int i = 0; i < size(); i++) {
			p = getPointAt(i);
			sb.append(" " + p.getIdn() + "  " + db.toString(p.getX(), p.getY(), p.getZ()) + "\r\n");
		}
		return sb.toString();
	}

	/**
	 * Write X Y Z
	 * @return X Y Z
	 */
	public String toStringXYZ() {
		StringBuffer sb = new StringBuffer();
		IPoint3D p = Geometry.newPoint3D();
		DoubleFormater db = new DoubleFormater(15, p.getNbDecimale());
		for (int i = 0; i < size(); i++) {
			p = getPointAt(i);
			sb.append(db.toString(p.getX(), p.getY(), p.getZ()) + "\r\n");
		}
		return sb.toString();
	}
}
