/*
 * Represents a mesh cell of a Polygone as a list of vertex indices (Entier values), which are
 * resolved to coordinates through polygoneOwner.sommet. Slots 0 to 3 hold the corners, and slots 4
 * and 5 hold the values read by element() and nbVoisin(). troisD chooses between four triangles
 * over the corners and a flat triangle or quad in ecritureWrl and toString. Each named constructor
 * advances the static nombreMaille counter and names the cell from it. equal and voisin compare
 * the first four indices of two cells.
 */
package net.dortaria.common.geometry.polyedre;

import net.dortaria.common.geometry.ItemGeometrique;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.ident.IIdentifiedObject;
import net.dortaria.common.util.logging.Logging;
import net.dortaria.common.util.wrapper.Entier;

public class Maille
    extends ItemGeometrique {
  /**
   * Shared by all instances. Every constructor except the no-argument one increments it, and
   * chained constructors increment it once per level.
   */
  public static int nombreMaille = 0;
  private PointManager listePoint;
  public boolean troisD = true;
  private Polygone polygoneOwner;

  public void setPolygoneOwner(Polygone  p) {
    polygoneOwner=p;
  }
  public Polygone  getPolygoneOwner() {
    return polygoneOwner;
  }


  public Maille() {
  }

  /**
   * Leaves polygoneOwner unset, so setPolygoneOwner must be called before ecritureWrl, toString or
   * cherche221 can resolve coordinates.
   */
  public Maille(Object proprio) {
    this();
    nombreMaille++;
    setName("Maille" + nombreMaille);
    setOwner(proprio);
  }

  /**
   * Inserts each index at position i, which appends them in order; troisD keeps its default of
   * true.
   */
  public Maille(Object proprio, PointManager pt, Polygone p) {
    this();
    polygoneOwner=p;
    for (int i = 0; i < pt.size(); i++) {
      this.point( (Entier) pt.elementAt(i), i);
    }
    nombreMaille++;
    setName("Maille" + nombreMaille);
    setOwner(proprio);
  }

  public Maille(Object proprio, PointManager pt, Polygone p, boolean dim) {
    this(proprio, pt,p);
    troisD = dim;
  }

  /**
   * Copies the first three indices of e as new Entier values and marks the cell flat.
   */
  public Maille(Object proprio, Element e, Polygone p) {
    this();
    polygoneOwner=p;
    for (int i = 0; i < 3; i++) {
      this.point(new Entier(e.point(i)), i);
    }
    troisD = false;
    nombreMaille++;
    setName("Maille" + nombreMaille);
    setOwner(proprio);
  }

  public Maille(int s1, int s2, int s3, Object proprio, Polygone p) {
    this();
    polygoneOwner=p;
    this.point(new Entier(s1));
    this.point(new Entier(s2));
    this.point(new Entier(s3));
    troisD = false;
    nombreMaille++;
    setName("Maille" + nombreMaille);
    setOwner(proprio);
  }

  public Maille(Object proprio, Element e, Polygone p, boolean dim) {
    this(proprio, e, p);
    troisD = dim;
  }

  public Maille(Object proprio, int s1, int s2, int s3, int s4, Polygone p) {
    this();
    polygoneOwner = p;
    this.point(new Entier(s1));
    this.point(new Entier(s2));
    this.point(new Entier(s3));
    this.point(new Entier(s4));
    troisD = true;
    nombreMaille++;
    setName("Maille" + nombreMaille);
    setOwner(proprio);
  }

  /**
   * The chained constructor increments the counter and names the cell, then this one increments it
   * again and renames it. For example, if nombreMaille starts at 10, the cell ends as Maille12
   * with the counter at 12. Position 4 is accepted because four corners are already present.
   */
  public Maille(Object proprio, int s1, int s2, int s3, int s4, int e, Polygone p) {
    this(proprio, s1, s2, s3, s4,p);
    this.point(new Entier(e), 4);
    troisD = true;
    nombreMaille++;
    setName("Maille" + nombreMaille);
    setOwner(proprio);
  }

  public Maille(Object proprio, int s1, int s2, int s3, int s4, int e, int v, Polygone p) {
    this(proprio, s1, s2, s3, s4, e,p);
    this.point(new Entier(v), 5);
    troisD = true;
    nombreMaille++;
    setName("Maille" + nombreMaille);
    setOwner(proprio);
  }

  /**
   * Named from nbM, but the counter still advances three times through the chain.
   */
  public Maille(Object proprio, int s1, int s2, int s3, int s4, int e, int v, Polygone p, int nbM) {
    this(proprio, s1, s2, s3, s4, e,p);
    this.point(new Entier(v), 5);
    troisD = true;
    nombreMaille++;
    setName("Maille" + nbM);
    setOwner(proprio);
  }

  /**
   * Replaces the index list with a new empty one, discarding any indices held earlier.
   */
  public void init() {
    listePoint = new PointManager();
    super.init();
  }


  public int point(int i) {
    return ( (Entier) listePoint.elementAt(i)).entier();
  }

  public void point(Entier c) {
    listePoint.addElement(c);
  }

  public int nbPoint() {
    return listePoint.size();
  }

  /**
   * Accepts positions 0 to nbPoint() inclusive; others are silently ignored.
   */
  public void point(Entier p, int n) {
    if (n >= 0 && (n <= this.nbPoint())) {
      this.listePoint.insertElementAt(p, n);
    }
  }

  /**
   * Writes p's value into the Entier already at slot n rather than storing p, so anything else
   * holding that Entier sees the new value. Positions outside the list are ignored.
   */
  public void replacePoint(Entier p, int n) {
    if (n >= 0 && (n < this.nbPoint())) {
      ( (Entier) this.listePoint.elementAt(n)).entier(p.entier());
    }
  }

  public void removePoint(int i) {
    // remove(int), because Point3DManager.removeElementAt casts the element to IPoint3D; an index
    // out of range is still ignored.
    if (i >= 0 && i < nbPoint()) listePoint.remove(i);
  }

  public int element() {
    return this.point(4);
  }

  /**
   * Clears slot 4 and inserts i there. With exactly four corners nothing is removed and i is
   * appended. With fewer than four points the insertion is ignored.
   */
  public void element(int i) {
    removePoint(4);
    this.point(new Entier(i), 4);
  }

  public int nbVoisin() {
    return this.point(5);
  }

  public void nbVoisin(int i) {
    removePoint(5);
    this.point(new Entier(i), 5);
  }

  /**
   * Counts matching pairs among the first four indices of both cells and answers true only for a
   * count of exactly 4. For example, {1,2,3,4} against {4,3,2,1} gives 4.
   */
  public boolean equal(Maille m) {
    int i = 0;
    for (int j = 0; j < 4; j++) {
      for (int k = 0; k < 4; k++) {
        if (this.point(j) == m.point(k)) {
          i++;
        }
      }
    }
    if (i == 4) {
      return true;
    }
    return false;
  }

    /**
     * True only when exactly three index pairs match, meaning the cells share one triangle. For
     * example, {1,2,3,4} against {2,3,4,9} gives 3, while identical cells give 4 and return false.
     */
    public boolean voisin(Maille m) {
      int i = 0;
      for (int j = 0; j < 4; j++) {
        for (int k = 0; k < 4; k++) {
          if (this.point(j) == m.point(k)) {
            i++;
          }
          }
        }
        if (i == 3) {
          return true;
        }
        return false;
      }

  /**
   * Appends a VRML Transform named from getName() that holds one IndexedFaceSet. It refers to an
   * appearance named after the owner, which must be an IIdentifiedObject or the cast throws. The y
   * coordinate is written negated.
   */
  public void ecritureWrl(StringBuffer f) {
    f.append("                                                          DEF " + this.getName()
             + "_Maille Transform{    \r\n");
    f.append("                                                               children [          \r\n");
    f.append("                                                                  Shape{           \r\n");
    f.append("                                                                    appearance USE " +
             ( (IIdentifiedObject) this.getOwner()).getName() +
             "_Appearance \r\n");
    f.append("                                                                   geometry IndexedFaceSet {     \r\n");
    f.append("                                                                      coord Coordinate {            \r\n");
    f.append("                                                                        point [                      \r\n");
    f.append("                                                                        # points du maille   \r\n");
    // Writes four corners unless the cell has exactly three points, in which case it writes three.
    int nb=4;
    if (this.nbPoint()>=4) nb=4;
    else if (this.nbPoint()==3) nb=3;
    for (int i = 0; i < nb; i++) {
      f.append("                                                                        " + this.polygoneOwner.sommet(this.point(i)).x() +
               " " + - (polygoneOwner.sommet(this.point(i)).y()) +
               " " + polygoneOwner.sommet(this.point(i)).z() + " , \r\n");
    }
    f.append("                                                                        ]   \r\n");
    f.append("                                                                      } #fin coord Coordinate  \r\n");
    f.append("                                                                      coordIndex [          \r\n");
    f.append("                                                                         # faces // xoz     \r\n");
    // A 3D cell is written as four triangles over corners 0 to 3; a flat cell becomes one triangle
    // or one quad, depending on its point count.
    if (this.troisD) {
      f.append("                                                                        0,1,2,-1\r\n");
      f.append("                                                                        0,1,3,-1\r\n");
      f.append("                                                                        1,2,3,-1\r\n");
      f.append("                                                                        2,0,3,-1\r\n");
    }
    else if (this.nbPoint()==3)
    f.append("                                                                        0,1,2,-1\r\n");
    else
      f.append("                                                                        0,1,2,3,-1\r\n");
    f.append("                                                                      ]                        \r\n");
    f.append("                                                                   } # fin IndexedFaceSet       \r\n");
    f.append("                                                                 } # fin Shape              \r\n");
    f.append("                                                               ] # fin children " +
             this.getName() + "_Maille_Transform   \r\n");
    f.append("                                                             } # fin " + this.getName() +
             "_Maille Transform   \r\n");
  }

  /**
   * Reports the cell type, then each corner's index and coordinates through polygoneOwner, then
   * the face index lists, using the same corner-count rule as ecritureWrl.
   */
  public String toString() {
    StringBuffer rapport = new StringBuffer();
    if (troisD) {
      rapport.append("\r\nMaille 3D : " + this.getName() + " \r\n");
    }
    else {
      rapport.append("\r\nMaille 2D : " + this.getName() + " \r\n");
    }

    rapport.append("\r\nIndice et coordonnees des Points dans le polyedre :  \r\n");
    int nb = 4;
    if (this.nbPoint() >= 4) {
      nb = 4;
    }
    else if (this.nbPoint() == 3) {
      nb = 3;
    }
    for (int i = 0; i < nb; i++) {
      rapport.append(i + " " + this.point(i) + " " + this.polygoneOwner.sommet(this.point(i)).x() +
                     " " + this.polygoneOwner.sommet(this.point(i)).y() +
                     " " + this.polygoneOwner.sommet(this.point(i)).z() + " , \r\n");
    }
    rapport.append("\r\nFaces de la maille dans l'indice de la maille :  \r\n");
    if (troisD) {
      rapport.append("   0,2,1,-1\r\n");
      rapport.append("   0,1,3,-1\r\n");
      rapport.append("   1,3,2,-1\r\n");
      rapport.append("   2,0,3,-1\r\n");
    }
    else if (nbPoint() == 3) {
      rapport.append("   0,1,2,-1\r\n");
    }
    else {
      rapport.append("   0,1,2,3,-1\r\n");
    }

    rapport.append("\r\n");
    return rapport.toString();
  }


  /**
   * Logs every slot of pl whose index is greater than polygoneOwner.nbSommet(). The result is
   * reported only through Logging.log.
   */
  public static void cherche221(Maille pl) {
    boolean trouve = false;
    for (int i = 0; i < pl.nbPoint(); i++) {
      if (pl.point(i) > pl.polygoneOwner.nbSommet()) {
        Logging.log.println("trouve sur Maille : " + pl.getName() + " rang : " + i + " indice : " +
                           pl.point(i) + " nbSommet de Owner : " + pl.polygoneOwner.nbSommet() +
                           " nom du proprio : " + pl.polygoneOwner.getName());
        trouve = true;
      }
    }

  }

}
