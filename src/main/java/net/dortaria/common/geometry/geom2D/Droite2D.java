package net.dortaria.common.geometry.geom2D;

import java.awt.geom.Point2D;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint2D;

/**
 * Une droite comprend un point et un vecteur directeur, elle peut être positionnée dans un sens ou
 * l'autre. Elle est orientée de la première extrémité vers la seconde extrémité.
 */
public class Droite2D {
  /**
   * Normal form cosW*x + sinW*y + mp = 0 with (cosW, sinW) of unit length, so ecart is a signed
   * distance.
   */
  double cosW, sinW, mp;
  private IPoint2D m_Vect;

  public Droite2D(IPoint2D first, IPoint2D second) {
    // An exact zero test. Identical points, like vertical ones, take the x = first.x branch.
    if (second.x() - first.x() != 0) {
      // Rewrites y = A*x + C as A*x - y + C = 0, giving B = -1.
      double A = (second.y() - first.y()) / (second.x() - first.x());
      double B = -1;
      double C = first.y() - A * first.x();
      double den = Math.sqrt(A * A + 1);

      // The sign of den makes mp = C/den never positive. For (0,1) and (1,2): A=1, C=1,
      // den=-sqrt(2), so cosW=-0.707, sinW=0.707, mp=-0.707.
      if (C >= 0) {
        den = -den;
      }
      cosW = A / den;
      sinW = B / den;
      mp = C / den;
    } else {
      // For the vertical line the sign of mp follows -first.x and is not normalised.
      cosW = 1;
      sinW = 0;
      mp = -first.x();
    }
    m_Vect = first.vecteurNorme(second);
  }

  public Droite2D(IPoint2D[] dr) {
    this(dr[0], dr[1]);
  }

  /** @return Le vecteur directeur de la droite. */
  public IPoint2D getVector() {
    return m_Vect;
  }

  /**
   * @param pts tableau de points non null.
   * @return Calcule la valeur de la projection des points sur la droite. <br>
   *     Les projetés sont dans le repère donné par les points fournis. <br>
   *     La pojection est définie par rapport au barycentre de pts[]. <br>
   *     Les 2 extrémités correspondent au min et max lambda du barycentre des points (appartenant
   *     par construction à la droite des moindres carrés). <br>
   *     Une blindée, à voir, consiste à décaler la droite par rapport aux barycentre des points
   *     (droite parallèle)
   */
  public IPoint2D[] calculerExtremites(IPoint2D[] pts) {
    if (pts == null || pts.length < 2) {
      return null;
    }

    IPoint2D[] projetes = projetteSur(pts);

    // vérification
    if ((projetes == null) || (projetes.length < 2)) {
      return null;
    }

    // recherche du min et max
    // barycentre
    IPoint2D ori = Geometry.newPoint2D();

    for (int i = 0; i < projetes.length; i++) {
      ori.plusEgal(projetes[i]);
    }
    ori.multiplieEgal(1 / (double) pts.length);

    // vecteur unitaire guidant la recherche.
    // on est en unités métriques donc cela n'as pas le sens d'avoir un vecteur de longueur nulle:
    //   - c'est que les points fournis sont identiques
    // je m'assure que :
    //   - un vecteur de norme nulle ne fera pas planter un programme java.
    //   -     on ne va pas oublier qu'il se peut que cela puisse arriver !
    IPoint2D axe = (ori.vecteur(projetes[0])).normer();
    for (int i = 1; i < projetes.length && axe.getNorme() < 1e-7; i++) {
      axe = (ori.vecteur(projetes[i])).normer();
    }

    if (axe.getNorme() < 1e-7) {
      // dans ce cas la droite ne sert à rien puisque tous ces points sont identiques
      return null;
    }

    // lambda is each point's signed position along axe. Strict comparisons keep the earliest point
    // on ties. extr1 takes the largest value and extr2 the smallest.
    double lmax = (pts[0].vecteur(ori)).scalaire(axe);
    double lmin = (pts[0].vecteur(ori)).scalaire(axe);
    IPoint2D extr1 = pts[0];
    IPoint2D extr2 = pts[0];
    double lambda;

    for (int i = 1; i < pts.length; i++) {
      lambda = (pts[i].vecteur(ori)).scalaire(axe);
      if (lambda > lmax) {
        extr1 = pts[i];
        lmax = lambda;
      }
      if (lambda < lmin) {
        extr2 = pts[i];
        lmin = lambda;
      }
    }

    // projetés...
    extr1 = projetteSur(extr1);
    extr2 = projetteSur(extr2);

    return new IPoint2D[] {extr1, extr2};
  }

  /**
   * @param p le point dont on cherche la distance à the line.
   * @return la distance point/ligne.
   */
  public double distance(IPoint2D p) {
    return Math.abs(ecart(p));
  }

  /** Calcule l'écart entre la droite et un point. */
  public double distance(Point2D p) {
    return Math.abs(ecart(p));
  }

  /** Calcule l'écart entre la droite et un point. */
  public double ecart(IPoint2D p) {
    return (cosW * p.x() + sinW * p.y() + mp);
  }

  /** Calcule l'écart entre la droite et un point. */
  public double ecart(Point2D p) {
    return (cosW * p.getX() + sinW * p.getY() + mp);
  }

  /**
   * Calcule l'intersection entre 2 droites.
   *
   * @param d la droite dont on cherche l'intersection
   * @return le point d'intersection s'il existe, null sinon.
   */
  public IPoint2D intersectionAvec(Droite2D d) {
    if (d == null) {
      return null;
    }

    // A zero determinant (exact test) means parallel or coincident lines, which both give null.
    double det = Geometry.determinant22(this.cosW, this.sinW, d.cosW, d.sinW);
    if (det != 0) {
      // Cramer's rule applied to cosW*x + sinW*y = -mp for both lines.
      double x = Geometry.determinant22(this.sinW, this.mp, d.sinW, d.mp) / det;
      double y = Geometry.determinant22(this.mp, this.cosW, d.mp, d.cosW) / det;
      return Geometry.newPoint2D(x, y);
    }
    return null;
  }

  /**
   * @param p le point à projeter.
   * @return une copie de p projetée sur la droite orientée.
   */
  public IPoint2D projetteSur(IPoint2D p) {
    // remplacer plutot par  une pos*Vect+origin...
    double d = this.ecart(p);
    // Moving back by the signed distance along the unit normal puts the point exactly on the line.
    return Geometry.newPoint2D((p.x() - d * cosW), (p.y() - d * sinW));
  }

  /**
   * La variante à plusieurs points.
   *
   * @return le tableau des projetés des points non null du tableau passé en argument, ou null si
   *     le tableau est null ou vide. Le tableau des projetés contient toujours les points dans le
   *     même ordre que le tableau passé en argument.
   * @see net.dortaria.common.geometry.geom2D.Droite2D#projetteSur(IPoint2D)
   */
  public IPoint2D[] projetteSur(IPoint2D[] pts) {
    IPoint2D[] result =
        ((pts == null) || pts.length == 0 ? null : new IPoint2D[pts.length]);
    if (result == null) {
      return null;
    }

    // Null entries are skipped and the array is compacted. Order is kept, but indices shift when
    // pts contains nulls.
    int count = 0;
    for (int i = 0; i < pts.length; i++) {
      if (pts[i] != null) {
        IPoint2D p = this.projetteSur(pts[i]);
        if (p != null) {
          result[count++] = p;
        }
      }
    }
    // compactage
    if (count < pts.length) {
      IPoint2D[] tmp = new IPoint2D[count];
      System.arraycopy(result, 0, tmp, 0, count);
      result = tmp;
    }
    return result;
  }
}
