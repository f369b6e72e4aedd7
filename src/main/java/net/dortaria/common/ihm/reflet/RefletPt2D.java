/*
 * Draws a point of type Pt2D, held through a weak reference, as one of three marks: two cross
 * styles or a circle. The colour is worked out again on each paint from the point's focus, actif
 * and valid flags. Selection is the point's own focus flag, so every reflet built on the same
 * point shares it. Once the point is gone, the reference reads null, the mark turns blue and it
 * can no longer be selected.
 */
package net.dortaria.common.ihm.reflet;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import net.dortaria.common.geometry.geom2D.Pt2D;
import net.dortaria.photogrammetry.ihmImage.Representation;

/**
 * Cree une repr&eacute;sentation sous forme de croix ou de cercle &agrave;
 * partir d'un point du plan de type Pt2D ou dérivé.
 *
 * @see net.dortaria.photogrammetry.ihmImage.Representation
 * @see net.dortaria.common.geometry.geom2D.Pt2D
 */
public class RefletPt2D extends DataPoint implements Representation {

    /**
     * Only codes 0 to 2 pass isTypeRepresentationValide, so TYPE_POINT (3) is rejected and the
     * current type is kept.
     */
    public static final int TYPE_CROIX1 = 0;
    public static final int TYPE_CROIX2 = 1;
    public static final int TYPE_CERCLE = 2;
    public static final int TYPE_POINT = 3;
    public static final int REPRESENTATION_HALF_WIDTH = 10;

    /**
     * These colours are shared and mutable, and getColor reads them at paint time, so reassigning
     * one changes every RefletPt2D painted after that.
     */
    public static Color NORMAL_COLOR = Color.green;
    public static Color FOCUS_COLOR = Color.red;
    public static Color MAYBE_COLOR = Color.orange;
    public static Color ALONE_COLOR = Color.blue;
    public static Color BAD_COR_COLOR = Color.cyan;

    private int typeRepresentation = TYPE_CROIX1;

    public RefletPt2D(Pt2D pm) {
        super(pm.x(), pm.y(),
                10.0,
                NORMAL_COLOR, true, true);
        setReference(pm);
    }

    RefletPt2D(Pt2D pm, Color color) {
        super(pm.x(), pm.y(),
                10.0,
                color, true, true);
        setReference(pm);
    }

    /**
     * An out-of-range tr is ignored, and the mark stays TYPE_CROIX1.
     */
    RefletPt2D(Pt2D pm, int tr) {
        super(pm.x(), pm.y(),
                10.0,
                NORMAL_COLOR, true, true);
        setReference(pm);
        if (isTypeRepresentationValide(tr))
            typeRepresentation = tr;
    }

    RefletPt2D(Pt2D pm, int tr, Color color) {
        super(pm.x(), pm.y(),
                10.0,
                color, true, true);
        setReference(pm);
        if (isTypeRepresentationValide(tr))
            typeRepresentation = tr;
    }


    /**
     * The checks run in order and the first match wins. A focused, active but invalid point gives
     * orange, any other focused point gives red, an unfocused inactive point gives orange, and all
     * others give green. With no Pt2D reference the mark is blue.
     */
    public Color getColor() {
        Pt2D pm = getRefPt2D();
        if (pm != null) {
            if (  pm.focus() && pm.actif() && !pm.valid() )
                return MAYBE_COLOR;
            if (pm.focus())
                return FOCUS_COLOR;
            if (!pm.actif())
                return MAYBE_COLOR;
            return NORMAL_COLOR;
        }
        else
            return ALONE_COLOR;

    }

    protected void    drawReflet(Graphics g, Rectangle2D newBounds, AffineTransform transform) {
        // getDrawingBounds builds a RotatableRect, so paintReflet normally takes the corner-based
        // path, and the plain-bounds branch handles any other Rectangle2D.
        RotatableRect r = (newBounds instanceof RotatableRect) ?
                (RotatableRect) newBounds :
                null;
        // A type with no case here draws nothing.
        switch (typeRepresentation) {
            case TYPE_CROIX1: if (r != null)
                                if (DRAW_MODE == DRAW_MODE_NORMAL)
                                    DataPoint.draw(g,
                                            r.getFirstCorner(), r.getSecondCorner(),
                                            r.getThirdCorner(), r.getFourthCorner());
                                else
                                    RefletPoint.draw(g, DataPoint.center(r));
                            else
                                DataPoint.draw(g, newBounds);
                            break;
            case TYPE_CROIX2: if (r != null)
                                Croix.draw(g,
                                        r.getFirstCorner(), r.getSecondCorner(),
                                        r.getThirdCorner(), r.getFourthCorner());
                            else
                                Croix.draw(g, newBounds);
                            break;
            // The circle's radius is half the inherited width.
            case TYPE_CERCLE: RefletCercle.draw(g, newBounds,
                                    getWidth()/2., transform, isScaleSensitive());
                            break;
        }
    }

    /**
     * Returns null both when the weak reference has been cleared and when the reference is not a
     * Pt2D.
     */
    public Pt2D getRefPt2D() {
        Object ref = getReference();
        return (ref instanceof Pt2D) ?
                (Pt2D) ref :
                null;
    }


    public void setTypeRepresentation(int rep) {
        if (isTypeRepresentationValide(rep))
            this.typeRepresentation = rep;
    }

    public int getTypeRepresentation() {
        return typeRepresentation;
    }

    public boolean  isSelectable() {
        return isEnabled() && getRefPt2D() != null;
    }

    /**
     * Selection is the point's focus flag, so setting it also changes the colour that getColor
     * returns on the next paint.
     */
    public boolean  isSelected() {
        Pt2D pm = getRefPt2D();
        return (pm != null) ? pm.focus() : false;
    }

    public void     setSelected(boolean value) {
        Pt2D pm = getRefPt2D();
        if (pm != null)
            pm.focus(value);
    }


    public String toString() {
        Pt2D pm = getRefPt2D();
        return (pm != null) ? (
                    getClass().getName()+" <<" + pm.toString() + ">> "
                ) : super.toString();
    }

    //------------------ private methods ------------------------

    private boolean isTypeRepresentationValide(int rep) {
        return (rep >= TYPE_CROIX1 && rep <= TYPE_CERCLE);
    }

}
