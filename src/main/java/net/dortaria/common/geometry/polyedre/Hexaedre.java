/*
 * Subclass of PolyedreM that adds face-position constants, axis index constants, a tolerance and a
 * Transformation3D reference. Most constructors pass their arguments straight to PolyedreM. The
 * Polyedre constructor instead builds an empty shape and copies p in through affecte, and the
 * IPolyhedron constructor first wraps its argument in a new Polyedre.
 */
package net.dortaria.common.geometry.polyedre;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.geom3D.IPolyhedron;
import net.dortaria.common.geometry.referentiel.Transformation3D;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.collections.TSortedCollection;

public class Hexaedre
    extends PolyedreM {

    /**
     * Six face-position labels numbered 0 to 5, one per face of the hexahedron.
     */
    public final static int GAUCHE = 0;
    public final static int DERRIERE = 1;
    public final static int DROITE = 2;
    public final static int DEVANT = 3;
    public final static int DESSOUS = 4;
    public final static int DESSUS = 5;

  protected static final int X = 0;
  protected static final int Y = 1;
  protected static final int Z = 2;
  /**
   * Static and not final, so any change applies to every Hexaedre.
   */
  protected static double Eps = 1E-7;
  protected boolean isPoint = false;
  /**
   * Package-visible and null until setTransformation3D is called; this class only stores it and
   * hands it back.
   */
  Transformation3D transformation3D = null;

    public Hexaedre() {
    }

    public Hexaedre(Object owner) {
        super(owner);
    }

    public Hexaedre(Polyedre p) {
        super();
        affecte(p);
    }

    public Hexaedre(IPolyhedron p) {
        this(new Polyedre(p));
    }

    public Hexaedre(Object owner, TSortedCollection liP, TSortedCollection liF) {
        super(owner, liP, liF);
    }

    public Hexaedre(String id, Object owner, TSortedCollection liP, TSortedCollection liF) {
        super(id, owner, liP, liF);
    }

    public Hexaedre(Object owner, IPoint3D[] liP, int[] liF) {
        super(owner, liP, liF);
    }

    public Hexaedre(String id, Object owner, PointManager liP, int[] liF) {
        super(id, owner, liP, liF);
    }

    public Hexaedre(Object owner, String ida, IPoint3D[] liP, int[] liF) {
        super(owner, ida, liP, liF);
    }
    public static void main(String[] args) {

    }

    public Transformation3D getTransformation3D() {
      return transformation3D;
    }

    public void setTransformation3D(Transformation3D transformation3D) {
      this.transformation3D = transformation3D;
    }
  }
