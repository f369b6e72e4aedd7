package net.dortaria.common.geometry.calculTransform;

import com.memoire.slaf.SlafLookAndFeel;

import java.awt.HeadlessException;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import net.dortaria.common.calcul.matrice.Matrice;
import net.dortaria.common.calcul.matrice.ScratchMatrixException;
import net.dortaria.common.geometry.ACalculOptimisation;
import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.referentiel.BlocRef3D;
import net.dortaria.common.geometry.referentiel.DefinitionReferentiel;
import net.dortaria.common.geometry.referentiel.Transformation3D;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.common.util.logging.Logging;

/**
 * Calcul de l'homologie entre deux nuages de points selon une convention Bingo
 *
 * @see ACalculTransform3D pour l'utilisation
 * @see ACalculOptimisation pour l'optimisation
 * @see ACalculAdaptation3D pour la chaine de calcul des adaptation
 */
public class Adaptation3DBingo extends ACalculAdaptation3D {

  public Adaptation3DBingo(PointManager aMesure, PointManager aReference) {
    super(aMesure, aReference);
  }

  /**
   * Les references sont reordonnees selon l'ordre des mesures.
   */
  public Adaptation3DBingo(PointManager aMesure, PointManager aReference, BlocRef3D aParent) {
    super(aMesure, aReference, aParent);
    // Only this constructor reorders the references; the two-argument one keeps the given order.
    sortReference();
  }


  /**
   * modifie l'ordre des references pour associer les references avec les homologues mesures.
   * Reference = reference a lier, Mesures= mesures deja saisi. On modifie l'ordre des point references pour boucler sur la liste des
   * mesures.
   */
  private void sortReference() {
    // Rebuilds the reference list in measure order: the references matching the measures by name
    // and idn come first, in the order of the measures, then the references with no matching
    // measure, in their former order.
    PointManager oldReference = this.getReference();
    if (oldReference == null || oldReference.size() == 0) {
      return;
    }
    if (this.nbMesures() == 0) {
      return;
    }

    final IPoint3D[] refs = new IPoint3D[oldReference.size() + this.nbMesures()];
    int count = 0;

    for (int i = 0; i < this.nbMesures(); i++) {
      IPoint3D pMes = null;
      if (i < this.getMesures().size()) {
        pMes = this.getMesures(i);
      }
      IPoint3D pRef = null;
      if (pMes != null) {
        pRef = oldReference.getPointId(pMes.getName(), pMes.getIdn());
      }
      if (pRef != null) {
        refs[count++] = pRef;
      }
    }
    for (int i = 0; i < oldReference.size(); i++) {
      if (getHomologueMesure(oldReference.getPointAt(i)) == null) {
        refs[count++] = oldReference.getPointAt(i);
      }
    }
    this.setReference(new PointManager(refs));
  } //sortReference


  /**
   * Ne fait rien dans cette classe
   *
   * @param exts
   */
  @Override
  protected void affecte_valeursApprochees(IPoint3D[] exts) {
  }// affecte_valeursApprochees


  /**
   * Les points approchées sont calculées par ACalculAdaptation3D, mais si meme avec cette methode il est impossible de calculer des
   * VA, on tente de "bascule 3 axe" par la methode valApp_pointsIncomplets()
   *
   * @param exts   points extraits de ptm et utiles a calculer des valeurs approchées
   * @return true / false si l'approche est possible
   */
  @Override
  protected boolean checkPts_valeursApprochees(IPoint3D[] exts) {
    boolean result = false;
    if (exts == null) {
      return result;
    }

    // Exactly three points is the triangle from getPts_valeursApprochees. Any other length is
    // taken as the four-entry array from getBarycentreCoord, whose first two entries must be
    // PointBarycentre for the casts in valApp_pointsIncomplets.
    if (exts.length == 3) {
      valApp3Points(exts);
      result = true;
    }
    else {
      result = valApp_pointsIncomplets(exts);
    }
    return result;
  }// checkPts_valeursApprochees


  /**
   * Sort le nombres de coordonnees constantes  par ordre decroissant et l'associe a ses indices (de 0 a 2)
   * 
   * @param coords  nombre de coordonnees
   * @return les indices tries, ou {-1, -1, -1} si le tri est impossible
   */
  private static int[] sort_nb_coord(int[] coords) {
    int[] coordOk = {-1, -1, -1};
    // A zero count on any axis makes the product zero and the sort impossible. Ties keep the lower
    // index first, so {3, 3, 1} gives {0, 1, 2}.
    if (coords == null || coords.length != 3 || Math.abs(coords[0] * coords[1] * coords[2]) == 0) {
      return coordOk;
    }
    coordOk[0] = coords[0] >= coords[1] ? 0 : 1;
    coordOk[0] = coords[coordOk[0]] >= coords[2] ? coordOk[0] : 2;
    // Below 3 on the largest axis, only coordOk[0] is filled, and check_mini_ptsIncomplets relies
    // on the remaining -1 values to reject the data.
    if (coords[coordOk[0]] >= 3) {
      switch (coordOk[0]) {
        case 0:
          if (coords[1] >= coords[2]) {
            coordOk[1] = 1;
            coordOk[2] = 2;
          }
          else {
            coordOk[1] = 2;
            coordOk[2] = 1;
          }
          break;
        case 1:
          if (coords[0] >= coords[2]) {
            coordOk[1] = 0;
            coordOk[2] = 2;
          }
          else {
            coordOk[1] = 2;
            coordOk[2] = 0;
          }
          break;
        case 2:
          if (coords[0] >= coords[1]) {
            coordOk[1] = 0;
            coordOk[2] = 1;
          }
          else {
            coordOk[1] = 1;
            coordOk[2] = 0;
          }
          break;
      }
    }
    return coordOk;
  } //sort_nb_coord


  private static boolean check_mini_ptsIncomplets(int[] denom) {
    // True when the per-axis counts of imposed coordinates, taken in decreasing order, reach at
    // least 3, 2 and 1.
    boolean result = false;

    final int[] coordOk = sort_nb_coord(denom);

    try {
      // When the largest count is below 3, sort_nb_coord leaves coordOk[1] and coordOk[2] at -1.
      // All three stay at -1 when a count is zero or the input is not three counts. Indexing denom
      // with -1 throws, and the catch turns that into false. So {4, 2, 1} passes, while {2, 2, 2}
      // and {5, 3, 0} do not.
      result = denom[coordOk[0]] >= 3 && denom[coordOk[1]] >= 2 && denom[coordOk[2]] >= 1;
    }
    catch (RuntimeException e) {
      result = false;
    }
    return result;
  } //  check_mini_ptsIncomplets


  /**
   * Renvoie les valeurs approchées par barycentres des coordonnes.
   *
   * @return     les valeurs approchées dans un tableau de points
   */
  private IPoint3D[] getBarycentreCoord() {
    // At least three measures are needed before anything is accumulated. Otherwise the result is
    // null, which makes optiPossible fall back on the parent test alone.
    if (nbMesures() < 3) {
      return null;
    }
    IPoint3D[] result = null;
    PointBarycentre pRefM = new PointBarycentre();
    PointBarycentre pObsM = new PointBarycentre();
    IPoint3D refqq = newPoint3D();
    IPoint3D obsqq = newPoint3D();
    final int[] denom = new int[3];
    for (int i = 0; i < nbReference(); i++) {
      final IPoint3D pRef = getReferenceAt(i);
      final IPoint3D pObs = getHomologueMesure(i);

      if (pointActifValide(pRef) && pointActifValide(pObs)) {
        for (int j = 0; j <= 2; j++) {
          // Bit j of the imposed-coordinate mask: 1 for x, 2 for y, 4 for z.
          final int cImp = 1 << j;
          if (coordonneeImposee(pRef, cImp)) {
            double coordRef = pRef.getCoord(j);
            refqq.setCoord(j, coordRef);
            obsqq.setCoord(j, pObs.getCoord(j));
            pRefM.setCoord(j, pRefM.getCoord(j) + coordRef);
            pObsM.setCoord(j, pObsM.getCoord(j) + pObs.getCoord(j));
            denom[j]++;
          }
        }
      }
    }
    if (check_mini_ptsIncomplets(denom)) {
      pRefM.setPoids(denom);
      pObsM.setPoids(denom);
      // Four entries: the reference and measure barycentres, then refqq and obsqq. These hold, on
      // each axis, the last imposed coordinate seen, so they may mix values from different points.
      result = new IPoint3D[]{pRefM, pObsM, refqq, obsqq};
    }
    return result;
  }// getBarycentreCoord


  /**
   * extrait de ptm le plus grand triangle pouvant etre calcule a partir d'une liste de points de reference et d'observations
   * pouvant etre complete. Si le plus grand triangle ne peut etre calcule, on tente d'extraire des barycentres de coordonnees
   * pour calculer des VA.
   *
   * @return les valeurs approchées en triangle ou barycentre de coordonnees
   */
  @Override
  protected IPoint3D[] getPts_valeursApprochees() {
// on tente d'extraire le plus grand triangle
    PointManager pts = new PointManager(this.nbReference());
    for (int i = 0; i < this.nbReference(); i++) {
      final IPoint3D ref = getReferenceAt(i);
      final IPoint3D obs = getHomologueMesure(i);
      // A triangle candidate needs a complete reference and an active measure. When no triangle is
      // found, the barycentres of partially imposed coordinates are tried instead.
      if (pointActifValide(obs) && pointReferenceComplet(ref)) {
        pts.addElement(ref);
      }
    }
    IPoint3D[] result = pts.getLargestShape(false);
// si impossible on tente d'extraire les barycentres de coordonnees
    if (result == null) {
      result = getBarycentreCoord();
    }
    return result;
  }//getPts_valeursApprochees


  /**
   * Initialise les parametres de la transformée
   */
  @Override
  protected void init_internalValues() {
    Transformation3D transf = this.transformation();
    // The translation parameters are the negated inverse image of the origin.
    // setOptimisationResult builds the transformation back from (xu, yu, zu) negated, so both
    // places must keep the same sign.
    IPoint3D tr = transf.transformeInverse(newPoint3D(0.0, 0.0, 0.0));
    tr.multiplieEgal(-1.0);
    xu(tr.x());
    yu(tr.y());
    zu(tr.z());
    // Imposed-parameter bits are 1, 2 and 4 for the translation (7 means any of them), 8 for
    // lambda, and 16, 32 and 64 for phi, omega and kappa (112 = 16 + 32 + 64). Imposed components
    // overwrite the values read from the current transformation one by one.
    if (isValeurImposee(7)) {
// priorité aux valeurs imposees
      tr = this.impose().getTranslation();
      if (isValeurImposee(1)) {
        xu(tr.x());
      }
      if (isValeurImposee(2)) {
        yu(tr.y());
      }
      if (isValeurImposee(4)) {
        zu(tr.z());
      }
    }
    if (isValeurImposee(8)) {
      lambda(this.impose().getLambda());
    }
    else {
      lambda(transf.getLambda());
    }
    // Convention code 4 is used here and in the Transformation3D constructors of remplirMatrices
    // and setOptimisationResult. Changing it in one place only would reinterpret phi, omega and
    // kappa.
    double[] angles = transf.getAnglesRotation(4);
    phi(angles[0]);
    omega(angles[1]);
    kappa(angles[2]);
    if (isValeurImposee(112)) {
// Priorité  aux valeurs imposees
      angles = this.impose().getAnglesRotation(4);
      if (isValeurImposee(16)) {
        phi(angles[0]);
      }
      if (isValeurImposee(32)) {
        omega(angles[1]);
      }
      if (isValeurImposee(64)) {
        kappa(angles[2]);
      }
    }
  }// init_internalValues


  /**
   * Longueur moyenne des trois cotes du triangle defini par 3 points
   *
   * @param p1 le premier point
   * @param p2 le second point
   * @param p3 le troisieme point
   * @return la moyenne des distances entre les points
   */
  private double longueurMoyenneCotes(IPoint3D p1, IPoint3D p2, IPoint3D p3) {
    final IPoint3D v1 = p1.vecteur(p2);
    final IPoint3D v2 = p1.vecteur(p3);
    final IPoint3D v3 = p2.vecteur(p3);
    // For example, a 3-4-5 triangle gives 4.
    return (v1.getNorme() + v2.getNorme() + v3.getNorme()) / 3.0;
  } // longueurMoyenneCotes


  /**
   * methode effectuant la recherche et l'affectation des valeurs approchees des 3 parametres de la 3D a partir des points de
   * références et d'observations proches
   *
   * @param exts 3 points servant à approcher les valeurs (TAB_PTS)
   */
  private void valApp3Points(IPoint3D[] exts) {
    final double eps9 = 1.e-9;
    double lambdaapp = 1.0;
    Transformation3D trRef = (new Transformation3D(new DefinitionReferentiel(DefinitionReferentiel.definitionPlan(DefinitionReferentiel.ppXOY, exts[0], exts[1],
        exts[2]), DefinitionReferentiel.definitionAxe(0, exts[0], exts[1]), null)));
    final double nRef = longueurMoyenneCotes(exts[0], exts[1], exts[2]);
    trRef.inverseOf(trRef);
    IPoint3D po1 = this.getHomologueMesure(exts[0]);
    IPoint3D po2 = this.getHomologueMesure(exts[1]);
    IPoint3D po3 = this.getHomologueMesure(exts[2]);
    Transformation3D trMes = (new Transformation3D(new DefinitionReferentiel(DefinitionReferentiel.definitionPlan(DefinitionReferentiel.ppXOY, po1, po2, po3),
        DefinitionReferentiel.definitionAxe(0, po1, po2), null)));
    final double nMes = longueurMoyenneCotes(po1, po2, po3);
    Transformation3D me = new Transformation3D(trMes, trRef);
    // A measure triangle whose mean side is below 1e-9 keeps the scale at 1. For example, a
    // reference mean side of 10 and a measure mean side of 5 give lambdaapp 2.
    if (Math.abs(nMes) > eps9) {
      lambdaapp = Math.abs(nRef / nMes);
    }

    IPoint3D ori = newPoint3D(exts[0].multiplie(1.0 / lambdaapp));
    me.calculVecteurInverse(ori);
    ori = ori.vecteur(po1);
    Transformation3D old = new Transformation3D(ori, me.getMatriceRotation(), newPoint3D(0.0, 0.0, 0.0), lambdaapp);
    ori = old.transforme(newPoint3D(0.0, 0.0, 0.0));
    setDataResult(new Transformation3D(old.getMatriceRotation(), ori, lambdaapp)); // recopie la transformation
  }// fin valApp3Points


  /**
   * calcul l'echelle entre les données reference et observations sous la forme la plus probable
   *
   * @param baryRef  le point barycentre de reference
   * @param refQq    le dernier point de reference
   * @param baryMes  le barycentre des observations
   * @param mesQq    le dernier point d'observation
   * @return lambda
   */
  private double calculer_lambda(IPoint3D baryRef, IPoint3D refQq, IPoint3D baryMes, IPoint3D mesQq) {
    // Starts from the refQq / mesQq distance ratio to the barycentres. Each complete pair then
    // replaces it: the first against the barycentres, the following ones against that first pair.
    // The value returned is the ratio for the last complete pair, or the starting ratio when there
    // is none.
    double result = baryRef.dist(refQq) / baryMes.dist(mesQq);
    IPoint3D pR1 = null;
    IPoint3D pO1 = null;
    for (int i = 0; i < nbReference(); i++) {
      final IPoint3D pRef = getReferenceAt(i);
      final IPoint3D pObs = getHomologueMesure(i);
      if (pointReferenceComplet(pRef) && pointActifValide(pObs)) {
        if (pR1 == null) {
          result = baryRef.dist(pRef) / baryMes.dist(pObs);
          pR1 = pRef;
          pO1 = pObs;
        }
        else {
          result = pR1.dist(pRef) / pO1.dist(pObs);
        }
      }
    }
    return result;
  }// calculer_lambda


  /**
   * La recherche du plus grand plan est assez tolerant (utilise les points complets mais aussi les points incomplets de
   * reference), les ordonnées sont donc forcéments différentes de 0 mais assez petites. Lors de la projection de cePlan sur les
   * parties suivantes de la chaine de calcul, certaines ordonnées sont nulles. nous créeons donc 4 renversements.
   *
   * @param pts        tableau de points
   * @param lambdaapp  lambda
   * @param mainPlan   [0..2]
   * @param axeX       [0..2]
   * @param axeY       [0..2]
   * @param axeZ       [0..2]
   * @return tableau de transformations 3D
   */
  private Transformation3D[] bascul_3points(IPoint3D[] pts, double lambdaapp, int mainPlan, int axeX, int axeY, int axeZ) {
    final Transformation3D result;
    if (pts == null || pts.length != 3 || pts[0] == null || pts[1] == null || pts[2] == null) {
      return null;
    }
    result = new Transformation3D(new DefinitionReferentiel(DefinitionReferentiel.definitionPlan(mainPlan, pts[0], pts[1], pts[2]),
        DefinitionReferentiel.definitionAxe(axeX, pts[0], pts[1]),
        DefinitionReferentiel.definitionOrigine(pts[0], 0.0, 0.0, 0.0)));
    IPoint3D[] obsPl = new IPoint3D[3];
    IPoint3D[] ref1 = new IPoint3D[3];
    for (int i = 0; i < 3; i++) {
      obsPl[i] = result.transforme(pts[i]);
      ref1[i] = this.getHomologueReference(pts[i]);
    }
    double deltaC1 = ref1[1].getCoord(axeZ) - ref1[0].getCoord(axeZ);
    double x1 = obsPl[1].getCoord(axeX);
    double deltaC2 = ref1[2].getCoord(axeZ) - ref1[0].getCoord(axeZ);
    double x2 = obsPl[2].getCoord(axeX);
    double y2 = obsPl[2].getCoord(axeY);
    double sinBeta = (deltaC2 * x1 + deltaC1 * x2) / (lambdaapp * x1 * y2);

    double sinAlfa = deltaC1 / (lambdaapp * x1);
    // When deltaC1 exceeds what the scaled baseline λ·x1 can span, the scale is raised to |deltaC1
    // / x1| so that sinAlfa becomes exactly ±1. For example, deltaC1 = 6, x1 = 2 and λ = 1 give
    // sinAlfa 3, then λ = 3 and sinAlfa = 1. That new λ is the one applied below.
    if (Math.abs(sinAlfa) > 1.0) {
      if (sinAlfa < 0.0) {
        sinAlfa = -1.0;
      }
      else {
        sinAlfa = 1.0;
      }
      lambdaapp = Math.abs(deltaC1 / x1);
      sinAlfa = deltaC1 / (lambdaapp * x1);
    }


    result.changeWith(lambdaapp);
    // Math.asin only returns angles in [-π/2, π/2], and π - asin(s) has the same sine. The four
    // copies therefore cover both solutions for each tilt: k=0 (π-α, π-β), k=1 (π-α, β), k=2 (α,
    // π-β), k=3 (α, β). rotate_axe keeps the one with the lowest emq.
    Transformation3D[] tabResult = new Transformation3D[4];
    for (int i = 0; i < 4; i++) {
      tabResult[i] = new Transformation3D(result);
    }
// rotation autour de axeY
    tabResult[0].changeWith(axeY, Math.PI - Math.asin(sinAlfa), 0, 0.0, 0, 0.0);
    tabResult[1].changeWith(axeY, Math.PI - Math.asin(sinAlfa), 0, 0.0, 0, 0.0);
    tabResult[2].changeWith(axeY, Math.asin(sinAlfa), 0, 0.0, 0, 0.0);
    tabResult[3].changeWith(axeY, Math.asin(sinAlfa), 0, 0.0, 0, 0.0);

    for (int k = 0; k < 4; k++) {
      tabResult[k] = new Transformation3D(pts[0], tabResult[k].getMatriceRotation(), newPoint3D(), lambdaapp);

      for (int i = 0; i < 3; i++) {
        obsPl[i] = tabResult[k].transforme(pts[i]);
      }
      double dC2 = deltaC2 + obsPl[2].getCoord(axeZ) - obsPl[0].getCoord(axeZ);
      sinBeta = dC2 / obsPl[2].getCoord(axeY);

      // Clamped because Math.asin returns NaN outside [-1, 1]. Here the scale is left unchanged.
      if (Math.abs(sinBeta) > 1.0) {
        if (sinBeta < 0.0) {
          sinBeta = -1.0;
        }
        else {
          sinBeta = 1.0;
        }
      }
// rotation autour de axeX
      if (k % 2 == 0) {
        tabResult[k].changeWith(axeX, Math.PI - Math.asin(sinBeta), 0, 0.0, 0, 0.0);
      }
      else {
        tabResult[k].changeWith(axeX, Math.asin(sinBeta), 0, 0.0, 0, 0.0);
      }
    }
    return tabResult;
  }// bascul_3points


  /**
   * Oriente chacun des renversements selon l'alignement de 2 points, calcule la meilleure translation et retient la
   * transformation dont l'emq est la plus faible.
   *
   * @param line       ligne de points
   * @param trPlan     tableau de transformations
   * @param mainPlan   [0..2]
   * @param coordOk    tableau [0..2]
   * @param axeX       [0..2]
   * @param axeY       [0..2]
   * @param axeZ       [0..2]
   * @return transformation 3D
   */
  private Transformation3D rotate_axe(IPoint3D[] line, Transformation3D[] trPlan, final int mainPlan, final int[] coordOk, final int axeX,
      final int axeY, final int axeZ) {
    Transformation3D transfoResult = null;
    double emqMin = 0;
// nous avons 4 renversements, nous choisirons donc le meilleur
    for (int k = 0; k < trPlan.length; k++) {
      IPoint3D[] obsLi = new IPoint3D[2];
      IPoint3D[] ref1 = new IPoint3D[2];
      for (int i = 0; i < 2; i++) {
        obsLi[i] = trPlan[k].transforme(line[i]);
      }
      IPoint3D obsg0 = newPoint3D(obsLi[0].getCoord(axeX), obsLi[0].getCoord(axeY), obsLi[0].getCoord(axeZ));
      IPoint3D obsg1 = newPoint3D(obsLi[1].getCoord(axeX), obsLi[1].getCoord(axeY), obsLi[1].getCoord(axeZ));
      IPoint3D pDirMes = obsg0.vecteur(obsg1);
      double dirMes = -Math.atan2(pDirMes.y(), pDirMes.x());
      if (coordOk[1] == axeX) {
        dirMes += Math.PI / 2;
      }
      trPlan[k].changeWith(axeZ, dirMes, 0, 0.0, 0, 0.0);
      for (int i = 0; i < 2; i++) {
        ref1[i] = this.getHomologueReference(line[i]);
      }
      for (int i = 0; i < 2; i++) {
        obsLi[i] = trPlan[k].transforme(line[i]);
      }
      double deltaXRef = ref1[1].getCoord(coordOk[1]) - ref1[0].getCoord(coordOk[1]);
      pDirMes = newPoint3D(obsLi[0]);
      pDirMes.setCoord(coordOk[1], pDirMes.getCoord(coordOk[1]) + deltaXRef);
      pDirMes.normer();
      dirMes = Math.atan2(pDirMes.y(), pDirMes.x());

// rendre horizontal l'alignement de 2 points sur un  plan p
      trPlan[k].changeWith(axeZ, dirMes, 0, 0.0, 0, 0.0);

      // The translation is dropped so that transforme below applies only rotation and scale. The
      // mean difference to the references then gives the translation.
      trPlan[k] = new Transformation3D(trPlan[k].getMatriceRotation(), newPoint3D(0.0, 0.0, 0.0), trPlan[k].getLambda());

// Calcul du meilleur translat en 3D
      IPoint3D tr = newPoint3D();
      int[] trMade = {0, 0, 0};

      for (int i = 0; i < this.nbReference(); i++) {
        final IPoint3D ref = getReferenceAt(i);
        final IPoint3D obs = getHomologueMesure(i);
        if (pointActifValide(obs) && pointActifValide(ref)) {
          for (int j = 0; j <= 2; j++) {
// 2**0 =1, 2**1 =2, 2**2 =4 on teste la presence d'une coordonnees de reference
            if (coordonneeImposee(ref, 1 << j)) {
              IPoint3D pObs = trPlan[k].transforme(obs);
              // Running mean per axis over the imposed reference coordinates. Differences of 2
              // then 4 give 2, then (2·1 + 4) / 2 = 3.
              double coord = tr.getCoord(j) * trMade[j];
              trMade[j]++;

              tr.setCoord(j, (coord + ref.getCoord(j) - pObs.getCoord(j)) / trMade[j]);
            }
          }
        }
      }
      trPlan[k] = new Transformation3D(trPlan[k].getMatriceRotation(), tr, trPlan[k].getLambda());
      // calculerResidus_emq works on the stored result, so each candidate is stored before its emq
      // is taken. The loop leaves the last candidate stored, and valApp_pointsIncomplets stores
      // the best one afterwards.
      setDataResult(trPlan[k]);
      double ec = calculerResidus_emq();
      // The k == 0 test accepts the first candidate whatever value emqMin starts with.
      if (k == 0 || ec < emqMin) {
        emqMin = ec;
        transfoResult = trPlan[k];
      }
    }
    return transfoResult;
  }// rotate_axe


  /**
   * valeurs approchees pour le calcul de 3D.  On prend l'enemble des donnees , en particliaier les points incomplets. On recherche
   * le maximum de coordonnees imposees sur un meme axe.
   *
   * @param exts  points de calcul extraits pour approcher les valeurs du calcul
   * @return true si le calcul a ete possible
   */
  private boolean valApp_pointsIncomplets(IPoint3D[] exts) {
    boolean result = false;

    PointBarycentre baryRef = (PointBarycentre) exts[0];
    PointBarycentre baryMes = (PointBarycentre) exts[1];
    final IPoint3D refQq = exts[2];
    final IPoint3D obsQq = exts[3];
    baryRef.updateCoord();
    baryMes.updateCoord();
    final double lambdaapp = calculer_lambda(baryRef, refQq, baryMes, obsQq);

// on determine le plan de l'axe avec lequel nous aurons le plus de coordonnees communes
    final int[] coordOk = sort_nb_coord(new int[]{baryRef.nx, baryRef.ny, baryRef.nz});
    PointManager pts = new PointManager(nbReference());
    for (int i = 0; i < nbReference(); i++) {
      final IPoint3D ref = getReferenceAt(i);
      final IPoint3D obs = getHomologueMesure(i);
      // Only observations whose reference imposes the main coordinate take part in the plane. The
      // line search below uses the second coordinate the same way.
      if (pointActifValide(obs) && pointActifValide(ref) && coordonneeImposee(ref, 1 << coordOk[0])) {
        pts.addElement(obs);
      }
    }
    final IPoint3D[] plan = pts.getLargestShape(false);

    if (plan != null) {
      // The axis with the most imposed reference coordinates always becomes axeZ, the normal of
      // the main plane. coordOk[0]=0 gives mainPlan 2 with X=1, Y=2, Z=0. coordOk[0]=1 gives
      // mainPlan 1 with X=0, Y=2, Z=1. coordOk[0]=2 gives mainPlan 0 with X=0, Y=1, Z=2.
      final int mainPlan = (coordOk[0] == 0 ? 2 : coordOk[0] == 1 ? 1 : 0);
      final int axeX = (mainPlan != 1 && mainPlan != 0 ? 1 : 0);
      final int axeY = (mainPlan != 1 && mainPlan != 2 ? 1 : 2);
      final int axeZ = (mainPlan == 0 ? 2 : mainPlan == 1 ? 1 : 0);
      final Transformation3D[] trMes = bascul_3points(plan, lambdaapp, mainPlan, axeX, axeY, axeZ);

// recherche d'un second alignement
      pts = new PointManager(nbReference());

      for (int i = 0; i < nbReference(); i++) {
        final IPoint3D ref = getReferenceAt(i);
        final IPoint3D obs = getHomologueMesure(i);
        if (pointActifValide(obs) && pointActifValide(ref) && coordonneeImposee(ref, 1 << coordOk[1])) {
          pts.addElement(obs);
        }
      }
      final IPoint3D[] line = pts.getLargestSegment(false);

      if (line != null) {
        result = true;
        setDataResult(rotate_axe(line, trMes, mainPlan, coordOk, axeX, axeY, axeZ));
      }
    }
    return result;
  }// valApp_pointsIncomplets


  /**
   * actualiser les parametres de rotations et de translation par les valeurs du tableau solution du systeme.
   *
   * @param ablcpsol  tableaux de matrices de l'algorithme
   */
  @Override
  protected void actualiserParametres(Matrice[] ablcpsol) {
    // Rows 1 to 7 of the solution are the corrections for xu, yu, zu, lambda, phi, omega and
    // kappa. remplirMatrices fills the columns of A in the same order.
    Matrice SOL = ablcpsol[ablcpsol.length - 1];
    xu(xu() + SOL.outmat(1, 1));
    yu(yu() + SOL.outmat(2, 1));
    zu(zu() + SOL.outmat(3, 1));
    lambda(lambda() + SOL.outmat(4, 1));
    phi(phi() + SOL.outmat(5, 1));
    omega(omega() + SOL.outmat(6, 1));
    kappa(kappa() + SOL.outmat(7, 1));
    // The int cast truncates toward zero, so each angle is reduced to the open interval (-2π, 2π)
    // and keeps its sign: 7.0 becomes about 0.717, and -7.0 becomes about -0.717.
    phi(phi() - 2 * Math.PI * (int) (phi() / (2 * Math.PI)));
    omega(omega() - 2 * Math.PI * (int) (omega() / (2 * Math.PI)));
    kappa(kappa() - 2 * Math.PI * (int) (kappa() / (2 * Math.PI)));
  }// actualiserParametres


  /**
   * Création des matrices afin de calcul le systeme au sens des moindres carres
   *
   * @return : les matrices utilses pour le systeme au sens des moindres carres
   */
  @Override
  protected Matrice[] allocationMatrices() {
    // dimentionne has to run first, because B and C are sized from nbCondition().
    dimentionne();
    try {
      final int nequ = nequ();
      Matrice A = new Matrice(nequ, ninc());
      Matrice B = new Matrice(nbCondition(), ninc());
      Matrice L = new Matrice(nequ, 1);
      Matrice C = new Matrice(nbCondition(), 1);
      Matrice P = new Matrice(1, ninc());
      // All unknowns get unit weight.
      P.uniforme(1.0);
      Matrice SOL = new Matrice(ninc(), 1);

      if (nbCondition() > 0) {
        int lig = 1;
        // Unknown J+1 matches bit 1 << J of the imposed mask, from 1 for xu to 64 for kappa. Each
        // imposed parameter gets a constraint row with coefficient 1 and right-hand side 0, which
        // holds its correction at zero. The rows written must add up to the count set by
        // dimentionne.
        for (int J = 0; J < ninc(); J++) {
          final int VI = 1 << J;
          if (isValeurImposee(VI)) {
            B.inmat(lig, J + 1, 1.0);
            C.inmat(lig, 1, 0.0);
            lig++;
          }
        }
      }
      return new Matrice[]{A, B, L, C, P, SOL};
    }
    catch (ScratchMatrixException e) {
      Logging.log.println(e);
    }
    return null;
  }// allocationMatrices


  protected void dimentionne() {
    // Counts one condition per imposed parameter bit (1, 2, 4, 8, 16, 32, 64). The order of the
    // tests does not matter, only the total, which gives the rows of B and C.
    this.nbCondition(0);
    if (this.isValeurImposee(1)) {
      this.nbCondition(this.nbCondition() + 1);
    }
    if (this.isValeurImposee(2)) {
      this.nbCondition(this.nbCondition() + 1);
    }
    if (this.isValeurImposee(4)) {
      this.nbCondition(this.nbCondition() + 1);
    }
    if (this.isValeurImposee(8)) {
      this.nbCondition(this.nbCondition() + 1);
    }
    if (this.isValeurImposee(32)) {
      this.nbCondition(this.nbCondition() + 1);
    }
    if (this.isValeurImposee(16)) {
      this.nbCondition(this.nbCondition() + 1);
    }
    if (this.isValeurImposee(64)) {
      this.nbCondition(this.nbCondition() + 1);
    }
  }// dimentionne


  /**
   * Edite dans la trace les valeur des matrice solution et les parametres.
   *
   * @param ablcpsol   tableaux de matrices de l'algorithme
   */
  @Override
  protected void editerParametres(Matrice[] ablcpsol) {
    Matrice sol = ablcpsol[ablcpsol.length - 1];
    editerPara(sol);
  }// editerParametres


  /**
   * Imprime les parametres dans la fenetre "trace".
   */
  protected void editerPara(Matrice sol) {
    Logging.log.println("Adaptation3D \n");
    Logging.log.println("              Iteration : " + iteration());
    Logging.log.println("TR  : X " + xu() + "   Dx = " + sol.outmat(1, 1));
    Logging.log.println("TR  : Y " + yu() + "   Dy = " + sol.outmat(2, 1));
    Logging.log.println("TR  : Z " + zu() + "   Dz = " + sol.outmat(3, 1) + "\n");
    Logging.log.println("Lambda: " + lambda() + "   Dl = " + sol.outmat(4, 1) + "\n");
    Logging.log.println(" en rd : ");
    Logging.log.println("Phi   : " + phi() + "   dPhi   = " + sol.outmat(5, 1));
    Logging.log.println("Omega : " + omega() + "   dOmega = " + sol.outmat(6, 1));
    Logging.log.println("Kappa : " + kappa() + "   dKappa = " + sol.outmat(7, 1));
    Logging.log.println(" en gon : ");
    // Radians times 200 / π gives gon, so π/2 rad is 100 gon.
    Logging.log.println("Phi   : " + phi() * 200.0 / Math.PI + "   dPhi   = " + sol.outmat(5, 1));
    Logging.log.println("Omega : " + omega() * 200.0 / Math.PI + "   dOmega = " + sol.outmat(6, 1));
    Logging.log.println("Kappa : " + kappa() * 200.0 / Math.PI + "   dKappa = " + sol.outmat(7, 1));
  }// editerPara


  /**
   * Critere de convergence.
   *
   * @param ablcpsol tableaux de matrices de l'algorithme
   * @param arretUt  vrai si un arret utilisateur a été demande
   * @return true si le calcul est termine
   */
  @Override
  protected boolean finOptimisation(Matrice[] ablcpsol, boolean arretUt) {
    final Matrice sol = ablcpsol[ablcpsol.length - 1];
    return ACalculOptimisation.fin(sol, sol.l(), getErreurOptimisation(), iteration(), seuil(), maxit(), arretUt);
  }// finOptimisation


  /**
   * Remplissage des matrices du systeme des equations d'observation.
   *
   * @param ablcpsol
   */
  @Override
  protected void remplirMatrices(Matrice[] ablcpsol) {

    // Expects the six matrices in the order built by allocationMatrices: A, B, L, C, P, SOL.
    if (ablcpsol == null || ablcpsol.length != 6) {
      return;
    }

    Matrice A = ablcpsol[0];
    Matrice B = ablcpsol[1];   // contraintes
    Matrice L = ablcpsol[2];
    Matrice C = ablcpsol[3];
    Matrice P = ablcpsol[4];
    Matrice SOL = ablcpsol[5];
    int ligne = 0;
// pp            =  landa*Rot obs + X0

    final IPoint3D X0 = newPoint3D(xu(), yu(), zu());
    Transformation3D transf = new Transformation3D(
        4, X0.multiplie(-1.0), null,
        lambda(), phi(), omega(), kappa());

    double[][] mat = transf.getMatriceRotation().getMatrix();
    for (int i = 0; i < nbReference(); i++) {
      final IPoint3D theo = getReferenceAt(i);
      if (pointActifValide(theo)) {
        final IPoint3D obs = getHomologueMesure(i);
        if (pointActifValide(obs)) {
          IPoint3D pp = transf.transforme(obs);
          IPoint3D v = X0.plus(obs);

          // One equation row is added per imposed reference coordinate only, and Matrice indices
          // start at 1. Column 4 is the derivative with respect to lambda, the rotated v without
          // the lambda factor. L holds the reference minus the transformed measure.
          if (coordonneeImposee(theo, 1)) {
            ligne++;
            A.inmat(ligne, 1, lambda() * mat[0][0]);
            A.inmat(ligne, 2, lambda() * mat[0][1]);
            A.inmat(ligne, 3, lambda() * mat[0][2]);
            A.inmat(ligne, 4, mat[0][0] * v.x() + mat[0][1] * v.y() + mat[0][2] * v.z());
            A.inmat(ligne, 5, lambda() * (mat[2][0] * v.x() + mat[2][1] * v.y() + mat[2][2] * v.z()));
            A.inmat(ligne, 6, lambda() * Math.sin(phi()) * (mat[1][0] * v.x() + mat[1][1] * v.y() + mat[1][2] * v.z()));
            A.inmat(ligne, 7, lambda() * (mat[0][1] * v.x() - mat[0][0] * v.y()));
            L.inmat(ligne, 1, -pp.x() + theo.x());
          }

          if (coordonneeImposee(theo, 2)) {
            ligne++;
            A.inmat(ligne, 1, lambda() * mat[1][0]);
            A.inmat(ligne, 2, lambda() * mat[1][1]);
            A.inmat(ligne, 3, lambda() * mat[1][2]);
            A.inmat(ligne, 4, mat[1][0] * v.x() + mat[1][1] * v.y() + mat[1][2] * v.z());
            A.inmat(ligne, 5, 0.0);
            A.inmat(ligne, 6, -lambda() * (Math.sin(omega()) * Math.sin(kappa()) * v.x() + Math.sin(omega()) * Math.cos(kappa()) * v.y()
                + Math.cos(omega()) * v.z()));
            A.inmat(ligne, 7, lambda() * (mat[1][1] * v.x() - mat[1][0] * v.y()));
            L.inmat(ligne, 1, -pp.y() + theo.y());
          }

          if (coordonneeImposee(theo, 4)) {
            ligne++;
            A.inmat(ligne, 1, lambda() * mat[2][0]);
            A.inmat(ligne, 2, lambda() * mat[2][1]);
            A.inmat(ligne, 3, lambda() * mat[2][2]);
            A.inmat(ligne, 4, mat[2][0] * v.x() + mat[2][1] * v.y() + mat[2][2] * v.z());
            A.inmat(ligne, 5, -lambda() * (mat[0][0] * v.x() + mat[0][1] * v.y() + mat[0][2] * v.z()));
            A.inmat(ligne, 6, lambda() * Math.cos(phi()) * (mat[1][0] * v.x() + mat[1][1] * v.y() + mat[1][2] * v.z()));
            A.inmat(ligne, 7, lambda() * (mat[2][1] * v.x() - mat[2][0] * v.y()));
            L.inmat(ligne, 1, -pp.z() + theo.z());
          }

        }
      }
    }
  } //remplirMatrices


  /**
   * resolution des moindres carres.
   *
   * @param ablcpsol  tableaux de matrices de l'algorithme
   * @return true si succes
   */
  @Override
  protected boolean solutionSysteme(Matrice[] ablcpsol) {
    if (ablcpsol == null || ablcpsol.length != 6) {
      return false;
    }

    Matrice A = ablcpsol[0];
    Matrice B = ablcpsol[1];
    Matrice L = ablcpsol[2];
    Matrice C = ablcpsol[3];
    Matrice P = ablcpsol[4];
    Matrice SOL = ablcpsol[5];

    return SOL.solution(A, B, L, C, P, 1);
  }// solutionSysteme


  /**
   * Test si l'optimisation est possible.
   *
   * @return true si optimisation possible.
   */
  @Override
  public boolean optiPossible() {
    // Also true when only partial reference coordinates exist, as long as getBarycentreCoord finds
    // enough of them per axis.
    return super.optiPossible()
        || getBarycentreCoord() != null;
  }


  /**
   * enregistrer le resultat de la transformation dans des donnees internes.
   */
  @Override
  protected void setOptimisationResult() {
    setDataResult(new Transformation3D(4, newPoint3D(xu(), yu(), zu()).multiplie(-1.0), null, lambda(), phi(), omega(), kappa()));
  }// setOptimisationResult


//---------- verification -------------------------------------------------------------
  @Override
  protected void setResidus(IPoint3D obs, IPoint3D residu) {
  }


  /**
   * y a t-il des valeurs imposees possibles?
   *
   * @return toujours vrai avec cette classe
   */
  @Override
  public boolean valeursImposeesPossible() {
    return true;
  }


  /**
   * Recherche d'éventuels points hors tolerance. A completer si besoin.
   */
  @Override
  protected void verifierPointsHorsTolerance() {
  }


  /**
   * Affiche des parametres dans la trace
   *
   * @return : une chaine contenant les valeurs du calcul
   */
  @Override
  public String toString() {
    StringBuffer ta = new StringBuffer();
    ta.append("\r\nAdaptation dans l'espace (Orientation Absolue)\r\n");
    ta.append("nNb References                      : " + nbReference() + "\r\n");
    ta.append("nNb Observations                    : " + nbMesures() + "\r\n");
    ta.append("Nb de points participants au calcul : " + nbPoints_inCalcul() + "\r\n");
    ta.append("Nb d'iteration du calcul            : " + iteration() + "  \r\n\r\n");
    ta.append("\r\n\r\nParametres de la transformation \r\n");
    ta.append(getTransformation());
    ta.append("\r\n  Precision \r\n");
    ta.append("  Sigma        =  " + emq() + "\r\n\r\n");
    ta.append("  ASigma Omega  =  grad\r\n");
    ta.append("  Sigma Phi    =  grad\r\n");
    ta.append("  Sigma Kappa  =  grad\r\n");
    ta.append("  Sigma lambda =\r\n");
    ta.append("\r\n  Sigma x0 =  m\r\n");
    ta.append("  Sigma y0 =  m\r\n");
    ta.append("  Sigma z0 =  m\r\n");
    ta.append("\r\n");
    ta.append("\r\n");
    ta.append("\r\n");
    return ta.toString();
  } // toString


  public static void main(String[] args) {
    SystemConfig.init();
    Logging.init();
    Logging.log.println(" ...");
// look and feel ----------
    try {
      UIManager.setLookAndFeel(new SlafLookAndFeel("redmondxp"));
    }
    catch (UnsupportedLookAndFeelException ex2) {
      Logging.log.println("ERROR during look and feel settings");
      Logging.log.println(ex2);
      System.exit(1);
    }
    catch (HeadlessException ex) {
    }
// -----------------------
    if (args == null || args.length == 0) {
      args = new String[]{
          "D:/_data/_VENUS/Execution/pianosa/restitution/controlPoint/markers_RefPM.txt",
          "D:/_data/_VENUS/Execution/pianosa/restitution/controlPoint/markers_UTM32_xyz_4pts.txt",
          "TRUE"};
    }
    if (args == null || args.length < 2) {
      System.out.println(" Usage : param1 : nom fichier mesures");
      System.out.println("         param2 : nom fichier r\u00c3\u00a9f\u00c3\u00a9rence");
      System.out.println("         param3 facultatif :  [true/TRUE] affichage de la liste des points transform\u00c3\u00a9s");
      return;
    }
    // Donnees en entree
    PointManager obs      = new PointManager(); // pts
    PointManager ref      = new PointManager(); // pts
    Adaptation3DBingo test= new Adaptation3DBingo(obs, ref);

    /* parametrage eventuel */
    seuil(0.01);

    test.lectureFichier(obs, args[0], false);   // lecture fic mesures
    test.lectureFichier(ref, args[1], true);   // lecture fic ref

    System.out.println(" --------------------------------------");
    System.out.println(" --- Adaptation 3D : ------------------");
    System.out.println(" Fichier mesures    : " + args[0]);
    System.out.println(" Fichier r\u00c3\u00a9f\u00c3\u00a9rences : " + args[1]);
    System.out.println(" --------------------------------------");
    System.out.println("" + test.getMesures().size());
    System.out.println("" + test.getReference().size());
    System.out.println(" --------------------------------------");
    test.calculer(true, false);
    System.out.println(" ------------ Resultats ---------------");
    System.out.println(test);
    System.out.println("emq= " + test.emq());
    System.out.println("seuil= " + seuil());
    System.out.println(" --------------------------------------");
    System.out.println("          Convention BINGO ");
    System.out.println(" Lambda = " + test.lambda());
    System.out.println(" -------- Angles en grades ------------");
    System.out.println(" Phi    = " + test.phi() * 200.0 / Math.PI);
    System.out.println(" Omega  = " + test.omega() * 200.0 / Math.PI);
    System.out.println(" Kappa  = " + test.kappa() * 200.0 / Math.PI);
    System.out.println(" xu     = " + test.xu() + " " + test.yu() + " " + test.zu());
    System.out.println(" --------------------------------------");
    System.out.println(" ");
    Transformation3D tr = test.getTransformation();
    if (tr != null) {
      double[] angles = tr.getAnglesRotation(1);
      System.out.println(" --------------------------------------");
      System.out.println("          Convention KRAUS ");
      System.out.println(" Lambda = " + tr.getLambda());
      System.out.println(" -------- Angles en grades ------------");
      System.out.println(" Omega  = " + angles[0] * 200.0 / Math.PI);
      System.out.println(" Phi    = " + angles[1] * 200.0 / Math.PI);
      System.out.println(" Kappa  = " + angles[2] * 200.0 / Math.PI);
      IPoint3D xo = tr.getTranslation();
      System.out.println(" xu     = " + xo.x() + " " + xo.y() + " " + xo.z());

      if (args.length > 2 && (args[2].equals("true") || args[2].equals("TRUE"))) {
        System.out.println(" --------------------------------------");
        System.out.println(" coordonn\u00c3\u00a9es des points transform\u00c3\u00a9s ");
        System.out.println(" --------------------------------------");
        for (int i = 0; i < test.nbMesures(); i++) {
          System.out.println(tr.transforme(test.getMesures(i)) + "   " + test.ecart(test.getMesures().getPointAt(i)));
        }
        System.out.println(" --------------------------------------");
        System.out.println(" --------------------------------------");
        System.out.println(" coordonn\u00c3\u00a9es des References / observations ");
        System.out.println(" --------------------------------------");
        for (int i = 0; i < obs.size(); i++) {
          IPoint3D p = obs.getPointAt(i);
          IPoint3D ptr = tr.transforme(p);
          IPoint3D pref = test.getHomologueReference(p);
          if (pref != null) {
            IPoint3D pdif = Geometry.newPoint3D(ptr);
            IPoint3D dif = pref.moins(ptr);
            pdif.setX(dif.getX());
            pdif.setY(dif.getY());
            pdif.setZ(dif.getZ());
            System.out.println("ref          " + pref);
            System.out.println("obs tr       " + ptr);
            System.out.println("ref - obs tr " + pdif);
            System.out.println("");
          }
          else {
            System.out.println("obs tr       " + ptr);
          }
        }
        System.out.println(" --------------------------------------");
      }
    }
    else {
      System.out.println("Aucun calcul");
    }
    System.out.println(" -----------------------------------eof");
  } //main


} // Adaptation3DBingo
