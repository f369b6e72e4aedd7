/*
 * Fits an oriented bounding box to a set of 3D measurement points and stores it as an eight-corner
 * polyhedron. optimiser passes the measured points to a MatriceRotation, runs its covariance and
 * eigen steps, and puts the three returned vectors into a matrix. That matrix expresses each point
 * along those three directions. The extreme coordinates in that frame give an axis-aligned box,
 * whose corners are mapped back by the transposed matrix and handed to homologue as a PolyedreM.
 * calculerVersionUn repeats the same steps on a collection it is given, without logging or status
 * updates.
 */
package net.dortaria.common.geometry.ego;

import net.dortaria.common.calcul.matrice.DifferentSizeMatrixException;
import net.dortaria.common.calcul.matrice.MatrixArrayIndexOutOfBoundsException;
import net.dortaria.common.calcul.matrice.ScratchMatrixException;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.polyedre.PolyedreM;
import net.dortaria.common.geometry.referentiel.MatriceRotation;
import net.dortaria.common.geometry.referentiel.Referentiel;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.collections.TSortedCollection;
import net.dortaria.common.util.logging.Logging;

public class EgoBoiteEAjustee extends EgoBoiteE {

	/**
	 * Frame owned by this object: init replaces it with a fresh Referentiel, and affecte gives it
	 * a clone of the source's frame rather than the same instance.
	 */
	private Referentiel passage;

	public EgoBoiteEAjustee() {
	}

	public EgoBoiteEAjustee(String n) {
		this();
		if (n != null) {
			setName(n);
		}

	}

	@Override
	public void init() {
		super.init();
		passage = new Referentiel();
	}

	@Override
	public void affecte(Object o) {

		super.affecte(o);
		if (o instanceof EgoBoiteEAjustee) {
			EgoBoiteEAjustee that = (EgoBoiteEAjustee) o;
			// A null source frame is copied as null; otherwise the clone keeps the two objects
			// from working on one shared mutable frame.
			passage = that.passage == null ? null : (Referentiel) that.passage.clone();
		}
	}

	@Override
	protected String defaultName() {
		return "BoiteEAjustee";
	}

	/**
	 * Same steps as optimiser, applied to pts rather than to the stored measures; matrix
	 * exceptions are only logged, and the method sets no optimisation state.
	 */
	private void calculerVersionUn(TSortedCollection pts) {
		TSortedCollection mesures;
		TSortedCollection vecteurTemp;
		TSortedCollection vecteursPropres;

		IPoint3D temp;

		MatriceRotation mat;
		MatriceRotation passageInverse;

		mesures = new TSortedCollection();
		vecteurTemp = new TSortedCollection();
		vecteursPropres = new TSortedCollection();

		temp = this.newPoint3D();
		mat = null;

		try {
			mat = new MatriceRotation();
		} catch (ScratchMatrixException s) {
			Logging.log.println("erreur matrice");
		}
		passageInverse = null;
		try {
			passageInverse = new MatriceRotation();
		} catch (ScratchMatrixException s) {
			Logging.log.println("erreur matrice");
		}

		// The transform loop below reads this copy, while the matrix steps read pts itself.
		mesures = (TSortedCollection) pts.clone();

		// The eigenvectors read next come from this same matrix, so these two calls must run in
		// this order before vecteursPropres3x3.
		mat.matriceCovariance(pts);
		mat.calculValeurEtVecteurPropres3x3();
		vecteursPropres = mat.vecteursPropres3x3();

		// Row i takes eigenvector i, so multiplying a point by this matrix expresses it along
		// the three principal axes.
		for (int i = 0; i < 3; i++) {
			passageInverse.getMatrix()[i][0] = ((IPoint3D) vecteursPropres.elementAt(i)).x();
			passageInverse.getMatrix()[i][1] = ((IPoint3D) vecteursPropres.elementAt(i)).y();
			passageInverse.getMatrix()[i][2] = ((IPoint3D) vecteursPropres.elementAt(i)).z();
		}

		try {
			for (int i = 0; i < mesures.size(); i++) {
				// mulmat writes into the single reused temp point, so a clone is stored; adding
				// temp itself would leave every entry pointing at the last transformed point.
				passageInverse.mulmat(((IPoint3D) mesures.elementAt(i)), temp);
				vecteurTemp.addElement(temp.clone());
			}
		} catch (DifferentSizeMatrixException e) {
			Logging.log.println("erreur chgt de repere");
		} catch (MatrixArrayIndexOutOfBoundsException e) {
			Logging.log.println("erreur chgt de repere 2");
		}

		IPoint3D points[] = new IPoint3D[8];
		IPoint3D points2[] = new IPoint3D[8];

		for (int i = 0; i < 8; i++) {
			points2[i] = this.newPoint3D();
		}

		int faces[] = new int[30];

		IPoint3D p = this.newPoint3D();
		IPoint3D centreGravite;

		// Bounds start at opposite extremes of ±1e10 so that the first point overwrites both min
		// and max on each axis; for example, points with x of 2 and -3 end with xMin -3 and xMax
		// 2.
		double xMax = -10000000000.0;
		double xMin = 10000000000.0;
		double zMax = -10000000000.0;
		double zMin = 10000000000.0;
		double yMax = -10000000000.0;
		double yMin = 10000000000.0;

		for (int j = 0; j < vecteurTemp.size(); j++) {
			p = (IPoint3D) vecteurTemp.elementAt(j);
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

		// Corners 0–3 lie on the zMin face and 4–7 on the zMax face, each going round the
		// rectangle from (min,min) through (max,min) and (max,max) to (min,max).
		points[0] = this.newPoint3D(xMin, yMin, zMin);
		points[1] = this.newPoint3D(xMax, yMin, zMin);
		points[2] = this.newPoint3D(xMax, yMax, zMin);
		points[3] = this.newPoint3D(xMin, yMax, zMin);

		points[4] = this.newPoint3D(xMin, yMin, zMax);
		points[5] = this.newPoint3D(xMax, yMin, zMax);
		points[6] = this.newPoint3D(xMax, yMax, zMax);
		points[7] = this.newPoint3D(xMin, yMax, zMax);

		centreGravite = this.newPoint3D((xMax + xMin) / 2, (yMax + yMin) / 2, (zMax + zMin) / 2);

		try {
			// Transposing turns the eigenvector rows into columns; for an orthonormal set this is
			// the inverse rotation, which takes the box corners back to the original frame.
			passageInverse.trn();
		} catch (DifferentSizeMatrixException e) {
			Logging.log.println("erreur transposition de la matrice 1");
		} catch (MatrixArrayIndexOutOfBoundsException e) {
			Logging.log.println("erreur transposition de la matrice 2");
		}

		for (int i = 0; i < 8; i++) {
			try {
				passageInverse.mulmat(points[i], points2[i]);
			} catch (DifferentSizeMatrixException e) {
				Logging.log.println("erreur chgt de repere 1");
			} catch (MatrixArrayIndexOutOfBoundsException e) {
				Logging.log.println("erreur chgt de repere 2");
			}
		}

		// Six quadrilateral faces, each listed as four corner indices followed by -1, giving 6×5 =
		// 30 entries: bottom (0,3,2,1), yMin side, xMax side, yMax side, xMin side and top
		// (4,5,6,7).
		faces[0] = 0;
		faces[1] = 3;
		faces[2] = 2;
		faces[3] = 1;
		faces[4] = -1;
		faces[5] = 4;
		faces[6] = 0;
		faces[7] = 1;
		faces[8] = 5;
		faces[9] = -1;
		faces[10] = 5;
		faces[11] = 1;
		faces[12] = 2;
		faces[13] = 6;
		faces[14] = -1;
		faces[15] = 7;
		faces[16] = 6;
		faces[17] = 2;
		faces[18] = 3;
		faces[19] = -1;
		faces[20] = 4;
		faces[21] = 7;
		faces[22] = 3;
		faces[23] = 0;
		faces[24] = -1;
		faces[25] = 4;
		faces[26] = 5;
		faces[27] = 6;
		faces[28] = 7;
		faces[29] = -1;

		homologue(new PolyedreM(this, this.getName(), points2, faces));
	}

	/**
	 * Fits the box to the stored measures. It returns true only after the polyhedron is stored and
	 * the state is set to CALCUL_OK with no error. It returns false when there are no measures or
	 * when a matrix exception is caught and logged. With avecAffichage it prints the matrix, the
	 * eigenvectors, the per-point zMin tests and the final corners.
	 */
	@Override
	protected boolean optimiser(boolean avecAffichage) {

		boolean resultat = false;
		TSortedCollection m;

		TSortedCollection vecteurTemp;
		TSortedCollection vecteursPropres;
		IPoint3D temp;

		MatriceRotation mat;
		MatriceRotation passageInverse;

		if (getMesures().size() > 0) {
			try {

				mat = new MatriceRotation();
				passageInverse = new MatriceRotation();
				// The matrix step takes a TSortedCollection, so measures of another type are
				// wrapped in a PointManager; the transform loop below still reads getMesures()
				// directly.
				m = this.getMesures() instanceof TSortedCollection ? (TSortedCollection) this.getMesures()
						: new PointManager(this.getMesures());

				mat.matriceCovariance(m);
				if (avecAffichage) {
					mat.print();
				}
				mat.calculValeurEtVecteurPropres3x3();
				vecteursPropres = mat.vecteursPropres3x3();

				if (avecAffichage) {
					Logging.log.println("3 vecteurs Propres");
					Logging.log.println(((IPoint3D) vecteursPropres.elementAt(0)));
					Logging.log.println(((IPoint3D) vecteursPropres.elementAt(1)));
					Logging.log.println(((IPoint3D) vecteursPropres.elementAt(2)));
				}

				for (int i = 0; i < 3; i++) {
					passageInverse.getMatrix()[i][0] = ((IPoint3D) vecteursPropres.elementAt(i)).x();
					passageInverse.getMatrix()[i][1] = ((IPoint3D) vecteursPropres.elementAt(i)).y();

					passageInverse.getMatrix()[i][2] = ((IPoint3D) vecteursPropres.elementAt(i)).z();
				}

				if (avecAffichage) {
					Logging.log.println("---------------la matrice de passage inverse");
					passageInverse.print();
					Logging.log.println("les points mesures apres chgt de repere");
				}

				vecteurTemp = new TSortedCollection();

				temp = this.newPoint3D();

				for (int i = 0; i < getMesures().size(); i++) {
					passageInverse.mulmat(((IPoint3D) getMesures().elementAt(i)), temp);
					vecteurTemp.addElement(temp.clone());
				}

				IPoint3D[] points = new IPoint3D[8];
				IPoint3D[] points2 = new IPoint3D[8];

				for (int i = 0; i < 8; i++) {

					points2[i] = this.newPoint3D();
				}

				int[] faces = new int[30];

				IPoint3D p = this.newPoint3D();
				IPoint3D centreGravite;

				double xMax = -10000000000.0;
				double xMin = 10000000000.0;
				double zMax = -10000000000.0;
				double zMin = 10000000000.0;
				double yMax = -10000000000.0;
				double yMin = 10000000000.0;

				for (int j = 0; j < vecteurTemp.size(); j++) {
					p = (IPoint3D) vecteurTemp.elementAt(j);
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

					// Printed before the update, so the flag shows whether this point lies below
					// the minimum found so far.
					if (avecAffichage) {
						boolean sousZMin = p.z() < zMin;
						Logging.log.println("Test Z min " + j + " " + sousZMin + "  " + zMin + "  " + p);
					}

					if (p.z() < zMin) {
						zMin = p.z();
					}

				}

				points[0] = this.newPoint3D(xMin, yMin, zMin);
				points[1] = this.newPoint3D(xMax, yMin, zMin);
				points[2] = this.newPoint3D(xMax, yMax, zMin);
				points[3] = this.newPoint3D(xMin, yMax, zMin);

				points[4] = this.newPoint3D(xMin, yMin, zMax);
				points[5] = this.newPoint3D(xMax, yMin, zMax);
				points[6] = this.newPoint3D(xMax, yMax, zMax);
				points[7] = this.newPoint3D(xMin, yMax, zMax);

				centreGravite = this.newPoint3D((xMax + xMin) / 2, (yMax + yMin) / 2, (zMax + zMin) / 2);

				passageInverse.trn();

				if (avecAffichage) {
					Logging.log.println("la transpose de la matrice ");
					Logging.log.println("les points de la boite dans le repere originel");
				}
				for (int i = 0; i < 8; i++) {
					passageInverse.mulmat(points[i], points2[i]);
					if (avecAffichage) {
						Logging.log.println(points2[i]);
					}
				}

				faces[0] = 0;
				faces[1] = 3;
				faces[2] = 2;
				faces[3] = 1;
				faces[4] = -1;
				faces[5] = 4;
				faces[6] = 0;
				faces[7] = 1;
				faces[8] = 5;
				faces[9] = -1;
				faces[10] = 5;
				faces[11] = 1;
				faces[12] = 2;
				faces[13] = 6;
				faces[14] = -1;
				faces[15] = 7;
				faces[16] = 6;
				faces[17] = 2;
				faces[18] = 3;
				faces[19] = -1;
				faces[20] = 4;
				faces[21] = 7;
				faces[22] = 3;
				faces[23] = 0;
				faces[24] = -1;
				faces[25] = 4;
				faces[26] = 5;
				faces[27] = 6;
				faces[28] = 7;
				faces[29] = -1;

				// The corners passed here are the back-transformed ones in points2, not the
				// local-frame points.
				this.homologue(new PolyedreM(this, this.getName(), points2, faces));
				this.etatOptimisation(CALCUL_OK);
				this.setErreurOptimisation(NONE);

				resultat = true;
			} catch (ScratchMatrixException s) {
				Logging.log.println("erreur matrice");
			} catch (DifferentSizeMatrixException e) {
				Logging.log.println("erreur chgt de repere ou transposition matrice");
			} catch (MatrixArrayIndexOutOfBoundsException e) {
				Logging.log.println("erreur chgt de repere ou transposition matrice");
			}
		}
		return (resultat);
	}
}
