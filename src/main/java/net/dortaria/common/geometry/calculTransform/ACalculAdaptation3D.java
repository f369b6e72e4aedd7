package net.dortaria.common.geometry.calculTransform;

import java.util.StringTokenizer;

import net.dortaria.common.geometry.ACalculOptimisation;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.IPointFixe;
import net.dortaria.common.geometry.ItemGeometrique;
import net.dortaria.common.geometry.primitive.point.PointFixe;
import net.dortaria.common.geometry.referentiel.BlocRef3D;
import net.dortaria.common.geometry.referentiel.Transformation3D;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.io.LectureFichier;

/**
 * Adaptation 3D (similitude a 7 parametres : translation xu, yu, zu, facteur d'echelle lambda,
 * angles phi, omega, kappa) entre des points mesures et des points de reference homologues,
 * apparies par nom et numero. Les coordonnees de reference connues sont celles que fixe un
 * IPointFixe (un point ordinaire est complet). Des parametres peuvent etre imposes : bits 1, 2, 4
 * la translation, 8 lambda, 16 phi, 32 omega, 64 kappa.
 *
 * @see BestFit2D pour l'equivalent 2D
 * @see ACalculOptimisation pour l'optimisation
 */
public abstract class ACalculAdaptation3D extends ACalculOptimisation {

  /** Points de reference */
  private PointManager reference;

  /** masque des parametres imposes */
  private int valeursImposees;

  /** valeurs imposees (lambda ; angles en convention 4) */
  private double impLambda;
  private double[] impAngles;

  /** parametres courants */
  private double xu, yu, zu, lambda, phi, omega, kappa;

  protected ACalculAdaptation3D(PointManager mesures, PointManager references) {
    super(mesures);
    setReference(references);
  }

  /**
   * @param parent le bloc proprietaire du calcul
   */
  protected ACalculAdaptation3D(PointManager mesures, PointManager references, BlocRef3D parent) {
    this(mesures, references);
    setOwner(parent);
  }

  /**
   * Sept inconnues, aucun parametre impose, transformation identite.
   */
  public void init() {
    super.init();
    ninc(7);
    valeursImposees = 0;
    impLambda = 1.0;
    impAngles = new double[3];
    xu = yu = zu = 0.0;
    lambda = 1.0;
    phi = omega = kappa = 0.0;
  }

  protected String defaultName() {
    return "Adaptation3D";
  }

  protected boolean checkDataResult(ItemGeometrique dataResult) {
    return dataResult == null || dataResult instanceof Transformation3D;
  }

  // ------------------------------------------------------------------ references

  public PointManager getReference() {
    return reference;
  }

  public void setReference(PointManager references) {
    reference = references;
  }

  public int nbReference() {
    return reference == null ? 0 : reference.size();
  }

  /**
   * @return la reference de rang i, null hors des bornes
   */
  public IPoint3D getReferenceAt(int i) {
    if (i > -1 && i < nbReference()) {
      return reference.getPointAt(i);
    }
    return null;
  }

  /**
   * @return la mesure homologue (meme nom et meme numero) de la reference de rang i, ou null
   */
  public IPoint3D getHomologueMesure(int i) {
    return getHomologueMesure(getReferenceAt(i));
  }

  /**
   * @return la mesure homologue (meme nom et meme numero) de la reference ref, ou null
   */
  public IPoint3D getHomologueMesure(IPoint3D ref) {
    if (ref == null || getMesures() == null) {
      return null;
    }
    return getMesures().getPointId(ref.getName(), ref.getIdn());
  }

  /**
   * @return la reference homologue (meme nom et meme numero) de la mesure mes, ou null
   */
  public IPoint3D getHomologueReference(IPoint3D mes) {
    if (mes == null || reference == null) {
      return null;
    }
    return reference.getPointId(mes.getName(), mes.getIdn());
  }

  // ------------------------------------------------------------------ tests de points

  public boolean pointActifValide(IPoint3D p) {
    return p != null && p.actif() && p.valid();
  }

  /**
   * @param bit 1 pour x, 2 pour y, 4 pour z
   * @return vrai si la coordonnee de la reference est connue
   */
  public boolean coordonneeImposee(IPoint3D ref, int bit) {
    if (ref == null) {
      return false;
    }
    if (ref instanceof IPointFixe) {
      return ((IPointFixe) ref).isCoordFixed(bit);
    }
    return true;
  }

  /**
   * @return vrai si la reference est active, valide, et ses trois coordonnees connues
   */
  public boolean pointReferenceComplet(IPoint3D ref) {
    return pointActifValide(ref) && coordonneeImposee(ref, 1) && coordonneeImposee(ref, 2)
        && coordonneeImposee(ref, 4);
  }

  /**
   * @return le nombre de couples reference / mesure actifs et valides
   */
  public int nbPoints_inCalcul() {
    int nb = 0;
    for (int i = 0; i < nbReference(); i++) {
      if (pointActifValide(getReferenceAt(i)) && pointActifValide(getHomologueMesure(i))) {
        nb++;
      }
    }
    return nb;
  }

  /**
   * Une equation par coordonnee connue de chaque reference active et valide dont la mesure
   * homologue est active et valide.
   */
  public int nequ() {
    int n = 0;
    for (int i = 0; i < nbReference(); i++) {
      IPoint3D ref = getReferenceAt(i);
      if (pointActifValide(ref) && pointActifValide(getHomologueMesure(i))) {
        for (int j = 0; j <= 2; j++) {
          if (coordonneeImposee(ref, 1 << j)) {
            n++;
          }
        }
      }
    }
    return n;
  }

  /**
   * Possible des que trois references completes ont une mesure homologue.
   */
  public boolean optiPossible() {
    int nb = 0;
    for (int i = 0; i < nbReference(); i++) {
      if (pointReferenceComplet(getReferenceAt(i)) && pointActifValide(getHomologueMesure(i))) {
        nb++;
      }
    }
    return nb >= 3;
  }

  // ------------------------------------------------------------------ valeurs imposees

  public boolean isValeurImposee(int mask) {
    return (valeursImposees & mask) != 0;
  }

  /**
   * @return les valeurs imposees : translation (xu, yu, zu) nulle, aucune methode ne l'imposant,
   *         lambda, angles en convention 4
   */
  public Transformation3D impose() {
    return new Transformation3D(4, newPoint3D(), impLambda, impAngles[0], impAngles[1],
        impAngles[2]);
  }

  public void imposerLambda(double l) {
    if (valeursImposeesPossible()) {
      impLambda = l;
      valeursImposees |= 8;
    }
  }

  /**
   * @param mask combinaison de 16 (phi), 32 (omega), 64 (kappa)
   * @param convention convention angulaire des trois angles donnes
   */
  public void imposerAngles(int mask, int convention, double a1, double a2, double a3) {
    if (valeursImposeesPossible()) {
      double[] a = new Transformation3D(convention, newPoint3D(), 1.0, a1, a2, a3)
          .getAnglesRotation(4);
      for (int j = 0; j <= 2; j++) {
        if ((mask & (16 << j)) != 0) {
          impAngles[j] = a[j];
        }
      }
      valeursImposees |= (mask & 112);
    }
  }

  // ------------------------------------------------------------------ parametres

  public double xu() { return xu; }

  public double yu() { return yu; }

  public double zu() { return zu; }

  public double lambda() { return lambda; }

  public double phi() { return phi; }

  public double omega() { return omega; }

  public double kappa() { return kappa; }

  protected void xu(double v) { xu = v; }

  protected void yu(double v) { yu = v; }

  protected void zu(double v) { zu = v; }

  protected void lambda(double v) { lambda = v; }

  protected void phi(double v) { phi = v; }

  protected void omega(double v) { omega = v; }

  protected void kappa(double v) { kappa = v; }

  // ------------------------------------------------------------------ resultats

  /**
   * @return la transformation courante (valeurs approchees ou resultat), l'identite s'il n'y en a
   *         pas
   */
  public Transformation3D transformation() {
    if (data_result() instanceof Transformation3D) {
      return (Transformation3D) data_result();
    }
    return new Transformation3D();
  }

  /**
   * @return une copie de la transformation calculee, null si le calcul n'a pas abouti
   */
  public Transformation3D getTransformation() {
    if (isCalculOK() && data_result() instanceof Transformation3D) {
      return new Transformation3D((Transformation3D) data_result());
    }
    return null;
  }

  /**
   * Ecart entre la mesure transformee et sa reference, sur les coordonnees connues de la
   * reference ; 0 sans reference ou sans transformation.
   */
  public double ecart(IPoint3D mesure) {
    IPoint3D res = residu(mesure);
    return res == null ? 0.0 : res.getNorme();
  }

  /** reference - mesure transformee, sur les coordonnees connues (0 ailleurs), ou null */
  private IPoint3D residu(IPoint3D mesure) {
    IPoint3D ref = getHomologueReference(mesure);
    if (ref == null || !(data_result() instanceof Transformation3D)) {
      return null;
    }
    IPoint3D p = ((Transformation3D) data_result()).transforme(mesure);
    IPoint3D r = newPoint3D();
    for (int j = 0; j <= 2; j++) {
      if (coordonneeImposee(ref, 1 << j)) {
        r.setCoord(j, ref.getCoord(j) - p.getCoord(j));
      }
    }
    return r;
  }

  /**
   * emq de la transformation enregistree sur les couples actifs et valides.
   */
  public double calculerResidus_emq() {
    return residus(false);
  }

  /**
   * Indices de qualite (em, emq, emax, emin) sur les couples actifs et valides ; chaque residu est
   * transmis a setResidus, puis les points hors tolerance sont recherches.
   */
  public boolean calculerEmq() {
    if (optiPossible() && etatOptimisation() >= VAL_APP_OK) {
      residus(true);
      verifierPointsHorsTolerance();
      return true;
    }
    return false;
  }

  private double residus(boolean enregistrer) {
    double somme = 0, s2 = 0, max = 0, min = 0;
    int n = 0;
    for (int i = 0; i < nbReference(); i++) {
      IPoint3D ref = getReferenceAt(i);
      IPoint3D obs = getHomologueMesure(i);
      if (pointActifValide(ref) && pointActifValide(obs)) {
        IPoint3D r = residu(obs);
        if (r == null) {
          continue;
        }
        double d = r.getNorme();
        if (enregistrer) {
          setResidus(obs, r);
        }
        max = (n == 0 || d > max) ? d : max;
        min = (n == 0 || d < min) ? d : min;
        somme += d;
        s2 += d * d;
        n++;
      }
    }
    double emqValue = n > 1 ? Math.sqrt(s2 / (n - 1)) : Math.sqrt(s2);
    if (enregistrer) {
      em(n > 0 ? somme / n : 0);
      emq(emqValue);
      emax(max);
      emin(min);
    }
    return emqValue;
  }

  // ------------------------------------------------------------------ lecture

  /**
   * Lit un fichier de points, une ligne "[nom] numero x y z" par point ; les lignes illisibles
   * sont ignorees. Les references sont lues comme points fixes (coordonnees connues).
   */
  public void lectureFichier(PointManager data, String nomFichier, boolean isReference) {
    LectureFichier file = new LectureFichier(nomFichier, true);
    data.removeAllElements();
    while (!file.eof()) {
      String line = file.readln();
      if (line == null) {
        continue;
      }
      StringTokenizer token = new StringTokenizer(line);
      int n = token.countTokens();
      if (n < 4) {
        continue;
      }
      String[] t = new String[n];
      for (int i = 0; i < n; i++) {
        t[i] = token.nextToken();
      }
      int k = Character.isDigit(t[0].charAt(0)) ? 0 : 1;
      try {
        int idn = Integer.parseInt(t[k]);
        double x = Double.parseDouble(t[k + 1]);
        double y = Double.parseDouble(t[k + 2]);
        double z = Double.parseDouble(t[k + 3]);
        IPoint3D p = isReference ? new PointFixe(x, y, z, IPointFixe.XYZ_FIXED)
            : newPoint3D(x, y, z);
        p.setIdn(idn);
        p.setName(k == 1 ? t[0] : " ");
        data.addElement(p);
      } catch (RuntimeException e) {
        // ligne ignoree
      }
    }
  }

  // ------------------------------------------------------------------ crochets

  /**
   * Recoit le residu (reference - mesure transformee) de chaque mesure lors du calcul de l'emq.
   */
  protected abstract void setResidus(IPoint3D obs, IPoint3D residu);

  /**
   * @return vrai si des parametres peuvent etre imposes
   */
  public abstract boolean valeursImposeesPossible();

  /**
   * Recherche des points hors tolerance, apres le calcul des residus.
   */
  protected abstract void verifierPointsHorsTolerance();
}
