/*
 * Event passed to ImageCorrectionListener. id tells whether a point changed (POINT_MODIFID, 2000)
 * or the fitted polynomial changed (POLYNOME_CHANGED, 2001), and p1 and p2 carry the two formula
 * strings.
 */
package net.dortaria.common.image.distorsion;

import java.util.EventObject;

public class ImageCorrectionEvent extends EventObject {
    protected Object selected = null;
    protected int id;
    protected String p1 = "";
    protected String p2 = "";
    protected int nbPt = 0;
    protected int nbDeg = 0;

    /**
     * Les type d'evenements possibles :
     * POINT_MODIFID
     * POLYNOME_CHANGED
     */
   public static final int POINT_MODIFID = 2000;
    public static final int POLYNOME_CHANGED = POINT_MODIFID + 1;

    public int getId() {
        return id;
    }

    public Object getSelected() {
        return selected;
    }

    public String getP1() {
        return p1;
    }

    public String getP2() {
        return p2;
    }

   
    public ImageCorrectionEvent(Object source, int id)
    {
        super(source);
        this.id = id;
    }

    /**
     * Used for POLYNOME_CHANGED: ImageCorrection shows p1 as the x formula and p2 as the y
     * formula.
     */
    public ImageCorrectionEvent(Object source, int id, String _p1, String _p2) {
        this(source, id);
        p1 = _p1;
        p2 = _p2;
    }

    public ImageCorrectionEvent(Object source, int id, int _nbPt, int _nbDeg) {
        this(source, id);
        nbPt = _nbPt;
        nbDeg = _nbDeg;
    }
}
