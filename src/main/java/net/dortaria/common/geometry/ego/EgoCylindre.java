package net.dortaria.common.geometry.ego;

import java.text.NumberFormat;
import java.util.Locale;

import net.dortaria.common.calcul.matrice.Matrice;
import net.dortaria.common.geometry.BadGeometryConfigException;
import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.ItemGeometrique;
import net.dortaria.common.geometry.primitive.Cercle;
import net.dortaria.common.geometry.primitive.Cylindre;
import net.dortaria.common.geometry.primitive.Droite;
import net.dortaria.common.geometry.primitive.Plan;
import net.dortaria.common.geometry.primitive.PrimitiveException;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.logging.Logging;

public class EgoCylindre extends EgoDroite {
	private Double impRayon;
	private double rayon;
	/**
	 * Number of candidate axis directions tried for approximate values. It is shared by all
	 * instances.
	 */
	public static int NB_PAS_VALAPP = 20;

	// Constructeurs
	public EgoCylindre(String id) {
		super(id);
	}

	public EgoCylindre(PointManager dMesures) {
		super(dMesures);
	}

	public EgoCylindre(PointManager dMesures, String id) {
		super(dMesures, id);
	}

	// Methodes publiques

	public void init() {
		super.init();
		impRayon = null;
		// The two base conditions are the axis norm row and the fixed point coordinate. nbLiBC
		// adds rows for an imposed axis or radius.
		nbCondition(2);
		ninc(7); // nombre d'inconnues
	}

	protected void affecte_valeursApprochees(IPoint3D[] exts) {
		// exts comes from getPts_valeursApprochees. It holds the origin, the axis, then three
		// circle points.
		IPoint3D ax = exts[1].normer();

		if (imposerAxe())
			ax = impaxe();

		// The circle through the three points gives the starting radius unless one is imposed.
		double r = new Cercle(exts[2], exts[3], exts[4]).rayon();
		if (imposerRayon())
			r = impRayon.doubleValue();

		homologue(new Cylindre(new Droite(exts[0], ax, true), r));
	}

	/**
	 * La methode <code>checkPts_valeursApprochees</code> verifie que les points servant aux valeurs approchees ont pu etre calcules.
	 * 
	 * @return boolean
	 * @param exts
	 *        IPoint3D[]
	 */
	protected boolean checkPts_valeursApprochees(IPoint3D[] exts) {
		// A non-null array always holds five points.
		return exts != null;
	}

	/**
	 * Calcule le meilleur cercle moyen des mesures projetées sur le plan passant par le barycentre et normal à l'axe donné.
	 * 
	 * @param bary
	 *        le barycentre
	 * @param axe
	 *        l'axe
	 * @param c
	 *        recoit le cercle calculé
	 * 
	 * @return la variance des écarts au cercle, -1 si impossible de calculer
	 */
	private double definirCercle(IPoint3D bary, IPoint3D axe, Cercle c) {
		Plan plM = new Plan(bary, axe);

		int nb = getMesures().size();
		IPoint3D[] proj = new IPoint3D[nb];
		for (int i = 0; i < nb; i++) {
			proj[i] = plM.projetteSur(getMesures().getPointAt(i));
		}

		PointManager pm = new PointManager(proj);
		// The first three points of the returned shape define the circle. A null shape leaves c
		// untouched and returns −1.
		IPoint3D[] shape = pm.getLargestShape(false);
		double eM = -1;
		if (shape != null) {
			Cercle cer = new Cercle(shape[0], shape[1], shape[2]);

			eM = 0;
			double eM2 = 0;
			for (int i = 0; i < nb; i++) {
				double d = cer.ecartDansPlanCercle(proj[i]);
				eM += d;
				eM2 += d * d;
			}

			// Variance as mean of squares minus squared mean. For example, deviations +1 and −1
			// give 1 − 0 = 1.
			eM = eM / (float) nb * (eM / (float) nb); // (ecartMoyen)²
			eM2 = eM2 / (float) nb; // Ecart Moyen au carre
			eM = eM2 - eM; // Ecart Moyen au carre - ecartMoyen au carre gère les ecarts positifs et négatifs

			c.affecte(cer);
		}
		return eM;
	}

	/**
	 * La methode <code>getPts_valeursApprochees</code> renvoie l'origine et l'axe du meilleur cercle moyen trouvé, puis 3 points de ce cercle.
	 * 
	 * @return IPoint3D[]
	 */
	protected IPoint3D[] getPts_valeursApprochees() {

		IPoint3D[] result = null;
		IPoint3D bary = getMesures().getBarycentre(true);

		Plan tangent = rechercherPlanQuasiTangent(bary);

		if (tangent != null) {
			Cercle cer = rechercherAxe(tangent, bary);
			if (cer != null) {
				result = new IPoint3D[5];
				result[0] = cer.getOri();
				result[1] = cer.getAxe();
				result[2] = cer.getExt1();
				result[3] = cer.getExt2();
				result[4] = cer.getExt3();
			}
		}
		return result;
	}

	private Cercle rechercherAxe(Plan tangent, IPoint3D bary) {
		Cercle result = null;
		double emqMin = 0;
		// Sweeps half a turn, since an axis and its opposite give the same projected circle. With
		// NB_PAS_VALAPP = 20 the step is π/20, which is 9°.
		for (double theta = 0; theta < Math.PI; theta += Math.PI / NB_PAS_VALAPP) {
			IPoint3D vCyl = newPoint3D(1, theta, 0);

			IPoint3D vRect = Geometry.ref_cylToRect(vCyl);
			IPoint3D vect = tangent.transformeInverseVecteur(vRect);
			Cercle cercle = new Cercle(null);
			double em = definirCercle(bary, vect, cercle);
			// Only strictly positive variances compete, so the −1 failure value and an exact zero
			// are skipped. The result is null if no direction qualifies.
			if (em > 0 && (result == null || em < emqMin)) {
				result = cercle;
				emqMin = em;
			}
		}
		return result;
	}

	/**
	 * Builds a plane from three measures. p1 is nearest the barycentre, p2 lies in the direction
	 * closest to p1's, and p3 is the least coplanar with them. Returns null when the three points
	 * do not define a plane.
	 */
	private Plan rechercherPlanQuasiTangent(IPoint3D bary) {
		Plan result = null;

		IPoint3D p1 = getMesures().getPointAt(0);
		double dMin = p1.dist(bary);
		for (int i = 1; i < getMesures().size(); i++) {
			IPoint3D p = getMesures().getPointAt(i);
			double d = p.dist(bary);
			if (d < dMin) {
				dMin = d;
				p1 = p;
			}
		}
		// Point p1 est le point le plus proche du barycentre

		IPoint3D bp1 = bary.vecteur(p1).normer();
		// If no measure has a positive cosine with bp1, p2 stays the first measure and may equal
		// p1.
		IPoint3D p2 = getMesures().getPointAt(0);
		double cos = 0;

		// Recherche d'un point p2 dont la direction depuis le barycentre est la plus proche de bp1.
		for (int i = 0; i < getMesures().size(); i++) {
			IPoint3D p = getMesures().getPointAt(i);
			IPoint3D bp = bary.vecteur(p).normer();
			double d = bp.scalaire(bp1);

			// The identity test excludes p1 itself, whose cosine would be 1.
			if ((d > 0) && (d > cos) && p != p1) {
				cos = d;
				p2 = p;
			}
		}

		IPoint3D bp2 = bary.vecteur(p2).normer();
		IPoint3D p1p2 = p1.vecteur(p2).normer();
		IPoint3D p3 = getMesures().getPointAt(0);
		cos = 1;
		int k = -1;
		// Recherche d'un point peu coplanaire avec (p1, p2) et bp1, ou avec (p1, p2) et bp2
		for (int i = 0; i < getMesures().size(); i++) {
			IPoint3D p = getMesures().getPointAt(i);
			IPoint3D p1p = p1.vecteur(p).normer();
			double scal1 = bp1.scalaire(p1p2.vectoriel(p1p));
			scal1 = 1 - scal1 * scal1; // scal1 compris entre 0 et 1
			IPoint3D p2p = p2.vecteur(p).normer();
			double scal2 = bp2.scalaire(p1p2.vectoriel(p2p));
			scal2 = 1 - scal2 * scal2;
			if (scal1 < cos || scal2 < cos) {
				cos = Math.min(scal1, scal2);
				p3 = p;
				k = i;
			}

		}

		try {
			result = new Plan(p1, p2, p3);
		} catch (PrimitiveException e) {
			result = null;
		}
		return result;
	}

	/**
	 * Initialise les valeurs internes ; le rayon est le rayon imposé s'il existe, sinon celui du cylindre homologue.
	 */
	protected void init_internalValues() {
		super.init_internalValues();
		Cylindre cyl = cylindreHomologue();

		if (imposerRayon())
			rayon(impRayon.doubleValue());
		else
			rayon(cyl.rayon());
	}

	/**
	 * Methode actualiserPara. On met à jour l'axe, le rayon et le point du cylindre avec la solution du système.
	 * 
	 * @param sol
	 *        valeur matricielle des inconnues du probleme.
	 */
	protected void actualiserPara(Matrice sol) {

		// Copies are taken first so that every increment is added to the old axis and origin. They
		// are stored only at the end.
		IPoint3D a = newPoint3D(axe());
		IPoint3D o = newPoint3D(ori());

		a.x(axe().x() + sol.outmat(1, 1));
		a.y(axe().y() + sol.outmat(2, 1));
		a.z(axe().z() + sol.outmat(3, 1));
		rayon(rayon() + sol.outmat(4, 1));

		o.x(ori().x() + sol.outmat(5, 1));
		o.y(ori().y() + sol.outmat(6, 1));
		o.z(ori().z() + sol.outmat(7, 1));

		axe(a);
		ori(o);
	}

	protected boolean calculExactPossible() {
		return false;
	}

	protected void editerPara(Matrice sol) {
		Logging.log.println("Optimisation du Cylindre \n");
		Logging.log.println("              Iteration : " + iteration());
		Logging.log.println("axe    : X " + axe().x() + "   Dx = " + sol.outmat(1, 1));
		Logging.log.println("axe    : Y " + axe().y() + "   Dy = " + sol.outmat(2, 1));
		Logging.log.println("axe    : Z " + axe().z() + "   Dz = " + sol.outmat(3, 1) + "\n");
		Logging.log.println("Rayon  :   " + rayon() + "   D  = " + sol.outmat(4, 1));
		Logging.log.println("Point  : X " + ori().x() + "   Dx = " + sol.outmat(5, 1));
		Logging.log.println("Point  : Y " + ori().y() + "   Dy = " + sol.outmat(6, 1));
		Logging.log.println("Point  : Z " + ori().z() + "   Dz = " + sol.outmat(7, 1) + "\n");
	}

	/**
	 * Une equation par point (EgoDroite en ecrit deux).
	 */
	public int nequ() {
		return nbMesures();
	}

	/**
	 * Methode remplirAL.
	 * 
	 * @param a
	 *        Matrice
	 * @param l
	 *        Matrice
	 * @param i
	 *        int
	 */
	protected void remplirAL(Matrice a, Matrice l, int i) {
		int ligne = i; // ligne de la matrice A dont on s'occupe

		IPoint3D p = getObserv(i);
		IPoint3D mp = p.vecteur(ori());

		double axemp = axe().scalaire(mp);
		IPoint3D axempaxe = axe().multiplie(axemp);
		IPoint3D axempmp = mp.multiplie(axemp);

		// Columns 1–7 are the partial derivatives of that squared form with respect to axis x,y,z,
		// radius, and point x,y,z. This order must match ninc(7), actualiserPara and remplirBC.
		a.inmat(ligne, 1, -2 * axempmp.x());
		a.inmat(ligne, 2, -2 * axempmp.y());
		a.inmat(ligne, 3, -2 * axempmp.z());
		a.inmat(ligne, 4, -2 * rayon());
		a.inmat(ligne, 5, 2 * (mp.x() - axempaxe.x()));
		a.inmat(ligne, 6, 2 * (mp.y() - axempaxe.y()));
		a.inmat(ligne, 7, 2 * (mp.z() - axempaxe.z()));

		// Misclosure r² − |mp|² + (axe·mp)². With a unit axis this is r² minus the squared
		// distance to the axis. For example, a point 3 from the axis with r = 2 gives 4 − 9 = −5.
		l.inmat(ligne, 1, rayon() * rayon() - mp.getNorme() * mp.getNorme() + axemp * axemp);

	}

	/**
	 * Methode remplirBC. On remplit les matrices B et C des contraintes : rayon imposé, axe imposé ou normé, coordonnée fixe du point sur l'axe.
	 * 
	 * @param b
	 *        Matrice
	 * @param c
	 *        Matrice
	 * @param li
	 *        numero de la premiere ligne de contrainte a remplir
	 */
	protected void remplirBC(Matrice b, Matrice c, int li) {

		if (imposerRayon()) {
			b.inmat(li, 4, 1.00);
			li++;
		}

		// A free axis gets one linearised row for |a|² = 1, namely 2a·da = 1 − |a|². An imposed
		// axis instead gets three rows that hold dx, dy and dz at zero. That is why nbLiBC adds 2.
		if (!imposerAxe()) {
			b.inmat(li, 1, axe().x() * 2);
			b.inmat(li, 2, axe().y() * 2);
			b.inmat(li, 3, axe().z() * 2);
			c.inmat(li, 1, 1.0 - axe().getNorme() * axe().getNorme());

		} else {
			b.inmat(li, 1, 1.0);
			li++;
			b.inmat(li, 2, 1.0);
			li++;
			b.inmat(li, 3, 1.0);
		}

		// Traitement du Point sur l'axe
		li++;
		// Fixing one coordinate of the point stops it sliding along the axis. If coordFixe is
		// outside 0–2, no row is written here.
		switch (coordFixe()) {
			case 0:
				b.inmat(li, 5, 1.0);
				li++;
				break;
			case 1:
				b.inmat(li, 6, 1.0);
				li++;
				break;
			case 2:
				b.inmat(li, 7, 1.0);
				li++;
				break;
		}

	}

	/**
	 * La methode <code>nbLiBC</code> renvoie le nombre de lignes de contrainte
	 * 
	 * @return int - Nombre total de lignes
	 */
	public int nbLiBC() {

		int n = nbCondition();
		if (imposerAxe()) {
			n = n + 2;
		}
		if (imposerRayon()) {
			n++;
		}
		return n;
	}

	/**
	 * Un cylindre peut être calculé si nb point >= 5
	 * 
	 * @return int
	 */
	public int minimumPointToCompute() {
		// The 7 unknowns minus the 2 base conditions leave 5 free parameters, so 5 points are
		// needed.
		return 5;
	}

	/**
	 * Methode setOptimisationResult.
	 */
	protected void setOptimisationResult() {
		// On renseigne les donnees de la classe geometrie pour ce cylindre
		if (rayon() < 0) {
			rayon(-rayon());
		}
		homologue(new Cylindre(new Droite(ori(), axe(), true), rayon()));
	}

	/**
	 * La methode <code>checkHomologue</code> vérifie si l'élement homologue fourni est absent ou est un cylindre
	 * 
	 * @param item
	 *        ItemGeometrique
	 * 
	 * @return boolean
	 */
	protected boolean checkHomologue(ItemGeometrique item) {
		return item == null || item instanceof Cylindre;
	}

	private Cylindre cylindreHomologue() {
		return (Cylindre) homologue();
	}

	// ++++++++++++++++++++++Methodes gets
	public Cylindre getCylindre() {
		return (Cylindre) getHomologue();
	}

	public double getRayon() {
		Cylindre cl = cylindreHomologue();

		if (cl != null)
			return cl.rayon();
		// −1 means no cylinder has been computed yet.
		return -1;

	}

	public boolean imposerRayon() {
		return impRayon() != null;
	}

	// +++++++++++++++++++++Methodes sets

	public void imposerRayon(Double r) {
		impRayon = r;
	}

	public void imposerRayon(double r) {
		impRayon = new Double(r);
	}

	protected Double impRayon() {
		return impRayon;
	}

	protected double rayon() {
		return rayon;
	}

	protected void rayon(double r) {
		rayon = r;
	}

	public void affecte(Object o) {
		super.affecte(o);
		if (o instanceof EgoCylindre) {
			EgoCylindre source = (EgoCylindre) o;
			impRayon = (source.impRayon() == null) ? null : source.impRayon();
			rayon = source.rayon();
		}
	}

	protected String defaultName() {
		return "Cylindre";
	}

	public void ecrireContraintes(StringBuffer f) {
		if (imposerAxe())
			f.append("Attention Vecteur axe impose");
		if (imposerRayon())
			f.append("Attention rayon impose");
	}

	/**
	 * Calcule les 2 extrémités du cylindre
	 */
	public void calculerExtremites() {

		if (cylindreHomologue() == null) {
			return;
		}

		// The extremes are the measures with the largest and smallest projection on the axis. At
		// least one measure is required.
		IPoint3D extr1 = getMesures().getPointAt(0);
		IPoint3D extr2 = getMesures().getPointAt(0);

		double lmax = getOri().vecteur(extr1).scalaire(getAxe());
		double lmin = getOri().vecteur(extr2).scalaire(getAxe());
		for (int i = 1; i < getMesures().size(); i++) {
			IPoint3D p = getMesures().getPointAt(i);
			double lambda = getOri().vecteur(p).scalaire(getAxe());
			if (lambda > lmax) {
				extr1 = p;
				lmax = lambda;
			}
			if (lambda < lmin) {
				extr2 = p;
				lmin = lambda;
			}
		}
		// extr1 et extr2 sont les mesures extremes le long de l'axe ; on les projette sur l'axe
		IPoint3D p2 = getAxe().multiplie(getRayon()).plus(getOri());

		try {
			extr1 = Geometry.projectionSurDroite(extr1, getOri(), p2);
			extr2 = Geometry.projectionSurDroite(extr2, getOri(), p2);

			// On BadGeometryConfigException the homologue is left unchanged.
			homologue(new Cylindre(extr1, extr2, getRayon()));
			calculExtreme(true);

		} catch (BadGeometryConfigException e) {

		}
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		new String("Probleme de conversion numerique");
		StringBuffer rapport = new StringBuffer();
		Cylindre cyl;
		String item;
		try {

			// Definition formats de sortie
			// Format 1 pour les ecarts des points mesures
			NumberFormat formCoord = NumberFormat.getNumberInstance(Locale.ENGLISH);
			formCoord.setGroupingUsed(false);
			formCoord.setMaximumFractionDigits(3);
			formCoord.setMinimumFractionDigits(3);

			// Format 2 pour les residus
			NumberFormat formCoef = NumberFormat.getNumberInstance(Locale.ENGLISH);
			formCoef.setGroupingUsed(false);
			formCoef.setMaximumFractionDigits(5);
			formCoef.setMinimumFractionDigits(5);

			rapport.append("\r\nRapport d'optimisation du Cylindre \r\n");

			rapport.append("\r\nAlpha  Num   X       Y      Z     Residus" + "\r\n");

			cyl = cylindreHomologue();
			if (cyl != null)
				for (int i = 1; i <= nbMesures(); i++) {

					item = new String(getObserv(i) + "   " + formCoord.format(cyl.ecart(getObserv(i))) + "\r\n");

					rapport.append(item);
				}

			rapport.append("\r\n  Nb. iterations effectuees     : " + iteration() + "\r\n");

			rapport.append("  Seuil de sortie du calcul     : " + seuil() + "\r\n");

			rapport.append("  Nombre maximum d'iterations   : " + maxit() + "\r\n");

			rapport.append("  Nombre d'equations ........   : " + nequ() + "\r\n");

			rapport.append("\r\n  Resultats :\r\n");

			// Cylindre
			rapport.append(cylindreHomologue());

			// Extremites

			rapport.append("  Extremites calculees : " + "\r\n");
			rapport.append("  Extremite 1 : " + getExt1() + "\r\n");
			rapport.append("  Extremite 2 : " + getExt2() + "\r\n");

			// Residus

			rapport.append("  Residus  dans l'espace :" + "\r\n");

			rapport.append("  Moyenne des residus .................. : " + formCoef.format(em()) + "\r\n");

			rapport.append("  Residu maximum ....................... : " + formCoef.format(emax()) + "\r\n");

			rapport.append("  Residu minimum ....................... : " + formCoef.format(emin()) + "\r\n");

			rapport.append("  Residu moyen quadratique ............. : " + formCoef.format(emq()) + "\r\n");

			rapport.append("  " + "\r\n" + "      ------- E O F ---------" + "\r\n");

		}

		catch (Exception pe) {
		}

		return rapport.toString();
	}

	/**
	 * Création de l'ego, lecture des points, calcul du cylindre et affichage des écarts
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		Logging.init();
		PointManager pm = new PointManager();
		EgoCylindre ec = new EgoCylindre(pm);
		ec.lectureFichier(pm, args[0]);
		ec.calculerEgo(true, false);
		for (int i = 0; i < pm.size(); i++) {
			IPoint3D p = pm.getPointAt(i);
			Logging.log.println(i + "  " + p.getIdn() + "  " + ec.ecart(p));
		}

		Logging.log.println("emq =  " + ec.emq());
		Logging.log.println("emax=  " + ec.emax());
		Logging.log.println("emin=  " + ec.emin());

	}

}
