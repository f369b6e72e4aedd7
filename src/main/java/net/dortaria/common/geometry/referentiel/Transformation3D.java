package net.dortaria.common.geometry.referentiel;

import net.dortaria.common.calcul.matrice.DifferentSizeMatrixException;
import net.dortaria.common.calcul.matrice.MatrixArrayIndexOutOfBoundsException;
import net.dortaria.common.calcul.matrice.MatrixException;
import net.dortaria.common.calcul.matrice.MatrixNullPointerException;
import net.dortaria.common.calcul.matrice.ScratchMatrixException;
import net.dortaria.common.calcul.quaternion.Quaternion;
import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.Transformation;
import net.dortaria.common.util.ObjectHelper;

/**
 * Transformation linéaire de l'espace euclidien 3D.
 * 
 */
public class Transformation3D extends Transformation {

	/**
	 * Convention angulaire : Convention angulaire indéfinie
	 */
	public static final int UNDEFINED = 0;

	/**
	 * Convention angulaire : Convention angulaire aérienne de Kraus
	 */
	public static final int AERIENNE_KRAUS = 1;

	/**
	 * Convention angulaire : Convention angulaire terrestre de Kraus
	 */
	public static final int TERRESTRE_KRAUS = 2;

	/**
	 * Convention angulaire : Convention angulaire aérienne de l'IGN (BINGO)
	 */
	public static final int AERIENNE_BINGO = 4;

	/**
	 * Convention angulaire : Convention angulaire terrestre de l'IGN (BINGO)
	 */
	public static final int TERRESTRE_BINGO = 8;

	/**
	 * Un mask regroupant toutes les conventions angulaires définies
	 */
	public final static int CONV_DEFINED = TERRESTRE_BINGO
					| AERIENNE_BINGO | TERRESTRE_KRAUS | AERIENNE_KRAUS;

	/**
	 * Liste des différentes conventions
	 */
	public static String[] conventions = { "INCONNUE", "AERIENNE_KRAUS",
					"TERRESTRE_KRAUS", "AERIENNE_BINGO", "TERRESTRE_BINGO" };

	/**
	 * Scale factor in p' = lambda * R * (p - tob) + tnb.
	 */
	private double lambda;

	/**
	 * Subtracted before the rotation (old base).
	 */
	private IPoint3D tob;

	/**
	 * Added after scaling (new base).
	 */
	private IPoint3D tnb;

	// Définitions des coéfficients d'ajustement
	// -----------------------------------------

	private double sigmaLambda;

	private IPoint3D sigmaTob;

	private IPoint3D sigmaTnb;

	private MatriceRotation rotation;

	private MatriceRotation sigmaRotation;

	/**
	 * Retourne l'indice dans {@link #conventions} de la chaîne donnée
	 * (sans tenir compte de la casse)
	 * 
	 * @param convention
	 *            une des valeurs de {@link #conventions}
	 * @see Transformation3D
	 * @return l'indice trouvé, UNDEFINED si la chaîne est inconnue
	 */
	public static int getAngularConvention(String convention) {
		// Returns the position in conventions. An unknown string and "INCONNUE" both yield 0, and
		// a null string also yields 0 because equalsIgnoreCase(null) is false.
		for (int i = 0; i < conventions.length; i++) {
			if (conventions[i].equalsIgnoreCase(convention))
				return i;
		}
		return UNDEFINED;
	}

	/**
	 * True <=> on calcule les écarts-type
	 */
	private boolean calculerEcartsType = false;

	/**
	 * Convention angulaire (AERIENNE_KRAUS après init())
	 */
	private int convAngulaire;

	/**
	 * If a call throws, the exception is dropped and the fields keep whatever state they had
	 * reached.
	 */
	private void initRotations() {
		try {
			rotation = new MatriceRotation();
			rotation.identite();
			sigmaRotation = new MatriceRotation();
			sigmaRotation.identite();
		}
		catch (MatrixException e) {
		}
	}

	// ===================================================
	// Méthodes de gestion des attributs
	// ---------------------------------------------------

	/**Initialisation de la transformation */
	@Override
	public void init() {
		// Only lambda and the convention are set; translations and rotation are untouched (reinit
		// resets those).
		super.init();
		lambda = 1.0;
		convAngulaire = AERIENNE_KRAUS;
	}

	/**
	 * Constructeur par défaut Equivaut à une transformation identité : il n'y
	 * a ni rotation ni translation !
	 */
	public Transformation3D() {
		tob = newPoint3D(0.0, 0.0, 0.0);
		tnb = newPoint3D(0.0, 0.0, 0.0);
		sigmaTob = newPoint3D(0.0, 0.0, 0.0);
		sigmaTnb = newPoint3D(0.0, 0.0, 0.0);
		// matrices de rotation identité
		initRotations();		
	}

	/**
	 * Initialise la transformation (M = rotation(m - transOldBase) *
	 * aLambda + transNewBase)
	 */
	public Transformation3D(IPoint3D transOldBase, MatriceRotation rot, IPoint3D transNewBase, double aLambda) {

		tob = newPoint3D(transOldBase);

		try {
			rotation = new MatriceRotation(rot);
			sigmaRotation = new MatriceRotation();
		}
		catch (ScratchMatrixException e) {
		}

		tnb = newPoint3D(transNewBase);
		lambda = aLambda;
		sigmaTob =  newPoint3D();
		sigmaTnb =  newPoint3D();

	}

	/**
	 * Initialise la transformation (M = rotation(m - transOldBase) +
	 * transNewBase), le lambda est mis à 1
	 */
	public Transformation3D(
		IPoint3D transOldBase,
		MatriceRotation rot,
		IPoint3D transNewBase				) {
		this(transOldBase, rot, transNewBase, 1.0);
	}

	/**
	 * Initialise la transformation (M = rotation * m * aLambda + transNewBase)
	 */
	public Transformation3D(MatriceRotation rot, IPoint3D transNewBase, double aLambda) {
		this(newPoint3D(), rot, transNewBase, aLambda);
	}

	/**
	 * Initialise la transformation rot sauf le lambda qui est mis à 1
	 */
	public Transformation3D(MatriceRotation rot, IPoint3D transNewBase) {
		this(newPoint3D(), rot, transNewBase);
	}

	/**
	 * Initialise la transformation rot sauf le lambda qui est mis à 1 et la
	 * translation à 0
	 */
	public Transformation3D(MatriceRotation rot) {
		this(rot, newPoint3D());
	}

	/**
	 * Clone la {@link Transformation3D}
	 * 
	 * @param anOther
	 *            la transformation à copier
	 */
	public Transformation3D(Transformation3D anOther) {
		this();
		this.affecte(anOther);

	}

	/**
	 * retourne l'origine du repère local dans le repère principal
	 */
	public IPoint3D getLocalOriginInMainRef() {
		// Stays null if the inverse transform throws.
		IPoint3D origine = null;
		
		try {
			origine = transformeInverse(Geometry.newPoint3D(0.0, 0.0, 0.0));
		} catch (Exception e) {
			System.out.println("Prbl in transformeInverse ");
			e.printStackTrace();
		}
		
		return origine;
	}

	/**
	 * retourne le vecteur O Z du repère local dans le repère principal
	 */
	public IPoint3D getOZVectorInMainRef() {
		IPoint3D origine = null;
		IPoint3D originePlusUn = null;
		IPoint3D result = Geometry.newPoint3D(0.0, 0.0, 1.0);

		try {
			origine = transformeInverse(Geometry.newPoint3D(0.0, 0.0, 0.0));
			// The step is 0.1 rather than 1 because the difference is normalised, so its length
			// does not matter. Translations cancel, and the result is the third row of R, reversed
			// if lambda is negative.
			originePlusUn = transformeInverse(Geometry.newPoint3D(0.0, 0.0, 0.1));
			result = origine.vecteur(originePlusUn).normer();
		} catch (Exception e) {
			System.out.println("Prbl in transformeInverse ");
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * retourne le vecteur O X du repère local dans le repère principal
	 */
	public IPoint3D getOXVectorInMainRef() {
		IPoint3D origine = null;
		IPoint3D originePlusUn = null;
		// Returned unchanged if the inverse transform throws.
		IPoint3D result = Geometry.newPoint3D(1.0, 0.0, 0.0);

		try {
			origine = transformeInverse(Geometry.newPoint3D(0.0, 0.0, 0.0));
			originePlusUn = transformeInverse(Geometry.newPoint3D(1.0, 0.0, 0.0));
			result = origine.vecteur(originePlusUn).normer();
		} catch (Exception e) {
			System.out.println("Prbl in transformeInverse ");
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * retourne le vecteur O Y du repère local dans le repère principal
	 */
	public IPoint3D getOYVectorInMainRef() {
		IPoint3D origine = null;
		IPoint3D originePlusUn = null;
		IPoint3D result = Geometry.newPoint3D(0.0, 1.0, 0.0);

		try {
			origine = transformeInverse(Geometry.newPoint3D(0.0, 0.0, 0.0));
			originePlusUn = transformeInverse(Geometry.newPoint3D(0.0, 1.0, 0.0));
			result = origine.vecteur(originePlusUn).normer();
		} catch (Exception e) {
			System.out.println("Prbl in transformeInverse ");
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Constructeur : le nouveau repère est translaté de xo et tourné autour de
	 * l'axe z de l'angle gisement
	 */
	public Transformation3D(IPoint3D xo, double gisement) {
		this();

		tob.zero();
		lambda = 1.0;
		tnb = newPoint3D(xo);

		// For gisement pi/2 the first column is (0, 1, 0), so the x axis is mapped onto y.
		rotation.inmat(1, 1, Math.cos(gisement));
		rotation.inmat(2, 1, Math.sin(gisement));
		// Reads back the sine and cosine stored just above, so these writes must come after them.
		rotation.inmat(1, 2, -rotation.outmat(2, 1));
		rotation.inmat(2, 2, rotation.outmat(1, 1));
		rotation.inmat(3, 1, 0.0);
		rotation.inmat(3, 2, 0.0);
		rotation.inmat(1, 3, 0.0);
		rotation.inmat(2, 3, 0.0);
		rotation.inmat(3, 3, 1.0);
	}

	/**
	 * Création d'une transformation à partir des paramètres : la translation
	 * finale vaut l'image de l'origine par lambda * R * (m - transOldBase),
	 * diminuée de transNewBase (si non nul)
	 * 
	 * @param transOldBase
	 *            translation d'entrée
	 * @param transNewBase
	 *            translation de sortie retranchée (peut être null)
	 * @param aLambda
	 *            rapport d'homothétie
	 * @param omega
	 *            angle de rotation autour de l'axe des x
	 * @param phi
	 *            angle de rotation autour de l'axe des y
	 * @param kappa
	 *            angle de rotation autour de l'axe des z
	 * @param convAngulaire
	 *            [1,2,4,8] convention angulaire AERIENNE_KRAUS (par défaut),
	 *            TERRESTRE_KRAUS, AERIENNE_BINGO, TERRESTRE_BINGO
	 */
	public Transformation3D(
		int convAngulaire,
		IPoint3D transOldBase,
		IPoint3D transNewBase,
		double aLambda,
		double omega,
		double phi,
		double kappa				) {
		this();

		lambda = aLambda;
		setAnglesRotation(convAngulaire, omega, phi, kappa);
		tob = newPoint3D(transOldBase);
		// tnb must be zero before transforme, which adds tnb. The image of the origin is then
		// -lambda * R * tob. For example, lambda 2, R identity, tob (1,0,0) and transNewBase
		// (0,0,5) give tnb (-2,0,-5).
		tnb = newPoint3D();
		tnb = transforme(newPoint3D());
		if (transNewBase != null)
			tnb.moinsEgal(transNewBase);
		// The old-base offset now lives in tnb, so tob is cleared to keep it from being subtracted
		// a second time.
		tob.zero();
	}

	/**
	 * Création d'une transformation à partir des paramètres
	 * 
	 * <br><br>
	 * M = lambda * R * m + transNewBase
	 * 
	 * @param transNewBase
	 *            translation de sortie
	 * @param aLambda
	 *            rapport d'homothétie
	 * @param omega
	 *            angle de rotation autour de l'axe des x
	 * @param phi
	 *            angle de rotation autour de l'axe des y
	 * @param kappa
	 *            angle de rotation autour de l'axe des z
	 * @param convAngulaire
	 *            [1,2,4,8] convention angulaire AERIENNE_KRAUS (par défaut),
	 *            TERRESTRE_KRAUS, AERIENNE_BINGO, TERRESTRE_BINGO
	 */
	public Transformation3D(
		int convAngulaire,
		IPoint3D transNewBase,
		double aLambda,
		double omega,
		double phi,
		double kappa				) {
		this();

		lambda = aLambda;
		setAnglesRotation(convAngulaire, omega, phi, kappa);
		tob = newPoint3D(0.0, 0.0, 0.0);
		tnb = newPoint3D(transNewBase);
	}

	/**
	 * Création d'une transformation à partir des paramètres (rotation AERO
	 * KRAUS) sans homothétie
	 * 
	 * @param transNewBase
	 *            translation de sortie
	 * @param omega
	 *            angle de rotation autour de l'axe des x
	 * @param phi
	 *            angle de rotation autour de l'axe des y
	 * @param kappa
	 *            angle de rotation autour de l'axe des z
	 */
	public Transformation3D(
		IPoint3D transNewBase,
		double omega,
		double phi,
		double kappa				) {
		this(AERIENNE_KRAUS, transNewBase, 1.0, omega, phi, kappa);
	}

	/**
	 * Création d'une transformation à partir des paramètres (rotation AERO
	 * KRAUS) sans translation et sans homothétie
	 * 
	 * @param omega
	 *            angle de rotation autour de l'axe des x
	 * @param phi
	 *            angle de rotation autour de l'axe des y
	 * @param kappa
	 *            angle de rotation autour de l'axe des z
	 */
	public Transformation3D(double omega, double phi, double kappa) {
		this(AERIENNE_KRAUS, null, 1.0, omega, phi, kappa);
	}

	/**
	 * Construit la transformation composée : avecT2 appliquée après T1
	 * 
	 * @param T1
	 *            première transformation
	 * @param avecT2
	 *            seconde transformation
	 */
	public Transformation3D(Transformation3D T1, Transformation3D avecT2) {
		this();
		isComposeeDe(T1, avecT2);

	}

	/**
	 * Construit une {@link Transformation3D} correspondant à la
	 * {@link DefinitionReferentiel} donnée
	 */
	public Transformation3D(DefinitionReferentiel defRef) {
		this();
		// A null definition leaves the identity.
		if (defRef != null) {
			this.affecte(defRef.getTransformation());
		}
	}

	@Override
	public boolean equals(Object object) {
		if (object == this)
			return true;

		if (object instanceof Transformation3D) {
			Transformation3D t = (Transformation3D) object;
			// The sigma fields and calculerEcartsType are not compared. lambda is compared with
			// ==, so a NaN lambda never matches and 0.0 equals -0.0.
			return lambda == t.lambda && ObjectHelper.equals(tob, t.tob)
							   && ObjectHelper.equals(tnb, t.tnb)
							   && ObjectHelper.equals(rotation, t.rotation)
							   && convAngulaire == t.convAngulaire;
		}

		else
			return false;
	}

	/**
	 * Copie les paramètres de anOther (points et matrices sont recopiés)
	 * 
	 * @param anOther
	 *            la transformation à copier (rien n'est fait si null)
	 */
	public void affecte(Transformation3D anOther) {
		if (anOther == null) {
			return;
		}
		super.affecte(anOther);
		lambda = anOther.lambda;
		convAngulaire = anOther.convAngulaire;
		tob= newPoint3D(anOther.tob);
		tnb= newPoint3D(anOther.tnb);
		sigmaTob= newPoint3D(anOther.sigmaTob);
		sigmaTnb= newPoint3D(anOther.sigmaTnb);
		calculerEcartsType = anOther.calculerEcartsType;
		try {
			rotation = new MatriceRotation(anOther.rotation);
			sigmaRotation =  new MatriceRotation(anOther.sigmaRotation);

		}
		catch (ScratchMatrixException e) {
			// Both matrices become null on failure. Later calls that use rotation then throw
			// NullPointerException.
			rotation = null;
			sigmaRotation = null;

		}
	}

	// ===================================================
	// Méthodes de calcul
	// ----------------------------------------------------

	/**
	 * Applique la matrice R au vecteur v ; le résultat est enregistré dans v
	 * 
	 * @param R
	 *            la matrice de rotation
	 * @param v
	 *            le vecteur à transformer
	 */
	static void appliqueRotation(MatriceRotation R, IPoint3D v) {
		// All three sums are taken from the original coordinates before any setter runs. Writing x
		// first would corrupt the y and z results.
		double x =
			R.outmat(1, 1) * v.x()
							+ R.outmat(1, 2) * v.y()
							+ R.outmat(1, 3) * v.z();
		double y =
			R.outmat(2, 1) * v.x()
							+ R.outmat(2, 2) * v.y()
							+ R.outmat(2, 3) * v.z();
		double z =
			R.outmat(3, 1) * v.x()
							+ R.outmat(3, 2) * v.y()
							+ R.outmat(3, 3) * v.z();
		v.x(x);
		v.y(y);
		v.z(z);
	}

	/**
	 * Calcule l'image d'un point donné par la transformation suivant la
	 * formule p' = lambda * R * ( p - TrOld ) + TrNew et enregistre le
	 * résultat dans le point fourni
	 * 
	 * @param p
	 *            le point à transformer
	 */
	@Override
	public void calculPoint3D(IPoint3D p) {
		if (p == null) {
			return;
		}
		p.moinsEgal(tob);
		appliqueRotation(
			rotation,
			p);
		p.multiplieEgal(lambda);
		p.plusEgal(tnb);
	}

	/**
	 * retourne TRUE si les écarts-type doivent être calculés
	 */
	boolean calculerEcartsType() {
		return calculerEcartsType;
	}

	/**
	 * Applique la transformation inverse au point fourni
	 */
	@Override
	public void calculInverse3D(IPoint3D p) {
		if (p == null) {
			return;
		}
		p.moinsEgal(tnb);
		// The transpose is rebuilt on every call.
		MatriceRotation invRot = rotationInverse(rotation);
		appliqueRotation(
			invRot,
			p);
		// A zero lambda makes this factor infinite, so the coordinates become infinite or NaN.
		p.multiplieEgal(1.0 / lambda);
		p.plusEgal(tob);
	}

	/**
	 * Applique seulement la rotation directe sur le vecteur
	 */
	@Override
	public void calculVecteur(IPoint3D vecteur) {
		// Vectors get neither the scale nor the translations. Unlike calculPoint3D there is no
		// null check, so a null vector throws NullPointerException.
		appliqueRotation(rotation, vecteur);
	}

	/**
	 * Applique seulement la rotation inverse sur le vecteur
	 */
	public void calculVecteurInverse(IPoint3D vecteur) {
		MatriceRotation invRot = rotationInverse(rotation);
		appliqueRotation(invRot, vecteur);
	}

	// ****************************************************
	// Méthodes de composition
	// -----------------------------------------------------

	/**
	 * Multiplie le facteur d'homothétie par scaleFactor
	 * 
	 * @param scaleFactor
	 *            le facteur multiplicatif
	 */
	public void changeWith(double scaleFactor) {
		// Only lambda changes. tnb is added after scaling, so the translation is not scaled.
		lambda *= scaleFactor;
	}

	/**
	 * Compose cette transformation avec une translation xo
	 * 
	 * @param xo
	 *            la translation à appliquer après cette transformation
	 */
	public void changeWith(IPoint3D xo) {
		// With lambda 1, an identity rotation and a zero tob, the composition reduces to tnb +=
		// xo.
		Transformation3D newR = new Transformation3D();
		newR.tnb = newPoint3D(xo);
		isComposeeDe(this, newR);
	}

	/**
	 * Compose successivement cette transformation, pour chaque valeur non
	 * nulle, avec la transformation d'un plan (coordonnées 0 et 1) ou d'un
	 * axe (coordonnée 2). Rien n'est fait si une coordonnée est hors de
	 * [0, 2].
	 */
	public void changeWith(int coord1, double value1, int coord2, double value2, int coord3, double value3) {
		// A single coordinate out of range cancels all three steps.
		if (coord1 < 0 ||coord1 > 2|| coord2 < 0 ||coord2 > 2||  coord3 < 0 ||coord3 > 2) {
			return;
		}
		int[] coords = { coord1, coord2, coord3 };
		double[] values = { value1, value2, value3 };
		for (int i=0; i<3; i++) {
			// Zero values are skipped. The others are composed in argument order, each applied
			// after the current result.
			if (values[i] == 0) {
				continue;
			}
			Transformation3D newR = new Transformation3D();
			if (coords[i] == 0 || coords[i] == 1) {
				DefinitionReferentiel defRef = new DefinitionReferentiel(
					DefinitionReferentiel.definitionPlan(coords[i], values[i]), null, null);
				newR = defRef.getTransformation();
			}
			else if (coords[i] == 2) {
				DefinitionReferentiel defRef = new DefinitionReferentiel(
					null, DefinitionReferentiel.definitionAxe(values[i]), null);
				newR = defRef.getTransformation();
			}
			isComposeeDe(this, newR);
		}
	}

	/**
	 * Compose cette transformation avec avecLaquelleComposer (appliquée
	 * après). Cette méthode modifie la transformation
	 * 
	 * @param avecLaquelleComposer
	 *            la transformation à appliquer ensuite
	 */
	public void changeWith(Transformation3D avecLaquelleComposer) {
		isComposeeDe(this, avecLaquelleComposer);
	}

	/**
	 * Retourne la liste des angles de rotation selon la convention donnée
	 */
	public double[] getAnglesRotation(int convAngulaire) {
		return rotation.getAnglesRotation(convAngulaire);
	}

	/**
	 * Initialise une matrice de rotation selon une convention donnée et une
	 * liste d'angles décrite dans cette convention.
	 * 
	 * @param cnvAngulaire
	 *            [1,2,4,8] convention angulaire AERIENNE_KRAUS (par défaut),
	 *            TERRESTRE_KRAUS, AERIENNE_BINGO, TERRESTRE_BINGO
	 * @param omega
	 *            angle de rotation autour de l'axe des x
	 * @param phi
	 *            angle de rotation autour de l'axe des y
	 * @param kappa
	 *            angle de rotation autour de l'axe des z
	 */
	private void setAnglesRotation(int cnvAngulaire, double omega, double phi, double kappa) {
		setConvAngulaire(cnvAngulaire);
		// Uses the field rather than the argument, so an undefined convention has already been
		// replaced by AERIENNE_KRAUS.
		rotation.setAnglesRotation(convAngulaire, omega, phi, kappa);
		if (convAngulaire == TERRESTRE_BINGO) {
			// colonne 2 <- colonne 3, colonne 3 <- -colonne 2 : on se ramène
			// à la convention AERIENNE_BINGO
			double[] m = new double[3];
			double[][] matrix = rotation.getMatrix();
			for (int i = 0; i < 3; i++) {
				// The negated column 2 is saved first because the next loop overwrites column 2
				// with column 3. Swapping two columns flips the determinant's sign and negating
				// one restores it, so the determinant stays +1.
				m[i] = -matrix[i][1];
			}
			for (int i = 0; i < 3; i++) {
				matrix[i][1] = matrix[i][2];
			}
			for (int i = 0; i < 3; i++) {
				matrix[i][2] = m[i];
			}
			// From here on the transformation reports AERIENNE_BINGO, so getConvAngulaire never
			// returns TERRESTRE_BINGO after this path.
			setConvAngulaire(AERIENNE_BINGO);
		}
	}

	/**
	 * Retourne la convention angulaire utilisée
	 */
	public int getConvAngulaire() {
		return convAngulaire;
	}

	/**
	 * Initialise la convention utilisée pour décrire la matrice de rotation
	 * donnée
	 */
	private void setConvAngulaire(int convAngulaire) {
		// Only values sharing no bit with CONV_DEFINED (15) fall back, for example 0 or 16. A
		// combination such as 3 is stored as given.
		if ((convAngulaire & CONV_DEFINED) == 0) {
			// par défaut on travaille en AERIENNE_KRAUS
			convAngulaire = AERIENNE_KRAUS;
		}
		this.convAngulaire = convAngulaire;
	}

	private String get_convAngulaire() {
		// Keys on the bit values 1, 2, 4 and 8. Anything else, combinations included, prints
		// "INCONNUE".
		switch (convAngulaire) {
		case AERIENNE_KRAUS :
			return conventions[1];
		case TERRESTRE_KRAUS :
			return conventions[2];
		case AERIENNE_BINGO :
			return conventions[3];
		case TERRESTRE_BINGO :
			return conventions[4];
		default :
			return conventions[0];
		}
	}

	/**
	 * Calcul l'inverse de la transformation courante Construit une nouvelle
	 * transformation
	 */
	public Transformation3D getInverse() {
		// Copying first carries over the sigma fields and calculerEcartsType. inverseOf then
		// overwrites the geometry.
		Transformation3D result = new Transformation3D(this);
		result.inverseOf(this);
		return result;
	}

	/**
	 * Retourne une copie de la translation (dans le nouveau repere).
	 * @return une copie de la translation (dans le nouveau repere).
	 */
	public IPoint3D getTranslation(){
		return newPoint3D(tnb);
	}

   /**
	* Retourne une copie de la translation (dans l'ancien repere).
	* @return une copie de la translation (dans l'ancien repere).
	*/
   public IPoint3D getTranslationOldBase(){
   		return newPoint3D(tob);
   }


	/**
	 * Axe de rotation : direction et angle
	 *  
	 * lists the 3D axis of
	 * rotation as well as the angle of rotation around
	 * this axis required to move from the model
	 * coordinate system to the sight coordinate system.
	 * 
	 * @return le résultat de {@link Quaternion#getAxisAndAngle()}
	 */
	public double[] getAxeEtTilt() {
		IPoint3D from = transformeInverse(Geometry.newPoint3D(0.0, 0.0, 0.0));
		IPoint3D at = transformeInverse(Geometry.newPoint3D(0.0, 0.0, 1.0));
		IPoint3D tmp1 = transformeInverse(Geometry.newPoint3D(1.0, 0.0, 0.0));
		// The up vector is the local X axis, not Y.
		IPoint3D up = from.vecteur(tmp1).normer();

		Quaternion res = new Quaternion(from, at, up);
		double result[] = res.getAxisAndAngle();

		return result;
	}

	/**
	 * Return the VRML representation of the
	 * orientation of the object.
	 * 
	 * @return le résultat de {@link Quaternion#getAxisAndAngle()}
	 */
	public double[] getObjectVRMLOrientation() {
		IPoint3D from = transformeInverse(Geometry.newPoint3D(0.0, 0.0, 0.0));
		IPoint3D at = transformeInverse(Geometry.newPoint3D(0.0, 0.0, 1.0));
		IPoint3D tmp1 = transformeInverse(Geometry.newPoint3D(1.0, 0.0, 0.0));
		IPoint3D up = from.vecteur(tmp1).normer();

		// Same points as getAxeEtTilt, with from and at swapped.
		Quaternion res = new Quaternion(at, from, up);
		double result[] = res.getAxisAndAngle();

		return result;
	}

	/**
	 * retourne le facteur d'homothétie
	 * @return le facteur d'homothétie
	 */
	public double getLambda() {
		return lambda;
	}

	/**
	 * Retourne une copie de la matrice des rotations de la transfo
	 * @return une copie de la matrice des rotations
	 */
	public MatriceRotation getMatriceRotation() {
		try {
			return new MatriceRotation(rotation);
		}
		catch (ScratchMatrixException e) {
		}
		return null;
	}
	
	/**
	 * Copie la matrice des rotations de la transfo dans forCopy
	 */
	public MatriceRotation getMatriceRotation(MatriceRotation forCopy) {

		if (forCopy == null) {
			throw new NullPointerException(
				"Transformation3D.getMatriceRotation : matrice parameter is null !");
		}

		try {
			// On a size mismatch the exception is dropped and forCopy is still returned.
			forCopy.affecte(rotation);
		}
		catch (DifferentSizeMatrixException e1) {
		} // normal

		return forCopy;
	}

	/**
	 * Retourne la référence sur la matrice des rotations de la transfo
	 */
	MatriceRotation ref_rotation() {
		// A live reference: changes made through it alter this transformation.
		return rotation;
	}

	/**
	 * ajuste la Transformation3D courante à la <B>composée</B> de avecT2
	 * avec T1 (avecT2 appliquée après T1)
	 * 
	 * @param T1
	 *            première transformation
	 * @param avecT2
	 *            seconde transformation à appliquer après T1
	 */
	void isComposeeDe(Transformation3D T1, Transformation3D avecT2) {

		// Null arguments leave the receiver unchanged.
		if (T1 == null || avecT2 == null) {
			return;
		}

		Transformation3D TT1 = T1;
		// The copy is needed when the receiver is also an argument. Otherwise rotation would be
		// zeroed and rewritten below while it is still being read as T1's matrix.
		if (T1 == this) {// si le receveur est un des arguments
			TT1 = new Transformation3D();
			TT1.affecte(T1);
		}

		Transformation3D TT2 = avecT2;
		if (avecT2 == this) {// si le receveur est un des arguments
			TT2 = new Transformation3D();
			TT2.affecte(avecT2);
		}

		// la convention retenue est celle de T1
		convAngulaire = TT1.convAngulaire;

		lambda = TT1.lambda * TT2.lambda;

		// The product is R2 * R1: each row of T2's matrix times a column of T1's, built in place.
		// Entry (i, j) is reset to 0 and then summed, which is why aliased arguments are copied
		// above.
		for (int i = 1; i <= 3; i++) {
			for (int j = 1; j <= 3; j++) {
				rotation.inmat(i, j, 0);
				for (int k = 1; k <= 3; k++) {
					rotation.inmat(
						i,
						j,
						rotation.outmat(i, j)
										+ TT2.rotation.outmat(i, k)
										* TT1.rotation.outmat(k, j));
				}
			}
		}

		tob = newPoint3D(TT1.tob);
		// Derivation: T2(T1(p)) = l2*R2*(l1*R1*(p - tob1) + tnb1 - tob2) + tnb2 = l1*l2*R2*R1*(p -
		// tob1) + l2*R2*(tnb1 - tob2) + tnb2. So tob stays T1's, and tnb is T1's output offset
		// carried through T2.
		tnb = TT1.tnb.moins(TT2.tob); // la translation de T1 est
		// transformée par T2

		appliqueRotation(TT2.rotation, tnb);
		tnb.multiplieEgal(TT2.lambda);// et l'homothétie
		tnb.plusEgal(TT2.tnb);
	}

	/**
	 * Affecte à la transformation courante l'inverse de uneTransfo
	 * 
	 * @param uneTransfo
	 *            la transformation à inverser
	 */
	public void inverseOf(Transformation3D uneTransfo) {

		if (uneTransfo == null) {
			return;
		}

		Transformation3D T2 = uneTransfo;
		if (uneTransfo == this) {// si le receveur est l'argument
			T2 = new Transformation3D();
			T2.affecte(uneTransfo);
		}

		// The offsets are swapped only for the moment: with tob holding T2's output offset,
		// transforme of the origin below gives -(1/lambda) * R^T * T2.tnb.
		tob = newPoint3D(T2.tnb);
		tnb = newPoint3D(T2.tob);

		rotation = rotationInverse(T2.rotation);

		// With a zero factor, lambda keeps its previous value.
		if (T2.lambda != 0.0) {
			lambda = 1. / T2.lambda;
		}

		// translate the top Org in the new base...
		IPoint3D tOri = newPoint3D(tnb);
		// Cleared because transforme adds tnb. When T2.tob is zero the result is p = (1/l) * R^T *
		// (p' - T2.tnb). For example, l 2, R identity and tnb (4,0,0) give lambda 0.5 and tnb
		// (-2,0,0).
		tnb.zero();
		tnb = transforme(newPoint3D());
		tnb.plusEgal(tOri);
		// The offset has been folded into tnb, so tob is reset.
		tob.zero();
	}

	/**
	 * Crée une matrice de rotation dont les lignes sont u1, u2 et u3. Si les
	 * vecteurs ne sont pas orthonormés, la matrice n'est pas une rotation.
	 */
	public static MatriceRotation newMatriceRotation(
		IPoint3D u1,
		IPoint3D u2,
		IPoint3D u3				) {
		MatriceRotation result = null;
		// mise en place matrice de rotation

		try {
			// memory allocation
			result = new MatriceRotation();

			// remplit les 3 lignes
			result.ptlig(u1, 1);
			result.ptlig(u2, 2);
			result.ptlig(u3, 3);
		}
		catch (ScratchMatrixException e) {
		}
		catch (MatrixArrayIndexOutOfBoundsException e) {
		}
		catch (MatrixNullPointerException e) {
		}
		return result;
	}

	/**
	 * retourne la matrice des rotations inverses
	 */
	static MatriceRotation rotationInverse(MatriceRotation R) {
		// The transpose equals the inverse only for an orthonormal matrix. For a matrix built by
		// newMatriceRotation from non-orthonormal rows, the inverse is not exact.
		return (MatriceRotation) R.transposee();
	}

	/**
	 * Apply the transformation to a copy of the point
	 * 
	 * @param p
	 *            le point à transformer
	 * @return le point transformé
	 */
	@Override
	public IPoint3D transforme(IPoint3D p) {
		// Works on a copy made by p itself, so the argument is untouched. For null, the copy comes
		// from newPoint3D(null), and calculPoint3D returns early on null.
		IPoint3D q =  p==null? newPoint3D(p) : p.newPoint3D(p);
		calculPoint3D(q);
		return q;
	}
	
	/**
	 * Apply the inverse transformation to a copy of the point
	 * 
	 * @param p
	 *            le point à transformer
	 * @return le point transformé
	 */
	@Override
	public IPoint3D transformeInverse(IPoint3D p) {
		IPoint3D q = p==null? newPoint3D(p) : p.newPoint3D(p);
		calculInverse3D(q);
		return q;
	}

	// ****************************************************
	// Méthodes commune à toutes les transformations
	// -----------------------------------------------------

	/** retourne l'état de la transformation au lancement... */
	public void reinit() {
		lambda = 1.0;
		sigmaLambda = 0.0;
		tob.zero();
		tnb.zero();
		sigmaTob.zero();
		sigmaTnb.zero();
		// convAngulaire is not reset here.
		calculerEcartsType = false;

		try {
			rotation.identite();
			sigmaRotation.identite();
		}
		catch (MatrixException e) {
		}
	}

	/**
	 * Affichage textuel de la Transformation3D
	 */
	@Override
	public String toString() {
		return new StringBuilder().append(
			"             Transformation3D \r\n             ================ \r\n")
						  .append(
			"M           = lambda [ R * (m - TrOld) ] + TrNew \r\n")
						  .append("lambda      = ")
						  .append(lambda)
						  .append("\r\n")
						  .append("TrOld       = ")
						  .append(tob)
						  .append("\r\n")
						  .append("TrNew       = ")
						  .append(tnb)
						  .append("\r\n")
						  .append("CONVENTION  = ")
						  .append(get_convAngulaire())
						  .append("\r\n")
						  .append("Rotation = ")
						  .append(rotation)
						  .append("\r\n")
						  .toString();
	}

}
