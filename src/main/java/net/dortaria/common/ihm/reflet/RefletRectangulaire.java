package net.dortaria.common.ihm.reflet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.lang.ref.WeakReference;

import net.dortaria.common.ihm.Materialisation;
import net.dortaria.common.ihm.RectangleDouble;
import net.dortaria.common.ihm.Reflet;
import net.dortaria.common.util.ident.IIdentifiedObject;

/**
 * Class template servant a la realisation de reflet obtenus par la projection
 * d'un rectangle pouvatn etre soumis a une rotation et une variation
 * d'echelle.<br>
 * La classe RefletRectangulaire implémente la classe Materialisation
 * et est définie par un rectangle et un objet de référence, éventuellemment
 * nul. Si l'objet de référence est non null, il peut être affiché sous forme
 * d'une etiquette associe a la geometrie du reflet. L'objet reference peut être
 * soit inconnu (Object) ou un objet dont la classe implémente l'interface
 * IIdentifiedObject.<br>
 * la méthode setDrawingIdentity permet de définir si affichage du nom et/ou
 * du numero de l'objet refernet le cas d'un objet reference de type
 * IIdentifiedObject.
 * <p>
 * getDrawingBounds renvoie une estimation la plus precise possible de la
 * boite englobante du reflet.<br>
 * Les classes deriv&eacute;es doivent definir  &agrave; partir de cette
 * boite englobante le rectangle de dessin effectif du reflet. Ce
 * rectangle effectif peut etre different du rectangle englobant par
 * suite de rotation (le reflet est retourne un nombre impair de fois
 * ce qui provoque une permutation des axes) ou par suite du
 * remplacement (dans le cas ou {@link #isScaleSensitive()} renvoie false)
 * du rectangle englobant par un rectangle de format fixe centre sur la boite
 * englobante.
 * <p>
 * Les methodes qui ne sont pas definies sont :<br>
 * <li><code>drawReflet</code>Dessine le reflet lui-meme
 * <li><code>getVertices</code>Renvoie les sommets du reflet
 *
 *
 */

public abstract class RefletRectangulaire extends RectangleDouble implements Materialisation {


    // --------------------------- proprietes --------------------------------        

    private Color       color;
    private boolean     scaleSensitive;             // le reflet depend de l'echelle
    protected boolean   rotationSensitive;          // le reflet depend de la rotation
    private boolean     enabled;
    private int         refletType;                 // flag de type d'objet
    /**
     * Weak, so the reflet never keeps its reference object alive; getReference may return null
     * after collection.
     */
    private WeakReference reference;                // objet de reference

    private boolean     drawNameRef;               // true si on affiche son nom
    private boolean     drawNumRef;                // true si on affiche son numero

    /** indicateur de mode de dessin, redefini dans les classes derivees pour
     * modifier le mode de representation des reflets regroupable dans une
     * m&eacute;me classe de type (arbritraire) */
    public static int DRAW_MODE = DRAW_MODE_NORMAL;

    /**
     * Shared by all reflets. The label bounds are measured with this fixed render context, not the
     * Graphics used for painting, so they can differ slightly from the painted text.
     */
    static Font idfont=new Font("Courier", Font.PLAIN, 12);
    static FontRenderContext frc =  new FontRenderContext(null,true,false);


    //--------------------------- Constructeurs -----------------------------
    // All usual constructors are defined.
   
    protected RefletRectangulaire(double x, double y, double w, double h, Color aColor, boolean isScaled, boolean isEnabled, int type) {

        super(x, y, w, h);

        init(aColor, isScaled, isEnabled, type);
    }

    protected RefletRectangulaire(double x, double y, double w, double h, Color aColor, boolean isScaled, boolean isEnabled) {
        // The constructors without a type argument use type 2.
        this(x, y, w, h, aColor, isScaled, isEnabled, 2);
    }

    protected RefletRectangulaire(double x, double y, double w, double h, Color aColor, boolean isScaled) {
        this(x, y, w, h, aColor, isScaled, true, 2);
    }

    protected RefletRectangulaire(double x, double y, double halfWidth, Color aColor, boolean isScaled, boolean isEnabled, int type) {
        // (x, y) is taken as the centre: x=100 with halfWidth=10 gives a frame from 90 to 110.
        super(x, y, halfWidth * 2.0, halfWidth * 2.0);
        translate(-halfWidth, -halfWidth);

        init(aColor, isScaled, isEnabled, type);
    }

    protected RefletRectangulaire(double x, double y, double halfWidth, Color aColor, boolean isScaled) {
        this(x, y, halfWidth, aColor, isScaled, true, 2);
    }

    //------------------------- PRIVATES -----------------------------------
    //----------------------------------------------------------------------

    private void init(Color aColor, boolean isScaled, boolean isEnabled, int type){

        setColor(aColor);
        setScaleSensitive(isScaled);
        setEnabled(isEnabled);
        setType(type);
        // Set after the setters; subclasses that must ignore rotation clear this flag after
        // calling super.
        rotationSensitive = true;
    }

    //--------------------------- PROTECTEDS ------------------------------

    /**
     * M&eacute;thode abstraite devant repr&eacute;senter de mani&agrave;re
     * concr&egrave;te le reflet d&eacute;finie par une classe particuli&agrave;re.
     *
     * @param g             Le graphique sur/a partir duquel le reflet est cree
     * @param newBounds     Un Rectangle2D decrivant la bonding box du reflet
     *                      realisant l'interface
     */
    protected abstract void   drawReflet(Graphics g, Rectangle2D newBounds, AffineTransform transform);


    //--------------------------- PUBLICS --------------------------------

    public Color       getColor(){ return color;}

    /**
    * Return the location of the current reflet.
    * Because the RefletRectangulaire class does inherit from a rectangle class it is
    * less confusing to call this method getLocation() because the
    * coordinates of this point are based on the frame from the
    * antecedent as well as the frame on which the Reflet acts.
    *
    * @return Point2D.Double defining the coordinate of the first point.
    *         This is the location of the rectangle before any
    *         transformation like a rotation is done.
    */
    public Point2D     getLocation(){ return new Point2D.Double(x, y);}

    /**
     * A new RotatableRect on each call, built from the frame anchored at getLocation; the reflet
     * itself is not changed.
     */
    public Rectangle2D getDrawingBounds(AffineTransform transform){
        return new RotatableRect(getBounds2D(), getLocation(), transform, isScaleSensitive(), isRotationSensitive());
    }


    /**
     * Returns null unless a flag is set and the reference is an IIdentifiedObject. Name and number
     * are stacked: the width is the larger of the two, the height is their sum.
     */
    private Rectangle2D getIdentityBounds(Rectangle2D drawBounds) {
        Rectangle2D result = null;

        if ( (drawNameRef || drawNumRef)
                && (getReference() instanceof IIdentifiedObject) ) {
            IIdentifiedObject idObj = (IIdentifiedObject) getReference();
            String sName = null;
            String sNum = null;

            if (drawNameRef)
                sName = idObj.getName();
            if (drawNumRef)
                sNum = Integer.toString(idObj.getIdn());
            Rectangle2D rName= new Rectangle();
            if (sName!=null)
                rName = idfont.getStringBounds(sName, frc);
            Rectangle2D rNum= new Rectangle();
            if (sNum!=null) {

              rNum = idfont.getStringBounds(sNum, frc);
              rNum.setRect(rNum.getX(),
                           rNum.getY(),
                           rNum.getWidth()>rName.getWidth() ? rNum.getWidth() : rName.getWidth(),
                           rNum.getHeight()+rName.getHeight());
            }
            else
                rNum = rName;


            // choix de l'emplacement de la reference
            Rectangle2D rH= idfont.getStringBounds("A", frc);
            Point p = center( drawBounds );
            // Placed half a letter height right of and below the centre, to match where
            // paintMaterialisationId writes the text.
            rNum.setRect(p.x+rH.getHeight()/2. , p.y+rH.getHeight()/2., rNum.getWidth(), rNum.getHeight());

            result = rNum;
        }

        return result;
    }


    /**
     * retourne la bounding box complete du reflet
     */
    public  Rectangle2D getRefletBounds(AffineTransform transform){

        Rectangle2D drawBounds = getDrawingBounds(transform);
        
        // prise en compte de l'espace necessaire a la reference
        Rectangle2D idBounds  = getIdentityBounds(drawBounds);
        // The label area is added so that repaint and hit regions cover the text too.
        if (idBounds != null)
          drawBounds = drawBounds.createUnion(idBounds);

        return drawBounds;
    }

    public int         getType(){ return refletType;}
    public boolean     isEnabled(){ return enabled;}
    public boolean     isRotationSensitive(){return rotationSensitive;}
    public boolean     isScaleSensitive(){ return scaleSensitive;}

    // par defaut, du dessin, on n'implemente pas ces methodes
    public boolean     isSelectable(){return false;}
    /**
     * By default a reflet is neither selectable nor selected; subclasses that hold a selectable
     * object override these.
     */
    public boolean     isSelected() {return false;}

    /**
     * Dessine le nom et/ou le numero de l'objet de reference a cote du
     * centre du reflet.
     */
    private void paintMaterialisationId(Rectangle2D drawingBounds, Graphics g) {
        Object ref = getReference();
        if (ref instanceof IIdentifiedObject) {
            FontMetrics fm = g.getFontMetrics(idfont);
            // The font set here stays on g after the method returns; only the colour is restored
            // by paintReflet.
            g.setFont(idfont);
            // The first baseline sits one ascent below the centre; each further line goes down one
            // font height.
            int h = fm.getAscent();
            int w = fm.getAscent()/2;
            IIdentifiedObject idObj = (IIdentifiedObject) ref;
            Point p = center( drawingBounds );

            if (drawNameRef) {
                String sName = idObj.getName();
                if (sName!=null) {
                    g.drawString(sName, p.x+w, p.y+h);
                    h += fm.getHeight();
                }
            }
            if (drawNumRef) {
                String sNum = Integer.toString(idObj.getIdn());
                if (sNum!=null)
                    g.drawString(sNum, p.x+w, p.y+h);
            }
        }
    }

    /**
     * M&eacute;thode qui passe &agrave; la m&eacute;thode concr&egrave;te
     * de dessin, les dimensions effectives du rectangle de projection
     * prenant en compte la rotation et la s&eacute;lection du rectangle
     * extG&eacute;rieur lorsque le reflet ne fait pas l'objet d'une
     * variation d'&eacute;chelle.
     *
     * @param component       Le composant dans lequel le reflet est dessine
     * @param g               Le graphique de dessin
     * @param transform       La transformation appliquee au reflet
     * @see #drawReflet(Graphics, Rectangle2D, AffineTransform)
     */
    public void        paintReflet(Component component, Graphics g, AffineTransform transform){
        // A disabled reflet draws nothing, not even its label.
        if (!isEnabled())
            return;
        
        // The caller's colour is saved and put back at the end, so the Graphics keeps its colour
        // for the next drawing.
        Color oldColor = g.getColor();
        g.setColor( getColor() );

        // boundingbox du reflet en coordonnees image
        Rectangle2D drawBounds = getDrawingBounds(transform);

        // Only the shape is tested against the clip; the label is painted in any case. The drawn
        // pixels reach one past the bounds, so a point or a straight segment is tested too.
        if (g.getClipBounds() == null || g.getClipBounds().intersects(drawBounds.getX(), drawBounds.getY(), drawBounds.getWidth() + 1, drawBounds.getHeight() + 1))
            drawReflet(g, drawBounds, transform);

        // dessine la reference si besoin
        if (drawNameRef || drawNumRef)
            paintMaterialisationId(drawBounds, g);


        g.setColor(oldColor);
    }

    /**
    * Define the color to be used for the rectangle. The color will 
    * be used to display the characteristic that defines the color of this 
    * thing.
    *
    * @param aColor The Color that one want to define for the rectangle. This
    *               may be any object of class java.awt.Color
    */
    public void        setColor(Color aColor){ color = aColor;}

    public void        setEnabled(boolean value){ enabled = value;}

    /**
    * Translate the current rectangle to a new position what will be defined by a
    * pair of coordinates and will be the new first point as return by
    * <code>RefletRectangulaire.getLocation</code> method. That is the rectangle will
    * not be sized but only translated.
    *
    * @param x The abscissa to be use for the new position of the first point of the
    *    RefletRectangulaire.
    * @param y The ordinate to be use for the new position of the first point of the
    *    RefletRectangulaire.
    */
    public void        setLocation(double x, double y){this.x=x; this.y=y;}

    public void        setScaleSensitive(boolean value){ scaleSensitive = value;}

    public void        setSelected(boolean value){}

    /**
    * Poitionne le code de l'objet dessine pour la reference
    * @param type int
    */
    public void        setType(int type){ refletType = type;}

    /**
    * Translate the position of the first point of the RefletRectangulaire by
    * the given displacement.
    *
    * @param x The displacement along the abscissa.
    * @param y The displacement along the ordinate.
    */
    public void        translate(double x, double y){ this.x += x; this.y += y;}

    /**
    * Return the vertices of the projection of the current rectangle (the reflet of the rectangle
    * after transformation like zooming or rotating.
    *
    * @return Point2D[] Tableau des sommets du rectangle transforme.
    */
    public abstract Point2D[]   getVertices();


    
   /**
    * Null when no reference was ever set or when its object has been collected.
    */
   public Object      getReference() { return reference ==null? null : reference.get();}

   /**
    * Each call wraps the object in a new weak reference, and passing null clears the reference.
    * Returns this so calls can be chained.
    */
   public Reflet      setReference(Object object) { reference= new WeakReference(object);
                                                    return this;}


    /**
    * positionne les flags d'affichage des attributes name et num de
    * l'objet de reference (si reference of type IIdentifiedObject)
    * @param name boolean
    * @param num boolean
    */
    public void setDrawingIdentity(boolean name, boolean num) {
      this.drawNameRef = name;
      this.drawNumRef = num;
    }
}
