package net.dortaria.common.geometry;

import java.awt.geom.Point2D;

import lombok.SneakyThrows;

import net.dortaria.common.geometry.geom2D.Droite2D;
import net.dortaria.common.geometry.referentiel.DefinitionReferentiel;
import net.dortaria.common.geometry.referentiel.Transformation3D;
import net.dortaria.common.util.logging.Logging;

public abstract class Geometry {

  /**
   * Millimetres per foot: 2 ft is 609.6 mm.
   */
  private final static double valPied = 304.8; // 12 * 25.4
  private static Geometry geometryImpl = null;

  private static Geometry getDefaultGeometry() {
    geometryImpl = new DefaultGeometryImpl();
    return geometryImpl;
  }

  /**
   * Lazily installs a DefaultGeometryImpl on first use unless setGeometryImpl was called. Every
   * static factory goes through here.
   */
  public static Geometry getGeometryImpl () {
    return (geometryImpl == null) ? getDefaultGeometry() : geometryImpl;
  }

    public static IPoint3D newPoint3D (double x, double y, double z, String ida, int idn, boolean isValid) {
        return getGeometryImpl().newPt(x, y, z, ida, idn, isValid);
    }

  public static IPoint3D newPoint3D (String ida, int idn, double x, double y,
                                     double z) {
    return getGeometryImpl().newPt (ida, idn, x, y, z);
  }

  public static IPoint3D newPoint3D (String value) {
    return getGeometryImpl().newPt (value);
  }


  public static IPoint3D newPoint3D (double x, double y, double z) {
    // The short factory forms use idn 1 and mark the point valid.
    return newPoint3D (x, y, z, "", 1, true);
  }

  public static IPoint3D newPoint3D () {
    return newPoint3D (0., 0., 0., "", 1, true);
  }

  @SneakyThrows
  public static IPoint3D newPoint3D (IPoint3D p) {
    if (p != null)
        return  (IPoint3D) p.clone();
    return newPoint3D ();
  }

  public static IPoint2D newPoint2D (double x, double y, String ida, int idn,
                                     boolean isValid) {
      return getGeometryImpl().newPt2D(x, y, ida, idn, isValid);
  }

  public static IPoint2D newPoint2D (String ida, int idn, double x, double y) {
    return getGeometryImpl().newPt2D (ida, idn, x, y);
  }

  public static IPoint2D newPoint2D (double x, double y) {
    return newPoint2D (x, y, "", 1, true);
  }

  public static IPoint2D newPoint2D () {
    return newPoint2D (0., 0., "", 1, true);
  }

  /**
   * Same rules as the 3D copy: a null argument gives a new point at the origin.
   */
  @SneakyThrows
  public static IPoint2D newPoint2D (IPoint2D p) {
    if (p != null)
        return (IPoint2D) p.clone();

    return newPoint2D ();
  }

  /**
   * Copies only the coordinates of the AWT point; null gives the origin.
   */
  public static IPoint2D newPoint2D (Point2D p) {
    if (p != null) {
      return newPoint2D (p.getX(), p.getY());
    }

    return newPoint2D ();
  }

  public abstract IPoint3D newPt (double x, double y, double z, String ida,
                                  int idn, boolean isValid);

  public abstract IPoint3D newPt (String ida, int idn, double x, double y, double z);

  public abstract IPoint3D newPt (String value);

  public abstract IPoint2D newPt2D (double x, double y, String ida, int idn,
                                    boolean isValid);

  public abstract IPoint2D newPt2D (String ida, int idn, double x, double y);

  /* *****************************************************************************
   *
   * Static functions
   *
   *******************************************************************************/

  public static void setGeometryImpl (Geometry geometry) {
    // Replaces the implementation for every later factory call. Passing null makes the next call
    // create a new DefaultGeometryImpl.
    geometryImpl = geometry;
  }

  // **********************************************************************
  // DIFFERENTES METHODES UTILES DE CONVERSION
  // **********************************************************************

  static public double radToGrad (double a) {
    // 400 grads per turn, so π/2 rad is 100 gr.
    return (a * 200 / Math.PI);
  }

  static public double radToDegre (double a) {
    return (a * 180 / Math.PI);
  }

  static public double gradToGrad (double a) {
    return (a);
  }

  static public double degToGrad (double a) {
    // 0.9 degree per grad, so 90° is 100 gr.
    return (a / 0.9);
  }


  static public double mm_M_toGrad (double a) {
    // The input is a slope in mm per metre: 1000 mm/m is atan(1), which is 50 gr.
    return radToGrad (Math.atan (a / 1000));
  }


  static public double gradTo_MM_M (double a) {
    double enRad = gradToRad (a);
    // Inverse of mm_M_toGrad: 50 gr gives 1000 mm/m. Near 100 gr the cosine tends to zero and the
    // result grows without bound.
    return (Math.sin (enRad) / Math.cos (enRad)) * 1000;
  }


  static public double gradToDeg (double a) {
    return (a * 0.9);
  }


  static public double gradToRad (double a) {
    return (a * Math.PI / 200);
  }


  static public double degToRad (double a) {
    return (a * Math.PI / 180);
  }


  /**
   * The input packs degrees, minutes and seconds as D.MMSS: 12.3045 is 12° 30' 45", which is
   * 12.5125°. Binary rounding of the fraction can leave the seconds slightly off, for example
   * 44.999 instead of 45.
   */
  static public double degSexaToDeg (double a) {
    double mn, sec, AA;
    AA = Math.floor (a);
    mn = (a - AA);
    mn *= 100;
    sec = (mn - Math.floor (mn));
    sec *= 100;
    mn = Math.floor (mn);
    return (AA + mn / 60.0 + sec / 3600.0);
  }


  static public double degSexaToGrad (double a) {
    return (degToGrad (degSexaToDeg (a)));
  }


  /**
   * Inverse of degSexaToGrad, returning D.MMSS: 50.5 gr is 45.45°, which gives 45.27 (45° 27').
   */
  static public double gradToDegSexa (double a) {
    double enDeg;
    enDeg = gradToDeg (a);
    double AA, mn, sec;
    AA = Math.floor (enDeg);
    mn = enDeg - AA;
    mn *= 60;
    sec = (mn - Math.floor (mn));
    mn = Math.floor (mn) / 100.0;
    sec *= 60;
    sec /= 10000.;

    return (AA + mn + sec);
  }


  static public double milliemesToGrad (double a) {
    // 6400 mils per turn, so 1600 mils is 100 gr.
    return (a / 6400 * 400);
  }


  static public double mm_TO_M (double d) {
    return (d / 1000);
  }


  static public double m_TO_MM (double d) {
    return (d * 1000);
  }


  public static double feetToMilliMetre (double d) {
    return d * valPied;
  }


  public static double milliMetreToFeet (double d) {
    return d / valPied;
  }


// **********************************************************************
// DIFFERENTS SERVICES POUR LES POINTS
// **********************************************************************

  /**
   * passe d'un repere rectangulaire au repere cylindrique
   *
   * @param p [X,Y,Z] ==> [r,a,h]
   *
   * @return
   */
  public static IPoint3D ref_rectToCyl (IPoint3D p) {
    IPoint3D result = null;
    // The origin is taken at the point's own height, so dist gives the horizontal radius.
    IPoint3D origine = Geometry.newPoint3D (0., 0., p.z());

    try {
      double a = origine.gisementXY (p);
      double d = origine.dist (p);
      double PI = Math.PI;

      // Together with the two wraps below, this computes π/2 - a modulo 2π; for a in [0, 2π) the
      // result stays in [0, 2π). Example: a = 0 gives π/2 and a = π gives 3π/2. ref_cylToRect
      // reads this angle with cos for x and sin for y.
      if (a < PI / 2) {
        a = PI / 2 - a;
      }
      else {
        a = 2 * PI + PI / 2 - a;
      }
      if (a > PI) {
        a -= 2 * PI;
      }
      if (a < 0) {
        a += 2 * PI;
      }

      // Result layout: x is the radius, y the angle in radians, z the unchanged height.
      result = Geometry.newPoint3D (d, a, p.z());
    }
    catch (BadGeometryConfigException e) {
    }

    // Null when gisementXY throws BadGeometryConfigException; ref_rectToSph tests for this null.
    return result;
  }


  /**
   * passe d'un repere rectangulaire au repere spherique
   *
   * @param p [X,Y,Z] ==> [r, t, a]
   *
   * @return
   */
  public static IPoint3D ref_rectToSph (IPoint3D p) {
    IPoint3D result = null;

    result = ref_rectToCyl (p);
    if (result != null) {
      IPoint3D origine = Geometry.newPoint3D (0., 0., 0.);
      // Full 3D distance from the origin. It replaces the horizontal radius, while y keeps the
      // angle.
      double x = origine.dist (p);

      result.x (x);
      // At or below 1e-15 the division is skipped, and z becomes 0 or ±π/2 according to the sign
      // of the height.
      if (x > 1.e-15) {
        result.z (Math.atan (result.z() / x));
      }
      else {
        if (Math.abs (result.z()) < 1.e-15) {
          result.z (0.);
        }
        else {
          if (result.z() > 0.) {
            result.z (Math.PI / 2.);
          }
          else if (result.z() < 0.) {
            result.z ( -Math.PI / 2.);
          }
        }
      }
    }

    return result;
  }


  /**
   * CONVERSION DE REPERE cylindrique ==> rectangulaire
   *
   * @param p: coordonnees cylindriques [r, t, h]
   *
   * @return : coordonnees rectangulaires associees [X,Y,Z]
   */
  public static IPoint3D ref_cylToRect (IPoint3D p) {
    // Height is copied unchanged, and the angle is in radians from the X axis. Example: r 2 and
    // angle π/2 give (0, 2, h) up to rounding.
    IPoint3D result = Geometry.newPoint3D (0., 0., p.z());
    double d = p.x();

    result.x (Math.cos (p.y()) * d);
    result.y (Math.sin (p.y()) * d);

    return result;
  }


  /**
   * CONVERSION DE REPERE spherique ==> rectangulaire
   *
   * @param p: coordonnees spheriques [r, t, a]
   *
   * @return : coordonnees rectangulaires associees [X,Y,Z]
   */
  public static IPoint3D ref_sphToRect (IPoint3D p) {
    IPoint3D result = Geometry.newPoint3D ();
    double d = p.x();

    // A radius within 1e-15 of zero returns the origin.
    if (Math.abs (d) > 1.e-15) {
      // Inverse of ref_rectToSph, which stores atan(h / d).
      double z = Math.tan (p.z()) * d;
      result.z (z);
      result.y (p.y());
      if (Math.abs (result.z()) > 1.e-15) {
        result.x (Math.sqrt (d * d - z * z));
      }
      else {
        result.x (d);
      }
      result = ref_cylToRect (result);
    }

    return result;
  }


  /**
   * Calcule si 4 points sont coplanaires. Test en calculant le determinant 4x4
   * forme a partir des coordonnees des points.
   *
   * 1re colonne : 1 1 1 1.
   *
   * Les autres colonnes sont formees avec les points.
   *
   * Si le determinant est nul les points sont coplanaires.
   *
   * @param a
   * @param b
   * @param c
   * @param d
   *
   * @return
   */
  public static boolean areCoplanaires (IPoint3D a, IPoint3D b, IPoint3D c,
                                        IPoint3D d) {
    IPoint3D ptx = Geometry.newPoint3D (b.x(), c.x(), d.x());
    IPoint3D pty = Geometry.newPoint3D (b.y(), c.y(), d.y());
    IPoint3D ptz = Geometry.newPoint3D (b.z(), c.z(), d.z());
    IPoint3D pt1 = Geometry.newPoint3D (1., 1., 1.);
    double det;
    // Cofactor expansion, along a's coordinates, of the 4x4 determinant described above. It equals
    // 6 times the signed tetrahedron volume, as in volumeTetraedre.
    det = (a.x() * determinantOrdre3 (pty, ptz, pt1) - a.y() * determinantOrdre3
           (ptx, ptz, pt1) + a.z() * determinantOrdre3 (ptx, pty, pt1) -
           determinantOrdre3 (ptx, pty, ptz));

    // Absolute tolerance that does not scale with the size of the figure. Example: (0,0,0),
    // (1,0,0), (0,1,0), (0,0,1) give |det| = 1, so they are not coplanar.
    if (Math.abs (det) < 1.e-7) {
      return true;
    }

    return false;
  }


  /**
   * Calcul du centre du cercle passant par les 3 points donnes.<br>
   * <br>
   * soit k = (i, m1m2, m1m3).m1m2<br>
   * alors (m1a2/2 * m1m2) - (i * k/2) + m1Oc = 0 k/2 => x m1Oc = 0 (m1Oc = k/2
   * (icx * m1m2))<br>
   * j.m. dist (m1Oc) = k/2 => sol j donne 2 points (on prends la plus petite
   * distance a m1m3 (pour rester dans le meme hemisphere))<br>
   * (x y z) centre local<br>
   * (i n j) vecteur local<br>
   * le resultat est fournit en coordonnee locale<br>
   * d'ou le centre global Oc = m1Oc + m1<br>
   *
   * @param p1 IPoint3D : point 1 de la courbe
   * @param p2 IPoint3D : point 2 de la courbe
   * @param p3 IPoint3D : point 3 de la courbe
   *
   * @return IPoint3D fournit en coordonnee globale
   * @throws BadGeometryConfigException si cercle non defini
   */
  public static IPoint3D centreCercle (IPoint3D p1, IPoint3D p2, IPoint3D p3)
     throws BadGeometryConfigException {
    CercleDef cd = getCercle(p1, p2, p3);

    return cd.centre;
  }

  /**
   * Works in a local frame with p1 at the origin. i runs along p1p2, k is normal to the plane of
   * the three points, and j = k x i. In this frame p2 is (x2, 0) and p3 is (x3, y3). The centre
   * lies on x = x2/2, and being equidistant from p1 and p3 fixes its y. Example: p1 (0,0,0), p2
   * (2,0,0), p3 (0,2,0) give x2 = 2, x3 = 0, y3 = 2, ka = -2, centre (1,1,0) and rayon √2.
   */
  public static CercleDef getCercle(IPoint3D p1, IPoint3D p2, IPoint3D p3)
        throws BadGeometryConfigException {
    IPoint3D m1m3, m1m2, i, k, j;
    double x1, y1, x2, y2, x3, y3;
    IPoint3D m1Oc;
    m1m3 = p1.vecteur(p3);
    m1m2 = p1.vecteur(p2);
    // m1m2 is normalized in place before it is copied into i and used in the cross product. m1m3
    // keeps its length, so x3 and y3 are real distances.
    m1m2.normer();
    i = Geometry.newPoint3D(m1m2);
    k = m1m2.vectoriel(m1m3);
    k.normer();
    j = k.vectoriel(i);
    j.normer();

    x1 = 0.;
    y1 = 0.;
    x2 = p1.dist(p2);
    y2 = 0.;
    x3 = m1m3.scalaire(i);
    y3 = m1m3.scalaire(j);
    // Collinear points make k or y3 zero. The comparison is exact, so nearly collinear points pass
    // and give a very large radius.
    if ( ( (k.getNorme() == 0.0) ||
          (y3 == 0.0)
          )

        ) {
      throw new BadGeometryConfigException(
          "Pt.centreCercle : cercle non defini!");
    }


    // i is scaled in place only after x3 and y3 have been read from it. Moving this line earlier
    // would change them.
    i.multiplieEgal(x2 / 2);
    m1Oc = p1.plus(i);

    double ka;
    // ka is minus twice the centre's local y, from (x2/2)² + yc² = (x3 - x2/2)² + (y3 - yc)².
    ka = ( (x2 / 2 * (x2 / 2) - y3 * y3 - (x3 - x2 / 2) * (x3 - x2 / 2)) / y3);
    j.multiplieEgal(-ka / 2);

    m1Oc.plusEgal(j);
    double rayon = m1Oc.dist(p2);
    IPoint3D axe = Geometry.newPoint3D(k);
    // Plane coefficient of the circle, so that axe·X + d3 = 0 for every point X of the circle's
    // plane.
    double d3 = - axe.scalaire(m1Oc);
     return new CercleDef(m1Oc, axe, d3, rayon);
  }

  /**
   * volume du tetraedre defini par 4 points non coplanaire.<br>
   * <br>
   * soit le determinant suivant :<br>
   * <P align="center">
   * <table border = "0" cellspacing = "2" cellpadding = "0" cellpadding = "0">
   * <tr> <td rowspan = "4" align="center">V = ( 1 / 6)*</td>
   * <td align = "center" colspan = "4">| x1 x2 x3 x4 |</td> </tr> <tr>
   * <td align = "center" colspan = "4">| y1 y2 y3 y4 |</td> </tr> <tr>
   * <td align = "center" colspan = "4">| z1 z2 z3 z4 |</td> </tr> <tr>
   * <td align = "center" colspan = "4">| 1 1 1 1 |</td> </tr> </table>
   * </P>
   * <b>Attention :</b> les points doivent etre fournit en coordonnees globales
   * <br>
   *
   * @param a IPoint3D : coordonnes globales
   * @param b IPoint3D : coordonnes globales
   * @param c IPoint3D : coordonnes globales
   * @param d IPoint3D : coordonnes globales
   *
   * @return double determinant (6 fois le volume signe du tetraedre)
   */
  public static double volumeTetraedre (IPoint3D a, IPoint3D b, IPoint3D c,
                                        IPoint3D d) {
    IPoint3D ptx = Geometry.newPoint3D (b.x(), c.x(), d.x());
    IPoint3D pty = Geometry.newPoint3D (b.y(), c.y(), d.y());
    IPoint3D ptz = Geometry.newPoint3D (b.z(), c.z(), d.z());
    IPoint3D pt1 = Geometry.newPoint3D (1., 1., 1.);
    double det;
    det = (a.x() * determinantOrdre3 (pty, ptz, pt1) - a.y() * determinantOrdre3
           (ptx, ptz, pt1) + a.z() * determinantOrdre3 (ptx, pty, pt1) -
           determinantOrdre3 (ptx, pty, ptz));
    return det;
  }

  /**
   * Methode qui permet de calculer le centre d'une sphere a partir de 4 points.<br>
   * Les points definissent un tetraedre.<br>
   *
   * <b>Attention :</b> les points doivent etre fournit en coordonnees globales
   * <br>
   *
   * @param p1 IPoint3D : coordonnes globales
   * @param p2 IPoint3D : coordonnes globales
   * @param p3 IPoint3D : coordonnes globales
   * @param p4 IPoint3D : coordonnes globales
   *
   * @return IPoint3D : fournit en coordonnes globales
   * @throws BadGeometryConfigException le centre de la sphere peut ne pas etre defini. Dans ce
   * cas on leve une exception
   */
  public static IPoint3D centreSphere (IPoint3D p1, IPoint3D p2, IPoint3D p3,
                                       IPoint3D p4) throws
     BadGeometryConfigException {
    // Solves 2(pi - p1)·C = |pi|² - |p1|² for i = 2..4 by Cramer's rule. pt1, pt2 and pt3 hold the
    // x, y and z coefficient columns, and pt holds the right-hand side. Example: (0,0,0), (2,0,0),
    // (0,2,0), (0,0,2) give centre (1,1,1).
    double izan1, izan2, izan3, k;
    izan1 = (p2.x() * p2.x() + p2.y() * p2.y() + p2.z() * p2.z()) -
        (p1.x() * p1.x() + p1.y() * p1.y() + p1.z() * p1.z());
    izan2 = (p3.x() * p3.x() + p3.y() * p3.y() + p3.z() * p3.z()) -
        (p1.x() * p1.x() + p1.y() * p1.y() + p1.z() * p1.z());
    izan3 = (p4.x() * p4.x() + p4.y() * p4.y() + p4.z() * p4.z()) -
        (p1.x() * p1.x() + p1.y() * p1.y() + p1.z() * p1.z());

    IPoint3D pt = Geometry.newPoint3D(izan1, izan2, izan3);
    IPoint3D pt1 = Geometry.newPoint3D(p2.x() - p1.x(), p3.x() - p1.x(),
                                       p4.x() - p1.x());
    IPoint3D pt2 = Geometry.newPoint3D(p2.y() - p1.y(), p3.y() - p1.y(),
                                       p4.y() - p1.y());
    IPoint3D pt3 = Geometry.newPoint3D(p2.z() - p1.z(), p3.z() - p1.z(),
                                       p4.z() - p1.z());
    // k is minus the system determinant. That is why the x and z numerators carry -1 and the y
    // numerator does not; each quotient equals the plain Cramer ratio.
    k = ( -1 * determinantOrdre3(pt1, pt2, pt3));
    // Tested before any division, since coplanar points make k zero.
    if (areCoplanaires(p1, p2, p3, p4)) {
      throw new BadGeometryConfigException(
          " Pt.centre : ce n'est pas un tetraedre ");
    }

    else {
      return Geometry.newPoint3D( ( ( -1 * determinantOrdre3(pt, pt2, pt3)) / (k * 2)),
                                 (determinantOrdre3(pt, pt1, pt3) / (k * 2)),
                                 (( -1 * determinantOrdre3(pt, pt1, pt2)) / (k * 2)));

    }
  }

  /**
   * Calcule les deux points des droites les plus proches (principe des deux
   * points les plus proches).
   *
   * <P> Ces deux droites peuvent se couper ou ne pas se couper. Certains points d'une
   * meme droite peuvent etre confondus (si l'objectif est de trouver un
   * eventuel point d'intersection ce resultat vaut de l'or). Les deux points
   * renvoyes peuvent etre confonus. </P>
   *
   * <BLOCKQUOTE> <b>Attention :</b> les 4 points doivent etre fournit en
   * coordonnees globales. </BLOCKQUOTE>
   *
   * @param p1_droite1 une IPoit3D du type p1
   * @param p2_droite1 une IPoit3D du type p2
   * @param p1_droite2 une IPoit3D du type p1
   * @param p2_droite2 une IPoit3D du type p2
   *
   * @return une IPoint3D[]
   */
  public static IPoint3D[] intersectionDroiteDroite (IPoint3D p1_droite1,
      IPoint3D p2_droite1, IPoint3D p1_droite2, IPoint3D p2_droite2) {
    DroiteDef d1, d2;

    d1 = new DroiteDef(p1_droite1, p2_droite1,false);
    d2 = new DroiteDef(p1_droite2, p2_droite2,false);

    return intersectionDroiteDroite_axe(d1.point, d1.axe, d2.point, d2.axe);
  }

  /**
   * Returns the feet of the common perpendicular: result[0] on line 2 and result[1] on line 1.
   * They coincide when the lines cross. Both axes must be unit vectors, since 1 - (n1·n2)² stands
   * for the squared sine of their angle. Returns null for a null argument or for exactly parallel
   * axes.
   */
  public static IPoint3D[] intersectionDroiteDroite_axe(IPoint3D p_droite1, IPoint3D axeDroite1, IPoint3D p_droite2,
                                                        IPoint3D axeDroite2) {

    if ((axeDroite1 == null) || (axeDroite2 == null) ||
        (p_droite1 == null) || (p_droite2 == null)) {
      return null;
    }

    IPoint3D n1 = axeDroite1;
    IPoint3D n2 = axeDroite2;
    double tstParall = n1.scalaire(n2);
    // Exact zero test, so nearly parallel axes pass and give very large k1 and k2.
    tstParall = 1.0 - tstParall * tstParall;

    //droites non paralleles
    if (tstParall != 0.0) {
      // On cherche deux points de chaque droite les plus proches de l'autre
      IPoint3D p1p2 = p_droite1.vecteur(p_droite2); //Vecteur p1p2
      IPoint3D kal = n1.multiplie(n1.scalaire(n2));
      kal.moinsEgal(n2);
      // Example: line 1 through the origin along x and line 2 through (3,5,1) along y. Here n1·n2
      // = 0, k2 = -5 and k1 = 3, giving feet (3,0,1) on line 2 and (3,0,0) on line 1.
      double k2 = p1p2.scalaire(kal) / tstParall;
      double k1 = p1p2.scalaire(n1) + (k2 * (n1.scalaire(n2)));

      IPoint3D pied1 = n2.multiplie(k2).plus(p_droite2);

      IPoint3D pied2 = n1.multiplie(k1).plus(p_droite1);
      IPoint3D[] result = new IPoint3D[2];
      result[0] = pied1;
      result[1] = pied2;

      return result;
    }

    return null;
  }

  /**
   * Intersection droite avec le plan forme par les 3 points
   *
   * @param p1_droite IPoint3D
   * @param p2_droite IPoint3D
   * @param p1_plan IPoint3D
   * @param p2_plan IPoint3D
   * @param p3_plan IPoint3D
   * @return IPoint3D
   * @throws BadGeometryConfigException
   */
  public static IPoint3D intersectionDroitePlan(IPoint3D p1_droite,
                                                IPoint3D p2_droite,
                                                IPoint3D p1_plan,
                                                IPoint3D p2_plan,
                                                IPoint3D p3_plan) throws
      BadGeometryConfigException {
     PlanDef plan = new PlanDef(p1_plan, p2_plan, p3_plan);
     DroiteDef droite = new DroiteDef(p1_droite, p2_droite, false);

     return intersectionDroitePlan(droite.point, droite.axe,
                                   plan.axe, plan.d);
  }

  /**
    * Calcule d'intersection d'une droite avec un plan.<ul>
    * <li>soit u = vecteur IPoint3D du plan</li>
    * <li>n = vecteur IPoint3D de la droite</li>
    * <li>a = premier point de la droite</li>
    * <li>c = point du plan</li>
    * <li>d = coefficient du plan</li>
    * <li>p = point d'intersecion entre le plan et la droite</li>
    * <li>alors : a = dk.n</li>
    * <li>alors : u.p + d = 0</li> </ul>
    *
    * @param p_droite   premier point de la droite
    * @param axeDroite  vecteur de la droite
    * @param vecteurPlan vecteur du plan
    * @param d coefficient d du plan
    * @return IPoint3D point d'intersection
    * @throws BadGeometryConfigException
    */
   public static IPoint3D intersectionDroitePlan( IPoint3D p_droite,
                                                 IPoint3D axeDroite,
                                                 IPoint3D vecteurPlan,double d) throws BadGeometryConfigException {
   //ax + by + cz + d = 0
   //ux + vy + wz + d = 0
   //solution au point [Cx + k*Ux, Cy + k*Uy, Cz + k*Uz]

   IPoint3D u = vecteurPlan;
   IPoint3D n = axeDroite;

   // Absolute tolerance on u·n, so it depends on the lengths of both vectors and not only on their
   // angle.
   if (Math.abs(u.scalaire(n)) < 1.e-7) {
     throw new BadGeometryConfigException(" Pt.intersectionDrPl : droite et plan //");
   }
   // From u·(p + k·n) + d = 0. Example: u (0,0,1), d -2 (plane z = 2), p at the origin and n
   // (0,0,1) give k = 2 and point (0,0,2).
   double k = ( -d - (u.scalaire(p_droite))) / (u.scalaire(n));

   IPoint3D result = n.multiplie(k);
   result.plusEgal(p_droite);

   return result;
 }

  /**
   * Produit mixte de 3 vecteurs (calcul le determinant)
   *
   * @param a IPoint3D
   * @param b IPoint3D
   * @param c IPoint3D
   *
   * @return le determinant
   */
  public static double determinantOrdre3 (IPoint3D a, IPoint3D b, IPoint3D c) {
    // Triple product a·(b x c), equal to the determinant with a, b and c as rows.
    return a.scalaire(b.vectoriel(c));
  }

  /**
   * Intersection droite avec le cylindre d'axe donne. Le rayon du cylindre est
   * definit.<br>
   * Les points d'intersection ou les pieds de la perpandiculaire commune sont
   * renvoyes. <br>
   * On renvoi null si la geometrie est erronee (p1d = p2d, p1a = p2a, rayon
   * negatif).
   *
   * <BLOCKQUOTE> <UL><LI> C'est l'utilisateur qui doit discriminer les cas en
   * testant le resultat.<br> <b> Attention</b> : pour que l'intersection existe
   * il faut que la droite soit dans le cas d'un parallelisme (cas ou 2
   * solutions sont possibles) : trouver les points a partir des pieds est
   * impossible.</LI>
   * <LI> Si l'utilisateur veut calculer les pieds de la perpandiculaire commune
   * entre la droite et l'axe : seul le resultat[0] et resultat[1] sont
   * a prendre en compte.</LI> </UL></BLOCKQUOTE>
   *
   * <BLOCKQUOTE> <b>Attention :</b> les 4 points doivent etre fournit en
   * coordonnees globales. </BLOCKQUOTE>
   *
   * @param p1_droite 1er point de la droite
   * @param p2_droite 2eme point de la droite
   * @param p1_axeCylindre 1er point de l'axe du cylindre
   * @param p2_axeCylindre 2eme point de l'axe du cylindre
   * @param rayonCylindre paramettre du cylindre
   *
   * @return tableau de 2 IPoint3D
   */
  public static IPoint3D[] intersectionDroiteCylindre (IPoint3D p1_droite,
      IPoint3D p2_droite, IPoint3D p1_axeCylindre, IPoint3D p2_axeCylindre,
      double rayonCylindre) {
    // Both directions are normalized here, as intersectionDroiteCylindre_axe requires.
    IPoint3D axeDroite = p1_droite.vecteur(p2_droite).normer();
    return intersectionDroiteCylindre_axe(p1_droite, axeDroite,
                                          p1_axeCylindre,
                                          p1_axeCylindre.vecteur(p2_axeCylindre).normer(),
                                          rayonCylindre);
  }

  /**
   * Both axes must be unit vectors; the two-point overload normalizes them. Returns null for a
   * null argument, a negative radius, or a line exactly parallel to the axis. With a radius below
   * 1e-7, the line must pass within 1e-7 of the axis, and the two feet are returned.
   */
  public static IPoint3D[] intersectionDroiteCylindre_axe(IPoint3D p_droite, IPoint3D axeDroite,
                                                          IPoint3D p_axeCylindre, IPoint3D axeCylindre,
                                                          double rayonCylindre) {
    if ( (p_droite == null) || (axeDroite == null) ||
        (p_axeCylindre == null) || (axeCylindre == null) ||
        (rayonCylindre < 0)) {
      return null;
    }

    double cosAlpha = axeDroite.scalaire(axeCylindre);
    double tstParall = 1 - cosAlpha * cosAlpha;

    if (tstParall == 0) {
      //droites paralleles
      IPoint3D v = p_droite.vecteur(p_axeCylindre);
      double c = v.scalaire(axeCylindre);
      if (1 - c * c == 0.0) {
        // la droite et l'axe sont sur la meme droite
        return null;
      }
      else {
        // la droite et l'axe sont paralleles
        if (rayonCylindre < 1.e-7) {
          // l'axe est confondu avec l'axe du cylindre
        }
        else {
        }
      }
      return null;
    }

    // Never null here, because the same exact parallel test has already returned above.
    IPoint3D[] pieds = intersectionDroiteDroite_axe(p_droite, axeDroite, p_axeCylindre, axeCylindre);

    //droites non paralleles
    if (rayonCylindre < 1.e-7) {
      double d = pieds[0].dist(pieds[1]);
      if (d < 1.e-7) {
        return pieds;
      }
      return null;
    }

    double p1p2 = pieds[0].dist(pieds[1]);
    double R = rayonCylindre;
    // Tangent within 1e-7: both entries become the foot on the line, pieds[1].
    if (Math.abs(p1p2 - R) < 1.e-7) {
      pieds[0] = pieds[1];
      return pieds;
    }

    if (p1p2 - R > 1.e-7) {
      return null;
    }

    // Half the chord measured along the line: sqrt(R² - dist²) divided by the sine of the angle
    // between line and axis. Example: a line perpendicular to the axis at distance 3, with R = 5,
    // gives fact = 4.
    double numer = R * Math.sqrt(1D - ( (p1p2 / R) * (p1p2 / R)));
    double denom = Math.sqrt(tstParall);
    double fact = (numer / denom);

    IPoint3D inter1 = pieds[1].plus(axeDroite.multiplie(fact));
    IPoint3D inter2 = pieds[1].moins(axeDroite.multiplie(fact));

    // Sauvegarde de inter1 et inter2
    pieds[0] = inter1;
    pieds[1] = inter2;
    try {
      // Projects p_droite on the axis to tell whether it lies inside the cylinder. If this throws
      // (axis shorter than 1e-7), inter1 stays first.
      IPoint3D camProj = projectionSurDroite_axe(p_droite, p_axeCylindre, axeCylindre);

      double distCamProj = camProj.dist(p_droite);

      // Inside the cylinder, the intersection ahead of p_droite along axeDroite is put first.
      if (distCamProj <= rayonCylindre) {
        // La prolongation de la droite a 1 dans le cylindre, la finction ne peut pas decider, elle laisse l'ordre
        // Cherche a reorganiser le point le plus proche dans le sens de la droite en premier
        IPoint3D visee1 = p_droite.vecteur(inter1).normer();
        if (visee1.scalaire(axeDroite) < 0) {
          // visee1 est en contre sens de la droite
          // sauve 1 a la place de 2
          pieds[0] = inter2;
          pieds[1] = inter1;
        }
      }
      else {
        // hors du cylindre : le point le plus eloigne de la position sur la droite est place en premier
        if (inter1.dist(p_droite) < inter2.dist(p_droite)) {
          // Outside, the intersection farther from p_droite is put first.
          pieds[0] = inter2;
          pieds[1] = inter1;
        }
      }
    }
    catch (BadGeometryConfigException e) {
    }
    return pieds;
  }

  public static IPoint3D[] intersectionDroiteSphere(IPoint3D p1_droite, IPoint3D p2_droite,
                                                    IPoint3D centreSphere, double rayonSphere) {
    // The direction is normalized here, as intersectionDroiteSphere_axe requires.
    return intersectionDroiteSphere_axe(p1_droite, p1_droite.vecteur(p2_droite).normer(),
                                        centreSphere, rayonSphere);

  }

  /**
   * axeDroite must be a unit vector, as projectionSurDroite_axe requires. Returns null for a null
   * argument, a negative radius, or a line farther than rayonSphere + 1e-7 from the centre. A
   * tangent line within 1e-7 returns the foot twice.
   */
  public static IPoint3D[] intersectionDroiteSphere_axe(IPoint3D p_droite, IPoint3D axeDroite,
                                                        IPoint3D centreSphere, double rayonSphere) {
    IPoint3D result[] = null;
    try {

      //verifie les parametres (non null, rayon positif)
      if ((p_droite == null) || (axeDroite == null) || (centreSphere == null) || (rayonSphere < 0)) {
        return null;
      }
      result = new IPoint3D[2];
      // Projete le centreSphere sur la droite
      IPoint3D centreSD = projectionSurDroite_axe(centreSphere, p_droite, axeDroite);
      // Le plus petit distCD est la distance du centre jusqu'a la droite
      double distCD = centreSphere.dist(centreSD);
      // Teste si une intersection est possible
      if (distCD > rayonSphere + 1.e-7) {
        return null;
      }
      // Teste si la sphere est tangente
      if (Math.abs(distCD - rayonSphere) < 1.e-7) {
        result[0] = centreSD;
        result[1] = centreSD;
        return result;
      }
      // Calcule la demi longeur de la corde (dc = distance CenterProjete)
      // Appliquer le theoreme de Pitagore dans le triangle jusqu'a la sphere.
      double distCPDS = Math.sqrt((rayonSphere * rayonSphere) - (distCD * distCD));
      // distCPDS est la demi-longeur de la corde. Chaque point est calcule par un deplacement sur la droite.
      result[0] = centreSD.offsetSur(axeDroite, distCPDS);
      result[1] = centreSD.offsetSur(axeDroite, -distCPDS);

    }
    catch (Exception e) {
      // Any exception is logged and the array allocated above is returned. Its entries are null if
      // the exception came before they were set.
      Logging.log.println("Prbl intersectionDroiteSphere_axe \n" + e);
    }

    return result;

  }

  /**
   * Calcule d'un determinant du 2nd ordre
   *
   * <BLOCKQUOTE>
   *
   * <table border="0" cellspacing="0" cellpadding="0">
   * <caption>
   * <b>P = a11 x a22 - a21 x a12 </b>
   * </caption>
   * <tr><td rowspan="2" valign="middle">P</td>
   * <td rowspan="2" align="right"> = </td><td align="center"> a11 </td></tr>
   * <tr><td align="center"> a21 </td></tr>
   *
   * <tr><td></td><td></td><td align="center">(déterminant) </td></tr>
   *
   * <tr><td></td><td></td><td align="center"> a12 </td></tr>
   * <tr><td></td><td></td><td align="center"> a22 </td></tr>
   * </table>
   *
   * </BLOCKQUOTE>
   *
   * @param a11 valeur a11 du determinant
   * @param a12 valeur a12 du determinant
   * @param a21 valeur a21 du determinant
   * @param a22 valeur a22 du determinant
   *
   * @return  la valeur du "determinant 2nd ordre"
   */
  static public double determinant22 (double a11, double a12,
                                      double a21, double a22) {

    return (a11 * a22 - a21 * a12);
  }

  /**
   * Calcule d'un determinant du 3eme ordre.
   *
   * <BLOCKQUOTE>
   *
   * <table border="0" cellspacing="0" cellpadding="0">
   *
   * <tr><td rowspan="3" valign="middle">D</td>
   * <td rowspan="3" align="right"> = </td><td align="center"> a11 </td>
   * <td align="center"> a12 </td><td align="center"> a13 </td></tr>
   * <tr><td align="center"> a21 </td><td align="center"> a22 </td><td align="center"> a23 </td></tr>
   * <tr><td align="center"> a31 </td><td align="center"> a32 </td><td align="center"> a33 </td></tr>
   *
   * <tr><td></td><td></td><td align="center">(déterminant)</td><td></td><td></td></tr>
   * </table>
   *
   * <b>D</b> = a11 * determinant22(a22, a23, a32, a33) - a21 * determinant22(a12, a13, a32, a33) + a31 * determinant22(a12, a13, a22, a23);<br><br>
   * </BLOCKQUOTE>
   *
   * @param a11 valeur a11 du determinant
   * @param a12 valeur a12 du determinant
   * @param a13 valeur a13 du determinant
   * @param a21 valeur a21 du determinant
   * @param a22 valeur a22 du determinant
   * @param a23 valeur a23 du determinant
   * @param a31 valeur a31 du determinant
   * @param a32 valeur a32 du determinant
   * @param a33 valeur a33 du determinant
   *
   * @return la valeur du "determinant 3eme ordre"
   *
   * @see #determinant22
   */
  static public double determinant33 (double a11,
                                      double a12, double a13,
                                      double a21, double a22,
                                      double a23, double a31,
                                      double a32, double a33) {

    // Arguments are given row by row, and the expansion runs along the first column.
    return (a11 * determinant22(a22, a23, a32, a33) -
            a21 * determinant22(a12, a13, a32, a33) +
            a31 * determinant22(a12, a13, a22, a23));
  }

  /**
   * Intersection entre deux plans. C'est a dire la droite qui passe par toutes
   * les solutions possibles. Les plans sont donnes par leur vecteur normal
   * (a, b, c) et leur coefficient d, dans l'expression du plan :
   * a.x + b.y + c.z + d = 0
   *
   * <P> <b>Remarque :</b> .<br> Si les plans sont paralleles (ou confondus) le
   * resultat est null.
   * <br>
   * </P>
   * <BLOCKQUOTE> <b>Attention :</b> les vecteurs et les points doivent etre
   * fournit en coordonnees globales. </BLOCKQUOTE>
   *
   * @param axePlan1 vecteur (a, b, c) du plan 1
   * @param d1 coef. d du plan 1
   * @param axePlan2 vecteur (a, b, c) du plan 2
   * @param d2 coef. d du plan 2
   *
   * @return un tableau de 2 IPoint3D : le point et le vecteur directeur de la
   *   droite d'intersection (resultat[0] = pt, resultat[1] = vec)
   */
  public static IPoint3D[] intersectionPlanPlan (IPoint3D axePlan1, double d1,
                                                 IPoint3D axePlan2, double d2) {
    IPoint3D u1, u2, v;

    u1 = axePlan1;
    u2 = axePlan2;
    v = axePlan1.vectoriel(axePlan2);
    v.normer();

    // droite intersection non definie.
    if (v.getNorme() < 1.e-7) {
      return null;
    }

    // The three equations are the two planes plus v·p = 0, so Cramer's rule returns the point of
    // the intersection line nearest the origin. Example: z = 0 (u1 (0,0,1), d1 0) and x = 1 (u2
    // (1,0,0), d2 -1) give v (0,1,0) and point (1,0,0).
    double det = determinant33(u1.x(), u1.y(), u1.z(),
                               u2.x(), u2.y(), u2.z(),
                               v.x(), v.y(), v.z());
    double det1 = determinant33(-d1, u1.y(), u1.z(),
                                -d2, u2.y(), u2.z(),
                                0, v.y(), v.z());
    double det2 = determinant33(u1.x(), -d1, u1.z(),
                                u2.x(), -d2, u2.z(),
                                v.x(), 0, v.z());
    double det3 = determinant33(u1.x(), u1.y(), -d1,
                                u2.x(), u2.y(), -d2,
                                v.x(), v.y(), 0);
    IPoint3D p = Geometry.newPoint3D(det1 / det, det2 / det, det3 / det);

    return new IPoint3D[] {p, v};
  }

  /**
   * Projection d'un point sur la droite (donnee par 2 points). Le vecteur P1P
   * est projete sur le vecteur P1P2 et P2P projete sur le vecteur P2P1.
   * L'addition renvoie le point projection qui pourra etre compris entre P1 et
   * P2 (si aucune des deux projetees est negative) ou en dehors si une des
   * projections est negative.
   *
   * @param p IPoint3D
   * @param p1_droite IPoint3D
   * @param p2_droite IPoint3D
   * @throws BadGeometryConfigException
   * @return IPoint3D
   */
  public static IPoint3D projectionSurDroite (IPoint3D p,
                                              IPoint3D p1_droite,
                                              IPoint3D p2_droite) throws
      BadGeometryConfigException {
    DroiteDef droite = new DroiteDef(p1_droite, p2_droite, false);
    return projectionSurDroite_axe(p, droite.point, droite.axe);
  }

  /**
   * Projection d'un point sur la droite (donnee par un point et son vecteur
   * directeur). Le vecteur P1P est projete sur le vecteur directeur puis
   * ajoute au point de la droite. <BLOCKQUOTE> <b>Attention
   * :</b> les points doivent etre fournit en coordonnees globales.
   * </BLOCKQUOTE>
   *
   * @param p IPoint3D : point a projeter sur la droite
   * @param p_droite point de la droite
   * @param axe_droite vecteur directeur de la droite
   *
   * @return IPoint3D : le projete (en coordonnees globales)
   *
   * @throws BadGeometryConfigException
   */
  public static IPoint3D projectionSurDroite_axe (IPoint3D p, IPoint3D p_droite,
                                                  IPoint3D axe_droite) throws
    BadGeometryConfigException {
    IPoint3D n;

    IPoint3D p1p = p_droite.vecteur(p);

    if (axe_droite.getNorme() < 1.e-7) {
      throw new BadGeometryConfigException(
          "Pt.projectionSurDroite : ce n'est pas une droite ");
    }

    // There is no division by |axe|², so axe_droite must be a unit vector; the check above only
    // rejects a near-zero one. Example: p (3,4,0) and a line through the origin along (1,0,0) give
    // (3,0,0).
    n = axe_droite.multiplie(p1p.scalaire(axe_droite));
    return p_droite.plus(n);
  }

  /**
    * projection d'un point sur un plan forme par 3 points
    *
    * @param point IPoint3D
    * @param p1_plan IPoint3D
    * @param p2_plan IPoint3D
    * @param p3_plan IPoint3D
    * @throws BadGeometryConfigException
    * @return IPoint3D
    */
   public static IPoint3D projectionSurPlan(IPoint3D point,
                                            IPoint3D p1_plan,
                                            IPoint3D p2_plan,
                                            IPoint3D p3_plan) throws
   BadGeometryConfigException {

  IPoint3D ptx = Geometry.newPoint3D(p1_plan.x(), p2_plan.x(), p3_plan.x());
  IPoint3D pty = Geometry.newPoint3D(p1_plan.y(), p2_plan.y(), p3_plan.y());
  IPoint3D ptz = Geometry.newPoint3D(p1_plan.z(), p2_plan.z(), p3_plan.z());
  IPoint3D pt1 = Geometry.newPoint3D(1., 1., 1.);

  double a, b, c, d, k;
  // a, b, c and d are cofactors of the same 4x4 determinant as in areCoplanaires, so a·x + b·y +
  // c·z + d = 0 is the plane through the three points.
  a = determinantOrdre3(pty, ptz, pt1);
  b = -1 * determinantOrdre3(ptx, ptz, pt1);
  c = determinantOrdre3(ptx, pty, pt1);
  d = -1 * determinantOrdre3(ptx, pty, ptz);

  IPoint3D n = Geometry.newPoint3D(a, b, c);
  double norme;
  norme = n.getNorme();

  // Exact zero only: collinear or coincident plane points.
  if (norme == 0.0) {
    throw new BadGeometryConfigException(
        "Pt.projectionSurPlan : plan non defini");
  }
  // The division by |n|² means n need not be a unit vector. Example: the plane through (0,0,0),
  // (1,0,0), (0,1,0) gives n (0,0,1) and d 0; point (2,3,5) gives k = 5 and projection (2,3,0).
  k = (a * point.x() + b * point.y() + c * point.z() + d) /
      (norme * norme);
  return point.moins(n.multiplie(k));

}

   /**
    * projection d'un point sur un plan (defini par un vecteur axe d'un plan et son coefficient associe)
    *
    * @param point IPoint3D
    * @param axe_plan IPoint3D
    * @param coefD
    * @throws BadGeometryConfigException
    * @return IPoint3D
    *
    *   k = (-coefD - axe_plan.point) / |axe_plan|^2
    *   projete = point + k.axe_plan
    */
   public static IPoint3D projectionSurPlan( IPoint3D point,
                                            IPoint3D axe_plan,
                                            double coefD) throws
   BadGeometryConfigException {

  double normeAx = axe_plan.getNorme();

  // The test is strictly greater than zero, so only an exactly zero axis is rejected, and axe_plan
  // need not be a unit vector. Example: axe (0,0,2), coefD -4 (plane z = 2) and point (1,1,5) give
  // k = -1.5 and projection (1,1,2).
  if (normeAx > 0) {
    double k = (-coefD - axe_plan.scalaire(point)) / (normeAx * normeAx);
    IPoint3D proj = axe_plan.multiplie(k);
    proj.plusEgal(point);
    return proj;
  }
  else {
    throw new BadGeometryConfigException(
        "projectionSurPlan : axe de norme nulle");
  }
}



  /**
   * Rayon du cercle. Distance entre point2 et le centre du cercle forme par
   * les 3 points
   *
   * @param p1 IPoint3D car doit etre dans le type cercle
   * @param p2 IPoint3D pour dessiner le cercle
   * @param p3 IPoint3D car doit etre dans le type cercle
   *
   * @return la valeur du rayon (si -1 le rayon n'est pas trouve : erreur de
   * geometrie)
   */
  public static double rayonCercle (IPoint3D p1, IPoint3D p2, IPoint3D p3) {
      try {
      return centreCercle(p1, p2, p3).dist(p2);
    }
    catch (BadGeometryConfigException e) {
      return -1;
    }
  }


  /**
   * Rayon de la sphere. Distance entre point2 et le centre de la sphere
   * forme par les 4 points
   *
   * @param p1 IPoint3D car doit etre dans le type cercle
   * @param p2 IPoint3D pour dessiner le cercle
   * @param p3 IPoint3D car doit etre dans le type cercle
   * @param p4 IPoint3D car doit etre dans le type cercle
   *
   * @return la valeur du rayon (si -1 le rayon n'est pas trouve : erreur de
   * geometrie)
   */
  public static double rayonSphere (IPoint3D p1, IPoint3D p2,
                                    IPoint3D p3, IPoint3D p4) {
   try {
      return centreSphere(p1, p2, p3, p4).dist(p2);
    }
    catch (BadGeometryConfigException e) {
      return -1;
    }
  }


  public static double distance_droite2D (IPoint2D[] dr, IPoint2D p) {
    Droite2D d = new Droite2D(dr);
    return d.distance(p);
  }


  public static double distance_droite2D (IPoint2D dp0, IPoint2D dp1, IPoint2D p) {
    Droite2D d = new Droite2D(dp0, dp1);
    return d.distance(p);
  }


  public static IPoint2D intersection_droite2D (IPoint2D d0p0, IPoint2D d0p1,
      IPoint2D d1p0, IPoint2D d1p1) {
    Droite2D d0 = new Droite2D(d0p0, d0p1);
    Droite2D d1 = new Droite2D(d1p0, d1p1);
    return d0.intersectionAvec(d1);
  }


  public static IPoint2D intersection_droite2D (IPoint2D[] dr0,
                                                IPoint2D[] dr1) {
    Droite2D d0 = new Droite2D(dr0);
    Droite2D d1 = new Droite2D(dr1);
    return d0.intersectionAvec(d1);
  }


  public static IPoint2D projection_surDroite2D (IPoint2D dp0, IPoint2D dp1,
      IPoint2D p) {
    Droite2D d = new Droite2D(dp0, dp1);
    return d.projetteSur(p);
  }


  public static IPoint2D projection_surDroite2D (IPoint2D[] dr, IPoint2D p) {
    Droite2D d = new Droite2D(dr);
    return d.projetteSur(p);
  }


  public static IPoint2D[] projection_surDroite2D (IPoint2D[] dr,
                                                   IPoint2D[] pts) {
    Droite2D d = new Droite2D(dr);
    return d.projetteSur(pts);
  }


  public static IPoint2D[] calculerExtremites_surDroite2D (IPoint2D[] dr,
      IPoint2D[] pts) {
    Droite2D d = new Droite2D(dr);
    return d.calculerExtremites(pts);
  }


  public static IPoint3D[] getMediatrice (IPoint3D p0, IPoint3D p1,
                                          IPoint3D p2) {
    PlanDef plan = new PlanDef(p0, p1, p2);
    // Returns null only when p0 or p1 is null.
    try{
          return getMediatrice(p0, p1, plan.axe, plan.d);
    }
    catch (BadGeometryConfigException ex) {
      return null;
    }
  }


  public static IPoint3D[] getMediatrice (IPoint3D p0, IPoint3D p1,
                                          IPoint3D axePlan, double d) throws
      BadGeometryConfigException {
    IPoint3D m;
    IPoint3D vect;
    IPoint3D ax;

    // Only null points are rejected here.
    if ( (p0 == null) || (p1 == null)) {
      throw new BadGeometryConfigException("points incorrects");
    }

    IPoint3D n = p0.plus(p1);
    m = n.multiplie(0.5);
    vect = p1.vecteur(p0);

    // Unit direction in the plane, perpendicular to p0p1 (vect x normal), returned with the
    // midpoint. Example: p0 (0,0,0), p1 (2,0,0) and normal (0,0,1) give midpoint (1,0,0) and
    // direction (0,1,0).
    ax = vect.vectoriel(axePlan);
    ax.normer();

    return new IPoint3D[] {m, ax};
  }


  public static IPoint3D getMediane (IPoint3D p0, IPoint3D p1, IPoint3D s) {
    IPoint3D m;
    IPoint3D vect;

    IPoint3D n = p0.plus(p1);
    m = n.multiplie(0.5);

    // Unit vector from s toward the midpoint of p0p1.
    vect = s.vecteur(m);
    vect.normer();

    return vect;
  }


  public static CercleDef getArcCapable (IPoint3D p0, IPoint3D p1, IPoint3D axe,
                                         double d, double ang) {
    //Pour se placer dans le plan de la droite
    IPoint3D slp[] = new IPoint3D[3];
    slp[0] = p0;
    slp[1] = p0;
    slp[2] = p0;
    IPoint3D f = Geometry.newPoint3D(0, 0, 0);
    IPoint3D slt[] = new IPoint3D[3];
    slt[0] = f;
    slt[1] = f;
    slt[2] = f;
    Transformation3D transf = new Transformation3D(new DefinitionReferentiel(
        DefinitionReferentiel.definitionPlan(DefinitionReferentiel.ppXOY,
                                             axe),
        DefinitionReferentiel.definitionAxe(0,
                                            p0,
                                            p1),
        DefinitionReferentiel.definitionOrigine(slp,
        slt)));
    transf.calculPoint3D(p0);
    transf.calculPoint3D(p1);
    //Recherche la direction de p1(matrice transformation * p1) / p0
    IPoint3D vect;
    IPoint3D vect1;
    vect = p0.vecteur(p1);
    // Sauve le vecteur sans tourner
    vect1 = p0.vecteur(p1);
    //Tourne de angle - PI/2 radian
    double angle = ang - Math.PI / 2;
    double x = (Math.cos(angle) * vect.x()) + (Math.sin(angle) * vect.y());
    double y = ( -Math.sin(angle) * vect.x()) + (Math.cos(angle) * vect.y());
    double z = vect.z();
    vect.x(x);
    vect.y(y);
    vect.z(z);
    vect.normer();
    // Fait le produit vectoriel e que 1*vect tourne par rapport au vetcteur vect1
    IPoint3D axe2 = vect1.vectoriel(vect);
    axe2.normer();

    IPoint3D med[] = new IPoint3D[2];
    try {
      med = getMediatrice(p0, p1, axe2, 0);
    }
    catch (BadGeometryConfigException ex) {
    }

    IPoint3D milieuMediatrice = med[0];
    IPoint3D axeMediatrice = med[1];
    IPoint3D dd[] = new IPoint3D[2];
    // Recherche le point 3D
    dd = Geometry.intersectionDroiteDroite_axe(milieuMediatrice,
                                               axeMediatrice,
                                               p0,
                                               vect);
    IPoint3D centre1 = dd[0];
    IPoint3D centre2 = dd[1];
    // Recherche le point milieu
    IPoint3D m;
    m = centre1.plus(centre2);
    IPoint3D centre = m.multiplie(0.5);
    double rayon = p0.dist(centre);
    transf.calculInverse3D(centre);
    transf.calculInverse3D(p0);
    transf.calculInverse3D(p1);
    return new CercleDef(centre, axe, d, rayon);
  }


  public static CercleDef getArcCapable (IPoint3D p0, IPoint3D p1, IPoint3D p2,
                                         double ang) {
    PlanDef plan;
    plan = new PlanDef(p0, p1, p2);
    return getArcCapable(p0, p1, plan.axe, plan.d,ang);
  }


  public static IPoint3D getPointDeVue(IPoint3D p0, IPoint3D p1, IPoint3D sommet,
                                         double angle) {
    CercleDef arc = getArcCapable(p0, p1, sommet, angle);
    IPoint3D centre = arc.centre;
    double rayon = arc.rayon;
    IPoint3D m = p0.plus(p1).divise(2);
    IPoint3D cam[] = new IPoint3D[2];
    cam = Geometry.intersectionDroiteSphere(m, sommet, centre, rayon);
    IPoint3D a = cam[0];
    IPoint3D b = cam[1];
    double d1 = a.dist(p0);
    double d2 = b.dist(p1);
  if (d1>d2)
      return a;
  else
      return b;
  }

  public static void main(String[] args) {
    IPoint3D p0 = Geometry.newPoint3D(-10.0,0.0,0.0);
    IPoint3D p1 = Geometry.newPoint3D(0.0,10.0,0.0);
    IPoint3D s = Geometry.newPoint3D(0.0,0.0,10.0);
    IPoint3D ax = Geometry.newPoint3D(0.577,-0.577,-0.577);
    double d = 5.773502691896257;
    double ang = 0.2;
    IPoint3D tst;
    tst = getPointDeVue(p0,p1,s,ang);
    System.out.print("\r\n position camera  "+tst);

  }

}
