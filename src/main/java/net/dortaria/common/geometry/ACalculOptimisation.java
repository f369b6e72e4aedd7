package net.dortaria.common.geometry;

import net.dortaria.common.calcul.matrice.Matrice;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.logging.Logging;

/**
 * Classe abstraite de base contenant une définition générale d'un objet pouvant réaliser le calcul d'un
 * modèle avec ou sans résidus. Possibilité d'arrêt par l'utilisateur, vérification de convergence à l'optimisation,
 * vérification de l'initialisation, calculs divergents, ...
 */
public abstract class ACalculOptimisation
    extends ACalculGeometrique {
  // ........................................ variables statiques de Classe
  public static final int NOT_YET = 0;
  /**
   * The states are ordered NOT_YET < ERROR < VAL_APP_OK < CALCUL_OK. Tests such as ">= VAL_APP_OK"
   * rely on this order, and each value indexes etatsOptimisation.
   */
  public static final int ERROR = 1;
  public static final int VAL_APP_OK = 2;
  public static final int CALCUL_OK = 3;

  /**
   * Each error code indexes problemeOptimisation, so the codes and that array must stay in step.
   */
  public static final int NONE = 0;
  public static final int PASASSEZ_DEPOINTS = 1;
  public static final int V_APP_IMPOSSIBLES = 2;
  public static final int TROP_ITERATION = 3;
  public static final int CALCUL_DIVERGENT = 4;
  public static final int ARRET_UTILISATEUR = 5;
  public static final int CALCUL_MATRICIEL = 6;
  public static final int DEFINI_SANSPOINT = 7;

  private static final String[] etatsOptimisation = {
      "Traitement non effectue",
      "Le dernier calcul a donne lieu e une erreur",
      "Valeurs approchees calculees",
      "Optimisation effectuee avec succes" };

  public static final String[] problemeOptimisation =
      {
      "Aucune erreur", "Pas assez de point pour le calcul",
      "Calcul des valeurs approchees incorrecte ou impossible",
      "Le nombre maximum d'iterations est atteint",
      "Defaut de convergence dans le calcul iteratif",
      "Arret demande par l'utilisateur",
      "Erreur du calcul matriciel : Pivot Partiel",
      "Ego defini sans point" };

  /**
   * Paramètre définissant le seuil en dessous duquel l'optimisation est conisédrée comme achevée.
   */
  private static double SEUIL = 1e-4;
  public static double SEUIL_ANGLE = 1e-8;

  /**
   * nombre maximum d'itérations par calcul d'optimisation.
   */
  private static int MAXIT = 60;

  // ............... Variables de classe ....................................
  /**
   * Définition de la donnée (objet calculé du modèle) résultante du calcul d'optimisation.
   */
  private ItemGeometrique dataResult;
  private PointManager mesures;
  /**
   * Instance,  éventuellement nulle, implémentant l'interface <code>IOptimisationListener</code> qui dans ce cas aurait enregistré l'objet afin de recevoir d'éventuels messages le concernant.
   */
  private IOptimisationListener optiListener;
  private int etatOptimisation;
  private int erreurOptimisation;
  private int iteration;
  private int nbCondition;
  private int ninc;
  private double emax;
  private double emin;
  private double em;
  private double emq;

  /**
   * constructeur.
   * @param dMesures PointManager contient les mesures de l'objet
   */
  protected ACalculOptimisation(PointManager dMesures) {
    this.setMesures(dMesures);
  }

  /**
   * constructeur.
   */
  protected ACalculOptimisation() {
    // The null set here is replaced at once by an empty manager, so mesures is never null after
    // this constructor.
    this(null);
    setDefaultMesures();
  }

  /**
   * Resets all counters, indices and the result. It also drops the listener, so a listener must be
   * registered again after init().
   */
  public void init() {
    super.init();
    iteration(0);
    nbCondition(0);
    ninc(0);
    etatOptimisation(NOT_YET);
    setErreurOptimisation(NONE);
    emax(0);
    emin(0);
    em(0);
    emq(0);
    optiListener = null;
    this.setName(defaultName());

    dataResult = null;
  }

  /**
   * 
   * @param name String
   */
  private void init(String name) {
    this.init();
    this.setName(name);
  }

  /**
   * 
   * @param o Object
   */
  public void affecte(Object o) {
    // The measures and the result are cloned, so the copy does not share them with the source. The
    // listener and the error code are not copied.
    super.affecte(o);
    if (o instanceof ACalculOptimisation) {
      ACalculOptimisation source = (ACalculOptimisation) o;
      iteration(source.iteration());
      nbCondition(source.nbCondition());
      ninc(source.ninc());
      etatOptimisation(source.etatOptimisation());
      emax(source.emax());
      emin(source.emin());
      em(source.em());
      emq(source.emq());
      if ( source.getMesures() != null) {
        setMesures( (PointManager) source.getMesures().clone());
      }
      if ( source.getDataResult() != null) {
        setDataResult( (ItemGeometrique) source.getDataResult().clone());
      }
      this.setName(source.getName());
    }
  }

  protected boolean isOptimisation3D() {
    return true;
  }

  public void destroy() {
    dataResult = null;
    mesures = null;
    optiListener = null;
    super.destroy();
  }

  /**
   * Calcul des valeurs approchées
   * @param keepExistingVApp : flag permettant de  ne pas réaliser le calcul si des valeurs approchées valides ont précédemment été initialisées...
   */
  public void calculerValApp(boolean keepExistingVApp) {
    // The error is cleared first, so a later failure is the only one reported.
    setErreurOptimisation(NONE);
    if (this.optiPossible()) {
      setErreurOptimisation(calcul_valeursApprochees(keepExistingVApp));
    } else {
      etatOptimisation(ERROR);
      setErreurOptimisation(PASASSEZ_DEPOINTS);
    }
  }

  /**
   * Returns an error code, not a state. Existing approximate values are kept only when the caller
   * asks for it and the state is already at least VAL_APP_OK.
   */
  protected int calcul_valeursApprochees(boolean keepExistingVApp) {
    int result = V_APP_IMPOSSIBLES;
    if (etatOptimisation() >= VAL_APP_OK && keepExistingVApp) {
      init_internalValues();
      result = NONE;
    } else {
      // The state is set to ERROR before the attempt, so it stays at ERROR unless
      // getAndSet_valeursApprochees succeeds.
      etatOptimisation(ERROR);
      if (getAndSet_valeursApprochees()) {
        init_internalValues();
        result = NONE;
        etatOptimisation(VAL_APP_OK);
      }
    }
    return result;
  }

  protected boolean getAndSet_valeursApprochees() {
    boolean result = false;
    IPoint3D[] exts3D = this.getPts_valeursApprochees();
    // The points are assigned only after the subclass check accepts them. A rejected set leaves
    // the model unchanged.
    if (this.checkPts_valeursApprochees(exts3D)) {
      affecte_valeursApprochees(exts3D);
      result = true;
    }
    return result;
  }

  /**
   * Calcul des valeurs approchées
   * @param exts IPoint3D[] points servant à l'initialisation
   */
  protected abstract void affecte_valeursApprochees(IPoint3D[] exts);

  /**
   * Vérification des valeurs approchées calculées avant leur affectation
   * @param ptsInit IPoint3D[]
   * @return boolean vrai si correct
   */
  protected abstract boolean checkPts_valeursApprochees(IPoint3D[] ptsInit);

  // ------------------- Methodes Generales ------------------------------------
  /**
   * 
   * @param exts IPoint3D[]
   * @return boolean
   */
  protected static boolean controle_valeursApprochees(IPoint3D[] exts) {
    return false;
  }

  /**
   * 
   * @return IPoint3D[] les points servant à l'initialisation
   */
  protected abstract IPoint3D[] getPts_valeursApprochees();

  /**
   * Indications nécessaires éventuellement à la détermination des valeurs approchées
   */
  protected abstract void init_internalValues();

  /**
   * Lance le calcul d'optimisation si valeurs iniales et mesures initialisées
   * @param keepExistingVApp : flag permettant de  ne pas réaliser le calcul si des valeurs approchées valides ont précédemment été initialisées...
   * @return : vrai si le calcul d'optimisation se termine correctement
   */
  public boolean calculer(boolean avecAffichage, boolean keepExistingVApp) {

    // Any computation is preceded by this step. It may keep or recompute the approximate values,
    // depending on keepExistingVApp.
    calculerValApp(keepExistingVApp);

    if (etatOptimisation() >= VAL_APP_OK) {
      // The number of free unknowns is ninc - nbCondition. For example, with ninc 6 and
      // nbCondition 1, five equations and an exact solver give CALCUL_OK without iterating, while
      // eight equations go to optimiser. With fewer equations than that, nothing is computed and
      // the result is false.
      if (nequ() <= ninc() - nbCondition()
          && (nequ() != ninc() - nbCondition() || this.calculExactPossible())) {
        if (nequ() == ninc() - nbCondition()
            && etatOptimisation() == VAL_APP_OK) {
          etatOptimisation(CALCUL_OK);
        }
      } else {
        optimiser(avecAffichage);
      }

      if (etatOptimisation() == CALCUL_OK) {
        calculerEmq();
      }
    }

    return (etatOptimisation() == CALCUL_OK);
  }

  protected boolean accepterOptimisation() {
    return (optiListener == null || optiListener.acceptOptimisation(this));
  }

  protected boolean arretUtilisateur() {
    return (optiListener != null && optiListener.stopOptimisation());
  }

  /**
   * Calcul les indices de qualité du modèle sur les observations.
   * @return boolean : vrai si les indices au ont pu être calculés
   */
  public boolean calculerEmq() {
    boolean result = false;
    double ecart_pt;
    int i;
    IPoint3D po;
    // em is the mean deviation and emq is sqrt(sum of squares / (n - 1)). For deviations 1, 2 and
    // 3, em = 2 and emq = sqrt(14 / 2) ≈ 2.65. At least two measures are needed for emq to be
    // finite.
    if (optiPossible() && etatOptimisation() >= VAL_APP_OK) {
      //em(), emq() et emax() représentent les indices de cohérence des
      // observations par rapport au modèle établi.
      //exprimés respectivement en moyenne, écart-type et maximum.
      em(0);
      emq(0);
      emax(0);
      emin(0);
      for (i = 0; i < this.getMesures().size(); i++) {
        po = getMesures(i);
        ecart_pt = ecart(po);
        emax( (emax() > ecart_pt ? emax() : ecart_pt));
        // emin is seeded with the first deviation; the reset to 0 alone would keep the minimum at
        // 0.
        if (i == 0) {
          emin = ecart_pt;
        } else {
          emin( (emin() < ecart_pt ? emin() : ecart_pt));
        }
        emq(emq() + ecart_pt * ecart_pt);
        em(em() + ecart_pt);
      }
      em(em() / nbMesures());
      emq(Math.sqrt(emq() / (nbMesures() - 1)));
      result = true;
    }
    return result;
  }

  //------------------- Methodes abstraites specifiques -----------------------

  protected boolean calculExactPossible() {
    return false;
  }

  /**
   * 
   * @param dataResult ItemGeometrique
   * @return boolean vrai si la definition est valide
   */
  protected abstract boolean checkDataResult(ItemGeometrique dataResult);

  /**
   * 
   * @return ItemGeometrique
   */
  protected ItemGeometrique data_result() {
    return dataResult;
  }

  /**
   * 
   * @return String
   */
  protected abstract String defaultName();

  /**
   * 
   * @param point IPoint3D
   * @return double
   */
  abstract public double ecart(IPoint3D point);

  /**
   * 
   * @return double
   */
  public double em() {
    return em;
  }

  /**
   * 
   * @param r double
   */
  protected void em(double r) {
    em = r;
  }

  /**
   * 
   * @return double
   */
  public double emax() {
    return emax;
  }

  /**
   * 
   * @param r double
   */
  protected void emax(double r) {
    emax = r;
  }

  /**
   * 
   * @return double
   */
  public double emin() {
    return emin;
  }

  /**
   * 
   * @param r double
   */
  protected void emin(double r) {
    emin = r;
  }

  /**
   * 
   * @return double
   */
  public double emq() {
    return emq;
  }

  /**
   * 
   * @param r double
   */
  protected void emq(double r) {
    emq = r;
  }

  /**
   *
   * @return int
   */
  public final int etatOptimisation() {
    return etatOptimisation;
  }

  /**
   *
   * @param e int
   */
  protected final void etatOptimisation(int e) {
    etatOptimisation = e;
  }

  public String getEtatOptimisation() {
    return etatsOptimisation[etatOptimisation] + " " +
        problemeOptimisation[erreurOptimisation];
  }

  //------ Section : changements d'état lors de la réalisation d'un calcul ----------------------------

  /**
   * Reprise de jacobi retourne vrai s'il n'y a pas de changements significatrif
   * Ecart Minimum d'optimisation
   * @param SOL Matrice
   * @param lastLigneSOL int
   * @param erreurOptimisation int
   * @param iteration int
   * @param seuil double
   * @param maxIt int
   * @param arretUtilisateur boolean
   * @return boolean
   */
  public static boolean fin(Matrice SOL, int lastLigneSOL,
                            int erreurOptimisation, int iteration,
                            double seuil, int maxIt,
                            boolean arretUtilisateur) {
    // Rows are 1-based and only column 1 of SOL is tested. lastLigneSOL is capped at SOL.l(), and
    // with a value below 1 the loop is skipped and the method returns true.
    int i = 1;
    boolean finOpti = true;
    if (lastLigneSOL > SOL.l())
      lastLigneSOL = SOL.l();

    // An error, the iteration limit or a user stop ends the loop whatever the corrections are.
    // Otherwise the loop ends only when every correction is below seuil: with seuil 1e-4,
    // corrections 5e-5 and 2e-4 keep it going.
    if (erreurOptimisation != NONE || iteration >= maxIt || arretUtilisateur == true) {
      finOpti = true;
    } else {
      while (finOpti && i <= lastLigneSOL) {
        finOpti = Math.abs(SOL.outmat(i, 1)) < seuil && finOpti;
        i++;
      }
    }
    return finOpti;
  }

  /**
   * 
   * @return ItemGeometrique
   */
  protected ItemGeometrique getDataResult() {
    // Returns a clone, so a caller can change it without touching the stored result. optimiser
    // relies on this to keep an untouched snapshot.
    if (data_result() != null) {
      return (ItemGeometrique) data_result().clone();
    }
    return null;
  }

  /**
   * 
   * @return int
   */
  public int getErreurOptimisation() {
    return erreurOptimisation;
  }

  public IOptimisationListener getOptimisationListener() {
    return optiListener;
  }

  public boolean isCalculOK() {
    return etatOptimisation() == CALCUL_OK;
  }

  /**
   * 
   * @return int
   */
  public int iteration() {
    return iteration;
  }

  /**
   * 
   * @param i int
   */
  protected void iteration(int i) {
    iteration = i;
  }

  /**
   * 
   * @return int
   */
  public static int maxit() {
    return MAXIT;
  }

  /**
   * 
   * @param m int
   */
  public static void maxit(int m) {
    // MAXIT is static, so this changes the limit for every optimisation object.
    MAXIT = m;
  }

  // ------------------------------------------------------------------------------------
  // Section pour la propriete mesures : PointManager mesures

  /**
   * 
   * @return PointManager
   */
  public PointManager getMesures() {
    return mesures;
  }

  protected PointManager newPointManager(int size) {
    return new PointManager(size);
  }

  protected void setDefaultMesures() {
    this.setMesures(this.newPointManager(10));
  }

  /**
   * 
   * @param m PointManager
   */
  public void setMesures(PointManager m) {
    setMesures(m, false);
  }

  /**
   * Si le manager fournit un selecteur, le calcul est réalisé sur les éléments sélectionnés.
   * @param newM PointManager
   * @param forceUpdate boolean si vrai alors prend en compte l'etat du selecteur ...
   */
  public void setMesures(PointManager newM, boolean forceUpdate) {
    // The measures are filtered through the selector only when the manager changes or forceUpdate
    // is true. Setting the same manager again without forcing keeps it unfiltered.
    IPoint3DManager oldM = mesures;
    mesures = newM;
    Selector selc = (newM != null ? newM.getSelector(this) : null);
    if (selc != null && (oldM != newM || forceUpdate)) {
      // A selector that is itself a point manager is used directly. Otherwise only the selected
      // points are copied into a new manager sized for all of newM.
      if (selc instanceof IPoint3DManager) {
        mesures = (PointManager) selc;
      } else {
        IPoint3D p3D;
        mesures = this.newPointManager(newM.size());
        for (int i = 0; i < newM.size(); i++) {
          p3D = newM.getPointAt(i);
          if (selc.selectItem(p3D)) {
            mesures.addPoint3D(p3D);
          }
        }
      }
    }
  }

  /**
   *
   * @param i int
   * @return IPoint3D
   */
  public IPoint3D getMesures(int i) {
    // Returns null when there is no manager. The index range is left to the manager.
    if (getMesures() != null) {
      return getMesures().getPointAt(i);
    } else {
      return null;
    }
  }

  // -------------------------------------------------------------------------------------------

  /**
   * 
   * @return int
   */
  public int nbCondition() {
    return nbCondition;
  }

  /**
   * 
   * @param n int
   */
  protected void nbCondition(int n) {
    nbCondition = n;
  }

  /**
   * 
   * @return int
   */
  public int nbMesures() {
    if (getMesures() == null) {
      return 0;
    } else {
      return getMesures().size();
    }
  }

  /**
   * 
   * @return int
   */
  abstract public int nequ();

  /**
   * 
   * @return int
   */
  public int getNbInconnues() {
    return ninc();
  }

  /**
   * 
   * @return int
   */
  public int ninc() {
    return ninc;
  }

  /**
   * 
   * @param n int
   */
  protected void ninc(int n) {
    ninc = n;
  }

  // ------------------- Methodes specifiques -----------------------------------

  /**
   * indique si le calcul d'une solution est possible
   * @return boolean
   */
  public abstract boolean optiPossible();

  //................................. Methodes OPTIMISATION Abstraites spécifiques ..........................

  /**
   * Methode specifique à un egô permattant d'initialiser la matrices de manipulation traitées
   */
  abstract protected Matrice[] allocationMatrices();

  /**
   * Methode specifique à certains egos ( plan, geroide, ...) permattant d'incrementer les parametres avant le prochain tour
   */
  abstract protected void actualiserParametres(Matrice[] ablcpsol);

  /**
   * Methode specifique  affichage à l'écran des paramètres en cours d'optimisation
   */
  abstract protected void editerParametres(Matrice[] ablcpsol);

  /**
   * Methode specifique à un egô de fin d'optimisation
   * @param ablcpsol2 Matrice[]
   * @param arretUtilisateur boolean
   * @return boolean
   */
  abstract protected boolean finOptimisation(Matrice[] ablcpsol2,
                                             boolean arretUtilisateur);

  /**
   * Methode specifique à un egô
   * @param ablcpsol Matrice[]
   */
  abstract protected void remplirMatrices(Matrice[] ablcpsol);

  /**
   * 
   * @param ablcpsol Matrice[]
   * @return boolean
   */
  abstract protected boolean solutionSysteme(Matrice[] ablcpsol);

  /**
   * 
   * @param ablcpsol Matrice[]
   * @return boolean
   */
  protected boolean calculerSigma(Matrice[] ablcpsol) {
    return true;
  }

  /**
   * Etapes du calcul d'optimisation
   * @return boolean
   */
  protected boolean optimiser(boolean avecAffichage) {
    boolean result = false;
    // Runs only from VAL_APP_OK or CALCUL_OK. Calling it after an error only logs a message.
    if (this.etatOptimisation() > ERROR) {
      setErreurOptimisation(NONE);
      Matrice[] ablcpsol = allocationMatrices();
      if (ablcpsol != null) {
        boolean arretUt;
        iteration(0);
        if (avecAffichage) {
          editerParametres(ablcpsol);
        }
        arretUt = false;
        // A snapshot taken before the iterations, restored if the result fails or is refused.
        ItemGeometrique resultatInitial = getDataResult();
        do {
          iteration(iteration() + 1);
          remplirMatrices(ablcpsol);
          if (this.solutionSysteme(ablcpsol)) {
            actualiserParametres(ablcpsol);
          } else {
            // A failed solve does not leave the loop. The error is recorded, and finOptimisation
            // decides when to stop.
            setErreurOptimisation(CALCUL_DIVERGENT);
            }

          arretUt = arretUtilisateur();

          if (avecAffichage) {
            editerParametres(ablcpsol);
          }
        } while (! (finOptimisation(ablcpsol, arretUt)));

        // Reaching the limit overrides any earlier error, including CALCUL_DIVERGENT, and takes
        // priority over a user stop.
        if (iteration() >= maxit()) {
          setErreurOptimisation(TROP_ITERATION);
        } else if (arretUt) {
          setErreurOptimisation(ARRET_UTILISATEUR);
        }
        if (avecAffichage) {
          this.toStringErreur("fin d'optimisation : erreur = ");
        }

        // The subclass writes its result even after an error, so the snapshot must be restored
        // below.
        setOptimisationResult();

        if (getErreurOptimisation() == NONE) {
          etatOptimisation(CALCUL_OK);
          if (this.accepterOptimisation()) {
            // calculerSigma is reached only when the listener accepts the result or no listener is
            // set.
            calculerSigma(ablcpsol);
            result = true;
          } else {
            setDataResult(resultatInitial);
            etatOptimisation(VAL_APP_OK);
          }
        } else {
          setDataResult(resultatInitial);
        }
      } else {
        // Lorsque les matrice de travail ne sont pas allouées l'optimisation
        // n'a pas pû seproduire: à traiter comme une erreur
        setErreurOptimisation(CALCUL_MATRICIEL);
        this.toStringErreur(
            "Probleme dans l'optimisation : matrices non initialisees");
      }
    } else {
      this.toStringErreur("Pas d'optimisation !! Le calcul est en erreur..");
    }
    return result;
  }

  /**
   * Affecte le resultat du calcul d'optimisation
   */
  abstract protected void setOptimisationResult();

  protected void data_result(ItemGeometrique result) {
    dataResult = result;
  }

  /**
   * 
   * @return double
   */
  public static double seuil() {
    return SEUIL;
  }

  /**
   * 
   * @param s double
   */
  public static void seuil(double s) {
    // SEUIL is static, so this changes the threshold for every optimisation object.
    SEUIL = s;
  }

  /**
   * 
   * @param dataResult ItemGeometrique
   */
  protected void setDataResult(ItemGeometrique dataResult) {
    // A value that checkDataResult rejects is silently ignored, and the previous result stays.
    if (checkDataResult(dataResult)) {
      data_result(dataResult);
    }
  }

  /**
   * Accepted values count as approximate values (VAL_APP_OK), so calculer(.., true) starts from
   * them. Null resets the state to NOT_YET.
   */
  public boolean setValues(ItemGeometrique dataResult) {
    if (checkDataResult(dataResult)) {
      this.setDataResult(dataResult);
      setErreurOptimisation(NONE);
      if (dataResult != null) {
        etatOptimisation(VAL_APP_OK);
      } else {
        etatOptimisation(NOT_YET);
      }
      return true;
    }
    return false;
  }

  /**
   * 
   * @param erreur int
   */
  protected void setErreurOptimisation(int erreur) {
    erreurOptimisation = erreur;
  }

  public void setOptimisationListener(IOptimisationListener listener) {
    optiListener = listener;
  }

  /**
   * Ecriture de l'objet sous forme de chaine
   * @return String
   */
  public String toString() {
    return new String("Ego " + getRadical() + " " + getName());
  }

  /**
   * 
   * @param message String
   */
  protected void toStringErreur(String message) {
    // The current error text and iteration count are appended. The message goes to the listener if
    // one is set, otherwise to the log.
    message = message +
        problemeOptimisation[erreurOptimisation] + "\n" +
        " At Iteration " + iteration();
    if (optiListener != null) {
      optiListener.toStringErreur(message);
    } else {
      Logging.log.println(message);
    }
  }

  public String getClassName() {
    return getRadical();
  }

}
