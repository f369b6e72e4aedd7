package net.dortaria.common.ihm.reflet;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.photogrammetry.ihmImage.Representation;

/**
 * <p>Titre : </p>
 * <p>Description : </p>
 * <p>Utilisation : Reflet pour la représentation graphique d'un point.</p>
 * <ul>
 * <li>   getReference() rend une référence à un objet de type IPoint2D.
 */

public class RefletIPoint2D
    extends DataPoint
    implements Representation{

    // =======================Typage de la représentation====================================
    public static final int TYPE_CROIX1 = 0;
    /**
     * The value 3, TYPE_POINT, falls outside the range accepted by isTypeRepresentationValide.
     */
    public static final int TYPE_CROIX2 = 1;
    public static final int TYPE_CERCLE = 2;
    public static final int TYPE_POINT  = 3;

    /**
     * This half width is passed to the DataPoint constructor as the marker size.
     */
    public static final int REPRESENTATION_HALF_WIDTH  = 10;

    // Couleurs permettant de différencier les différents points de saisie
    public static Color NORMAL_COLOR  = Color.green,
                        FOCUS_COLOR   = Color.red,
                        MAYBE_COLOR   = Color.orange, // pour les points inactifs
                        ALONE_COLOR   = Color.blue,
                        BAD_COR_COLOR = Color.cyan;


    // ================FIN Typage de la représentation=======================================

    private int typeRepresentation = TYPE_CROIX1; // pour IHM

    /**
     * Le reflet qui est créé est par défaut en TYPE_CROIX1.
     * Color: NORMAL_COLOR
     * @param   pm  Un IPoint2D
     */
    public RefletIPoint2D(IPoint2D pm) {
        // pm must be non-null, since its coordinates are read before anything else. The reference
        // is set only after super returns.
        super( pm.x(), pm.y(), REPRESENTATION_HALF_WIDTH, NORMAL_COLOR, true, true) ; // isScaled,isEnabled
        setReference(pm);
    }

    /**
     * Le reflet qui est créé est par défaut en TYPE_CROIX1.
     * @param   pm  Un IPoint2D
     * @param   color La couleur d'affichage.
     */
    public RefletIPoint2D(IPoint2D pm, Color color) {
        super( pm.x(), pm.y(), REPRESENTATION_HALF_WIDTH, color, true, true) ; // isScaled,isEnabled
        setReference(pm);
    }

    /**
     * @param   pm  Un IPoint2D
     * @param   tr  Un type de représentation
     */
    RefletIPoint2D(IPoint2D pm, int tr) {
        super( pm.x(), pm.y(), REPRESENTATION_HALF_WIDTH, NORMAL_COLOR, true, true) ; // isScaled,isEnabled
        setReference(pm);
        // An invalid tr keeps the default TYPE_CROIX1.
        if( isTypeRepresentationValide(tr) )
            typeRepresentation = tr;
    }

    /**
     *
     * @param   pm  Un IPoint2D
     * @param   tr  Un type de représentation
     * @param   color Un choix de couleur d'affichage
     */
    RefletIPoint2D(IPoint2D pm, int tr, Color color) {
        super( pm.x(), pm.y(), REPRESENTATION_HALF_WIDTH, color, true, true) ; // isScaled,isEnabled
        setReference(pm);
        if( isTypeRepresentationValide(tr) )
            typeRepresentation = tr;
    }


    /**
     *
     * @return   Color La couleur
     */
    public Color getColor() {
        // The result depends only on actif(): MAYBE_COLOR for an inactive point, NORMAL_COLOR
        // otherwise. The colour given to a constructor is not used here.
        IPoint2D pm = getRefIPoint2D();
            if( !pm.actif() ) return MAYBE_COLOR;

        return NORMAL_COLOR;
    }

    /**
     * Dessine le point selon le type de représentation.
     */
    protected void drawReflet(Graphics g, Rectangle2D newBounds,
                              AffineTransform transform) {

        // A RotatableRect supplies the four rotated corners, so the cross follows the view
        // rotation. A plain rectangle is drawn axis-aligned.
        RotatableRect r = newBounds instanceof RotatableRect ? (RotatableRect)newBounds : null;

        switch (typeRepresentation){
        case TYPE_CROIX1:
            if (r !=null) {
                // Any other DRAW_MODE draws a single pixel at the centre.
                if ( DRAW_MODE == DRAW_MODE_NORMAL) {
                    DataPoint.draw(g,r.getFirstCorner(), r.getSecondCorner(), r.getThirdCorner(), r.getFourthCorner()); // d.r.t.axes DC
                }
                else
                RefletPoint.draw(g, center(r)); // à éviter
            }
            else {
                DataPoint.draw(g, newBounds);
            }
            break;

        case TYPE_CROIX2:
            if (r !=null) {
                Croix.draw(g, r.getFirstCorner(), r.getSecondCorner(),
                       r.getThirdCorner(), r.getFourthCorner());
            }
            else {// L'objet n'est pas une Rotatable Rect ...
                Croix.draw(g, newBounds);
            }
            break;

        case TYPE_CERCLE:
                // The radius is half the width, scaled by the transform when the reflet is scale
                // sensitive.
                RefletCercle.draw(g, newBounds, getWidth()/2.0, transform, isScaleSensitive());
            break;
        }

    }


    /**
     * Rend null si la référence n'est pas un IPoint2D
     * @return IPoint2D
     */
    public IPoint2D getRefIPoint2D(){
        IPoint2D result = null;
        Object ref = getReference();
        // A null reference fails instanceof, so null is returned.
        if (ref instanceof IPoint2D)
            result = (IPoint2D)ref;
        return result;
    }

    public void setTypeRepresentation(int rep) {
        if (isTypeRepresentationValide(rep)) {
            typeRepresentation = rep;
        }
    }

    public int getTypeRepresentation() {
        return typeRepresentation;
    }

    /**
     * Selection requires the reflet to be enabled and its reference to be an IPoint2D.
     */
    public boolean isSelectable(){ return isEnabled() && (getRefIPoint2D() != null);}

    public boolean isSelected(){
        getRefIPoint2D();
        return false;
    }

    public void setSelected(boolean value){
        getRefIPoint2D();
    }

    /**
     * Affiche toutes les "informations" du point.
     * @return String
     */
    public String toString() {
        IPoint2D pm = getRefIPoint2D();
        String result = super.toString();
        if (pm != null) {
            // When a point is referenced, the parent's text is replaced rather than extended.
            result = getClass().getName() +" <<"+ pm.toString()+">> ";
        }
        return result;
    }

    private boolean isTypeRepresentationValide(int rep) {
        // Only 0 to 2 are accepted. Setters and constructors ignore any other value and keep the
        // current type.
        return ( (rep >= TYPE_CROIX1) && (rep <= TYPE_CERCLE));
    }

}
