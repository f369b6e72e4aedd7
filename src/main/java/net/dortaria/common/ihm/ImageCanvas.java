package net.dortaria.common.ihm;

import java.awt.AWTEvent;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.ScrollPane;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.net.URL;
import java.text.NumberFormat;
import java.util.Locale;

import javax.media.jai.JAI;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.dortaria.common.geometry.calculTransform.AffineTransformation;
import net.dortaria.common.ihm.reflet.CustomCursorMaker;
import net.dortaria.common.ihm.reflet.DataPoint;
import net.dortaria.common.ihm.reflet.Digitizable;
import net.dortaria.common.ihm.reflet.DigitizableConstants;
import net.dortaria.common.ihm.reflet.RefletCollection;
import net.dortaria.common.ihm.reflet.RefletRectangulaire;
import net.dortaria.common.imageData.BlWColorModel;
import net.dortaria.common.imageData.IDisplayImageData;
import net.dortaria.common.imageData.IImageDataFilter;
import net.dortaria.common.imageData.ImageDataFacade;
import net.dortaria.common.imageData.ImageLoader;
import net.dortaria.common.util.collections.TCollection;
import net.dortaria.common.util.logging.Logging;

/**
 *
 * La classe ImageCanvas est le composant graphique permettant d'afficher
 * une image. Elle correspond à la "vue" , selon le motif de conception MVC
 * (Modele-Vue-Controleur).
 *
 *<br>L'affichage de l'image est réalisé selon une transformation AffineTransform
 * composée d'un zoom et d'une rotation.
 *<br>Zoom donné par  AffineTransformation#getScaleX(at)
 *<br>Rotation donné par  AffineTransformation#getRotation(at)
 *<br>
 * <hr>Double tampon
 *<br>
 * Pour palier le scintillement, on utilise un double-tampon.<br>
 * L'image vue par l'utilisateur est construite dans un tampon non visible,
 * puis dessinée du tampon vers l'écran.
 *<br>
 * Le double tampon est utilisé si
 * {@link ImageCanvas#isDoubleBufferInUse isDoubleBufferInUse()} est vrai.
 *
 */

public class ImageCanvas extends JPanel {

    /**
     * Conteneur propriétaire
     */
    protected Container owner = null;

    /**
     * Composant d'affichage des informations du Canvas
     */
    protected ImageStatusBar infoBar = null;
    /** dernière position atteinte par la souris*/
    protected Point2D lastMousePoint = new Point2D.Double(0.0, 0.0);

    private boolean isLoading = false;//chargement

    protected Cliche2D cliche2D = null; // photo et calques

    //attributs relatifs à l'image
    protected RenderedImage renderedImage = null;

    //attributs relatifs à la transformation AffineTransform
    private AffineTransform affineTransform = new AffineTransform();

    /** nombre de chiffres apres la virgule pour l'affichage dans la statusbar */
    public final int NB_DIGIT_COORD = 1;

    // information

    /**
     * La mise à jour du paysage (size) est en cours si vrai .
     */
    protected boolean isUpdatingSize = false;
    /** origines de l'affichage en pixels X du Canvas */
    protected int originX = 0;
    /** origines de l'affichage en pixels Y du Canvas */
    protected int originY = 0;

    // interpolation
    private RenderingHints interpolation = null;
    /**  chaine correspondant à une interpolation du plus proche voisin */
    public static final String INTERPOLATION_NEAREST_NEIGHBOR = "INTERPOLATION_NEAREST_NEIGHBOR";
    /**  chaine correspondant à une interpolation bilineaire*/
    public static final String INTERPOLATION_BILINEAR = "INTERPOLATION_BILINEAR";
    /**  chaine correspondant à une interpolation bicubique */
    public static final String INTERPOLATION_BICUBIC = "INTERPOLATION_BICUBIC";

    /** dimension maximum du doublebuffer, par defaut celle de l'ecran */
    private Dimension doubleBufferMaxSize = null;
    /** image tampon */
    private BufferedImage doubleBuffer = null;
    /** dernière dimension du doublebuffer */
    private Dimension doubleBufferSize = new Dimension();
    /** le doublebuffer est declare disponible si vrai */
    private boolean useDoubleBuffer = true;

    /////////////////////////////////////
    // affichage des résultats
    private Image imageResult = null;
    private IDisplayImageData datasResult = null;
    private boolean dspResult = true;
    private Image imageResultColor = null;
    private IDisplayImageData datasResultColor = null;
    private boolean dspResultColor = false;

    /** Liste des réflets affichés sur le canvas */
    private RefletCollection reflets;
    /** capacité initial de la collection des réflets */
    private static int REFLET_COLL_CAPACITY = 150;
    /**  incrément de capacité  de la collection des réflets */
    private static int REFLET_COLL_INCREMENT = 0;

    /** réflet d'une sélection lorsqu'il y a une tâche de sélection d'objets */
    private Digitizable selectShape;

    private boolean mouseDown = false; // le bouton est presse si vrai
    private boolean resizeSelect = false;
    private DynamicReflet selectedDynReflet = null;
    private Point2D orgDrag = null;

    /** dernier curseur positionne dans le canvas*/
    protected CustomCursorMaker.CustomCursor theCursor = null;
    /** mode de dessin des objets vectoriels. Il est appliqué à
     *  RefletRectangulaire.DRAW_MODE pendant paintComponent(Graphics)
     * @see #setRefletDrawMode(int)
     * @see #paintComponent(Graphics)
     */
    private int drawMode = RefletRectangulaire.DRAW_MODE;

    //////////////////////////////////////////////
    ////   CONSTRUCTEURS ET INITIALISATIONS  /////
    //////////////////////////////////////////////

    /**
     * Constructeur d'un conteneur d'image standard, sans propriétaire
     * ni barre d'informations.
     *
     * @see #ImageCanvas(JScrollPane,ImageStatusBar)
     */
    public ImageCanvas() {
        this(null, null);
    }

    /**
     *  Constructeur à partir d'un {@link JScrollPane} propriétaire
     *  et d'un composant d'informations {@link ImageStatusBar}.
     */
    public ImageCanvas(JScrollPane panel, ImageStatusBar aInfoBar) {
        super();
        initialize(panel, aInfoBar);
    }

    /**
     * Initialisations des attributs
     * @param panel Conteneur propriétaire du Canvas à afficher
     * @param aInfoBar composant d'informations
     */
    private void initialize(JScrollPane panel, ImageStatusBar aInfoBar) {

        // en attendant une gestion de placement
        this.setLayout(null);

        // attributs
        this.owner = panel;
        this.infoBar = aInfoBar;

        //Evénements traités
        this.enableEvents(AWTEvent.KEY_EVENT_MASK);

        //gestion des cases d'affichage des résultats
        if (this.infoBar != null) {
            this.infoBar.addCheckListener(new ItemListener() {
                        public void itemStateChanged(ItemEvent e) {
                            ImageCanvas.this.dspResultChanged(e);
                        }
                    },
                    new ItemListener() {
                        public void itemStateChanged(ItemEvent e) {
                            ImageCanvas.this.dspResultColorChanged(e);
                        }
                    });
        }
        this.setAutoscrolls(true); //scrolling si nécessaire
    }

    /**
     * Début de l'opération demandée par l'utilisateur : un curseur d'attente
     * est affiché jusqu'à l'appel de {@link #endWait()}.
     */
    protected void beginWait() {
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    }

    /** Fin d'une opération simple demandée par l'utilisateur */
    protected void endWait() {
        curseurCroix(null);
    }

    private void curseurResize() {
        if (this.getCursor().getType() != Cursor.SE_RESIZE_CURSOR) {
            this.setCursor(new Cursor(Cursor.SE_RESIZE_CURSOR));
        }
        this.resizeSelect = true;
    }

    /** placement d'un curseur réticule */
    private void curseurCroix(Point2D pImage) {
        normalCursor(pImage);
        this.resizeSelect = false;
    }

    protected void normalCursor(Point2D pImage) {
        if (this.theCursor == null) {
            this.theCursor = getNormalCursor();
        }
        // The cursor is updated from the pixel under the point only when that point is on the
        // image. Off the image the stored cursor is simply reapplied.
        if (pImage != null && pointSurImage(pImage)) {
            if (this.theCursor.update(this.getCursor(),
                    pixelGrabbedAt(pImage), this, isBlackAndWhite())) {
                this.setCursor(this.theCursor.cursor);
            }
        } else { // point est hors de l'image
            this.setCursor(this.theCursor.cursor);
        }
    }

    protected CustomCursorMaker.CustomCursor getNormalCursor() {
        return CustomCursorMaker.DEFAULT_CURSOR;
    }

    void setCursor(String cursorName, Color color) {
        // A null name or colour keeps the one from the current cursor, so either can be changed
        // alone.
        if (cursorName == null && this.theCursor != null) {
            cursorName = this.theCursor.cursor.getName();
        }
        if (color == null && this.theCursor != null) {
            color = this.theCursor.color;
        }
        this.theCursor = CustomCursorMaker.getCursor(this, cursorName, color);
        this.setCursor(this.theCursor.cursor);
    }

    /** montre dans la barre d'informations les coordonnees du point pImage
     * et la valeur du pixel correspondant.
     */
    void dspInfoCoordAtpImage(Point2D pImage) {
        boolean result = false;

        this.lastMousePoint.setLocation(pImage);

        result = pointSurImage(pImage);
        if (infoBar == null || pImage == null) {
            return;
        }
        // Outside the image the coordinate message is cleared to a blank, not left at the last
        // value.
        if (!result) { //pImage est hors de l'image
            infoBar.setCoordMessage(" ");
            return;
        }
        String strPix = " ";
        if (this.hasImage()) {
            strPix = getStringFromPixel(pixelGrabbedAt(pImage), isBlackAndWhite());
        }

        // A fixed English locale keeps the decimal point a dot whatever the user's locale. With at
        // most one decimal, 12.34 shows as "12.3" and a zoom of 2.0 as "2".
        NumberFormat f = NumberFormat.getInstance(Locale.ENGLISH);
        f.setMinimumFractionDigits(0);
        f.setMaximumFractionDigits(NB_DIGIT_COORD);
        f.setGroupingUsed(false);
        infoBar.setCoordMessage("(*" + f.format(this.getZoom())
                + ") X=" + f.format(pImage.getX())
                + " Y=" + f.format(pImage.getY())
                + strPix);

        infoBar.setInfoMessage(String.valueOf(Runtime.getRuntime().freeMemory()));
    }

    protected int getRefletDrawMode() {
        return drawMode;
    }

    protected void setRefletDrawMode(int drawMode) {
        // Only the values 0 and 1 are accepted. Anything else is ignored, and a repaint happens
        // only when the mode really changes.
        if (drawMode < 0 || drawMode > 1) {
            return;
        }
        boolean repaint = this.drawMode != drawMode;
        this.drawMode = drawMode;
        if (repaint) {
            repaint();
        }
    }

    ////////////////////////////////////
    //// GESTION DES EVENEMENTS    ////
    ////////////////////////////////////

    /** il est appelé lors d'une modification du bouton d'affichage de l'image résultat.
     */
    public void dspResultChanged(ItemEvent e) {
        Checkbox check = null;

        // The flag follows the box only when the event comes from an AWT Checkbox. The repaint
        // happens either way.
        if (e.getSource() instanceof Checkbox) {
            check = (Checkbox) e.getSource();
        }
        if (check != null) {
            this.dspResult = check.getState();
        }

        this.repaint();
    }

    /** il est appelé lors d'une modification du bouton d'affichage de l'image resultat
     * en couleur.
     */
    public void dspResultColorChanged(ItemEvent e) {
        Checkbox check = null;
        if (e.getSource() instanceof Checkbox) {
            check = (Checkbox) e.getSource();
        }
        if (check != null) {
            this.dspResultColor = check.getState();
        }
        this.repaint();
    }

    /* gestion des reflets */

    /**
     * traitement d'un DoubleClick
     */
    protected Reflet doubleClicked(Point2D pImage) {
        if (pImage == null) {
            return null;
        }
        Reflet selectedReflet = null;
        if (reflets == null) {
            ;
        } else {
            double dMin = -1.;
            // Among selectable reflets that contain the point, the one whose location is nearest
            // the click wins, and its selected state is toggled. Null is returned when nothing is
            // hit.
            for (int i = nbReflets() - 1; i >= 0; i--) {
                Reflet r = refletAt(i);
                if (r != null && r.contains(pImage) && r.isSelectable()) {
                    Point2D p = r.getLocation();
                    double d = p.distance(pImage);
                    if (selectedReflet == null || d < dMin) {
                        dMin = d;
                        selectedReflet = r;
                    }
                }
            }
        }
        if (selectedReflet != null) {
            selectedReflet.setSelected(!selectedReflet.isSelected());
            this.repaintReflet(selectedReflet);
        }
        return selectedReflet;
    }

    /**
     * traitement d'un Click
     */
    protected void mousePressed(Point2D pImage) {
        if (pImage == null) {
            return;
        }
        this.mouseDown = true;
        // The drag origin is recorded only when a dynamic reflet is under the pointer. Otherwise
        // mouseDragged has nothing to move.
        if (this.selectedDynReflet != null) {
            this.orgDrag = pImage;
        }
    }

    protected void mouseReleased(Point2D pImage) {
        this.mouseDown = false;
        this.orgDrag = null;
    }

    protected void mouseDragged(Point2D pImage) {
        if (pImage == null) {
            return;
        }
        if (this.selectedDynReflet != null) {
            this.repaintReflet(selectedDynReflet); //suppression du précédent
            // resizeSelect is set by curseurResize when the pointer is over the reflet's grow
            // area. In that case the drag resizes the reflet instead of moving it.
            if (this.resizeSelect) {
                if (selectedDynReflet.isResizable()) {
                    selectedDynReflet.dragTo(pImage);
                }
            } else {
                if (selectedDynReflet.isMoveable()) {
                    if (this.orgDrag != null) {
                        // The move is incremental. Each drag event moves the reflet by the offset
                        // since the previous event, and the origin then becomes the current point.
                        // For example, going from (10,10) to (13,12) moves it by (3,2).
                        Point2D p = new Point2D.Double(pImage.getX() - this.orgDrag.getX(),
                                pImage.getY() - this.orgDrag.getY());
                        selectedDynReflet.dragMove(p);
                    }
                    this.orgDrag = pImage;
                }
            }
            this.repaintReflet(selectedDynReflet); //nouvelle position
        }
    }

    /**
     * traitement d'un mouseMove
     */
    protected void mouseMoved(Point2D pImage) {
        if (pImage == null) {
            return;
        }
        // Hover detection runs only while no button is pressed, so a drag keeps the reflet it
        // started on.
        if (this.mouseDown == false) {
            this.selectedDynReflet = null;
            if (reflets == null) {
                ;
            } else {
                // The loop runs from the last reflet to the first and each match overwrites the
                // previous one. The dynamic reflet with the lowest rank under the point ends up
                // selected and sets the cursor.
                for (int i = nbReflets() - 1; i >= 0; i--) {
                    Reflet r = refletAt(i);
                    if (r instanceof DynamicReflet && r.isEnabled()) {
                        DynamicReflet dr = (DynamicReflet) r;
                        if (dr.contains(pImage) && dr.acceptMoving(pImage)) {
                            this.selectedDynReflet = dr;
                            if (dr.isResizable() && dr.acceptGrowing(pImage)) {
                                curseurResize();
                            } else {
                                curseurCroix(pImage);
                            }
                        }
                    }
                }
            }
            if (selectedDynReflet == null) {
                this.curseurCroix(pImage);
            }
        }
    }


    ////////////////////////////////////
    //// GESTION DES REFLETS        ////
    ////////////////////////////////////
    /**
     * retourne l'objet de sélection, rendu actif.
     */
    Digitizable getSelectShape() {
        // The selection reflet is switched on each time it is read.
        if (this.selectShape != null) {
            this.selectShape.setEnabled(true);
        }
        return this.selectShape;
    }

    /**
     * Positionne le réflet selectShape et l'ajoute à la collection des réflets
     * avec le type 0.
     *
     * @param shape réflet de sélection à ajouter, si sa valeur est null , rien n'est ajouté
     */
    void setSelectShape(Digitizable shape) {
        this.selectShape = shape;
        // A null shape clears the selection reflet without adding anything. A non-null one is
        // added with type 0.
        if (this.selectShape == null) {
            return;
        }
        // ajout à la liste des reflets à afficher
        this.addReflet(selectShape, Reflet.TYPE_INTERNAL);
    }

    protected Reflet getSelectedDynReflet() {
        return this.selectedDynReflet;
    }

    /** retourne les réflets actifs inclus dans la sélection selection selon
     * le mode de sélection selectionMode, null si aucun.
     */
    protected Reflet[] getRefletsInSelection(Reflet selection, int selectionMode) {
        Reflet[] result = null;
        // Only a SelectionerReflet can act as a selection; anything else gives null. The selection
        // reflet itself and disabled reflets are never returned.
        if (!(selection instanceof SelectionerReflet)) {
            return result;
        }
        if (this.reflets != null) {
            // tmp is sized for every reflet and then trimmed to the matches found. Matches appear
            // from the last reflet in the collection to the first, and null is returned when there
            // are none.
            Reflet[] tmp = new Reflet[this.nbReflets()];
            int count = 0;
            for (int i = nbReflets() - 1; i >= 0; i--) {
                Reflet r = refletAt(i);
                if (r != null && r.isEnabled() && r != selection) {
                    if (refletInSelection(r, (SelectionerReflet) selection, selectionMode)) {
                        tmp[count++] = r;
                    }
                }
            }
            if (count > 0) {
                result = new Reflet[count];
                System.arraycopy(tmp, 0, result, 0, count);
            }
        }
        return result;
    }

    private boolean refletInSelection(Reflet reflet, SelectionerReflet selection, int selectionMode) {
        Point2D[] vertices = reflet.getVertices();
        if (vertices == null || vertices.length == 0) {
            return false;
        }
        // INSIDE and OUTSIDE hold unless a vertex breaks them; OVERLAP and OUTSIDE_OVERLAP need a
        // vertex that makes them true.
        boolean result = (selectionMode == DigitizableConstants.FENCE_INSIDE || selectionMode == DigitizableConstants.FENCE_OUTSIDE);
        for (int i = 0; i < vertices.length; i++) {
            boolean isIn = selection.contains(vertices[i]);
            // modes FENCE_ de DigitizableConstants
            switch (selectionMode) {
                // The modes are the FENCE_ values 1, 4, 16 and 18 of DigitizableConstants, and any
                // other value throws. A reflet with no vertices is never in the selection.
                case DigitizableConstants.FENCE_INSIDE:
                    if (!isIn) {
                        return false;
                    }
                    break;
                case DigitizableConstants.FENCE_OVERLAP:
                    if (isIn) {
                        return true;
                    }
                    break;
                case DigitizableConstants.FENCE_OUTSIDE:
                    if (isIn) {
                        return false;
                    }
                    break;
                case DigitizableConstants.FENCE_OUTSIDE_OVERLAP:
                    if (!isIn) {
                        return true;
                    }
                    break;
                default:
                    throw new RuntimeException("ImageCanvas.refletInSelection :"
                            + "selectionMode : " + selectionMode
                            + " not implemented "
                            + "(see net.dortaria.common.ihm.reflet.DigitizableConstants#FENCE_XXXX");
            }
        }
        return result;
    }

    /**
     * retourne la position de la souris.
     */
    Point2D getLastMousePoint() {
        return this.lastMousePoint;
    }

    /**
     * mise en mémoire du réflet {@link Reflet reflet}.
     */
    public int addReflet(Reflet reflet) {
        return this.addReflet(reflet, -1);
    }

    /**
     * mise en mémoire du réflet {@link Reflet reflet}.
     * @param type type du réflet à ajouter
     * @return rang du réflet ajouter , -1 si le réflet est invalide
     */
    public int addReflet(Reflet reflet, int type) {
        int result = -1;
        if (reflet == null) {
            return result;
        }
        if (reflets == null) {
            this.createRefletCollection();
        }
        // A negative type leaves the reflet's own type unchanged. The collection is created on
        // first use, and only an enabled reflet is repainted when added.
        if (reflet != null && type >= 0) {
            reflet.setType(type);
        }

        result = reflets.addReflet(reflet);
        if (reflet.isEnabled()) {
            repaintReflet(result);
        }
        return result;
    }

    /** ajout d'une collection de réflet
     * à la liste .
     * @param refletsSource réflet source à ajouter
     */
    protected void addRefletSource(RefletCollection refletsSource) {
        if (refletsSource == null) {
            return;
        }
        if (reflets == null) {
            this.createRefletCollection();

        }
        reflets.addSource(refletsSource);
    }

    /** suppression des réflets de données (type 2) */
    public void clearReflet() {
        if (nbReflets() == 0) {
            return;
        }
        Reflet r = null;
        // The loop walks backwards so that removing rank i does not shift the ranks still to be
        // visited. Only data reflets (type 2) are removed.
        for (int i = nbReflets() - 1; i >= 0; i--) {
            r = refletAt(i);
            if (r != null && r.getType() == Reflet.TYPE_DATA) {
                removeReflet(i);
            }
        }
    }

    /**
     * création de la collection des réflets {@link #reflets reflets} affichés dans le Canvas
     */
    private void createRefletCollection() {
        if (reflets == null) {
            reflets = new RefletCollection(REFLET_COLL_CAPACITY,
                    REFLET_COLL_INCREMENT);
        }
    }

    /**
     * Retourne la matérialisation associé à la source
     */
    protected Materialisation getMaterialisation(Object ref) {
        Materialisation result = null;
        if (reflets != null) {
            result = reflets.getMaterialisation(ref);
        }
        return result;
    }

    /**
     * retourne les réflets affichés sur le Canvas.
     */
    protected RefletCollection getReflets() {
        return this.reflets;
    }

    /**
     * retourne les réflets de données de la collection
     */
    protected Reflet[] getDataReflets() {
        return reflets == null ? null : reflets.getDataElements();
    }

    /**
     * retourne le nombre de réflets.
     */
    public int nbReflets() {
        int result = 0;
        if (reflets != null) {
            result = reflets.nbReflets();
        }
        return result;
    }

    /**
     * retourne le réflet de rang rang.
     */
    public Reflet refletAt(int rang) {
        Reflet result = null;
        if (reflets != null) {
            result = reflets.refletAt(rang);
        }
        return result;
    }

    /**
     * enlève le réflet réflet de la zone d'affichage .
     */
    public void removeReflet(Reflet reflet) {
        if (reflets != null) {
            // The reflet is disabled before it leaves the collection, so its current area is
            // repainted and its picture is erased.
            enableReflet(reflet, false);
            reflets.removeReflet(reflet);
        }
    }

    /**
     * enlève le réflet de rang rang de la zone d'affichage .
     */
    public void removeReflet(int rang) {
        if (reflets != null) {
            enableReflet(rang, false);
            reflets.removeRefletAt(rang);
        }
    }

    /** suppresion d'une collection de réflet
     * de la liste .
     * @param refletsSource réflet source à supprimer
     */
    protected void removeRefletSource(RefletCollection refletsSource) {
        if (reflets != null) {
            reflets.removeSource(refletsSource);
        }
    }

    /** ajout à la liste des réflets de données (type 2).
     *@param r réflets à ajouter à la liste. Si r est null ou vide, rien n'est fait.
     * @param turnOn si vrai, les réflets sont ajoutés
     * en positionnant leurs attributs  enabled à vrai . Si false, ce paramètre
     * ne modifie pas l'attribut enabled.
     */
    protected void setDataReflets(Reflet[] r, boolean turnOn) {
        if (r == null || r.length == 0) {
            return;
        }
        for (int i = 0; i < r.length; i++) {
            // turnOn only ever switches reflets on. Null entries are passed on, and addReflet
            // ignores them.
            if (turnOn && r[i] != null) {
                r[i].setEnabled(true);
            }
            addReflet(r[i], Reflet.TYPE_DATA);
        }
    }

    /** modifie le type d'affichage de la collection des réflets.
     * @see RefletCollection#setDrawingIdentity(boolean, boolean)
     */
    protected void setDrawingIdentity(boolean drawName, boolean drawNum) {
        if (this.reflets != null) {
            reflets.setDrawingIdentity(drawName, drawNum);
        }
    }

    ///////////////
    // TRAITEMENT D'UNE IMAGE
    ///////////////

    /**
     * @return vrai si l'affichage du résultat est actif.
     */
    public boolean getDspResult() {
        return this.dspResult;
    }

    public boolean getDspResultColor() {
        return this.dspResultColor;
    }

    /** retourne l'image affichée.
     */
    public RenderedImage getRenderedImage() {
        return this.renderedImage;
    }

    public int getImageHeight() {
        // -1 means no image is loaded.
        if (this.renderedImage != null) {
            return this.renderedImage.getHeight();
        } else {
            return -1;
        }
    }

    public Point getImageOrigine() {
        if (renderedImage != null) {
            return new Point(
                    renderedImage.getMinX(),
                    renderedImage.getMinY());
        } else {
            return new Point(0, 0);
        }
    }

    public int getImageWidth() {
        if (this.renderedImage != null) {
            return this.renderedImage.getWidth();
        } else {
            return -1;
        }
    }

    /** retourne la chaîne décrivant la valeur du pixel pixelObs.
     * @param isBlackAndWhite vrai si l'image est affichée en noir et blanc
     */
    public static String getStringFromPixel(int pixelObs, boolean isBlackAndWhite) {
        if (!isBlackAndWhite) {
            // A non black-and-white pixel is read as packed RGB. For example, 0xFF8040 gives
            // r=255, g=128, b=64, shown in hex as "ff8040", and toHexString drops leading zeros.
            int r = (pixelObs >> 16) & 0x000000FF;
            int g = (pixelObs >> 8) & 0x000000FF;
            int b = (pixelObs) & 0x000000FF;
            int blW = (BlWColorModel.getBlackAndWhite(pixelObs)) & 0x000000FF;
            return " |  V= " + blW + "  (RGB= "
                    + Integer.toHexString(pixelObs)
                    + " = " + r + " , " + g + " , " + b + " )";
        } else {
            // For a black-and-white image the raw pixel value is shown in decimal and in hex.
            return " |  V= " + pixelObs + " ( " + Integer.toHexString(pixelObs) + " ) ";
        }
    }

    /**
     * Vrai si une image est déjà chargée.
     * @see #hasResult()
     * @see #setRenderedImage(RenderedImage)
     */
    public boolean hasImage() {
        return this.renderedImage != null;
    }

    public boolean hasResult() {
        return this.imageResult != null;
    }

    /**
     * Vrai si une image est en noir et blanc
     * @see #setRenderedImage(RenderedImage)
     */
    public boolean isBlackAndWhite() {
        return net.dortaria.common.imageData.ImageLoader.isBlackAndWhite(this.renderedImage);
    }

    /**
     * Vrai si la composant d'affichage gère un double tampon.
     */
    public boolean isDoubleBufferInUse() {
        return this.useDoubleBuffer;
    }

    /**
     * Vrai si le composant d'affichage est double bufferise.
     */
    @Override
    public boolean isDoubleBuffered() {
        return this.doubleBuffer != null;
    }

    /**
     * Vrai si le composant peut recevoir le focus
     */
    @Override
    public boolean isFocusable() {
        return true;
    }

    /** si la valeur est positionne a true, il sera utilise lors des
     * prochaines operations.
     */
    public void setDoubleBufferInUse(boolean flag) {
        this.useDoubleBuffer = flag;
    }

    public void setDspResult(boolean b) {
        // The status bar is updated along with the flag, so the box and the canvas agree.
        if (infoBar != null) {
            infoBar.setDspResult(b);
        }
        this.dspResult = b;
        this.repaint();
    }

    public void setDspResultColor(boolean b) {
        if (infoBar != null) {
            infoBar.setDspResultColor(b);
        }
        this.dspResultColor = b;
        this.repaint();
    }

    ////////////////////////////////////////
    ////          AFFICHAGE          /////
    ////////////////////////////////////////

    /**
     * Appelle directement {@link #paint(Graphics)} sans effacer le fond.
     */
    @Override
    public void update(Graphics g) {
        // update paints over the existing content without clearing the background first.
        this.paint(g);
    }

    private Rectangle2D getImageRect() {
        return new Rectangle(renderedImage.getMinX(), renderedImage.getMinY(),
                renderedImage.getWidth(), renderedImage.getHeight());
    }

    /**
     * retourne la valeur de zoom courant.
     * @return valeur de zoom.
     */
    public double getZoom() {
        return AffineTransformation.getScaleX(this.affineTransform);
    }

    public double getRotation() {
        return AffineTransformation.getRotation(this.affineTransform);
    }

    /**
     * indique la taille désirée, celle de l'image transformée si une image
     * est chargée.
     */
    @Override
    public Dimension getPreferredSize() {
        // The preferred size is the size of the image after zoom and rotation, rounded to whole
        // pixels. Without an image the panel's default is used.
        if (this.hasImage()) {
            Rectangle2D r = getImageRect();
            r = RectangleDouble.transformRect(r,
                    this.affineTransform, true, true);
            return new Dimension((int) Math.round(r.getWidth()),
                    (int) Math.round(r.getHeight()));
        } else {
            return super.getPreferredSize();
        }
    }

    //////////////////////////////////////////////////////////////
    //// METHODES SUR LES COMPOSANTS  PETITES TRANSFORMATIONS ////
    /////////////////////////////////////////////////////////////

    /*
     * préparation du cliché
     */
    protected void prepareCliche2D() {
        if (renderedImage == null) {
            return;
        }
        // The previous cliché is released before a new one replaces it, so only one is held.
        // Nothing happens while there is no image.
        if (this.cliche2D != null) {
            this.cliche2D.release();
            this.cliche2D = null;
        }
        this.cliche2D = new Cliche2D(renderedImage);
        normalCursor(null);
    }

    protected void defineTransformation(double zoom, double rotation) {
        // The scale is set first and the rotation is applied after it, so the transform maps an
        // image point through the rotation and then the zoom. Without an image only the scale is
        // kept, with no rotation and no shift.
        this.affineTransform.setToScale(zoom, zoom);

        if (this.getRenderedImage() == null) {
            return;
        }
        this.affineTransform.rotate(rotation);
        // These bounds use the image's minX/minY, so images with a non-zero origin are also
        // brought to the display origin.
        Rectangle2D rImg = RectangleDouble.transformRect(this.getImageRect(),
                this.affineTransform, true, true);
        // l'image transformée est ramenée à l'origine de l'affichage
        this.affineTransform.preConcatenate(AffineTransform.getTranslateInstance(-rImg.getX(),
                -rImg.getY()));
    }

    /** Rotation de l'image. */
    protected void setRotationImage(double rotation) {
        // The rotation is in radians, and a value beyond one full turn either way is ignored. The
        // current zoom is kept.
        if (Math.abs(rotation) > 2. * Math.PI) {
            return;
        }
        defineTransformation(this.getZoom(), rotation);
        this.revalidate();
        this.repaint();
    }

    /**
     * définition du niveau de zoom d'affichage.
     */
    public void setZoom(double value) {
        double oldZoom = this.getZoom();

        double zoom = value;

        // The current rotation is kept while the zoom changes. The cliché is rebuilt for the new
        // transform.
        defineTransformation(zoom, this.getRotation());
        prepareCliche2D();
        this.revalidate();
        this.repaint();
        if (!this.isLoading) {
            dspInfoCoordAtpImage(lastMousePoint);
        }
    }

    protected AffineTransform getAffineTransform() {
        return this.affineTransform;
    }

    /**
     * retourne la dimension maximum du bi-buffer de la zone d'affichage.
     * Par défaut, la méthode
     * {@link java.awt.Toolkit#getScreenSize} le renvoi.
     */
    private Dimension getDoubleBufferMaximumSize() {
        if (doubleBufferMaxSize == null) {
            doubleBufferMaxSize = getToolkit().getScreenSize();
        }
        return doubleBufferMaxSize;
    }

    /**
     * retourne le double tampon  de dimension width, height et crée
     * ou efface si necessaire. Si le tampon requis ne peut
     * etre réalisé,  null est retourné .
     */
    private BufferedImage getOffscreenBuffer(int proposedWidth,
                                             int proposedHeight) {
        if (!useDoubleBuffer) {
            return null;
        }
        Dimension maxSize = getDoubleBufferMaximumSize();

        int width;
        // Each requested size is clamped to between 1 and the maximum buffer size (the screen size
        // by default). For example, a request of 0x5000 on a 1920x1080 screen gives 1x1080.
        if (proposedWidth < 1) {
            width = 1;
        } else if (proposedWidth > maxSize.width) {
            width = maxSize.width;
        } else {
            width = proposedWidth;
        }
        int height;
        if (proposedHeight < 1) {
            height = 1;
        } else if (proposedHeight > maxSize.height) {
            height = maxSize.height;
        } else {
            height = proposedHeight;
        }
        // efface la zone memoire qui ne sera plus utilisee
        if ((doubleBuffer != null) &&
                (doubleBufferSize.width != width ||
                doubleBufferSize.height != height ||
                !useDoubleBuffer)) {
            doubleBuffer = null;
            doubleBufferSize.setSize(0, 0);
        }

        if (useDoubleBuffer && doubleBuffer == null) {
            try {
                doubleBuffer = (BufferedImage) createImage(width, height);
                if (doubleBuffer != null) {
                    doubleBufferSize.setSize(width, height);
                } else {
                    doubleBufferSize.setSize(0, 0);
                }
            } catch (OutOfMemoryError o) {
                // On an out-of-memory error the buffer size is reset to 0x0, so the size check in
                // paintComponent rejects painting through the buffer.
                doubleBuffer = null;
                doubleBufferSize.setSize(0, 0);
                // After an out-of-memory error the buffer stays off until
                // setDoubleBufferInUse(true) is called. Later calls then return null without
                // trying to allocate again.
                useDoubleBuffer = false;
                ImageCanvas.this.runGC();
                Logging.log.println("ImageCanvas.getOffscreenBuffer : erreur memoire"
                        + " => double buffering non actif");
            }
        }
        // Callers get either a usable non-empty buffer or null, and must paint directly when they
        // get null.
        if (doubleBuffer != null &&
                useDoubleBuffer &&
                doubleBuffer.getWidth(null) > 0 &&
                doubleBuffer.getHeight(null) > 0) {
            return doubleBuffer;
        } else {
            return null;
        }
    }

    private void configureGraphics(Graphics2D g2D) {
        // Interpolation hints are added only once setInterpolation has chosen one. Until then the
        // Graphics keeps its own defaults.
        if (this.interpolation != null) {
            g2D.addRenderingHints(this.interpolation);
        }
    }

    /**
     * retourne  la chaîne correspondant à une des interpolations utilisées pour calculer
     * la valeur d'un pixel lors de la scalisation d'une image.
     */
    protected String getInterpolation() {
        // When no interpolation has been set, nearest neighbour is reported, which matches
        // getInterpolationValue returning 0.
        String result = INTERPOLATION_NEAREST_NEIGHBOR;
        if (this.interpolation != null) {

            if (interpolation.containsValue(
                    RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR)) {
                result = this.INTERPOLATION_NEAREST_NEIGHBOR;
            } else if (interpolation.containsValue(
                    RenderingHints.VALUE_INTERPOLATION_BILINEAR)) {
                result = this.INTERPOLATION_BILINEAR;
            } else if (interpolation.containsValue(
                    RenderingHints.VALUE_INTERPOLATION_BICUBIC)) {
                result = this.INTERPOLATION_BICUBIC;
            }
        }
        return result;
    }

    /** retourne l'indice de l'interpolation utilisée : 0 pour le plus proche
     * voisin (par défaut), 1 bilinéaire, 2 bicubique, 3 pour une autre valeur.
     */
    protected int getInterpolationValue() {
        int result = 0;
        if (this.interpolation != null) {
            if (interpolation.containsValue(
                    RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR)) {
                result = 0;
            } else if (interpolation.containsValue(
                    RenderingHints.VALUE_INTERPOLATION_BILINEAR)) {
                result = 1;
            } else if (interpolation.containsValue(
                    RenderingHints.VALUE_INTERPOLATION_BICUBIC)) {
                result = 2;
            } else {
                result = 3;
            }
        }
        return result;
    }

    protected void setInterpolation(String value) {
        this.beginWait();
        // The value must not be null. Matching uses indexOf, so any string containing one of the
        // constants works, and the nearest-neighbour one is tested first. An unknown value leaves
        // the current interpolation in place.
        if (value.indexOf(INTERPOLATION_NEAREST_NEIGHBOR) >= 0) {
            this.interpolation = new RenderingHints(
                    RenderingHints.KEY_INTERPOLATION,
                    RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        } else if (value.indexOf(INTERPOLATION_BILINEAR) >= 0) {
            this.interpolation = new RenderingHints(
                    RenderingHints.KEY_INTERPOLATION,
                    RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        } else if (value.indexOf(INTERPOLATION_BICUBIC) >= 0) {
            this.interpolation = new RenderingHints(
                    RenderingHints.KEY_INTERPOLATION,
                    RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        }
        this.endWait();
        this.repaint();
    }

    /** retourne la zone visible du composant
     */
    private Rectangle getViewport() {
        // An AWT ScrollPane reports its viewport and scroll position. Any JComponent owner, such
        // as the JScrollPane given to the constructor, uses this canvas's visible rectangle.
        // Without such an owner, null is returned and repaint falls back to the whole component.
        if (owner instanceof ScrollPane || owner instanceof JComponent) {
            Dimension dim = null;
            Point ori = null;
            if (owner instanceof ScrollPane) {
                ScrollPane proprio = (ScrollPane) owner;
                dim = proprio.getViewportSize();
                ori = proprio.getScrollPosition();
            } else {
                Rectangle r = this.getVisibleRect();
                dim = new Dimension(r.width, r.height);
                ori = new Point(r.x, r.y);
            }

            return new Rectangle(ori.x, ori.y, dim.width, dim.height);
        } else {
            return null;
        }
    }

    /**
     * Redessine la zone visible du composant, sauf pendant la mise à jour
     * de la taille.
     */
    @Override
    public final void repaint() {
        // No repaint is requested while the size is being updated. Otherwise only the visible area
        // is repainted, not the whole canvas.
        if (this.isUpdatingSize) {
            return;
        }
        Rectangle r = getViewport();
        if (r != null) {
            repaint(r.x, r.y, r.width, r.height);
        } else {
            super.repaint();
        }
    }

    protected final void _paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        if (renderedImage == null) {
            g2d.setColor(getBackground());
            g2d.fillRect(0, 0, getWidth(), getHeight());
            return;
        }
        Insets insets = getInsets();
        int tx = insets.left + this.originX;
        int ty = insets.top + this.originY;

        Rectangle r = g2d.getClipBounds();

        g2d.drawRenderedImage(renderedImage, this.affineTransform);
    }

    /**
     * Peinture du composant : le cliché et les réflets sont dessinés dans
     * le double tampon s'il est disponible et assez grand pour la zone de
     * clip, sinon directement sur le graphique.
     */
    @Override
    protected final void paintComponent(Graphics g) {

        // ajustement du mode de dessin
        int drawKIP = RefletRectangulaire.DRAW_MODE;
        // The reflet draw mode is set only for the length of this paint. The value it replaces is
        // kept in drawKIP and put back in the finally block.
        RefletRectangulaire.DRAW_MODE = this.drawMode;

        Graphics2D g2 = (Graphics2D) g;
        Rectangle clipRect = g2.getClipBounds();

        try {
            BufferedImage offscr;
            offscr = getOffscreenBuffer(getWidth(), getHeight());

            // A buffer narrower or shorter than the clip cannot hold the whole clip, so it is
            // dropped and painting goes straight to the screen. For example, with a 1920x1080
            // screen a 3000x500 component gets a 1920x500 buffer, which is narrower than a
            // 3000-pixel-wide clip.
            if (doubleBufferSize.width < clipRect.width ||
                    doubleBufferSize.height < clipRect.height) {
                offscr = null;
            }

            if (offscr != null && clipRect != null) {
                Graphics2D offScrG = offscr.createGraphics();
                try {
                    // le graphique du double-tampon est ajusté
                    offScrG.translate(-clipRect.x, -clipRect.y);
                    offScrG.setClip(clipRect);

                    // le fond est effacé
                    offScrG.clearRect(clipRect.x, clipRect.y,
                            clipRect.width, clipRect.height);

                    configureGraphics(offScrG);
                    paintAllReflets(offScrG);
                    g2.drawImage(offscr, clipRect.x, clipRect.y, this);
                } catch (OutOfMemoryError e) {
                    // If memory runs out during buffered painting, double buffering is switched
                    // off and offscr is set to null. The direct-painting branch below then
                    // repaints the same clip in this same call.
                    useDoubleBuffer = false;
                    offscr = null;
                    Logging.log.println("ImageCanvas.paint()==> Erreur memoire (1): double buffer turned off");
                    Logging.log.println("Canvas origine : "+this);
                } finally {
                    offScrG.dispose();
                }
            }

            // faible mémoire, opération directe sur l'écran
            if (offscr == null) {
                // suppression du fond
                if (cliche2D == null) { // un clearRect avec la couleur de fond !
                    g2.clearRect(clipRect.x, clipRect.y,
                            clipRect.width, clipRect.height);
                }
                try {
                    // configuration du graphique : interpolation
                    configureGraphics(g2);

                    paintAllReflets(g2);
                } catch (OutOfMemoryError e) { //deja desactive
                    Logging.log.println("ImageCanvas.paint()==> Erreur memoire (2): double buffer already off");
                    Logging.log.println("Canvas origine : "+this);
                    e.printStackTrace();
                }
            }

        } finally {
            // RefletRectangulaire.DRAW_MODE is static and so shared by every canvas. It is
            // restored here even if painting throws, so this canvas's drawMode never leaks into
            // another component's paint.
            RefletRectangulaire.DRAW_MODE = drawKIP;
        }

    }

    protected void paintAllReflets(Graphics2D g2D) {
        paintCliche(g2D, this.affineTransform);
        paintReflets(g2D, this.affineTransform);
    }

    protected void paintCliche(Graphics2D g2D,
                               AffineTransform transform) {
        if (this.cliche2D != null) {
            cliche2D.paintReflet(this, g2D, transform);
        }
    }

    /**
     * affichage des réflets de la collection
     */
    protected void paintReflets(Graphics2D g2D,
                                AffineTransform transform) {
        if (this.reflets != null) {
            this.reflets.paintReflets(this, g2D, transform);
        }
    }

    /* on bouge le réflet ; on le réaffiche */
    protected void moveRefletTo(int rang, double x, double y) {
        if (reflets == null) {
            return;
        }
        Reflet reflet = this.refletAt(rang);
        moveRefletTo(reflet, x, y);
    }

    /* on bouge le réflet ; on le réaffiche */
    protected void moveRefletTo(Reflet reflet, double x, double y) {
        if (reflet != null) {
            // The repaint is requested at both the old and the new bounds, so the old picture is
            // erased and the new one is drawn.
            this.repaintReflet(reflet);
            reflet.setLocation(x, y);
            this.repaintReflet(reflet);
        }
    }

    protected void repaintReflet(int rang) {
        repaintReflet(this.refletAt(rang));
    }

    /**
     * affichage (ou effacement) du réflet reflet.
     * @param reflet reflet à afficher ,
     */
    protected void repaintReflet(Reflet reflet) {
        if (reflet == null) {
            return;
        }
        Rectangle rBounds;
        rBounds = RectangleDouble.round(reflet.getRefletBounds(this.affineTransform));
        // grossissement de 1 pixel
        repaint(0, rBounds.x, rBounds.y, rBounds.width + 1, rBounds.height + 1);
    }

    /**
     * affichage (ou effacement) du réflet de rang refletNumber.
     *@see #repaintReflet(Reflet)
     */
    protected void enableReflet(int refletNumber, boolean value) {
        Reflet reflet = refletAt(refletNumber);
        enableReflet(reflet, value);
    }

    /**
     * affichage (ou effacement) du réflet reflet.
     *@see #repaintReflet(Reflet)
     */
    protected void enableReflet(Reflet reflet, boolean value) {
        if (reflet == null) {
            return;
        }
        boolean enabled = reflet.isEnabled();
        // When disabling, the area is repainted while the reflet is still enabled. When enabling,
        // it is repainted after the change. Either way the repaint covers the reflet's bounds at
        // the moment it is visible.
        if (enabled == true && value == false) {
            repaintReflet(reflet);
        }
        // initialisation de la nouvelle valeur de enabled
        reflet.setEnabled(value);
        if (enabled == false && value == true) {
            repaintReflet(reflet);
        }
    }

    //////////////////////
    // Lecture de la valeur des pixels
    //////////////////////

    private int pixelGrabbedAt(Point2D pointImage) {
        if (pointImage == null) {
            return -1;
        }
        // The image point is rounded to the nearest pixel before it is read. A null point gives
        // -1.
        int x = Math.round((float) pointImage.getX());
        int y = Math.round((float) pointImage.getY());
        return pixelGrabbedAt(x, y);
    }

    private int pixelGrabbedAt(int xImage, int yImage) {
        return net.dortaria.common.imageData.ImageLoader.pixelGrabbedAt(this.renderedImage, xImage, yImage);
    }

    ///////////////////////////////
    // CONVERSION DE DONNEES GRAPHIQUES
    //
    // isolement le + possible du systeme graphique.
    //////////////////////////////

    /** retourne le point entier arrondi de p2D, p2D lui-même s'il est déjà un Point.
     */
    static final Point round(Point2D p2D) {
        Point result = null;

        // An existing Point is returned as the same instance, not a copy, so changing the result
        // changes the argument. Null gives null.
        if (p2D instanceof Point) {
            result = (Point) p2D;
        } else if (p2D != null) {
            result = new Point((int) Math.round(p2D.getX()), (int) Math.round(p2D.getY()));
        }
        return result;
    }

    //////////////////////////////////////
    // transformation :
    // vectEcran --> vectImage , vectImage --> vectEcran
    //
    // ou transformation :
    // pointEcran --> pointImage , pointImage --> pointEcran
    //
    // reliées à la transformation affineTransform
    //////////////////////////////////////

    public final Point2D vecteurEcranToImage(int xEcran, int yEcran) {
        return vecteurEcranToImage(new Point(xEcran, yEcran));
    }

    public final Point2D vecteurEcranToImage(Point2D vEcran) {
        return vecteurEcranToImage(vEcran, this.affineTransform);
    }

    public final static Point2D vecteurEcranToImage(Point2D vEcran, AffineTransform transform) {
        Point2D result = vEcran; // retourné tel quel si transform n'est pas inversible
        try {
            AffineTransform inv = transform.createInverse();
            // deltaTransform ignores the translation, so vectors only see zoom and rotation. At
            // zoom 2, a screen vector (10,4) becomes (5,2) in the image. If the transform cannot
            // be inverted, for example at zoom 0, the input is returned unchanged.
            result = inv.deltaTransform(vEcran, null);
        } catch (NoninvertibleTransformException e) {
        }
        return result;
    }

    public final Point2D pointEcranToImage(int xEcran, int yEcran) {
        return pointEcranToImage(new Point(xEcran, yEcran));
    }

    public final Point2D pointEcranToImage(Point2D pEcran) {
        return pointEcranToImage(pEcran, this.affineTransform);
    }

    public final static Point2D pointEcranToImage(Point2D pEcran, AffineTransform transform) {
        Point2D result = pEcran;
        try {
            // When the transform cannot be inverted, the screen point itself is returned, not an
            // image point.
            result = transform.inverseTransform(pEcran, null);
        } catch (NoninvertibleTransformException e) {
        }
        return result;
    }

    public final Point2D vecteurImageToEcran(int xImage, int yImage) {
        return vecteurImageToEcran(new Point(xImage, yImage));
    }

    public final Point2D vecteurImageToEcran(Point2D pImage) {
        return vecteurImageToEcran(pImage, this.affineTransform);
    }

    public final static Point2D vecteurImageToEcran(Point2D pImage, AffineTransform transform) {
        Point2D result = pImage;
        result = transform.deltaTransform(pImage, null);
        return result;
    }

    public final Point2D pointImageToEcran(int xImage, int yImage) {
        return pointImageToEcran(new Point(xImage, yImage));
    }

    public final Point2D pointImageToEcran(Point2D pImage) {
        return pointImageToEcran(pImage, this.affineTransform);
    }

    public final static Point2D pointImageToEcran(Point2D pImage, AffineTransform transform) {
        Point2D result = pImage;

        result = transform.transform(pImage, null);
        return result;
    }

    /** vrai si le point est sur l'image */
    public final boolean pointSurImage(Point2D pImage) {
        return net.dortaria.common.imageData.ImageLoader.pointSurImage(this.getRenderedImage(), pImage);
    }

    //////////////////////
    // Gestion des modèles de l'image
    //////////////////////
    public void saveImageAs(String fileName) {

        // Nothing is written when no image is loaded.
        if (!hasImage()) {
            return;
        }
        net.dortaria.common.imageData.ImageLoader.storeImage(this.getRenderedImage(), fileName);
    }

    public boolean setImage(String fileName) {
        if (this.infoBar != null) {
            this.infoBar.setInfoMessage(">" + fileName + "<");
        }
        return setRenderedImage(net.dortaria.common.imageData.ImageLoader.loadImage(fileName,this));
    }

    public boolean setImage(URL url) {
        if (this.infoBar != null) {
            this.infoBar.setInfoMessage(">" + url + "<");
        }
        return setRenderedImage(net.dortaria.common.imageData.ImageLoader.loadImage(url,this));
    }

    public boolean setImage(RenderedImage image) {
        if (this.infoBar != null) {
            this.infoBar.setInfoMessage("><");
        }
        return setRenderedImage(image);
    }

    protected boolean setRenderedImage(RenderedImage rop) {
        boolean result = false;
        if (rop != null) {
            try {
                this.renderedImage = rop;


                // A new image always restarts at zoom 1 with the previous rotation. A null image
                // returns false and leaves the current image in place.
                setZoom(1.);
                result = true;
                Logging.log.println(".." + "loaded");


            } finally {
                normalCursor(null);
            }
        }
        return result;
    }

    /**
     * affichage d'une selection
     * @param img image dont une zone est sélectionnée
     * @param cadre zone de sélection
     */
    public void setSelectionImage(RenderedImage img, Rectangle cadre) {
        this.setImage(net.dortaria.common.imageData.ImageLoader.getSelection(img, cadre, true));
    }

    /** tag d'un point sur l'image et ajout à la collection des réflets.
     * le point ne sera taggué que s'il est sur l'image .
     * @return le rang &gt;=0 du tag , -1 si le point est en dehors de l'image
     */
    public int tagPoint(Point2D pImage) {
        int result = -1;

        // Only points on the image are tagged, as DataPoint reflets of size 5 added without a type
        // change. -1 is returned otherwise.
        if (pointSurImage(pImage)) {
            Reflet tag = new DataPoint(pImage.getX(), pImage.getY(), 5.);
            result = addReflet(tag);
            this.repaintReflet(tag);
        }
        System.out.println("ImageCanvas tagPoint " + pImage);
        return result;
    }

    ///////////////////////////////////////
    // Manipulation image
    ///////////////////////////////////////

    /** convertit l'image à une image en noir et blanc */
    public void convertToBlackAndWhite() {
        if (renderedImage == null) {
            return;
        }
        this.beginWait();
        RenderedImage img = renderedImage;
        boolean translation = false;
        float dx = 0, dy = 0;
        // A non-zero image origin is moved to (0,0) before conversion and moved back afterwards.
        // For example, origin (10,20) is shifted by (-10,-20) and then by (10,20).
        if (img.getMinX() != 0. || img.getMinY() != 0.) {
            //calcul du centrage
            dx = -img.getMinX();
            dy = -img.getMinY();
            translation = true;
            img = net.dortaria.common.imageData.ImageLoader.translate(img, dx, dy);
        }
        img = net.dortaria.common.imageData.ImageLoader.convertToBlackAndWhite(img);
        if (translation) {
            img = net.dortaria.common.imageData.ImageLoader.translate(img, -dx, -dy);
        }
        // Setting the converted image also resets the zoom to 1.
        setRenderedImage(img);
        this.endWait();
        this.repaint();
    }

    /**
     * opération image ; la modification de l'image est demandée selon
     * la barre d'informations.
     */
    public IDisplayImageData operationImage(String command,
            String params,
            IImageDataFilter handler,
            Rectangle r) {
        boolean modifyImage = false;
        if (this.infoBar != null) {
            modifyImage = this.infoBar.getAssignImage();
        }
        return operationImage(command, params, handler, r, modifyImage);
    }

    /**
     * opération image ; aucune opération n'est réalisée et null est retourné.
     *
     *@param command nom de l'opération à réaliser
     *@param params paramètres reliés à l'opération
     *@param handler filtre de l'opération
     */

    public IDisplayImageData operationImage(String command,
            String params,
            IImageDataFilter handler,
            Rectangle r,
            boolean majNBl) {
        // No operation is performed here and null is always returned.
        return null;
    }

    /////////////////
    // DIAGNOSTIC
    /////////////////

    /**
     * retourne la collection des points tags, null s'il n'y en a pas.
     */
    public TCollection getDataPoints() {
        TCollection result = null;
        if (this.reflets != null) {
            for (int i = 0; i < this.nbReflets(); i++) {
                Reflet r = refletAt(i);
                // Only DataPoint reflets of type 2 are collected. The collection is created only
                // on the first match, so null means there are no tags.
                if (r instanceof DataPoint && r.getType() == Reflet.TYPE_DATA) {
                    if (result == null) {
                        result = new TCollection(150, 150);
                    }
                    DataPoint p = (DataPoint) r;
                    result.addElement(p.getDataPoint());
                }
            }
        }
        return result;
    }

    /**
     * valide la commande nomCommand auprès de ImageDataFacade, en lui passant
     * les points tagués ou leur image si params le demande.
     */
    public Object validCommand(String nomCommand, String params) {
        Object prmObj = null; // Point[] ou double[]

        TCollection dataPoints = getDataPoints();
        if (dataPoints != null) {
            // The keywords are matched without regard to case. If params holds both TAGPOINTS and
            // IMAGETAG, the tag image replaces the point array. Without tagged points null is
            // passed.
            if (params != null && params.toUpperCase().indexOf("TAGPOINTS") >= 0) { //collection des points taggués
                java.awt.Point pt[] = new java.awt.Point[dataPoints.size()]; // mise en tableau
                dataPoints.copyInto(pt);
                prmObj = pt;
            }
            if (params != null && params.toUpperCase().indexOf("IMAGETAG") >= 0) {
                double ref[] = null; // image des tags : 0 sur les points tagués

                // The tag image is width*height values in row-major order, white (255) everywhere
                // and 0 at tagged points. For example, in a 100-pixel-wide image, point (3,2) is
                // index 2*100+3 = 203.
                ref = new double[this.getImageWidth() * this.getImageHeight()];
                for (int i = 0; i < ref.length; i++) {
                    ref[i] = 255.; // blanc
                }
                for (int i = 0; i < dataPoints.size(); i++) {
                    java.awt.Point p = (java.awt.Point) dataPoints.elementAt(i);
                    if (p != null && p.y * this.getImageWidth() + p.x < ref.length) {
                        ref[p.y * this.getImageWidth() + p.x] = 0.;
                    }
                }
                prmObj = ref;
            }
        }
        return ImageDataFacade.validCommand(nomCommand, params, prmObj);
    }

    /* réglage de la luminosité par ajout d'une constante */
    public void reglageLuminosite(int delta) {
        if(renderedImage==null) return;

        ParameterBlock pb = new ParameterBlock();
        pb.addSource(renderedImage);

        pb.add(new double[]{delta});

        // addconst adds delta to every pixel. The cliché is rebuilt from the new image, and the
        // zoom and rotation are kept.
        renderedImage = JAI.create("addconst", pb, null);

        this.prepareCliche2D();

        this.repaint();

    }

    //////////////////////
    // UTIL
    //////////////////////

    private void runGC() {
        try {
            // appels répétés au ramasse-miettes tant que la mémoire libre augmente
            Runtime runtime = Runtime.getRuntime();
            long isFree;
            long wasFree;
            isFree = runtime.freeMemory();
            // Garbage collection is requested repeatedly as long as each pass frees more memory.
            // The loop stops on the first pass that frees nothing more.
            do {
                wasFree = isFree;
                runtime.gc();
                isFree = runtime.freeMemory();
            } while (isFree > wasFree);
            // Any Throwable here is swallowed, so freeing memory can never itself break the
            // out-of-memory handling that calls it.
            runtime.runFinalization();
        } catch (Throwable e) {
            // erreurs ignorées
        }
    }


}
