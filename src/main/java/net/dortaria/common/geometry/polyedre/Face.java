/*
 * Represents one polygonal face of a polyhedron as a list of vertex indices (Entier values in a
 * PointManager), which are resolved to points through the owning Polyedre. The face caches its
 * plane, bounding box and barycentre on first use, and resetAttributes clears all three whenever
 * the index list changes. getPlan fits a plane through the vertices and turns its axis so it
 * points the same way as the vector from the polyhedron's barycentre to the first vertex.
 * isNeighbor first runs a bounding-box test, then calls distanceFaceVisible, which clips the other
 * face against this face's plane and tests whether the two outlines overlap in 2D.
 */
package net.dortaria.common.geometry.polyedre;

import java.io.Serializable;

import net.dortaria.common.geometry.BadGeometryConfigException;
import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.ego.EgoPlan;
import net.dortaria.common.geometry.geom2D.Polygon2D;
import net.dortaria.common.geometry.primitive.Plan;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.wrapper.Entier;

public class Face implements Cloneable, Serializable {

  /**
   * Upper bound on the dot product of the two plane axes. A pair of faces whose product is larger
   * is not treated as facing each other, and distanceFaceVisible returns -1 for it.
   */
  private static final double LIMITE_VISIBILITE_ENTRE_FACES = -0.42262;

  private Polyedre polyedre;
  private Plan plan;
  private BoundingBox boundingBox;
  private IPoint3D barycentre;
  /**
   * Holds Entier indices into polyedre's vertex list, not the points themselves; sommet(i)
   * resolves them.
   */
  private PointManager listeSommet;

  public Face(Polyedre p) {
    super();
    init(p, new PointManager());
  }

  /**
   * Each index is inserted at position i, which equals the current size, so the indices are
   * appended in their original order.
   */
  public Face(Polyedre p, PointManager pt) {
    this(p);
    for(int i = 0; i < pt.size(); i++) {
      sommetNo( (Entier) pt.elementAt(i), i);
    }
  }

  private void init(Polyedre p, PointManager lesSommets) {
    polyedre = p;
    listeSommet = lesSommets;
  }

  /**
   * Must run after every change to listeSommet, or getPlan, getBoundingBox and getBarycentre keep
   * returning values for the old vertex list.
   */
  private void resetAttributes() {
    boundingBox = null;
    plan = null;
    barycentre = null;
  }

  public int sommetNo(int i) {
    return ( (Entier) listeSommet.elementAt(i)).entier();
  }

  void sommetNo(Entier c) {
    listeSommet.addElement(c);
    resetAttributes();
  }

  public int nbSommet() {
    return listeSommet.size();
  }

  /**
   * Any position from 0 to nbSommet() inclusive is accepted, so n == nbSommet() appends. Other
   * positions are silently ignored, and the cache is then left untouched.
   */
  void sommetNo(Entier p, int n) {
    if(n >= 0 && n <= nbSommet()) {
      listeSommet.insertElementAt(p, n);
      resetAttributes();
    }
  }

  /**
   * Throws ClassCastException if o is not a Face. Only the index values are copied, each into a
   * new Entier; this face keeps its own polyedre.
   */
  public void affecte(Object o) {
    Face f = (Face) o;
    listeSommet.removeAllElements();
    resetAttributes();
    for(int i = 0; i < f.nbSommet(); i++) {
      sommetNo(new Entier(f.sommetNo(i)));
    }
  }

  /**
   * Returns the vertex point itself, not a coordinate. Because the test is strict, the first
   * vertex wins ties. For an empty face it returns null, so getXMin and getBoundingBox would throw
   * NullPointerException. The other five extremum methods work the same way.
   */
  public IPoint3D xMin() {
    IPoint3D result = null;
    for(int i = 0; i < nbSommet(); i++) {
      if(i == 0) {
        result = sommet(i);
      }
      else {
        IPoint3D tmp = sommet(i);
        result = (tmp.x() < result.x()) ? tmp : result;
      }
    }
    return result;
  }

  public IPoint3D xMax() {
    IPoint3D result = null;
    for(int i = 0; i < nbSommet(); i++) {
      if(i == 0) {
        result = sommet(i);
      }
      else {
        IPoint3D tmp = sommet(i);
        result = (tmp.x() > result.x()) ? tmp : result;
      }
    }
    return result;
  }

  public IPoint3D yMin() {
    IPoint3D result = null;
    for(int i = 0; i < nbSommet(); i++) {
      if(i == 0) {
        result = sommet(i);
      }
      else {
        IPoint3D tmp = sommet(i);
        result = (tmp.y() < result.y()) ? tmp : result;
      }
    }
    return result;
  }

  public IPoint3D yMax() {
    IPoint3D result = null;
    for(int i = 0; i < nbSommet(); i++) {
      if(i == 0) {
        result = sommet(i);
      }
      else {
        IPoint3D tmp = sommet(i);
        result = (tmp.y() > result.y()) ? tmp : result;
      }
    }
    return result;
  }

  public IPoint3D zMin() {
    IPoint3D result = null;
    for(int i = 0; i < nbSommet(); i++) {
      if(i == 0) {
        result = sommet(i);
      }
      else {
        IPoint3D tmp = sommet(i);
        result = (tmp.z() < result.z()) ? tmp : result;
      }
    }
    return result;
  }

  public IPoint3D zMax() {
    IPoint3D result = null;
    for(int i = 0; i < nbSommet(); i++) {
      if(i == 0) {
        result = sommet(i);
      }
      else {
        IPoint3D tmp = sommet(i);
        result = (tmp.z() > result.z()) ? tmp : result;
      }
    }
    return result;
  }

  public double getXMin() {
    return xMin().x();
  }

  public double getYMin() {
    return yMin().y();
  }

  public double getZMin() {
    return zMin().z();
  }

  public double getXMax() {
    return xMax().x();
  }

  public double getYMax() {
    return yMax().y();
  }

  public double getZMax() {
    return zMax().z();
  }

  /**
   * Copies the first vertex, adds the others with plusEgal, then scales by 1/n. For example,
   * (0,0,0), (2,0,0), (2,2,0) and (0,2,0) sum to (4,4,0), and multiplying by 0.25 gives (1,1,0).
   * The cached object is returned directly.
   */
  public IPoint3D getBarycentre() {
    if(barycentre == null) {
      for(int i = 0; i < nbSommet(); i++) {
        if(i == 0) {
          barycentre = Geometry.newPoint3D(sommet(i));
        }
        else {
          barycentre.plusEgal(sommet(i));
        }
      }
      double i = (double) nbSommet();
      barycentre.multiplieEgal(1.0 / i);
    }
    return barycentre;
  }

  /**
   * Turns a BadGeometryConfigException from the line/plane intersection into null;
   * distanceFaceVisible then counts that point as hidden.
   */
  private static IPoint3D intersectionDrPl(IPoint3D origine, IPoint3D p,
                                           IPoint3D u, double d) {
    try {
      return Geometry.intersectionDroitePlan(origine, p, u, d);
    }
    catch(BadGeometryConfigException e) {
      return null;
    }
  }

  private static IPoint3D projoPtSurPlan(IPoint3D p, Plan pl) {
    return pl.projetteSur(p);
  }

  private static IPoint3D transfoPtSurPlan(IPoint3D p, Plan pl) {
    return pl.transforme(p);
  }

  /**
   * Returns the mean distance of f in front of this face's plane, or -1 when there is no plane,
   * when the axes fail the LIMITE_VISIBILITE_ENTRE_FACES test, when no vertex of f lies on the
   * non-negative side, or when the projections do not overlap. The divisor also counts the edge
   * crossings. For example, if two visible vertices have ecart 1.0 and 3.0 and there are two
   * crossing edges, the result is 4.0 / 4 = 1.0.
   */
  private double distanceFaceVisible(Face f) {
    boolean isVisible = false;
    double result = -1.0;
    Plan myPlan = getPlan();
    Plan herPlan = f.getPlan();
    if(myPlan == null || herPlan == null) {
      return result;
    }
    if(myPlan.getAxe().scalaire(herPlan.getAxe()) > LIMITE_VISIBILITE_ENTRE_FACES) {
      return result;
    }
    double distMoy = 0.0;
    IPoint3D[] fProjPts = new IPoint3D[f.nbSommet()];
    boolean isOneVisible = false;
    boolean allVisible = true;
    int premierVisible = -1;
    int nbVisibles = 0;
    double ecart;
    // Vertices with ecart >= 0 are projected onto the plane. Hidden vertices are marked null, and
    // their ecart is left out of distMoy.
    for(int i = 0; i < fProjPts.length; i++) {
      ecart = myPlan.ecart(f.sommet(i));
      if(ecart >= 0) {
        fProjPts[i] = projoPtSurPlan(f.sommet(i), myPlan);
        if(!isOneVisible) {
          premierVisible = i;
        }
        isOneVisible = true;
        nbVisibles++;
        distMoy += ecart;
      }
      else {
        fProjPts[i] = null;
        allVisible = false;
      }
    }
    // When only some vertices are visible, each hidden vertex that borders a visible one is
    // replaced by the point where that edge crosses the plane. The walk starts at the first
    // visible vertex and wraps around with the modulo.
    if(isOneVisible) {
      if(!allVisible) {
        IPoint3D[] f2proj = new IPoint3D[fProjPts.length];
        int j;
        int j1;
        for(int i = 0; i < fProjPts.length; i++) {
          j = (premierVisible + i) % fProjPts.length;
          j1 = (j + 1) % fProjPts.length;
          if( (fProjPts[j] != null) ^ (fProjPts[j1] != null)) {
            IPoint3D p0 = f.sommet(j);
            IPoint3D p1 = f.sommet(j1);
            // Swaps the ends so that p0 is always the visible one and k is the index of the hidden
            // one. A hidden vertex between two visible ones gets the crossing of the later edge in
            // the walk.
            int k = j1;
            if(fProjPts[j] == null) {
              p0 = f.sommet(j1);
              p1 = f.sommet(j);
              k = j;
            }
            f2proj[k] = intersectionDrPl(p0, p1, myPlan.getAxe(), myPlan.coefD());
            nbVisibles++;
          }
        }
        // Hidden vertices that received no crossing point (both neighbours hidden, or a failed
        // intersection) are counted, then dropped by compacting the array, so the clipped polygon
        // has only real points.
        int caches = 0;
        for(int i = 0; i < fProjPts.length; i++) {
          if(fProjPts[i] == null) {
            if(f2proj[i] != null) {
              fProjPts[i] = f2proj[i];
            }
            else {
              caches++;
            }
          }
        }
        if(caches > 0) {
          f2proj = new IPoint3D[fProjPts.length - caches];
          int count = 0;
          for(int i = 0; i < fProjPts.length; i++) {
            if(fProjPts[i] != null) {
              f2proj[count] = fProjPts[i];
              count++;
            }
          }
          fProjPts = f2proj;
        }
      }
      // Both outlines are mapped into the plane's own frame with Plan.transforme before they are
      // compared as Polygon2D.
      IPoint3D[] listePts = new IPoint3D[nbSommet()];
      for(int i = 0; i < nbSommet(); i++) {
        listePts[i] = transfoPtSurPlan(sommet(i), myPlan);
      }
      for(int i = 0; i < fProjPts.length; i++) {
        fProjPts[i] = transfoPtSurPlan(fProjPts[i], myPlan);
      }
      isVisible = Polygon2D.isIntersectionPolygones2D(new Polygon2D(listePts),
                                                      new Polygon2D(fProjPts));
      if(isVisible) {
        distMoy /= (double) nbVisibles;
        result = distMoy;
      }
    }
    return result;
  }

  /**
   * Returns a copy of the cached box, so isNeighbor can enlarge its own box without changing the
   * cache.
   */
  public BoundingBox getBoundingBox() {
    if(boundingBox == null) {
      boundingBox = new BoundingBox(getXMin(), getYMin(), getZMin(),
                                    getXMax(), getYMax(), getZMax());
    }
    return new BoundingBox(boundingBox);
  }

  /**
   * Covers every vertex and its image under offsetSur along the plane axis by d, taking min and
   * max on each axis. A positive or a negative d therefore both give a valid box. Requires
   * getPlan() to be non-null.
   */
  public BoundingBox getBoxAt(double d) {
    IPoint3D direction = getPlan().getAxe();
    PointManager pts = listePoints();
    double x0 = 0, x1 = 0, y0 = 0, y1 = 0, z0 = 0, z1 = 0;
    IPoint3D pt, proj;
    for(int i = 0; i < pts.size(); i++) {
      pt = (IPoint3D) pts.elementAt(i);
      proj = pt.offsetSur(direction, d);
      if(i == 0) {
        x0 = Math.min(pt.x(), proj.x());
        y0 = Math.min(pt.y(), proj.y());
        z0 = Math.min(pt.z(), proj.z());
        x1 = Math.max(pt.x(), proj.x());
        y1 = Math.max(pt.y(), proj.y());
        z1 = Math.max(pt.z(), proj.z());
      }
      else {
        x0 = Math.min(Math.min(pt.x(), proj.x()), x0);
        y0 = Math.min(Math.min(pt.y(), proj.y()), y0);
        z0 = Math.min(Math.min(pt.z(), proj.z()), z0);
        x1 = Math.max(Math.max(pt.x(), proj.x()), x1);
        y1 = Math.max(Math.max(pt.y(), proj.y()), y1);
        z1 = Math.max(Math.max(pt.z(), proj.z()), z1);
      }
    }
    return new BoundingBox(x0, y0, z0, x1, y1, z1);
  }

  /**
   * If calculerEgo fails, plan stays null and the fit is tried again on the next call. The
   * orientation check needs polyedre and at least one vertex.
   */
  public Plan getPlan() {
    if(plan == null) {
      EgoPlan oPlan = new EgoPlan(listePoints());
      if(oPlan.calculerEgo(false, false)) {
        plan = oPlan.getPlan();
        IPoint3D vPlan = plan.getAxe();
        IPoint3D unPoint = sommet(0);
        unPoint = polyedre.getBarycentre().vecteur(unPoint);
        if(unPoint.scalaire(vPlan) < 0) {
          plan.inverseAxe();
        }
      }
    }
    return plan;
  }



  /**
   * Stops at the first face of p that is a neighbour; a polyhedron with no faces gives false.
   */
  public boolean isNeighbor(Polyedre p, double distanceSeuil) {
    boolean result = false;
    for(int j = 0; j < p.nbFace(); j++) {
      if(isNeighbor(p.face(j), distanceSeuil)) {
        result = true;
        break;
      }
    }
    return result;
  }

  /**
   * Enlarges a copy of its own box by 2 × distanceSeuil before the cheap intersection test. For
   * example, with distanceSeuil 0.5, a visible distance of 0.3 passes, while -1 (not visible)
   * fails.
   */
  boolean isNeighbor(Face f, double distanceSeuil) {
    boolean result = false;
    if(f == null) {
      return result;
    }
    BoundingBox box = getBoundingBox();
    BoundingBox boxf = f.getBoundingBox();
    box.augmenterDimension(2.0 * distanceSeuil);
    if(box.intersecte(boxf)) {
      double d = distanceFaceVisible(f);
      result = (d >= 0 && d <= distanceSeuil);
    }
    return result;
  }

  /**
   * Builds a new list of resolved points sized to the vertex count, so callers can use it without
   * touching listeSommet.
   */
  public PointManager listePoints() {
    PointManager result = new PointManager(nbSommet());
    for(int i = 0; i < nbSommet(); i++) {
      result.addElement(sommet(i));
    }
    return result;
  }

  public IPoint3D sommet(int i) {
    return polyedre.sommet(sommetNo(i));
  }

}
