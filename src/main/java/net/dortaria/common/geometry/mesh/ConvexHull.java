package net.dortaria.common.geometry.mesh;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.polyedre.Polyedre;
import net.dortaria.common.geometry.polyedre.Sommet;
import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.collections.TSortedCollection;
import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.common.util.logging.Logging;
import net.dortaria.common.util.wrapper.Entier;
import net.dortaria.common.util.wrapper.Reel;

/** *******************************************************************
 * Classe dérivée de Manager permettant de récupérer le plus petit polyèdre<br>
 * convexe d'une collection de type <code>PointManager</code> ou d'un tableau de points<br>
 * donné sous la forme <code>IPoint3D []</code><br>
 * Cette classe contient la méthode <code>getConvexHull()</code>
 **/

public class ConvexHull extends PointManager
{
	/**
	 * Constructeur de la classe ConvexHull
	 */
	public ConvexHull ()
	{
		// Every constructor hands its argument to PointManager unchanged; the hull is only
		// computed by getConvexHull.
		super ();
	}

	/**
	 * Constructeur de la classe ConvexHull
	 */
	public ConvexHull (int capacity)
	{
		super (capacity);
	}

	/**
	 * Constructeur par copie de la classe ConvexHull
	 * 
	 */
	public ConvexHull (PointManager man)
	{
		super (man);
	}

	/**
	 * Constructeur
	 * 
	 * @param coll
	 *           (TSortedCollection)
	 */
	public ConvexHull (TSortedCollection coll)
	{
		super (coll);
	}

	/**
	 * Constructeur
	 * 
	 * @param tab
	 *           (IPoint3D[])
	 */
	public ConvexHull (IPoint3D [] tab)
	{
		super (tab);
	}

	/** Retourne le plus petit polyèdre convexe pouvant contenir l'ensemble des<br>
	 * points contenu dans la collection. Le polyèdre est stocké sous la forme d'un<br>
	 * objet de classe <code>Polyedre</code>
	 * @return Polyedre de type Polyedre
	 */
	public Polyedre getConvexHull()
	{
		TSortedCollection faces = new TSortedCollection(); // dim 3
		TSortedCollection aretes = new TSortedCollection(); // dim 2
		TSortedCollection pointslibres = new TSortedCollection(); // indice des points
		// libres
		TSortedCollection pointspolyedre = new TSortedCollection(); // indice des points
		// faces
		TSortedCollection lfaces = new TSortedCollection(); // faces [i]
		PointManager points = new PointManager();
		// Starts at 1 and is overwritten by getTetrahedron with the shortest side of the chosen
		// tetrahedron; volume tests use 1e-9 times it, so a shortest side of 2.0 gives a tolerance
		// of 2e-9.
		Reel seuil = new Reel(1.);
		// on remplit la liste des points libres
		for(int i = 0;i <= size() - 1;i++)
			pointslibres.addElement(new Entier(i));

		// recherche des points d'un tetraèdre de départ
		if(getTetrahedron(faces, pointslibres, aretes, seuil))
			while(pointslibres.size() != 0)
			{
				// A call always removes at least the head of pointslibres, so this loop ends.
				addOnePoint(faces, pointslibres, aretes, seuil);
			}

		// on recherche les points appartenant r éellement à la coque convexe
		// il n'y en a généralement que N après les tests
		for(int k = 0;k < faces.size();k++)
			for(int l = 0;l < 3;l++)
				if(!((Pt)getPointAt(((FaceCH)faces.elementAt(k)).points(l))).select())
				{
					// ajout dans la liste des points conserves
					pointspolyedre.addElement(new Entier(((FaceCH)faces.elementAt(k))
							.points(l)));
					// point deja pris en compte
					((Pt)getPointAt(((FaceCH)faces.elementAt(k)).points(l)))
					.select(true);
				}

		// remplissage de lfaces: c'est la collection de faces qui sera au final
		// envoyee vers le polyedre; on y remplit dans l'ordre les
		// points appartenant a chaque face separes par -1
		for(int m = 0;m < faces.size();m++)
		{
			// Each face is written as its three point indices followed by -1, so lfaces holds 4
			// entries per face.
			lfaces.addElement(new Entier(((FaceCH)faces.elementAt(m)).points(0)));
			lfaces.addElement(new Entier(((FaceCH)faces.elementAt(m)).points(1)));
			lfaces.addElement(new Entier(((FaceCH)faces.elementAt(m)).points(2)));
			lfaces.addElement(new Entier(-1));
		}

		// permute les deux premiers points de chaque face pour inverser son orientation
		for(int l = 0;l < lfaces.size();l += 4)
		{
			// Steps by 4 because of that layout; swapping the first two indices reverses the
			// winding, e.g. (2,5,7,-1) becomes (5,2,7,-1).
			Object tmp = lfaces.elementAt(l);
			lfaces.setElementAt(lfaces.elementAt(l + 1), l);
			lfaces.setElementAt(tmp, l + 1);
		}

		// remplissage du tableau des points pour creer le polyedre
		for(int j = 0;j < pointspolyedre.size();j++)
			points.addElement(new Sommet(getPointAt(((Entier)pointspolyedre.elementAt(j))
					.intValue())));

		// Converts indices into this manager to positions in points, which holds only hull
		// vertices in first-seen order; -1 separators are copied as is.
		int [] tabFaces = new int [lfaces.size()];
		for(int i = 0;i < tabFaces.length;i++)
		{
			int indice = ((Entier)lfaces.elementAt(i)).entier();
			if(indice < 0)
			{
				tabFaces[i] = -1;
			}
			else
			{
				tabFaces[i] = points.indexOf(getPointAt(indice));
			}
		}

		// The face count logged is lfaces.size(), which is four times the number of faces.
		Logging.log.println("points: " + points.size() + " faces: " + lfaces.size()
				+ " aretes: " + aretes.size());

		return new Polyedre("toto", null, points, tabFaces);
	}

	/** Permet d'obtenir un tetraèdre à partir de la collection de départ.<br>
	 * Les points de la collection ne sont pas modifiés.<br>
	 * Les listes suivantes sont créées lors de cet appel mais elles peuvent toutes<br>
	 * être désactivées:<br>
	 *    -facetetra: collection des facettes du tetraèdre (en théorie 4 faces)<br>
	 *    -librespoints: collection des points n'appartenant pas au tetraèdre<br>
	 *    -aretetetra: collection des arêtes du tetraèdre (en théorie 6 arêtes)<br>
	 * L'appel inclut le réglage du seuil de tolérance géométrique pour le calcul<br>
	 * des volumes de tetraèdres
	 * @param facetetra de type TSortedCollection
	 * @param librespoints de type TSortedCollection
	 * @param aretetetra de type TSortedCollection
	 * @param s de type Reel
	 * @return Type boolean True si on a réussi à construire un tetraèdre, false sinon
	 */
	private boolean getTetrahedron (TSortedCollection facetetra,
			TSortedCollection librespoints, TSortedCollection aretetetra, Reel s)
	{
		boolean fin = false;
		boolean result = false;
		int[] f = new int[3];

		// puise un triangle dans la liste
		if(getFirstTriangle(f))
		{
			IPoint3D p0 = getPointAt(f[0]);
			IPoint3D p1 = getPointAt(f[1]);
			IPoint3D p2 = getPointAt(f[2]);
			// The first triangle becomes face 0 before the search, and its three points leave the
			// free list.
			facetetra.addElement(new FaceCH(f[0], f[1], f[2], false));
			librespoints.removeElement(new Entier(f[0]));
			librespoints.removeElement(new Entier(f[1]));
			librespoints.removeElement(new Entier(f[2]));

			// parcours de la liste des points jusqu'a trouver un tetraedre de volume
			// different de 0
			int i = f[2];
			// Scans circularly from the point after f[2], wrapping to 0, and stops on returning to
			// f[2], so each point is tried at most once.
			while(!fin)
			{
				if(i != size() - 1)
					i++;
				else
					i = 0;
				if(getPointAt(i).valid() && getPointAt(i).actif())
				{ // on utilisera Geometry.volumeTetraedre
					IPoint3D p3 = getPointAt(i);
					// Signed volume: its sign tells on which side of the plane (p0,p1,p2) the
					// point p3 lies.
					double det = Geometry.volumeTetraedre(p0, p1, p2, p3);

					// supression des points alignes
					IPoint3D v1 = p0.vecteur(p1);
					IPoint3D v2 = p0.vecteur(p2);
					IPoint3D v3 = p0.vecteur(p3);
					// |v3·(v1×v2)|/|v1×v2| is the distance from p3 to the triangle's plane; p3 is
					// kept when it reaches 5% of |v1| or of |v2|, e.g. |v2| = 10 needs a distance
					// of at least 0.5 unless |v1| allows less.
					IPoint3D vaux = v1.vectoriel(v2);
					// on estime le poids statistique du tetraedre test
					IPoint3D [] tab = {p0, p1, p2, p3};
					PointManager vecteurtetra = new PointManager(tab); // on cree un
					// tetraedreveteur
					IPoint3D [] segment = vecteurtetra.getSmallestSegment();
					// Recomputed for every candidate, so the tolerance follows the scale of the
					// candidate tetrahedron.
					s.reel(segment[0].vecteur(segment[1]).getNorme());

					// si le poids statistique est superieur a 5% le point est retenu
					if((Math.abs(v3.scalaire(vaux)) / vaux.getNorme()) >= (0.05 * v2
							.getNorme())
							|| (Math.abs(v3.scalaire(vaux)) / vaux.getNorme()) >= (0.05 * v1
									.getNorme()))
					{
						// On remplit les aretes avec le tetraedre
						if(det > 1.e-9 * s.reel())
						{ // test sur seuil statistique
							fin = true;
							result = true;
						}
						if(det < -1.e-9 * s.reel())
						{ // on force l'orientation dans le sens
							// horaire
							((FaceCH)facetetra.elementAt(0)).setPoints(f[0], f[2], f[1]);
							fin = true;
							result = true;
						}
						// on remplit facetetra
						makeFace(aretetetra, facetetra, new Entier(i));
						// makeFace must run first: with a single face it appends faces 1 to 3 in a
						// fixed order that makeEdge's six edges rely on.
						makeEdge(aretetetra, facetetra, new Entier(i));

						// remplissage de aretetetra
						// cette fonction est omise car l'expression est integree dans
						// makeface et makeedge
						// On enleve les sommets 'proprietaires' du libre suivi
						librespoints.removeElement(new Entier(i));
					}
				}
				// Back at the starting index, every point has been tried.
				if(i == f[2])
					fin = true;
			}
		}
		// False when no first triangle was found or no candidate passed the volume threshold.
		return result;
	}

	/** This function has to tell if there is visible faces in the<br>
	 * collection, change point states to delete or to keep and<br>
	 * update the library of free points
	 * @param collface de type TSortedCollection
	 * @param ptslibres de type TSortedCollection
	 * @param collarete de type TSortedCollection
	 * @param s de type Reel
	 * @return Type boolean True si on a ajouté(s) point(s)
	 */
	private boolean addOnePoint(TSortedCollection collface,
			TSortedCollection ptslibres, TSortedCollection collarete, Reel s)
	{
		boolean tresfin = false;
		boolean fin = false;
		boolean b1 = false , b2 = false;
		Entier pnew = new Entier(0);
		int facevisible = 0; // count visible faces

		// Points are taken from the head of the free list until one sees at least one face and is
		// valid and active; points that see no face are dropped for good.
		while(!fin)
		{
            // no point in the collection
			if(ptslibres.size() == 0)
				return tresfin;

			pnew = (Entier)ptslibres.firstElement();
			ptslibres.removeElementAt(0); // get a point to the test point

			for(int i = 0;i != collface.size();i++)
			{
				IPoint3D p0 = getPointAt(((FaceCH)collface.elementAt(i)).points(0));
				IPoint3D p1 = getPointAt(((FaceCH)collface.elementAt(i)).points(1));
				IPoint3D p2 = getPointAt(((FaceCH)collface.elementAt(i)).points(2));
				// A face counts as visible from the point when the signed volume is below the
				// negative tolerance.
				if(getPointAt(pnew.intValue()).valid() && getPointAt(pnew.intValue()).actif()
						&& Geometry.volumeTetraedre(p0, p1, p2, getPointAt(pnew.intValue())) < -1.e-9
						* s.reel())
				{
					((FaceCH)collface.elementAt(i)).setVisible(true);
					facevisible++;
				}
			}

            // faces have been changed to visible
			if(facevisible != 0 && getPointAt(pnew.intValue()).valid()
					&& getPointAt(pnew.intValue()).actif())
				fin = true;
			facevisible = 0;
		}

		// selection of edges
		for(int i = 0;i != collarete.size();i++)
		{
			// An edge between two visible faces is marked shell and removed later; one with
			// exactly one visible face is marked boundary and forms the horizon; edges between two
			// hidden faces are untouched.
			AreteCH arete = ((AreteCH)collarete.elementAt(i));
			if(arete.face(0).visible() && arete.face(1).visible())
				arete.shell(true);
			if(arete.face(0).visible() && !arete.face(1).visible())
				arete.boundary(true);
			if(!arete.face(0).visible() && arete.face(1).visible())
				arete.boundary(true);
		}

		// add the point to the convex hull
		if(fin)
		{
			// Order matters: makeFace needs the visible flags before cleanFaces removes those
			// faces, makeEdge needs the boundary flags before cleanEdges clears them, and
			// cleanPoints resets the select marks set by makeEdge.
			b1 = makeFace(collarete, collface, pnew);
			if(b1)
			{
				cleanFaces(collface);
				b2 = makeEdge(collarete, collface, pnew);
				cleanEdges(collarete, collface);
				cleanPoints();
			}
		}
		// Reached only when a point was taken; an empty free list returns false earlier.
		tresfin = true;

		return tresfin;
	}

	/** This function make new faces from the boundary edges using adjacent<br>
	 * visible face and the new point located in newpt.
	 * @param collecarete de type TSortedCollection
	 * @param collecface de type TSortedCollection
	 * @param newpt de type Entier
	 * @return Type boolean True si la/les nouvelle(s) face(s) a/ont été crée(s).
	 */
	private boolean makeFace (TSortedCollection collecarete,
			TSortedCollection collecface, Entier newpt)
	{
		boolean f = false;
		AreteCH arete = new AreteCH(0, 1, null, null, false, false);
		FaceCH facevisible = null;
		boolean result = false;
		int fvisnumero = 2;

		// we have at least 4 faces to begin
		// all the elements of the collection exists
		// if collecface size==1: only one face visible
		if(collecface.size() > 1)
		{
			// Each boundary edge gets a new face copied from its visible face, with the vertex off
			// the edge replaced by the new point in the same slot to keep the winding, e.g. face
			// (3,8,5), edge (8,5), new point 12 gives (12,8,5).
			for(int i = 0;i < collecarete.size();i++)
			{
				arete = (AreteCH)collecarete.elementAt(i);
				boolean areteface1flag = arete.face(0).visible();
				boolean areteface2flag = arete.face(1).visible();
				if(areteface1flag && !areteface2flag)
				{
					facevisible = arete.face(0);
					fvisnumero = 0;
					f = true;
					result = true;
				}
				if(areteface2flag && !areteface1flag)
				{
					facevisible = arete.face(1);
					fvisnumero = 1;
					f = true;
					result = true;
				}
				if(f)
				{
					// insert a new face behind the true face
					collecface.addElement(new FaceCH(0, 0, 0, false));

					// set the new points of the face from facevisible
					for(int j = 0;j < 3;j++)
					{
						int pointfacej = facevisible.points(j);
						if(pointfacej != arete.point(0)
								&& pointfacej != arete.point(1))
						{
							((FaceCH)collecface.lastElement()).setPoint(j, newpt
									.intValue());
						}
						else
						{
							((FaceCH)collecface.lastElement()).setPoint(j, pointfacej);
						}
					}

					// attach the new face to the good edge
					arete.setFace(fvisnumero, ((FaceCH)collecface.lastElement()));
				}
				// Reset so the next edge is tested on its own flags.
				f = false;
			}
		}
		// One face occurs only while building the starting tetrahedron; from triangle (a,b,c) and
		// new point p it adds (b,p,c), (a,c,p), (b,a,p) at indices 1, 2, 3.
		if((collecface.size() == 1))
		{ // only one visible face

			collecface.addElement(new FaceCH(((FaceCH)collecface.elementAt(0))
					.points(1), newpt.intValue(), ((FaceCH)collecface.elementAt(0))
					.points(2), false)); // on ajoute la face
			collecface.addElement(new FaceCH(((FaceCH)collecface.elementAt(0))
					.points(0), ((FaceCH)collecface.elementAt(0)).points(2), newpt
					.intValue(), false)); // on ajoute la face
			collecface.addElement(new FaceCH(((FaceCH)collecface.elementAt(0))
					.points(1), ((FaceCH)collecface.elementAt(0)).points(0), newpt
					.intValue(), false)); // on ajoute la face
			// normalement,non visible
			result = true;
		}
		return result;
	}

	/** This function has to make directed segment edges from boundary edges<br>
	 * and oriented face to the new points out of the last point added.<br>
	 * The condition is to have at least 1 face in the collection.<br>
	 * This function is called each time a point is added to the convex hull
	 * @param collecarete de type TSortedCollection
	 * @param collecface de type TSortedCollection
	 * @param newpt de type Entier
	 * @return Type boolean toujours false
	 */
	private boolean makeEdge (TSortedCollection collecarete,
			TSortedCollection collecface, Entier newpt)
	{
		boolean result = false;

		// this function set an edge with the new point and a point of an
		// existing edge if this edge is boundary
		if(collecarete.size() != 0)
		{
			// Size is fixed before the loop, so edges appended by setAreteElement are not
			// revisited in this pass.
			int taille = collecarete.size();
			for(int i = 0;i < taille;i++)
			{
				AreteCH arete = (AreteCH)collecarete.elementAt(i);
				setAreteElement(collecarete, collecface, arete, 0, newpt);
				setAreteElement(collecarete, collecface, arete, 1, newpt);
			}
		}
		// no edge yet: the 6 edges of the starting tetrahedron
		if(collecarete.size() == 0)
		{
			// Faces are 0=(p0,p1,p2), 1=(p1,p3,p2), 2=(p0,p2,p3), 3=(p1,p0,p3); each edge below
			// joins the two faces that contain both its ends.
			int p0 = ((FaceCH)collecface.elementAt(0)).points(0);
			int p1 = ((FaceCH)collecface.elementAt(0)).points(1);
			int p2 = ((FaceCH)collecface.elementAt(0)).points(2);
			int p3 = newpt.intValue();
			collecarete.addElement(new AreteCH(p0, p1, (FaceCH)collecface
					.elementAt(0), (FaceCH)collecface.elementAt(3), false, false));
			collecarete.addElement(new AreteCH(p0, p2, (FaceCH)collecface
					.elementAt(0), (FaceCH)collecface.elementAt(2), false, false));
			collecarete.addElement(new AreteCH(p1, p2, (FaceCH)collecface
					.elementAt(0), (FaceCH)collecface.elementAt(1), false, false));
			collecarete.addElement(new AreteCH(p0, p3, (FaceCH)collecface
					.elementAt(2), (FaceCH)collecface.elementAt(3), false, false));
			collecarete.addElement(new AreteCH(p2, p3, (FaceCH)collecface
					.elementAt(2), (FaceCH)collecface.elementAt(1), false, false));
			collecarete.addElement(new AreteCH(p1, p3, (FaceCH)collecface
					.elementAt(1), (FaceCH)collecface.elementAt(3), false, false));
		}

		// Never set, so this is always false.
		return result;
	}

	/** This function add a new edge from a face boundary.<br>
	 * A field state changes to select the point, it's a flag which<br>
	 * prevents from several edges at the same point.<br>
	 * Only edges attached to 2 faces in the collection have new edges.
	 * @param aretecollec de type TSortedCollection
	 * @param facecollec de type TSortedCollection
	 * @param ar de type AreteCH
	 * @param pt de type int
	 * @param ptnew de type Entier
	 */
	private void setAreteElement(TSortedCollection aretecollec,
			TSortedCollection facecollec, AreteCH ar, int pt, Entier ptnew)
	{
		int e = 0;
		int ptsegaux = 0;
		// Only boundary edges spawn an edge to the new point, once per endpoint: each horizon
		// vertex lies on two boundary edges, and the select flag stops the second one.
		if(ar.boundary() && !((Pt)getPointAt(ar.point(pt))).select())
		{
			aretecollec.addElement(new AreteCH(ar.point(pt), ptnew.intValue(), null,
					null, false, false));
			((Pt)getPointAt(ar.point(pt))).select(true);
			// recherche des faces adjacentes a aretecollec.lastElement
			for(int j = 0;j < facecollec.size();j++)
			{
				for(int k = 0;k < 3;k++)
				{
					// A face holds the new edge when both endpoints are among its vertices; the
					// first such face goes to slot 0, later ones to slot 1.
					if(((FaceCH)facecollec.elementAt(j)).points(k) == ((AreteCH)aretecollec
							.lastElement()).point(0))
					{ // on cherche le premier
						ptsegaux++; // point
					}
					if(((FaceCH)facecollec.elementAt(j)).points(k) == ((AreteCH)aretecollec
							.lastElement()).point(1))
					{ // idem pour le
						ptsegaux++; // second
					}
					if(ptsegaux == 2)
					{ // si deux points concordent
						((AreteCH)aretecollec.lastElement()).setFace(e,
								((FaceCH)facecollec.elementAt(j)));
						e = 1;
					}
				}
				// The match count is kept per face.
				ptsegaux = 0;
			}
		}
		e = 0;
		return;
	}

	/** This function has to remove edges marked for deletion, and force<br>
	 * boundary edges to be NON boundary.
	 * @param collecarete de type TSortedCollection
	 * @param collecface de type TSortedCollection
	 */
	private void cleanEdges (TSortedCollection collecarete,
			TSortedCollection collecface)
	{
		for(int i = 0;i < collecarete.size();i++)
		{
			if(((AreteCH)collecarete.elementAt(i)).boundary())
				((AreteCH)collecarete.elementAt(i)).boundary(false);
			if(((AreteCH)collecarete.elementAt(i)).shell())
			{
				collecarete.removeElementAt(i); // on elimine la collecarete
				// Steps back so the element shifted into index i is checked as well.
				i--; // s'il y en a une
			}
		}
		return;
	}

	/** This function has to remove faces marked for deletion.
	 * @param collecface de type TSortedCollection
	 */
	private void cleanFaces (TSortedCollection collecface)
	{
		// taille counts the faces present on entry; i only advances past faces that are kept.
		int taille = collecface.size();
		for(int i = 0, increment = 0;increment < taille;increment++)
		{
			if(((FaceCH)collecface.elementAt(i)).visible())
			{
				collecface.removeElementAt(i);
				i--;
			}
			i++;
		}
		return;
	}

	/** This function reset point states of the original collection.<br>
	 * These become free for another execution.
	 */
	private void cleanPoints ()
	{
		// Clears the select marks used by setAreteElement and getConvexHull.
		for(int i = 0;i < size();i++)
			if(((Pt)getPointAt(i)).select())
				((Pt)getPointAt(i)).select(false);
		return;
	}

	public static void main(String[] args)
	{
		SystemConfig.init();
		Logging.init();
		// 2000 points with each coordinate in (-100, 100): Math.random()*100 lies in [0, 100) and
		// the sign is chosen at random.
		PointManager point=new PointManager();
		int i;
		for( i=0;i<2000;i++ )
		{
			// on cree un point aléatoire
			double x=Math.random()*100;
			double y=Math.random()*100;
			double z=Math.random()*100;
			int signe1,signe2,signe3;
			if((Math.random())<0.5) 
				signe1=1;
			else
				signe1=-1;
			if((Math.random())<0.5) signe2=1;
			else signe2=-1;
			if((Math.random())<0.5) signe3=1;
			else signe3=-1;

			point.addElement(new Pt(signe1*x,signe2*y,signe3*z));
		}
		ConvexHull point1= new ConvexHull(point);
		ConvexHull point2= new ConvexHull(point);

		Polyedre poly1 = point1.getConvexHull();
		Polyedre poly2 = point2.getConvexHull();

	}
}
