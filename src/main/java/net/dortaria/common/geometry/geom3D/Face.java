package net.dortaria.common.geometry.geom3D;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.manager.PointManager;

/**
 * A face of a polyhedron: a 3D polygon that knows the polyhedron it belongs to.
 */
public class Face extends Polygon3D implements IFace {

    // the underling 3D graphic polyhedron
    protected IPolyhedron polyhedron = null;

    /**
     *
     * Default constructor of class Face.
     */
    public Face() {
        super();
    }

    /**
     *
     * Constructor of an empty Face belonging to the given polyhedron.
     * @param polyhedron        the polyhedron this face belongs to
     */
    public Face(IPolyhedron polyhedron) {
        // Chains to the default constructor so the face starts with an empty PointManager rather
        // than none.
        this();
        this.polyhedron = polyhedron;
    }

    /**
     *
     * Constructor of class Face with its vertices defined by an 
     * array of IPoint3D.
     * @param aPoint3DArray         Array of vertices
     */
    public Face(IPoint3D[] aPoint3DArray) {
        super(aPoint3DArray);
        polyhedron = null;
    }

    /**
     * The face keeps the given PointManager itself, so points added through either reference show
     * up in both.
     */
    public Face(IPolyhedron polyhedron, PointManager pm) {
        super(pm);
        this.polyhedron = polyhedron;
    }

    /**
     * The face takes the very PointManager of faceNF, not a copy, so both polygons share and edit
     * the same vertices.
     */
    public Face(IPolyhedron polyhedron, IPolygon3D faceNF) {
        super(faceNF.getVertices());
        this.polyhedron = polyhedron;
    }

    public Face(IPolyhedron polyhedron, IPoint3D[] pointArray) {
        super(pointArray);
        this.polyhedron = polyhedron;
    }

    public IPolyhedron getPolyhedron() {
        return polyhedron;
    }

    public void setPolyhedron(IPolyhedron polyhedron) {
        this.polyhedron = polyhedron;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return super.equals(o);
    }
}
