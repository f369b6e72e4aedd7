package net.dortaria.common.ihm;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.image.RenderedImage;
import java.net.URL;
import java.util.EventObject;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.RepaintManager;

import net.dortaria.common.event.IMessageEvent;
import net.dortaria.common.event.IMessageReceiver;
import net.dortaria.common.event.IMessageSender;
import net.dortaria.common.ihm.reflet.CustomCursorMaker;
import net.dortaria.common.ihm.reflet.DigitLine;
import net.dortaria.common.ihm.reflet.DigitLineString;
import net.dortaria.common.ihm.reflet.Digitizable;
import net.dortaria.common.ihm.reflet.DigitizableConstants;
import net.dortaria.common.ihm.reflet.RefletCollection;
import net.dortaria.common.ihm.reflet.Reticule;
import net.dortaria.common.ihm.reflet.SelectionRect;
import net.dortaria.common.ihm.reflet.SelectionShape;
import net.dortaria.common.imageData.ImageLoader;
import net.dortaria.common.util.collections.TCollection;
import net.dortaria.common.util.ihm.ClickMouseCounter;
import net.dortaria.common.util.ihm.ClickMouseListener;
import net.dortaria.common.util.ihm.Dialogue;

/**
 * An <code>ImageHelper</code> displaying a <code>RenderedImage</code> in a scroll pane, with <code>Reflet</code>s drawn over the
 * image and a popup menu of image actions (zoom, selection, digitizing, rotation, luminosity, ..).
 */
public class ImagePanel extends JScrollPane implements IMessageSender, IMessageReceiver, ImageHelper,
        KeyListener, DigitizableConstants {

    /**
     * Delay used to tell several clicks apart.
     */
    public static int DOUBLE_CLICK_DELAY = 300;

    /**
     * Null command id. Do nothing. *
     */
    protected static final int NULL_CMD = 0;
    /** Tag command id. A click tags a point. **/
    protected static final int DATA_CMD = 1;
    /** Mesure command id. A click mesures a point. **/
    protected static final int MESURE_CMD = 2;

    /**
     * Selection command id.
     */
    protected static final int SELECT_CMD = 3;
    /** Digitizing command id. Clicks add points to the digitized shape. **/
    protected static final int MULTIDATA_CMD = 4;

    /**
     * Accept command id. A click accepts, a right click refuses the pending command.
     */
    protected static final int ACCEPT_CMD = 5;
        
    /**
     * Mouse Action Command (MESURE, ..).
     */
    protected int prevActionCmd = NULL_CMD;
    /**
     * Command ids are compared by order (greater than NULL_CMD, less than MULTIDATA_CMD) and index
     * statesNames. They must stay 0 to 5 in this order. The panel starts in MESURE_CMD, so a plain
     * left click measures until another command is chosen.
     */
    protected int mouseActionCmd = MESURE_CMD;
    
    /**
     * One name per command id, each padded to 14 characters so the displayed name keeps a fixed
     * width. getMouseCommandName fails for any id outside 0 to 5.
     */
    private static String[] statesNames = { "NULL_CMD      ", "DATA_CMD      ", "MESURE_CMD    ", "SELECT_CMD    ", "MULTIDATA_CMD ", "ACCEPT_CMD    " };

    /**
     * Canvas displaying the image.
     */
    protected ImageCanvas imageCanvas;

    /**
     * Popup Menu linked to canvas.
     */
    protected ImgPopupMenu popupMenu;
    /**
     * <code>true</code> while the popup menu is being shown.
     */
    private boolean popupOn = false;

    // Zoom tool
    /** label of Arbitrary Zoom popup menu item. **/
    protected static final String ARBITRARY = "ARBITRAIRE";
    /** label of Checked menu item. **/
    protected static final String CHK = ">";
    /** label of Zoom popup menu item. **/
    protected static final String ZOOM = "ZOOM";
    /** label of Zoom X2 popup menu item. **/
    protected static final String ZOOM_x2 = "ZOOM x2";
    /** label of Zoom X0.5 popup menu item. **/
    protected static final String ZOOM_x0_5 = "ZOOM x0.5";
    /** label of Arbitrary Zoom popup menu item. **/
    protected static final String ZOOM_ARBITRARY = "ZOOM " + ARBITRARY;

    // Zone tool

    /** label of cadrer popup menu item. **/
    protected static final String CADRER = "CADRER";
    /** label of selection popup menu item. **/
    protected static final String SELECTION = "SELECTION";
    /** label of block selection... Keep up to date with option labeled SHAPE. **/
    protected static final String BLOCK = "BLOCK";
    /** label of line **/
    protected static final String LINE = "LINE";
    /** label of line string **/
    protected static final String LSTR = "LINE STRING";
    /** label of selection... Keep up to date with option labeled BLOCK. **/
    protected static final String SHAPE = "SHAPE";
    /** label of clear selection. **/
    protected static final String CLEAR = "CLEAR";
    /** label of selection action. **/
    protected static final String FENCE = "FENCE ";
    /**
     * FENCE ends with the separating space, giving "FENCE BLOCK".
     */
    protected static final String FENCE_BLOCK = FENCE + BLOCK;
    /** label of FENCE SHAPE selection action. **/
    protected static final String FENCE_SHAPE = FENCE + SHAPE;
    /**
     * Also contains CLEAR. processImgActionEvent tests FENCE first, so this reaches doSelection
     * and ends the selection.
     */
    protected static final String FENCE_CLEAR = FENCE + CLEAR;

    // Forms tool
    /** label of place popup menu item **/
    protected static final String PLACE = "PLACE ";
    /**
     * PLACE already ends with a space and one more is added, giving "PLACE  BLOCK" with two
     * spaces; DIGIT_LSTR gets the same spacing. doDigit matches these constants, so only they need
     * to agree.
     */
    protected static final String DIGIT_BLOCK = PLACE + " " + BLOCK;
    protected static final String DIGIT_LINE = PLACE + " " + LINE;
    protected static final String DIGIT_LSTR = PLACE + " LSTR";
    protected static final String DIGIT_SHAPE = PLACE + " " + SHAPE;
    /**
     * Not prefixed with PLACE, so processImgActionEvent routes it through the CLEAR test to
     * doClearDigit.
     */
    protected static final String DIGIT_CLEAR_DATA = "CLEAR DIGIT";
    /** label of stop selection item. **/
    protected static final String STOP_CADRER = "STOP";

    /** label of extract image action. **/
    protected static final String EXTRAIRE = "EXTRAIRE";
    /** label of save image action. **/
    protected static final String SAVE_AS = "SAUVER SOUS";

    /** label of interpolation action. **/
    protected static final String INTERPOLATION = "INTERPOLATION";
    protected static final String _NEAREST_NEIGHBOR = "PROCHE VOISIN";
    protected static final String _BILINEAR = "BILINEAIRE";
    protected static final String _BICUBIC = "BICUBIQUE";
    protected static final String CHECK_NEAREST_NEIGHBOR = CHK + _NEAREST_NEIGHBOR;
    protected static final String CHECK_BILINEAR = CHK + _BILINEAR;
    protected static final String CHECK_BICUBIC = CHK + _BICUBIC;

    /** label of rotation action. **/
    protected static final String ROTATION = "ROTATION";
    protected static final String _90_CW = "+90Â° CW  ";
    protected static final String _90_CCW = "+90Â° CCW ";
    protected static final String _180 = "+180Â°    ";

    /** label of luminosity controler action. **/
    protected static final String LUMINOSITE = "LUMINOSITE";
    protected static final String LUM = "LUM";
    protected static final String LUM_PLUS = LUM + " +";
    /**
     * No minus sign here because the number brings its own: i = -15 gives "LUM -15" and i = 0
     * gives "LUM 0". Positive values use LUM_PLUS, as in "LUM +10".
     */
    protected static final String LUM_MOINS = LUM + " ";

    /** label of converter action. **/
    protected static final String CNV_N_BL = "CNV N & BL";

    /** label of action popup menu item. **/
    protected static final String ACTION = "ACTION";
    /** label of popup action option.<br/> Left click on image gives point tag. */
    protected static final String TAG_POINTS = "TAG POINTS";
    /** label of popup action option. <br/> Left click on image gives mesure. */
    protected static final String TAG_MESURE = "TAG MESURE";
    /** label of mouse action popup menu item. **/
    protected static final String TAG = "TAG";
    /** label of mouse MESURE action popup menu item. **/
    protected static final String MESURE = "MESURE";
    /** label of digitizing popup menu. **/
    protected static final String DIGIT = "DIGIT";
    /** label of mouse TAG POINTS action popup menu item, checked. **/
    protected static final String CHECK_TAG_POINTS = CHK + TAG_POINTS;
    /** label of mouse MESURE action popup menu item, checked. **/
    protected static final String CHECK_MESURE = CHK + MESURE;

    /** label of magnification action. **/
    protected static final String LOUPE = "LOUPE";

    /** label of cursor shape action. **/
    protected static final String CURSORS = "CURSORS";
    /** label of cursor color action. **/
    protected static final String CURSORS_COLOR = "CURSOR COLOR";

    /**
     * Registered <code>ImageHelper</code>s, notified of the events of this panel.
     */
    protected TCollection helpers;

    /**
     * focus flag.
     */
    private boolean isFocused = false;

    /**
     * Cursor saved while the null command is active. *
     */
    protected CustomCursorMaker.CustomCursor theCursor = null;

    /**
     * mask flags.
     */
    private boolean controlDown, shiftDown, lockDown;
    /**
     * Drag Origin. *
     */
    protected Point orgDrag;
    /**
     * Entering a drag movement. *
     */
    private boolean dragging = false;

    /**
     * Keeps the centre of the view on zoom.
     */
    protected boolean autoMoveOnZoom;
    /** Le dernier reflet de selection est encours de "digitization". **/
    private boolean selectionEnCours = false;

    /**
     * Digitizable currently active.
     */
    private Digitizable digitizable;

    /**
     * Digitizable type (-1 for none).
     */
    private int previousDigitizableType = -1;
    /**
     * Starts at 0, for which the factory returns null, so clicks create nothing until a type is
     * chosen.
     */
    private int digitizableType;
    /** digitize's color. **/
    private Color userDigitColor;
    /** Digitizable line or shape default color. **/
    public static Color DIGIT_COLOR = Color.magenta;

    /**
     * Whether reflet names and numbers are drawn. *
     */
    private boolean isDrawingRefletName = false, isDrawingRefletNumber = false;

    /** Forme de la terminaison. **/
    private int terminator = TERM_NONE;
    /** Couleur de la terminaison. **/
    private Color termColor = null;
    /** Largeur de la terminaison. **/
    private int termWidth = 0;

    /**
     * Default implementation of <code>Digitizable</code> factory.
     * 
     */
    private static class DigitizableFactory {

        /**
         * Creates the <code>Digitizable</code> of the given type. Throws <code>RuntimeException</code> for non implemented types.
         */
        public static Digitizable newDigitizable(int digitType, Point2D p, Color aColor,
                boolean isSelection, int termForme, Color termColor, int termWidth) {
            // A terminator with a shape and a positive width but no color takes the line color.
            if (termForme > -1 && termWidth > 0 && termColor == null) {
                termColor = aColor;
            }
            // Type numbers match those set by doDigit and doSelection: 2 block, 3 line, 4 line
            // string, 6 shape. -1, 0 and any unlisted value give null, so clicks then create
            // nothing.
            switch (digitType) {
            case DIGIT_CLEAR:
                return null;
            case DIGIT_TYPE_BLOCK: // block
                return new SelectionRect(aColor, p, isSelection);
            case DIGIT_TYPE_LINE: // line
                return new DigitLine(aColor, p, termForme, termColor, termWidth);
            case DIGIT_TYPE_LSTR: // line string
                return new DigitLineString(aColor, p, termForme, termColor, termWidth);
            case DIGIT_TYPE_SHAPE: // shape
                return new SelectionShape(aColor, p, isSelection, termForme, termColor, termWidth);
            // These types throw. createDigitization catches the exception and prints it, leaving
            // no digitizable. Each fail call throws, so no case runs on into the next.
            case DIGIT_TYPE_CURVE:
                fail("non implÃ©mentÃ© !");
            case DIGIT_TYPE_CPLX_CHAIN:
                fail("non implÃ©mentÃ© !");
            case DIGIT_TYPE_CPLX_SHAPE:
                fail("non implÃ©mentÃ© !");
            case DIGIT_TYPE_ELLIPSE:
                fail("non implÃ©mentÃ© !");
            }
            return null;
        }

        private static void fail(String s) {
            throw new RuntimeException(s);
        }

    }

    /**
     * Create an empty image panel. *
     */
    public ImagePanel() {
        this(null);
    }

    /**
     * Create a new image panel.
     * 
     * @param infoBar
     *            The status bar related to this image panel.
     */
    public ImagePanel(ImageStatusBar infoBar) {
        imageCanvas = newImageCanvas(infoBar);
        initialize(); // make ui components
    }

    protected ImageCanvas newImageCanvas(ImageStatusBar infoBar) {
        return new ImageCanvas(this, infoBar);
    }

    private class CanvasClickMouseListener implements ClickMouseListener {

        @Override
        public void onOneClick(MouseEvent e) {
            canvasImage_mouseClicked(e);
        }

        @Override
        public void onTwoClick(MouseEvent e) {
            canvasImage_mouseClickedTwice(e);
        }

        @Override
        public void onMoreClick(MouseEvent e) {
            canvasImage_mouseClickedMore(e);
        }

    }

    private class MouseManager extends ClickMouseCounter implements MouseMotionListener {

        public MouseManager(CanvasClickMouseListener canvasClickMouseListener) {
            // DOUBLE_CLICK_DELAY is read here, at construction, so changing it only affects panels
            // created afterwards.
            super(canvasClickMouseListener, DOUBLE_CLICK_DELAY);
        }
        @Override
        public void mouseClicked(MouseEvent e) {
            if (mouseActionCmd == MULTIDATA_CMD) {
                // While digitizing, every click is handled without click counting
                canvasImage_mouseClicked(e);
            } else {
                super.mouseClicked(e);
            }
        }

        @Override
        public void mousePressed(MouseEvent e) {
            super.mousePressed(e);
            canvasImage_mousePressed(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            canvasImage_mouseReleased(e);
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            canvasImage_mouseEntered(e);
        }

        @Override
        public void mouseExited(MouseEvent e) {
            canvasImage_mouseExited(e);
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            canvasImage_mouseMoved(e);
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            canvasImage_mouseDragged(e);
        }

    }

    /**
     * Initializes the popup menu, the mouse and key listeners and the viewport.
     */
    protected void initialize() {
        popupMenu = newPopupMenu();
        MouseManager mouseMgr = new MouseManager(new CanvasClickMouseListener());
        imageCanvas.addMouseListener(mouseMgr);
        imageCanvas.addMouseMotionListener(mouseMgr);
        setRequestFocusEnabled(true);
        enableEvents(AWTEvent.KEY_EVENT_MASK);
        addKeyListener(this);
        // Key and focus events are enabled so processFocusEvent keeps isFocused current even
        // without focus listeners.
        enableEvents(AWTEvent.FOCUS_EVENT_MASK);
        setViewportView(imageCanvas);
        getViewport().setScrollMode(JViewport.BLIT_SCROLL_MODE);
        autoMoveOnZoom = true; // By default.
    }

    /**
     * Customize the viewport. * @return the customized viewport. *
     * 
     * @see javax.swing.JScrollPane#createViewport()
     */
    @Override
    protected JViewport createViewport() {
        return new ImageViewport();
    }

    /**
     * Creates the popup menu. * @return the PopupMenu used to select action. *
     */
    protected ImgPopupMenu newPopupMenu() {
        ImgPopupMenu popup = new ImgPopupMenu();
        MenuItem menuItem;
        Menu menuSelection;
        Menu menuInterpolation;
        Menu menuRotation;
        Menu menuLuminosite;
        Menu menuCurseurs;
        Menu menuActionData;
        Menu menuDigit;

        // Zoom :
        // x2
        popup.add(new ImgVueMenuItem(this, ZOOM_x2));

        // x0.5
        popup.add(new ImgVueMenuItem(this, ZOOM_x0_5));

        // ARBITRAIRE
        popup.add(new ImgVueMenuItem(this, ZOOM_ARBITRARY));

        // Fence tool ( Fence + Selection):
        menuSelection = new Menu(SELECTION);
        // coupe : cadrer
        menuSelection.add(new ImgActMenuItem(this, CADRER, FENCE_BLOCK));
        // selection : selectionner polygone
        menuSelection.add(new ImgActMenuItem(this, SHAPE, FENCE_SHAPE));
        // Keep CADRER first and SHAPE second, because beginDigit and endDigit reach them as items
        // 0 and 1.
        popup.add(menuSelection);

        // Extraction !
        // extraire la sélection
        popup.add(new ImgActMenuItem(this, EXTRAIRE, null, null, false));

        // SAUVER SOUS
        // sauver l'image affichée dans un fichier
        popup.add(new ImgActMenuItem(this, SAVE_AS));

        // Interpolation !
        menuInterpolation = new Menu(INTERPOLATION);

        // NEAREST_NEIGHBOR
        menuItem = new ImgActMenuItem(this, _NEAREST_NEIGHBOR, "INTERPOLATION_NEAREST_NEIGHBOR");
        // Keep nearest, bilinear, bicubic in this order. updatePopUp relabels items 0 to 2 by
        // index and compares the canvas interpolation with these commands.
        menuInterpolation.add(menuItem);

        // BILINEAR
        menuItem = new ImgActMenuItem(this, _BILINEAR, "INTERPOLATION_BILINEAR");
        menuInterpolation.add(menuItem);

        // BICUBIC
        menuItem = new ImgActMenuItem(this, _BICUBIC, "INTERPOLATION_BICUBIC");
        menuInterpolation.add(menuItem);

        popup.add(menuInterpolation);

        // ROTATION !
        menuRotation = new Menu(ROTATION);

        menuItem = new ImgVueMenuItem(this, _90_CW, ROTATION + _90_CW);
        menuRotation.add(menuItem);

        menuItem = new ImgVueMenuItem(this, _90_CCW, ROTATION + _90_CCW);
        menuRotation.add(menuItem);

        menuItem = new ImgVueMenuItem(this, _180, ROTATION + _180);
        menuRotation.add(menuItem);

        menuItem = new ImgVueMenuItem(this, ARBITRARY, ROTATION + " " + ARBITRARY);
        menuRotation.add(menuItem);

        popup.add(menuRotation);

        // Luminosite !
        menuLuminosite = new Menu(LUMINOSITE);

        // Ten steps from -15 to 30 in steps of 5. Zero is built with LUM_MOINS.
        for (int i = -15; i < 35; i += 5) {
            if (i > 0) {
                menuItem = new ImgVueMenuItem(this, LUM_PLUS + i);
            } else {
                menuItem = new ImgVueMenuItem(this, LUM_MOINS + Integer.toString(i));
            }
            menuLuminosite.add(menuItem);
        }

        popup.add(menuLuminosite);

        // Conversion blanc et noir !
        MenuItem menuConvert2BlW = new ImgActMenuItem(this, CNV_N_BL);
        popup.add(menuConvert2BlW);

        // Action : tag point ou mesure
        menuActionData = new Menu(ACTION);
        // Keep TAG POINTS first and MESURE second, because updatePopUp relabels ACTION items 0 and
        // 1 by index.
        menuItem = new ImgActMenuItem(this, TAG_POINTS);
        menuActionData.add(menuItem);
        menuItem = new ImgActMenuItem(this, MESURE, TAG_MESURE);
        menuActionData.add(menuItem);

        menuDigit = new Menu(DIGIT);
        menuItem = new ImgActMenuItem(this, BLOCK, DIGIT_BLOCK);
        menuDigit.add(menuItem);

        menuItem = new ImgActMenuItem(this, LINE, DIGIT_LINE);
        menuDigit.add(menuItem);

        menuItem = new ImgActMenuItem(this, LSTR, DIGIT_LSTR);
        menuDigit.add(menuItem);

        menuItem = new ImgActMenuItem(this, SHAPE, DIGIT_SHAPE);
        menuDigit.add(menuItem);

        menuItem = new ImgActMenuItem(this, CLEAR, DIGIT_CLEAR_DATA);
        menuDigit.add(menuItem);

        menuActionData.add(menuDigit);

        popup.add(menuActionData);

        // Loupe
        menuItem = new ImgActMenuItem(this, LOUPE);
        popup.add(menuItem);

        // Curseur !
        menuCurseurs = new Menu(CURSORS);
        // The command repeats the name after "CURSORS ", which changeCurseur strips to get the
        // name back.
        for (int i = 0; i < CustomCursorMaker.cursorNames.length; i++) {
            menuItem = new ImgVueMenuItem(this, CustomCursorMaker.cursorNames[i], CURSORS + " " + CustomCursorMaker.cursorNames[i]);
            menuCurseurs.add(menuItem);
        }
        popup.add(menuCurseurs);

        // Couleur du curseur !
        menuCurseurs = new Menu(CURSORS_COLOR);
        // The command carries the index i, which changeCouleurCurseur applies to Reticule.COLORS.
        // COLORS_NAME and COLORS must therefore list colors in the same order.
        for (int i = 0; i < Reticule.COLORS_NAME.length; i++) {
            menuItem = new ImgVueMenuItem(this, Reticule.COLORS_NAME[i], CURSORS_COLOR + i);
            menuCurseurs.add(menuItem);
        }
        popup.add(menuCurseurs);

        return popup;
    }

    /**
     * Returns a flag indicating if the <code>ImagePanel</code> is focusable. *
     * 
     * @return <code>true</code> if the owning window has a focus owner or a helper is focused.
     * @see java.awt.Component#isFocusable()
     */
    @Override
    public boolean isFocusable() {
        boolean result = false;
        Window w = getOwningWindow();
        if (w != null) {
            if (w.getFocusOwner() != null) {
                result = true;
            }
        }
        // A focused helper keeps the panel focusable even when the window has no focus owner.
        result = result || helpers_focused();
        return result;
    }

    /**
     * Round coordinates.
     * 
     * @param p2D
     *            Coordinates to round.
     * @return an equivalent integer tuple.
     */
    public Point round(Point2D p2D) {
        return ImageCanvas.round(p2D);
    }

    /**
     * Converts a vector from screen geometry to image geometry.
     * 
     * @param xE
     *            Horizontal screen component.
     * @param yE
     *            Vertical screen component.
     * @return the vector in image geometry, <code>null</code> without canvas.
     */
    public Point2D vecteurEcranToImage(int xE, int yE) {
        return imageCanvas == null ? null : imageCanvas.vecteurEcranToImage(new Point(xE, yE));
    }

    /**
     * Converts a vector from screen geometry to image geometry.
     * 
     * @param vE
     *            Vector in screen geometry.
     * @return the vector in image geometry, <code>null</code> without canvas.
     */
    public Point2D vecteurEcranToImage(Point2D vE) {
        return imageCanvas == null ? null : imageCanvas.vecteurEcranToImage(vE);
    }

    /**
     * Converts a point from screen geometry to image geometry.
     * 
     * @param xE
     *            Horizontal screen coordinate.
     * @param yE
     *            Vertical screen coordinate.
     * @return the point in image geometry, <code>null</code> without canvas.
     */
    public Point2D pointEcranToImage(int xE, int yE) {
        return imageCanvas == null ? null : imageCanvas.pointEcranToImage(new Point(xE, yE));
    }

    /**
     * Converts a point from screen geometry to image geometry.
     * 
     * @param pE
     *            Point in screen geometry.
     * @return the point in image geometry, <code>null</code> without canvas.
     */
    public Point2D pointEcranToImage(Point2D pE) {
        return imageCanvas == null ? null : imageCanvas.pointEcranToImage(pE);
    }

    /**
     * Converts a vector from image geometry to screen geometry.
     * 
     * @param xI
     *            Horizontal image component.
     * @param yI
     *            Vertical image component.
     * @return the vector in screen geometry, <code>null</code> without canvas.
     */
    public Point2D vecteurImageToEcran(int xI, int yI) {
        return imageCanvas == null ? null : imageCanvas.vecteurImageToEcran(new Point(xI, yI));
    }

    /**
     * Converts a vector from image geometry to screen geometry.
     * 
     * @param vI
     *            Vector in image geometry.
     * @return the vector in screen geometry, <code>null</code> without canvas.
     */
    public Point2D vecteurImageToEcran(Point2D vI) {
        return imageCanvas == null ? null : imageCanvas.vecteurImageToEcran(vI);
    }

    /**
     * Converts a point from image geometry to screen geometry.
     * 
     * @param xI
     *            Horizontal image coordinate.
     * @param yI
     *            Vertical image coordinate.
     * @return The point in screen geometry, <code>null</code> without canvas.
     */
    public Point2D pointImageToEcran(int xI, int yI) {
        return imageCanvas == null ? null : imageCanvas.pointImageToEcran(new Point(xI, yI));
    }

    /**
     * Converts a point from image geometry to screen geometry.
     * 
     * @param pI
     *            Coordinates of the point in image geometry.
     * @return The point in screen geometry, <code>null</code> without canvas.
     */
    public Point2D pointImageToEcran(Point2D pI) {
        return imageCanvas == null ? null : imageCanvas.pointImageToEcran(pI);
    }

    /**
     * Tell whether <code>pImage</code> lies over the image or not.
     * 
     * @param pImage
     *            Image point to check.
     * @return <code>true</code> if and only if the point locates a pixel of the image.
     */
    public boolean pointSurImage(Point2D pImage) {
        return imageCanvas == null ? false : imageCanvas.pointSurImage(pImage);
    }

    /**
     * Registers a helper once, and sends it the image source and the last mouse point. *
     * 
     * @param aImageHelper
     *            Helper to register.
     */
    public void addHelper(ImageHelper aImageHelper) {
        if (helpers == null) {
            helpers = new TCollection();
        }
        // Only if helper not already in it.
        if (helpers.indexOf(aImageHelper) >= 0) {
            return;
        }
        helpers.addElement(aImageHelper);
        // A new helper gets the current image, the reflets and the last mouse point at once, so it
        // starts in step with the panel.
        aImageHelper.setImageSource(this, getRenderedImage(), getReflets());
        aImageHelper.reticleMoved(this, imageCanvas.getLastMousePoint());
    }

    /**
     * Tells whether some <code>ImageHelper</code> has focus.
     * 
     * @return <code>true</code> if one of the known helpers <code>isFocused()</code> returns <code>true</code>. Otherwise returns <code>false</code>.
     */
    protected boolean helpers_focused() {
        if (helpers == null) {
            return false;
        }
        for (int i = 0; i < helpers.size(); i++) {
            ImageHelper helper = (ImageHelper) helpers.elementAt(i);
            if (helper != null) {
                if (helper.isFocused()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * All helpers -if any- are notified with <code>pointMesure()</code> message.
     * 
     * @param pImage
     *            Point mesure in image coordinates.
     */
    protected void helpers_pointMesure(Point2D pImage) {
        if (helpers == null) {
            return;
        }
        for (int i = 0; i < helpers.size(); i++) {
            ImageHelper helper = (ImageHelper) helpers.elementAt(i);
            if (helper != null) {
                helper.pointMesure(this, pImage);
            }
        }
    }

    protected void helpers_pointTagged(Point2D pImage) {
        if (helpers == null) {
            return;
        }
        for (int i = 0; i < helpers.size(); i++) {
            ImageHelper helper = (ImageHelper) helpers.elementAt(i);
            if (helper != null) {
                helper.pointTagged(this, pImage);
            }
        }
    }

    /**
     * Unregister an helper.
     * 
     * @param aImageHelper
     *            The helper to remove from the helpers collection.
     */
    public void removeHelper(ImageHelper aImageHelper) {
        if (helpers == null) {
            return;
        }
        helpers.removeElement(aImageHelper);
    }

    /**
     * Repaint all helpers.
     */
    protected void helpers_repaint() {
        if (helpers == null) {
            return;
        }
        for (int i = 0; i < helpers.size(); i++) {
            ImageHelper helper = (ImageHelper) helpers.elementAt(i);
            if (helper != null) {
                helper.repaintHelper();
            }
        }
    }

    protected void helpers_reticleMoved(Point2D pImage) {
        if (helpers == null) {
            return;
        }
        for (int i = 0; i < helpers.size(); i++) {
            ImageHelper helper = (ImageHelper) helpers.elementAt(i);
            if (helper != null) {
                helper.reticleMoved(this, pImage);
            }
        }
    }

    /**
     * Notifies the helpers of the control key state. * @param condition <code>true</code> if the control key is down. *
     */
    protected void helpers_warningLock(boolean condition) {
        if (helpers == null) {
            return;
        }
        for (int i = 0; i < helpers.size(); i++) {
            ImageHelper helper = (ImageHelper) helpers.elementAt(i);
            if (helper != null) {
                helper.warningLock(this, condition);
            }
        }
    }

    /**
     * Opens a magnifier frame. * @param e <code>ImgActionEvent</code> requesting a loupe. *
     */
    protected void addLoupe(ImgActionEvent e) {
        clearEvent(e);
        LoupeFrame loupeFrame;
        Window w = getOwningWindow();
        loupeFrame = newLoupeFrame(e, w);
        loupeFrame.pack();
        if (w != null) {
            loupeFrame.setLocation(loupeLocation(w.getLocation(), loupeFrame));
        }
        loupeFrame.setVisible(true);
    }

    /**
     * Retrieve this component's owner frame. *
     * 
     * @return the nearest parent container being a frame, or <code>null</code>.
     * @see java.awt.Component#getParent()
     */
    private Frame getOwningFrame() {
        // Looks for a Frame, so a Dialog ancestor is passed over, unlike getOwningWindow.
        Container c = getParent();
        while (c != null) {
            if (c instanceof Frame) {
                break;
            } else {
                c = c.getParent();
            }
        }
        return (Frame) c;
    }

    private Window getOwningWindow() {
        Container c = getParent();
        while (c != null) {
            if (c instanceof Window) {
                break;
            } else {
                c = c.getParent();
            }
        }
        return (Window) c;
    }

    /**
     * The <code>ImagePanel</code> focus flag.
     * 
     * @return <code>true</code> if and only if this panel has the focus.
     */
    public boolean isFocused() {
        return isFocused;
    }

    /**
     * Location of the loupe: this panel's location shifted by the owner's location. * @param ownersLocation The owning window location. @param loupeWindow The loupe window. * @return
     * The location of the loupe.
     */
    protected Point loupeLocation(Point ownersLocation, Window loupeWindow) {
        // The panel's location within its parent is shifted by the window location. The loupe's
        // own size plays no part.
        Point result = getLocation();
        result.x += ownersLocation.x;
        result.y += ownersLocation.y;
        return result;
    }

    /**
     * Loupe frame builder. * @param e The requesting event. @param owner The owner window. *
     * 
     * @return a LoupeFrame owned by the owner window.
     */
    protected LoupeFrame newLoupeFrame(ImgActionEvent e, Window owner) {
        return new LoupeFrame(owner, this);
    }

    /**
     * Adds a reflet of the given source type. A <code>Materialisation</code> gets the current identity drawing flags.
     * 
     * @param r
     *            The reflet to be added.
     * @return The value returned by the canvas.
     */
    protected int addReflet(Reflet r, int source) {
    	// New materialisations get the panel's current name and number flags, so they draw like
    	// the existing ones.
    	if(r instanceof Materialisation)
    		((Materialisation)r).setDrawingIdentity(isDrawingRefletName, isDrawingRefletNumber);
        return imageCanvas.addReflet(r, source);
    }

    /**
     * Adds a reflet with the default source type. A <code>Materialisation</code> gets the current identity drawing flags.
     * 
     * @param r
     *            The reflet to be added.
     * @return The value returned by the canvas.
     */
    public int addReflet(Reflet r) {
    	if(r instanceof Materialisation)
    		((Materialisation)r).setDrawingIdentity(isDrawingRefletName, isDrawingRefletNumber);
        // Public additions use source 2, the same source digitize_end uses for accepted shapes.
        return imageCanvas.addReflet(r, Reflet.TYPE_DATA);
    }

    /**
     * Add some source of reflets. *
     * 
     * @param src
     *            Source of additional reflets.
     */
    protected void addRefletSource(RefletCollection src) {
        imageCanvas.addRefletSource(src);
    }

    /**
     * Remove all registered reflets.
     */
    public void clearReflet() {
        imageCanvas.clearReflet();
    }

    /**
     * Obtains the data reflets of the canvas.
     * 
     * @return the data reflets.
     * @see #setDataReflets(Reflet[], boolean)
     */
    public Reflet[] getDataReflets() {
        return imageCanvas.getDataReflets();
    }

    /**
     * Retrieves the materialisation of the given reference. *
     */
    public Materialisation getMaterialisation(Object materialisationId) {
        return imageCanvas.getMaterialisation(materialisationId);
    }

    /**
     * Move a reflet, designated by its index, to a new location. *
     * 
     * @param refletRef
     *            Index of the reflet to move.
     * @param toDx
     *            New x location of reflet.
     * @param toDy
     *            New y location of reflet.
     */
    public void moveRefletTo(int refletRef, double toDx, double toDy) {
        imageCanvas.moveRefletTo(refletRef, toDx, toDy);
    }

    /**
     * Move a reflet to a new location. * @see #moveRefletTo(int,double,double)
     * @param refletCasting Reflet to move. @param toDx
     *            New x location of reflet. @param toDy
     *            New y location of reflet.
     */
    public void moveRefletTo(Reflet refletCasting, double toDx, double toDy) {
        imageCanvas.moveRefletTo(refletCasting, toDx, toDy);
    }

    /**
     * Repaint reflet and helpers. *
     * 
     * @param rang
     *            reflet index.
     */
    public void repaintReflet(int rang) {
        imageCanvas.repaintReflet(rang);
        helpers_repaint();
    }

    /**
     * Repaint reflet and helpers. *
     * 
     * @param ref
     *            Reflet to paint.
     * @see #repaintReflet(int)
     */
    public void repaintReflet(Reflet ref) {
    	imageCanvas.repaintReflet(ref);
        helpers_repaint();
    }

    /**
     * Enable a reflet according to boolean value. * @param rang Index of the reflet. @param yes The
     * enabling flag.
     */
    public void enableReflet(int rang, boolean yes) {
        imageCanvas.enableReflet(rang, yes);
    }

    /**
     * Enable a reflet according to flag. * @param ref <code>Reflet</code> reference. @param enable <code>true</code> to enable <code>Reflet</code>, <code>false</code> to disable otherwise. *
     */
    public void enableReflet(Reflet ref, boolean enable) {
        imageCanvas.enableReflet(ref, enable);
    }

    /**
     * Retrieve the reflets collection of the canvas.
     * 
     * @return The reflets collection.
     */
    protected RefletCollection getReflets() {
        return imageCanvas.getReflets();
    }

    /**
     * Number of reflets of the canvas.
     * 
     * @return the number of reflets.
     */
    public int getNbReflets() {
        return imageCanvas.nbReflets();
    }

    /**
     * Whether reflet names are drawn.
     * 
     * @return <code>true</code> if reflet names are drawn.
     */
    public boolean isDrawingRefletName() {
        return isDrawingRefletName;
    }

    /**
     * Whether reflet numbers are drawn.
     * 
     * @return <code>true</code> if reflet numbers are drawn.
     */
    public boolean isDrawingRefletNumber() {
        return isDrawingRefletNumber;
    }

    /**
     * Reflet at given rank. *
     * 
     * @param rang
     *            Rank of reflet to retrieve.
     * @return The reflet at that rank.
     */
    public Reflet refletAt(int rang) {
        return imageCanvas.refletAt(rang);
    }

    /**
     * Eventually update GUI when a reflet has been selected by double clicking.
     * 
     * @param r
     *            The selected reflet.
     */
    protected void refletSelected(Reflet r) {
        helpers_repaint();
    }

    /**
     * Removes a reflet. *
     * 
     * @param r
     *            Reflet to remove.
     */
    public void removeReflet(Reflet r) {
        imageCanvas.removeReflet(r);
    }

    /**
     * Removes the reflets of the reflets collection. *
     */
    public void removeAllReflet() {
        RefletCollection refs = getReflets();
        if (refs == null) {
            return;
        }
        for (int i = 0; i < refs.size(); i++) {
            Reflet ref = refs.refletAt(i);
            removeReflet(ref);
        }
    }

    /**
     * remove a reflet source. *
     * 
     * @param src
     *            Reflet source reference to remove.
     */
    protected void removeRefletSource(RefletCollection src) {
        imageCanvas.removeRefletSource(src);
    }

    /**
     * Register an array of data reflets. A <code>null</code> array is ignored. <code>Materialisation</code>s get the current
     * identity drawing flags.
     * 
     * @param r
     *            The array of reflets.
     * @param turnOn
     *            passed to the canvas.
     */
    public void setDataReflets(Reflet[] r, boolean turnOn) {
        if (r == null) {
            return;
        }
        for (int i = 0; i < r.length; i++) {
        	if(r[i] instanceof Materialisation)
        		((Materialisation)r[i]).setDrawingIdentity(isDrawingRefletName, isDrawingRefletNumber);
        }
        imageCanvas.setDataReflets(r, turnOn);
    }

    /**
     * Reflet drawing mode.
     * 
     * @param drawName
     *            reflet's name is drawn. * @param drawIdentity If <code>true</code> number drawn. * @see #setDrawingRefletIdentity_mode(boolean, boolean, int)
     */
    public void setDrawingRefletIdentity(boolean drawName, boolean drawIdentity) {
    	setDrawingRefletIdentity_mode(drawName, drawIdentity, imageCanvas.getRefletDrawMode());
    }

    /**
     * Reflet drawing mode. Repaints if the flags change while the draw mode stays.
     * 
     * @param drawName
     *            reflet's name is drawn. * @param drawIdentity If <code>true</code> number drawn. * @param drawMode reflet draw mode.
     */
    public void setDrawingRefletIdentity_mode(boolean drawName, boolean drawIdentity, int drawMode) {
        // Computed before the flags change. An explicit repaint happens only when a flag changes
        // and the draw mode stays the same.
        boolean activeMode = ((isDrawingRefletName != drawName) || (isDrawingRefletNumber != drawIdentity))
                && (imageCanvas.getRefletDrawMode() == drawMode);
        isDrawingRefletName = drawName;
        isDrawingRefletNumber = drawIdentity;
        imageCanvas.setDrawingIdentity(drawName, drawIdentity);
        setRefletDrawMode(drawMode);
        if (activeMode) {
        	imageCanvas.repaint();
        }
    }

    /**
     * Set draw mode. * @param drawMode reflet draw mode.
     */
    public void setRefletDrawMode(int drawMode) {
    	imageCanvas.setRefletDrawMode(drawMode);
    }

    /**
     * Retrieve reflets in a selection.
     * 
     * @param selection
     *            <code>Reflet</code> defining the selection.
     * @param selectionMode
     *            selection mode.
     * @return The reflets in the selection.
     */
    public Reflet[] getRefletsInSelection(Reflet selection, int selectionMode) {
        return imageCanvas.getRefletsInSelection(selection, selectionMode);
    }

    /**
     * Turns selection mode according to the action command of the event. *
     * 
     * @param e
     *            <code>Event</code> to interpret.
     */
	private void doSelection(ActionEvent e) {
        if (e == null) {
            return;
        }
        int type;
        String actionCommand = e.getActionCommand();
        // "FENCE CLEAR" and any other fence command match neither test and give -1, which ends the
        // selection.
        if (actionCommand.indexOf(FENCE_BLOCK) >= 0) {
            type = DIGIT_TYPE_BLOCK;
        } else if (actionCommand.indexOf(FENCE_SHAPE) >= 0) {
            type = DIGIT_TYPE_SHAPE;
        } else {
            type = DIGIT_CLEAR;
        }
        doSelection(type);
    }

    /**
     * Sets selection mode; -1 ends the selection. *
     */
    protected void doSelection(int digitType) {
        // Set before dispatch, so beginDigit or endDigit treat this as a selection. -1 ends and
        // clears it.
        selectionEnCours = true;
        if (digitType == DIGIT_CLEAR) {
            endDigit(true);
            if (mouseActionCmd == MULTIDATA_CMD || mouseActionCmd == SELECT_CMD) {
                dequeueCommand();
            }
        } else {
            digitize_begin(digitType, null);
        }
    }

    /**
     * Called when the selection changed. *
     * 
     * @param selection
     *            The selection reflet, or <code>null</code>.
     */
    protected void selectionChanged(Reflet selection) {
        helpers_repaint();
    }

    /**
     * Accept or refuse the pending command. *
     * 
     * @param bullet
     *            <code>true</code> on accept, <code>false</code> on refuse.
     * @param position
     *            The clicked image position.
     */
    protected void commandAccept(boolean bullet, Point2D position) {
    }

    /**
     * Commande souris=Mesure. *
     */
    protected void doMesure() {
        enqueueCommand();
        setMouseActionCommand(MESURE_CMD);
    }

    /**
     * Commande null. * @see #setMouseActionCommand(int)
     */
    protected void doNullCommand() {
        enqueueCommand();
        setMouseActionCommand(NULL_CMD);
    }

    /**
     * Commande souris=Tag. *
     * 
     * @see #setMouseActionCommand(int)
     */
    protected void doTag() {
        enqueueCommand();
        setMouseActionCommand(DATA_CMD);
    }

    /**
     * Restores what the last enqueueCommand saved. For example, starting a selection in MESURE_CMD
     * saves MESURE_CMD, and ending that selection returns to MESURE_CMD.
     */
    private void dequeueCommand() {
        setMouseActionCommand(prevActionCmd);
        digitizableType = previousDigitizableType;
    }

    /**
     * A single slot, not a queue. Each call overwrites the saved command and digitizable type, so
     * only one level can be restored.
     */
    private void enqueueCommand() {
        prevActionCmd = mouseActionCmd;
        previousDigitizableType = digitizableType;
    }

    /**
     * Sets the mouse state.<br/> Which means what is done on mouse click. *
     */
    private void setMouseActionCommand(int command) {
        // The cursor changes only on entering or leaving NULL_CMD. A switch between two other
        // commands keeps the current cursor.
        boolean changeCursor = ((command > NULL_CMD) && (mouseActionCmd == NULL_CMD)) || ((command == NULL_CMD) && (mouseActionCmd > NULL_CMD));
        mouseActionCmd = command;
        if (changeCursor) {
            if (mouseActionCmd == NULL_CMD) {
                // The canvas cursor is kept so it can be restored when another command comes back.
                // The cursor named "FLECHE" is shown meanwhile.
                theCursor = imageCanvas.theCursor;
                imageCanvas.setCursor("FLECHE", null);
            } else {
                // Null when NULL_CMD was never entered; the canvas then keeps its own cursor.
                if (theCursor != null) {
                	imageCanvas.theCursor = theCursor;
                }
                imageCanvas.setCursor(null, null);
            }
        }
    }

    /**
     * Command according to its string label. *
     */
    private void setMouseActionCommand(String label) {
        // Both tests run. TAG MESURE saves the current command for dequeueCommand, while TAG
        // POINTS switches without saving.
        if (label.indexOf(TAG_MESURE) >= 0) {
            doMesure();
        }
        if (label.indexOf(TAG_POINTS) >= 0) {
            setMouseActionCommand(DATA_CMD);
        }
    }

    /**
     * Simulates a left click at an image point. *
     */
    protected void doClickData(Point2D pImage) {
        doClick(pImage, MouseEvent.BUTTON1_MASK, 1);
    }

    /**
     * Simulates a right click at an image point.
     */
    protected void doClickReset(Point2D pImage) {
        doClick(pImage, MouseEvent.BUTTON3_MASK, 1);
    }

    /**
     * Simulates a click at an image point, then paints the dirty regions.
     */
    protected void doClick(Point2D pImage, int button, int nbClick) {
        // Goes through the same handler as real clicks, but with no MouseEvent. A simulated right
        // click with nothing being digitized therefore shows no popup, because
        // canvasImage_mousePressed ignores a null event.
        canvasImage_mouseClicked(pImage, button, System.currentTimeMillis(), nbClick, false, null);
        /* Paints the pending dirty regions at once. */
        try {
            RepaintManager rManager = RepaintManager.currentManager(imageCanvas);
            Rectangle r = rManager.getDirtyRegion(imageCanvas);
            // An empty dirty region means there is nothing to paint. Any exception from the
            // repaint manager is ignored, and the click still stands.
            if (r.isEmpty()) {
                return;
            }
            rManager.paintDirtyRegions();
        } catch (Exception e) {
        }
    }

    /**
     * Removes the reflets.
     * 
     * @param e
     *            <code>Event</code> to interpret.
     */
    private void doClearDigit(ActionEvent e) {
        clearReflet();
    }

    /**
     * Digitization mode. *
     * 
     * @param e
     *            <code>Event</code> to interpret.
     */
    private void doDigit(ActionEvent e) {
        if (e == null) {
            return;
        }
        int type;
        String actionCommand = e.getActionCommand();
        // An unknown kind gives -1, for which the factory builds nothing. The mode still switches
        // to MULTIDATA_CMD.
        if (actionCommand.indexOf(DIGIT_BLOCK) >= 0) {
            type = DIGIT_TYPE_BLOCK;
        } else if (actionCommand.indexOf(DIGIT_LINE) >= 0) {
            type = DIGIT_TYPE_LINE;
        } else if (actionCommand.indexOf(DIGIT_LSTR) >= 0) {
            type = DIGIT_TYPE_LSTR;
        } else if (actionCommand.indexOf(DIGIT_SHAPE) >= 0) {
            type = DIGIT_TYPE_SHAPE;
        } else {
            type = DIGIT_CLEAR;
        }
        doDigit(type, DIGIT_COLOR);
    }

    /**
     * Interactively set digitizing mode. * @param digitType Digitized entity kind. *
     * 
     * @param Frontcolor
     *            Line main color.
     */
    protected void doDigit(int digitType, Color Frontcolor) {
        doDigit(digitType, Frontcolor, -1, null, 0);
    }
    
    /**
     * Interactively set digitizing mode with a terminator shape, color and width. *
     */
    protected void doDigit(int digitType, Color Frontcolor, int shapeForme, Color shapeColor, int shapeWidth) {
        // A digitization is never a selection, so the flag is reset before starting. This also
        // makes endDigit leave the selection menu untouched.
        selectionEnCours = false;
        digitize_begin(digitType, Frontcolor, shapeForme, shapeColor, shapeWidth);
    }

    /**
     * A private clean code duplication.
     */
    private void digitize_begin(int digitizableType, Color aColor) {
        this.digitize_begin(digitizableType, aColor, -1, null, 0);
    }

    /**
     * A private clean digitizing preparation.
     * @param shapeForme The terminator shape.
     * @param shapeColor The terminator color. @param shapeWidth The terminator width.
     */
    private void digitize_begin(int digitizableType, Color aColor, int shapeForme, Color shapeColor, int shapeWidth) {
        // The current command is saved first, so a finished selection can return to it.
        enqueueCommand();
        this.digitizableType = digitizableType;
        // A null color falls back to DIGIT_COLOR as it is at this moment; later changes to
        // DIGIT_COLOR do not affect this shape.
        if (aColor == null) {
            userDigitColor = DIGIT_COLOR;
        } else {
            userDigitColor = aColor;
        }
        terminator = shapeForme;
        termColor = shapeColor;
        termWidth = shapeWidth;
        beginDigit();
    }

    /**
     * Set mode to digitize. In selection, the existing selection shape is taken up and the selection menu is updated. *
     */
    private void beginDigit() {
        // MULTIDATA_CMD comes first. If a selection shape already exists it is taken up, and the
        // mode becomes SELECT_CMD, where a drag release ends it and a click restarts it.
        setMouseActionCommand(MULTIDATA_CMD);
        if (selectionEnCours) {
            // cadrer devient stop
            Menu menuSelection = (Menu) popupMenu.getMenuItemWith(SELECTION);
            MenuItem menuItemCadrer = menuSelection.getItem(0);
            MenuItem menuItemShape = menuSelection.getItem(1);
            MenuItem menuItemExtract = popupMenu.getMenuItemWith(EXTRAIRE);
            digitizable = imageCanvas.getSelectShape();
            if (digitizable != null) {
                repaintReflet(digitizable);
                setMouseActionCommand(SELECT_CMD);
            }
            menuItemCadrer.setLabel(STOP_CADRER);
            menuItemCadrer.setActionCommand(FENCE_CLEAR);
            menuItemShape.setEnabled(false);
            menuItemExtract.setEnabled(true);
        }
    }

    /**
     * Removes the pending digitizable and updates the selection menu items.
     * 
     * @param clear
     *            if set, the selection is cleared.
     */
    private void endDigit(boolean clear) {
        // Items 0 and 1 of the SELECTION menu are the CADRER and SHAPE entries, in the order
        // newPopupMenu adds them. While a selection is kept, item 0 reads STOP and sends
        // FENCE_CLEAR, shape selection is disabled and extraction is enabled. Otherwise the menu
        // returns to CADRER with extraction disabled.
        if (selectionEnCours) {
            Menu menuSelection = (Menu) popupMenu.getMenuItemWith(SELECTION);
            MenuItem menuItemCadrer = menuSelection.getItem(0);
            MenuItem menuItemShape = menuSelection.getItem(1);
            MenuItem menuItemExtract = popupMenu.getMenuItemWith(EXTRAIRE);
            if (digitizable == null || clear) {
                menuItemCadrer.setLabel(CADRER);
                menuItemCadrer.setActionCommand(FENCE_BLOCK);
                menuItemShape.setEnabled(true);
                menuItemExtract.setEnabled(false);
                // Clearing hides the canvas selection shape by disabling it; the shape stays
                // registered with the canvas.
                if (clear) {
                    digitizable = null;
                    Digitizable d = imageCanvas.getSelectShape();
                    if (d != null) {
                        d.setEnabled(false);
                        repaintReflet(d);
                    }
                }
            } else {
                if (digitizable != null) {
                    menuItemCadrer.setLabel(STOP_CADRER);
                    menuItemCadrer.setActionCommand(FENCE_CLEAR);
                    menuItemShape.setEnabled(false);
                    menuItemExtract.setEnabled(true);
                }
            }
            selectionEnCours = false;
        }
        // The pending digitizable reflet is always removed here, whether the selection was kept or
        // not.
        if (digitizable != null) {
            removeReflet(digitizable);
        }
        digitizable = null;
        if (clear) {
            selectionChanged(null);
        }
    }

    /**
     * Ends the current digitization. *
     */
    protected void doDigitize_end(boolean automatic) {
        // The automatic flag does not change the outcome: ends from a completed shape and from a
        // right click behave the same.
        digitize_end();
    }

    /**
     * The current digitizable is set non dynamic and repainted. A selection becomes the selection shape, otherwise an accepted
     * digitization is added as a reflet.
     */
    private void digitize_end() {
        if (digitizable != null) {
            // Repainted before and after leaving dynamic mode, so the area drawn in either state
            // is refreshed.
            repaintReflet(digitizable);
            digitizable.setDynamicUpdate(false);
            repaintReflet(digitizable);
        }
        if (digitizable != null) {
            // endDigit clears digitizable and removes its reflet, so this local reference keeps
            // the shape alive for what follows.
            Digitizable copy = digitizable;
            endDigit(false);
            // A selection returns to the command saved before it and becomes the canvas selection
            // shape. Other shapes leave the mode at MULTIDATA_CMD, so the next click starts a new
            // shape.
            if (copy.isSelectioner()) {
                dequeueCommand();
                imageCanvas.setSelectShape(copy);
                copy.setEnabled(true);
                selectionChanged(copy);
            } else {
                if (acceptDigitization(copy)) {
                    copy.setEnabled(true);
                    // Re-added with source 2 after endDigit removed the dynamic reflet. A shape
                    // refused by acceptDigitization is simply dropped.
                    addReflet(copy, Reflet.TYPE_DATA);
                }
            }
        } else if (selectionEnCours) {
            dequeueCommand();
        }
    }

    /**
     * Starts a digitization or adds a point to the current one. *
     */
    protected final void addToDigitization(Point2D pImage) {
        // In a selection, a finished shape (no longer dynamic) is dropped on the next click. A
        // fresh one then starts at that point, back in MULTIDATA_CMD.
        if (selectionEnCours && digitizable != null && !digitizable.isDynamicUpdate()) {
            removeReflet(digitizable);
            this.digitizable = null;
            setMouseActionCommand(MULTIDATA_CMD);
        }
        if (digitizable == null) {
            createDigitization(pImage);
        } else {
            addPointToDigitization(pImage);
            // A shape that reports itself complete ends here, without waiting for a right click.
            if (digitizable.isComplete()) {
                doDigitize_end(true);
            }
        }
    }

    /**
     * Filter of digitized points. * @return <code>true</code>. *
     */
    protected boolean acceptDigitizedPoint(Point2D pImage) {
        return true;
    }

    /**
     * Digit starting. * @param pImage first point to add.
     */
    protected final void createDigitization(Point2D pImage) {
        // Selection points bypass acceptDigitizedPoint, so a subclass filter only applies to
        // digitized shapes, both for the first point and for later ones.
        if (selectionEnCours || acceptDigitizedPoint(pImage)) {
            try {
                digitizable = DigitizableFactory.newDigitizable(digitizableType, pImage, userDigitColor,
                                selectionEnCours, terminator, termColor, termWidth);
                if (digitizable != null) {
                    // Added as a reflet and made dynamic so that it follows the mouse.
                    // updateDefinitionDigitization only acts on a dynamic digitizable.
                    addReflet(digitizable);
                    digitizable.setDynamicUpdate(true);
                    digitizationCreated(digitizable, pImage);
                }
            } catch (Exception e) {
                // Any exception, including the factory's for unimplemented types, is printed, and
                // no digitization starts. The next click tries again.
                e.printStackTrace();
            }
        }
    }

    /**
     * Accept and add the point location to the digitizable. *
     */
    protected final void addPointToDigitization(Point2D pImage) {
        if (selectionEnCours || acceptDigitizedPoint(pImage)) {
                digitizable.addPoint(pImage);
                digitizationPointAdded(digitizable, pImage);
        }
    }

    /** Moves the current point of the dynamic digitizable. *
     */
    protected final void updateDefinitionDigitization(Point2D pImage) {
        if (digitizable != null && digitizable.isDynamicUpdate()) {
            // Repainted before and after moving the current point, so the old and the new outline
            // are both refreshed.
            repaintReflet(digitizable);
            digitizable.setCurrent(pImage);
            repaintReflet(digitizable);
            digitizationUpdated(pImage);
        }
    }

    /**
     * Before ending digitization this tester could reject digitization. * @return <code>true</code>. *
     */
    protected boolean acceptDigitization(DynamicReflet digitizedShape) {
        return true;
    }

    /**
     * Sub class notifier on new digitization. * @param digitized the new shape. @param pImage The first point.
     */
    protected void digitizationCreated(DynamicReflet digitized, Point2D pImage) {
    }

    protected void digitizationModified(DynamicReflet digitized) {
    }

    /**
     * Sub class notifier when a new point was added to the digitizable. * @param digitizedShape the current shape. @param pImage location of the added point.
     */
    protected void digitizationPointAdded(DynamicReflet digitizedShape, Point2D pImage) {
    }

    /**
     * Sub-class notifier when the current point of the digitization moved. * @param pImage the current point location.
     */
    protected void digitizationUpdated(Point2D pImage) {
    }

    /**
     * Cursor change requested by the popup menu. *
     * 
     * @param e
     *            The event whose command names the cursor.
     */
    void changeCurseur(ImgActionEvent e) {
        String s = e.getActionCommand();
        // The command is "CURSORS " followed by the name. The extra 1 skips the space, so only the
        // name is left.
        s = s.substring(s.indexOf(CURSORS) + CURSORS.length() + 1);
        changeCurseur(s, true);
    }

    /**
     * Applies a cursor change, and notifies if asked to. *
     */
    protected void changeCurseur(String cursorName, boolean veto) {
        imageCanvas.setCursor(cursorName, null);
        if (veto) {
        	curseurChanged(cursorName);
        }
    }

    /**
     * Sub-class listener. * @param cursorName The new cursor name. *
     */
    protected void curseurChanged(String cursorName) {
    }

    /**
     * Cursor color change requested by the popup menu. *
     * 
     * @param e
     *            The triggering action event.
     */
    void changeCouleurCurseur(ImgActionEvent e) {
        String s = e.getActionCommand();
        // The command is CURSORS_COLOR followed by the color index, for example "CURSOR COLOR3"
        // gives 3. A suffix that does not parse falls back to index 0.
        s = s.substring(s.indexOf(CURSORS_COLOR) + CURSORS_COLOR.length());
        int i = 0;
        try {
            i = Integer.parseInt(s);
        } catch (NumberFormatException ev) {
        }
        Color color = Reticule.COLORS[i];
        changeCouleurCurseur(color, true);
    }

    /**
     * Apply cursor color change. * @param apply <code>true</code> to notify.
     */
    protected void changeCouleurCurseur(Color color, boolean apply) {
        imageCanvas.setCursor(null, color);
        if (apply) {
            couleurCurseurChanged(color);
        }
    }

    /**
     * Call back on cursor color change. * @param color Cursor's new color.
     */
    protected void couleurCurseurChanged(Color color) {
    }

    /** * @param e Event source.
     */
    void convert2BlW(ActionEvent e) {
        imageCanvas.convertToBlackAndWhite();
        // The converted image comes back at zoom 1, so the scroll pane must follow its new size.
        imageCanvas.revalidate();
    }

    /**
     * Sends the selected part of the image to the owning window, or opens it in a new frame. * @param e The event source.
     */
    void extractImage(ActionEvent e) {
        Rectangle selectionRect = getSelectionRect();
        if (selectionRect == null) {
            return;
        }
        // A selection with zero width or zero height is ignored.
        if (selectionRect.width * selectionRect.height == 0) {
            return;
        }
        RenderedImage img = imageCanvas.getRenderedImage();
        Object[] args = { img, selectionRect };
        Window parent = getOwningWindow();
        // An owning window that receives messages gets event 2002 with the image and the
        // rectangle. Otherwise the selection opens in its own frame.
        if (parent instanceof IMessageReceiver) {
            sendMessage((IMessageReceiver) parent, new ImageWindowEvent(parent, ImageWindowEvent.IM_FRAME_SELECTION, args));
        } else {
            newSelectionFrame(selectionRect);
        }
    }

    /**
     * Accesses directly the rendered image (null on no canvas).
     * 
     * @return The image itself.
     */
    public RenderedImage getRenderedImage() {
        return imageCanvas == null ? null : imageCanvas.getRenderedImage();
    }

    /**
     * The image height (-1 on no canvas).
     * 
     * @return The image height.
     */
    public int getImageHeight() {
        return imageCanvas == null ? -1 : imageCanvas.getImageHeight();
    }

    /**
     * The image width (-1 on no canvas).
     * 
     * @return The image width.
     */
    public int getImageWidth() {
        return imageCanvas == null ? -1 : imageCanvas.getImageWidth();
    }

    /**
     * Customized viewport. * @return the image viewport.
     */
    protected ImageViewport getImageViewport() {
        return (ImageViewport) getViewport();
    }

    Frame getParentFrame() {
        Container c = getParent();
        while (c != null) {
            if (c instanceof Frame) {
                break;
            } else {
                c = c.getParent();
            }
        }
        return (Frame) c;
    }

    /**
     * Preferred size of the canvas plus insets. * @return the preferred dimension.
     */
    @Override
    public Dimension getPreferredSize() {
        if (imageCanvas == null) {
            return super.getPreferredSize();
        }
        Dimension dim = imageCanvas.getPreferredSize();
        Insets ins = getInsets();
        // Insets are added so the canvas keeps its preferred size inside the border.
        dim.width =  ins.left + dim.width + ins.right;
        dim.height = ins.top + dim.height + ins.bottom;
        return dim;
    }

    /**
     * Current view position, in screen coordinates.
     */
    protected Point getScrollPosition() {
        return getViewport().getViewPosition();
    }

    /**
     * Rounded rectangle of the enabled rectangular selection. Return null if there is none. *
     * 
     * @return the selection rectangle, or <code>null</code>.
     */
    public Rectangle getSelectionRect() {
        if (imageCanvas == null) {
            return null;
        }
        Rectangle result = null;
        Digitizable d = imageCanvas.getSelectShape();
        // Only an enabled rectangular selection counts; a shape selection gives null.
        if (d instanceof SelectionRect && d.isEnabled()) {
            result = RectangleDouble.round((SelectionRect) d);
        }
        return result;
    }

    /**
     * rotation getter. * @return the image displayed current rotation angle in radians. *
     * 
     * @see #setRotationImage(double)
     */
    public double getRotationImage() {
        return imageCanvas.getRotation();
    }

    /**
     * Get current command to display. *
     */
    protected String getMouseCommandName() {
        return statesNames[mouseActionCmd];
    }

    /**
     * Centre la vue sur le point image p. Retourne <code>true</code> si la vue a bougé, <code>false</code> sinon.
     */
    public boolean gotoXY(Point p) {
        if (p == null) {
            return false;
        }
        return gotoXY(p.x, p.y);
    }

    /**
     * Centre la vue sur le point image (x, y). Retourne <code>true</code> si la vue a bougé, <code>false</code> sinon.
     */
    public boolean gotoXY(int x, int y) {
        // Converted to screen coordinates first, since the view position is in screen units.
        Point p = round(pointImageToEcran(x, y));
        return gotoXY_ecran(p);
    }

    /**
     * private clean code duplication.
     */
    private boolean gotoXY_ecran(Point p) {
        Point dest = _gotoXY_ecran(p);
        if (dest != null) {
            setScrollPosition(dest);
            return true;
        }
        return false;
    }

    /**
     * private clean code duplication.<br/>
     * Null si la position de vue centrée sur p est déjà la position courante, sinon nouvelle viewPosition.
     */
    private Point _gotoXY_ecran(Point p) {
        Rectangle dimScrollPane = getViewRect(); // get the view shape
        Dimension dimEcran = imageCanvas.getPreferredSize();
        Point posMax, posNew;
        Point posScrollPane = dimScrollPane.getLocation();

        // Worked example: a 400 x 300 view over a 1000 x 800 canvas, centred on (100, 700). posMax
        // is (600, 500) and posNew is (-100, 550). Clamping gives (0, 500).
        posMax = new Point(dimEcran.width - dimScrollPane.width, dimEcran.height - dimScrollPane.height);
        posNew = new Point(p.x - dimScrollPane.width / 2, p.y - dimScrollPane.height / 2);

        posNew.x = Math.max(posNew.x, 0);
        posNew.y = Math.max(posNew.y, 0);

        int posScrollPaneX = Math.min(posNew.x, posMax.x);
        int posScrollPaneY = Math.min(posNew.y, posMax.y);
        // When the canvas is smaller than the view, posMax is negative and the position is pinned
        // at 0.
        posScrollPaneX = posScrollPaneX >= 0 ? posScrollPaneX : 0;
        posScrollPaneY = posScrollPaneY >= 0 ? posScrollPaneY : 0;
        // Null when the view is already there, so callers can tell whether it moved.
        if ((posScrollPane.x - posScrollPaneX == 0) && (posScrollPane.y - posScrollPaneY == 0)) {
            return null;
        }
        posScrollPane.x = posScrollPaneX;
        posScrollPane.y = posScrollPaneY;
        return posScrollPane;
    }

    /**
     * Notifies the helpers of a mesure and sends it to the parent if it is a message receiver. *
     * 
     * @param pImage
     *            Point mesure in image coordinates.
     */
    public void mesurePoint(Point2D pImage) {
        helpers_pointMesure(pImage);
        Container parent = getParent();
        if (parent != null) {
            if (parent instanceof IMessageReceiver) {
                // A parent that receives messages is cast to Window, so it must be one.
                sendMessage((IMessageReceiver) getParent(), new ImageWindowEvent((Window) getParent(), ImageWindowEvent.IM_POINT_MESURE, pImage));
            }
        }
    }

    /**
     * Frame builder for selection.
     * 
     * @param r
     *            Selected zone.
     * @return a centred <code>ImageFrame</code> showing the image cropped to <code>r</code>.
     * @see ImageFrame
     */
    protected ImageFrame newSelectionFrame(Rectangle r) {
        ImageFrame f = new ImageFrame(null);
        f.setTitle("sÃ©lection..");
        f.setImage(getRenderedImage(), r);
        f.pack();
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension screenSize = tk.getScreenSize();
        // taille trop grande ?
        Dimension frameSize = f.getPreferredSize();
        // The size is capped at the screen only to compute a centred location; the frame keeps its
        // packed size. Example: 800 x 600 on a 1920 x 1080 screen goes to (560, 240).
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        f.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        f.setVisible(true);
        return f;
    }

    /**
     * Nothing is performed.
     * 
     * @param pImage
     *            Point mesure in image coordinates.
     */
    public void pointMesure(ImageHelper helper, Point2D pImage) {
    }

    /**
     * Nothing is performed. *
     * 
     * @param pImage
     *            Tagged point in image coordinates.
     */
    public void pointTagged(ImageHelper helper, Point2D pImage) {
    }

    /**
     * Applies the luminosity delta read from the command of the menu item.
     * 
     * @param e
     *            The event, whose source is the menu item.
     */
    void reglageLuminosite(ActionEvent e) {
        MenuItem mi = (MenuItem) e.getSource();
        String sdelta = mi.getActionCommand();
        // A '+' selects which prefix to strip. "LUM +10" loses 5 characters and leaves "10"; "LUM
        // -15" loses 4 and leaves "-15". A suffix that does not parse changes nothing.
        int delta = sdelta.indexOf('+');
        if (delta >= 0) {
            sdelta = sdelta.substring(LUM_PLUS.length());
        } else {
            sdelta = sdelta.substring(LUM_MOINS.length());
        }
        try {
            delta = Integer.parseInt(sdelta);
            imageCanvas.reglageLuminosite(delta);
        } catch (NumberFormatException ev) {
        }
    }

    /**
     * Repaint the <code>ImageCanvas</code> itself. *
     */
    public void repaintHelper() {
        imageCanvas.repaint();
    }

    /**
     * Reticle moved. Moves of this panel are passed to the helpers unless control is down. * @param sender Emitter of this order.
     */
    public void reticleMoved(ImageHelper sender, Point2D pImage) {
        // Only moves coming from this panel are passed on, and not while control is down. A move
        // that a helper reports back is shown here but never sent to the helpers again.
        if ( (sender == this) && (!isControlDown())) {
            helpers_reticleMoved(pImage);
        }
        reticleMoved(pImage);
    }
    
    protected void reticleMoved(Point2D pImage) {
        imageCanvas.dspInfoCoordAtpImage(pImage);
    }

    /**
     * Saves the image to a file.
     * 
     * @param fileName
     *            The name of the file on which to save image.
     */
    public void saveImageAs(String fileName) {
        imageCanvas.saveImageAs(fileName);
    }

    /**
     * Chooses the file name to save this image on. * @param e The event source object.
     */
    void saveImageAs(ActionEvent e) {
        String fileName;
        Frame parent = getOwningFrame();
        // Without a Frame ancestor no file dialog is opened, and nothing is saved.
        if (parent == null) {
            return;
        }
        fileName = Dialogue.getImgFileName_dialog(parent, FileDialog.SAVE);
        if (fileName != null) {
           saveImageAs(fileName);
        }
    }

    /**
     * Changes the image. * @param img Image to be displayed. *
     */
    public void setImage(RenderedImage img) {
        setImage(img, null);
    }

    /**
     * Sets the image, cropped to a rectangle if one is given; the panel is then resized to the rectangle plus scroll bars.
     * 
     * @param img
     *            The image to display.
     * @param rect
     *            The clipping area, or <code>null</code>.
     */
    public void setImage(RenderedImage img, Rectangle rect) {
        // Sized from the rectangle before cropping. Without a rectangle the panel size is left
        // alone.
        updateSize(rect);
        if (rect != null) {
            img = ImageLoader.getSelection(img, rect, false);
        }
        imageCanvas.setImage(img);
    }

    /**
     * Sets the image read from an URL. * @param url URL naming the image. * @return Flag telling if the job could be done.
     */
    public boolean setImage(URL url) {
        return imageCanvas.setImage(url);
    }

    /**
     * Sets the image read from a file or URL name.
     * 
     * @param fileOrURLName
     *            File or URL to load.
     * @return Flag telling if the job could be done.
     */
    public boolean setImage(String fileOrURLName) {
        return imageCanvas.setImage(fileOrURLName);
    }

    /**
     * Sets the image given by a helper. * @param sender requesting <code>ImageHelper</code>. @param rImage The
     * image. @param reflets Reflets associated to the image, ignored.
     */
    public void setImageSource(ImageHelper sender, RenderedImage rImage, RefletCollection reflets) {
        setImage(rImage);
    }

    /**
     * Sets the rendered image of the canvas.
     *
     * @param rImg
     *            Image to display.
     * @return the canvas result.
     */
    protected boolean setRenderedImage(RenderedImage rImg) {
        return imageCanvas.setRenderedImage(rImg);
    }

    /**
     * Set interpolation mode from the action command of the event.
     * 
     * @param e
     *            Event whose command names the interpolation.
     */
	protected void setInterpolation(ImgActionEvent e) {
        imageCanvas.setInterpolation(e.getActionCommand());
    }

    /**
     * Sets the view position.
     * 
     * @param toUpLeftCorner
     *            New view position.
     */
    protected void setScrollPosition(Point toUpLeftCorner) {
        getViewport().setViewPosition(toUpLeftCorner);
    }

    /**
     * @return the vertical scroll bar width, -1 without scroll bar. * @see #getHScrollbarHeight()
     */
    private int getVScrollbarWidth() {
        JScrollBar vs = getVerticalScrollBar();
        if (vs != null) {
            return vs.getWidth();
        }
        // -1 lets updateSize subtract one pixel when the bar is missing.
        return -1;
    }

    /**
     * @return the horizontal scroll bar height, -1 without scroll bar. * @see #getVScrollbarWidth()
     */
    private int getHScrollbarHeight() {
        JScrollBar hs = getHorizontalScrollBar();
        if (hs != null) {
            return hs.getHeight();
        }
        return -1;
    }

    /**
     * Sizes the panel to the given area plus the scroll bars. Nothing is done without area. *
     */
    private void updateSize(Rectangle areaHoldingImage) {
        if (areaHoldingImage != null) {
            // Room for the scroll bars is added, and each missing bar counts -1. Example: 640 x
            // 480 with 15-pixel bars gives 655 x 495.
            setSize(areaHoldingImage.width + getVScrollbarWidth(), areaHoldingImage.height + getHScrollbarHeight());
        }
    }

    /**
     * Visible part of the view.
     * 
     * @return the visible area of the view.
     */
    private Rectangle getViewRect() {
        return getViewport().getViewRect();
    }

    /**
     * Tags a point and notifies the helpers.
     * 
     * @param pImage
     *            The tagged point in image coordinates.
     * @return The tagged point index.
     */
    protected int tagPoint(Point2D pImage) {
        int index = imageCanvas.tagPoint(pImage);
        helpers_pointTagged(pImage);
        return index;
    }

    /**
     * A method called by a tool. To manage it, refine the function.
     * 
     * @param e
     *            The command to execute.
     */
    protected void toolCommand(ImgActionEvent e) {
    }

    /**
     * Updates enabling and checked labels of the popup menu items. *
     */
    protected void updatePopUp() {
        MenuItem menuConvert2BlW = popupMenu.getMenuItemWith(CNV_N_BL);
        if (imageCanvas.isBlackAndWhite()) {
            menuConvert2BlW.setEnabled(false);
        } else {
            menuConvert2BlW.setEnabled(true);
        }
        String interp;
        Menu m;
        Menu mAction = (Menu) popupMenu.getMenuItemWith(ACTION);
        MenuItem item;
        // The active command and interpolation get the CHK prefix; the other items get their plain
        // label back.
        item = mAction.getItem(0);
        if (mouseActionCmd == DATA_CMD) {
            item.setLabel(CHECK_TAG_POINTS);
        } else {
            item.setLabel(TAG_POINTS);
        }
        item = mAction.getItem(1);
        if (mouseActionCmd == MESURE_CMD) {
            item.setLabel(CHECK_MESURE);
        } else {
            item.setLabel(MESURE);
        }
        interp = imageCanvas.getInterpolation();
        m = (Menu) popupMenu.getMenuItemWith(INTERPOLATION);
        item = m.getItem(0);
        if (interp.equals("INTERPOLATION_NEAREST_NEIGHBOR")) {
            item.setLabel(CHECK_NEAREST_NEIGHBOR);
        } else {
            item.setLabel(_NEAREST_NEIGHBOR);
        }
        item = m.getItem(1);
        if (interp.equals("INTERPOLATION_BILINEAR")) {
            item.setLabel(CHECK_BILINEAR);
        } else {
            item.setLabel(_BILINEAR);
        }
        item = m.getItem(2);
        if (interp.equals("INTERPOLATION_BICUBIC")) {
            item.setLabel(CHECK_BICUBIC);
        } else {
            item.setLabel(_BICUBIC);
        }

    }

    /**
     * A method called by a tool. To manage it, refine the function.
     * 
     * @param e
     *            The command to execute.
     */
    protected void validCommand(ImgActionEvent e) {
    }

    /**
     * Ignores lock's state modification. *
     */
    public void warningLock(ImageHelper sender, boolean condition) {
    }

    /**
     * Rotates the image by the angle of the command, or opens the rotation tool. *
     */
    private void rotationImage(ActionEvent e) {
        if (e == null) {
            return;
        }
        String s = e.getActionCommand();
        if (s.indexOf(ROTATION) < 0) {
            return;
        }
        s = s.substring(s.indexOf(ROTATION));
        double d = 0.0;
        if (s.indexOf(_90_CW) >= 0) {
            d = Math.PI / 2.0;
        } else if (s.indexOf(_90_CCW) >= 0) {
            d = -Math.PI / 2.0;
        } else if (s.indexOf(_180) >= 0) {
            d = Math.PI;
        } else {
            RotateTool rt = new RotateTool(ROTATION, false, this);
            rt.setVisible(true);
        }
        if (d != 0.0) {
            addRotationImage(d);
        }
    }

    /**
     * Adds an angle to the image rotation. * @param deltaRotation rotation in radian added.
     */
    public void addRotationImage(double deltaRotation) {
        // Angles add up: two +90 steps give PI.
        double r = getRotationImage();
        setRotationImage(r + deltaRotation);
    }

    /**
     * Sets the image rotation and updates the view size. * @param orientation new rotation in radian.
     */
    public void setRotationImage(double orientation) {
        imageCanvas.setRotationImage(orientation);
        // The same canvas flag is raised only while the view size is set. The size comes from the
        // canvas preferred size after the rotation is applied.
        imageCanvas.isUpdatingSize = true;
        getViewport().setViewSize(imageCanvas.getPreferredSize());
        imageCanvas.isUpdatingSize = false;
        rotationChanged(orientation);
    }

    /**
     * Rotation change notifier. * @param newOrientation new rotation.
     */
    protected void rotationChanged(double newOrientation) {
    }

    /** * @return the current image's zoom factor.
     */
    public double getZoom() {
        return imageCanvas.getZoom();
    }

    /**
     * Zooms the image by the factor of the command, or opens the zoom tool.
     * 
     * @param e
     *            The <code>ImgActionEvent</code> carrying the zoom command.
     */
    protected void zoomImage(ImgActionEvent e) {
        double z;
        z = 1.0;
        e.consume();
        String s = e.getActionCommand();
        // With the ZOOM labels a match never sits at index 0, so "> 0" works as a presence test. A
        // command with "2" doubles the zoom, one with ".5" halves it, and any other keeps the
        // factor 1.
        if (s.indexOf(ARBITRARY) > 0) {
            ZoomTool zt = new ZoomTool(ZOOM, false, this);
            zt.setVisible(true);
        } else {
            if (s.indexOf("2") > 0) {
                z = 2.0;
            } else {
                if (e.getActionCommand().indexOf(".5") > 0) {
                    z = 0.5;
                }
            }
            // Relative to the current zoom: from 1.5, x2 gives 3.0.
            setZoom(getZoom() * z);
        }
    }

    /**
     * Sets the zoom and notifies.
     * 
     * @param zoomCoeff
     *            New image's zoom factor.
     */
    public void setZoom(double zoomCoeff) {
        setZoom(zoomCoeff, true);
    }

    /**
     * Sets the zoom, keeping the centre of the view when <code>autoMoveOnZoom</code> is set, and notifies if asked to.
     * 
     * @param zoomCoeff
     *            New image's zoom factor.
     * @param veto
     *            <code>true</code> to notify.
     */
    protected void setZoom(double zoomCoeff, boolean veto) {
        // The image point at the centre of the view is taken before zooming, so it can be brought
        // back to the centre afterwards. Example: a 400 x 300 view at (0, 0) with zoom 1 has its
        // centre at image (200, 150). After doubling, that point lies at screen (400, 300) and the
        // view moves to (200, 150).
        Rectangle screen = getViewRect();
        screen.x += screen.width / 2;
        screen.y += screen.height / 2;
        Point scroll = round(pointEcranToImage(screen.x, screen.y));
        imageCanvas.setZoom(zoomCoeff);
        if (autoMoveOnZoom) {
        	Point p = _gotoXY_ecran(round(pointImageToEcran(scroll)));
            /* Rétablir position point central si possible */
            if (p != null) {
                JScrollBar hs = getHorizontalScrollBar();
                JScrollBar vs = getVerticalScrollBar();
                // The target can lie beyond a scroll range still sized for the old zoom. The view
                // size is then updated first, so the new position is not cut short.
                int xMax = hs.getMaximum() - hs.getVisibleAmount();
                int yMax = vs.getMaximum() - vs.getVisibleAmount();
                if (xMax < p.x || yMax < p.y) {
                	// The canvas flag is raised only while the view size is being set.
                	imageCanvas.isUpdatingSize = true;
                    getViewport().setViewSize(imageCanvas.getPreferredSize());
                	imageCanvas.isUpdatingSize = false;
                }
            }
            if (!gotoXY(scroll)) {
                Rectangle rView = getViewRect();
                Dimension rImg = imageCanvas.getPreferredSize();
                // The last image pixel lying inside the view means the image ends within it.
                if (rView.contains(rImg.width - 1, rImg.height - 1)) {
                    /* Sinon l'image etant plus petite que la vue, elle est non repeinte */
                    repaint();
                }
            }
        }
        // With veto false the zoom changes without the zoomChanged call.
        if (veto) {
            zoomChanged(zoomCoeff);
        }
        // Revalidated in every case so the scroll pane follows the new canvas size.
        revalidate();
    }

    /**
     * Zoom change notifier. * @param newZoom New zoom value.
     */
    protected void zoomChanged(double newZoom) {
    }

    /**
     * Control+A locks the control state. *
     * 
     * @see KeyEvent * @see #keyPressed(KeyEvent) *
     * @param ev
     */
    public void keyTyped(KeyEvent ev) {
        int c;
        if (controlDown) {
            // While control is held, a typed letter arrives as its control character, 1 for A up
            // to 26 for Z. Adding 'A' - 1 maps it back to the letter code, for instance 1 + 65 - 1
            // = 65 = VK_A.
            c = ev.getKeyChar() + 'A' - 1;
            switch (c) {
            case KeyEvent.VK_A: // A:Control Lock
                if (isControlDown()) {
                    setLockDown(true);
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Set flags according to the pressed shift or control key. *
     * 
     * @see KeyEvent * @see #keyTyped(KeyEvent)
     */
    public void keyPressed(KeyEvent ev) {
        switch (ev.getKeyCode()) {
        case KeyEvent.VK_SHIFT:
            setShiftDown(true);
            break;
        case KeyEvent.VK_CONTROL:
            setControlDown(true);
            break;
        default:
            break;
        }

    }

    /**
     * @param ev
     */
    public void keyReleased(KeyEvent ev) {
        switch (ev.getKeyCode()) {
        case KeyEvent.VK_SHIFT:
            setShiftDown(false);
            break;
        case KeyEvent.VK_CONTROL:
            setControlDown(false);
            break;
        default:
            break;
        }
    }

    /**
     * Return the current key down state.
     * 
     * @return the current key down control state.
     */
    protected boolean isControlDown() {
        return controlDown;
    }

    private boolean isLockDown() {
        return lockDown;
    }

    /**
     * Return the current key down shift state.
     * 
     * @return the current key down shift state.
     */
    protected boolean isShiftDown() {
        return shiftDown;
    }

    /**
     * Sets the control state; a release while locked only removes the lock.
     * @param newControlDown <code>true</code> if some <code>Control</code> key is down.
     */
    protected void setControlDown(boolean newControlDown) {
        // A release while locked only clears the lock and leaves controlDown set. Control then
        // stays in effect until a second release.
        if (!newControlDown) {
            if (isLockDown()) {
                setLockDown(false);
            } else {
                this.controlDown = false;
            }
        } else {
            this.controlDown = true;
        }
        // Helpers get the key state passed in, not the resulting flag, so a release that only
        // clears the lock still reports false.
        helpers_warningLock(newControlDown);
    }

    /**
     * <code>lockDown</code> flag setter. * @param yes New value of <code>lockDown</code>.
     */
    private void setLockDown(boolean yes) {
        lockDown = yes;
    }

    /**
     * Sets the shift state.
     * @param down <code>true</code> if some <code>Shift</code> key is down.
     */
    protected void setShiftDown(boolean down) {
        this.shiftDown = down;
    }

    /**
     * Mouse moved on the canvas: updates the digitization and the reticle unless shift is down. * @param mouseEvent The event to interpret.
     */
    protected void canvasImage_mouseMoved(MouseEvent mouseEvent) {
        Point2D pImage = pointEcranToImage(mouseEvent.getPoint());
        imageCanvas.mouseMoved(pImage);
        // With shift held the canvas still sees the move, but the digitization and the reticle
        // stay where they are.
        if (isShiftDown()) {
            return;
        }
        if (mouseActionCmd == MULTIDATA_CMD) {
            updateDefinitionDigitization(pImage);
        }
        reticleMoved(this, pImage);
    }

    /**
     * Mouse dragged on the canvas. Ignored if the event is an invalid one.
     * 
     * @param e
     *            The drag event to process.
     */
    protected void canvasImage_mouseDragged(MouseEvent e) {
        if (e == null || e.getPoint() == null) {
            return;
        }
        // Marks the gesture as a drag for the release handler. The drag then updates the reticle
        // and the digitization just as a move does.
        dragging = true;
        imageCanvas.mouseDragged(pointEcranToImage(e.getPoint()));
        canvasImage_mouseMoved(e);
    }

    /**
     * Single click on the canvas. * @param e The click event to process.
     */
    protected void canvasImage_mouseClicked(MouseEvent e) {
        if (e == null) {
            return;
        }
        if (canvasImage_mouseClicked(pointEcranToImage(e.getX(), e.getY()), e.getModifiers(), e.getWhen(), e.getClickCount(), e.isPopupTrigger(), e)) {
            e.consume();
        }
    }

    /**
     * Performs the current mouse command at an image point. *
     * 
     * @return <code>true</code> to consume the event.
     */
    private boolean canvasImage_mouseClicked(Point2D pImage, int modifier, long when, int clickCount, boolean popupTrigger, MouseEvent ev) {
        boolean result = false;
        // Modifiers are compared for equality. A right click with another modifier key held is not
        // treated as a right click and falls into the left-click branch.
        if (modifier == MouseEvent.BUTTON3_MASK && mouseActionCmd == MULTIDATA_CMD) {
            /* ferme le polygone */
            boolean digitizablenull = digitizable == null;
            doDigitize_end(false);
            if (digitizablenull) {
                canvasImage_mousePressed(ev);
            }
        } else {
            if (modifier == MouseEvent.BUTTON3_MASK) {
                switch (mouseActionCmd) {
                case ACCEPT_CMD:
                    commandAccept(false, pImage);
                    result = true;
                    break;
                }
            } else {
                // Left clicks with shift held do nothing and leave the event unconsumed.
                if (!isShiftDown()) {
                    result = true;
                    switch (mouseActionCmd) {
                    case DATA_CMD:
                        tagPoint(pImage);
                        break;
                    case MESURE_CMD:
                        mesurePoint(pImage);
                        break;
                    case MULTIDATA_CMD:
                    // In SELECT_CMD, clicks feed the selection shape the same way digitizing does.
                    case SELECT_CMD:
                        addToDigitization(pImage);
                        break;
                    case ACCEPT_CMD:
                        commandAccept(true, pImage);
                        break;
                    default:
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Double click: selects the reflet under the point, if any.
     * 
     * @param e
     *            The mouse event.
     */
    protected void canvasImage_mouseClickedTwice(MouseEvent e) {
        Reflet r = imageCanvas.doubleClicked(pointEcranToImage(e.getPoint()));
        if (r != null) {
            refletSelected(r);
        }
    }

    /**
     * More than two clicks. Nothing is done.
     * 
     * @param e
     *            The mouse event.
     */
    protected void canvasImage_mouseClickedMore(MouseEvent e) {
    }

    /**
     * Shows the popup menu on a right press, otherwise saves the drag origin. * @param e The event processed.
     */
    protected void canvasImage_mousePressed(MouseEvent e) {
        if (e == null) {
            return;
        }
        // While a shape is being digitized in MULTIDATA_CMD or above, presses are left to the
        // click handler. A right press then closes the shape instead of opening the menu.
        if (mouseActionCmd < MULTIDATA_CMD || digitizable == null) {
            if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {
                // popupOn keeps the menu from being shown again while it is already being shown.
                if (popupMenu != null && !popupOn) {
                    popupOn = true;
                    imageCanvas.add(popupMenu);
                    // Check marks and enabled states are refreshed just before the menu shows.
                    updatePopUp();
                    popupMenu.show(imageCanvas, e.getX(), e.getY());
                    popupOn = false;
                }
            } else {
                e.consume();
                // The press point in screen coordinates, kept until the release.
                orgDrag = e.getPoint();
                imageCanvas.mousePressed(pointEcranToImage(orgDrag));
            }
        }
    }

    /**
     * Mouse released: ends a drag, a selection, or notifies the modified reflet. * @param e The event to proceed.
     */
    protected void canvasImage_mouseReleased(MouseEvent e) {
        // Right releases are left alone, so they neither end a drag nor reset the dragging flag.
        if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {
            return;
        }
        e.consume();
        orgDrag = null;
        imageCanvas.mouseReleased(pointEcranToImage(e.getPoint()));
        
        // Only a release after a drag acts. In SELECT_CMD it ends the selection being drawn.
        // Otherwise the dynamic reflet the canvas reports as selected is announced, as a selection
        // change or as a modified digitization.
        if (dragging) {
            if (mouseActionCmd == SELECT_CMD && digitizable != null) {
                doDigitize_end(false);
            } else {
            	Reflet r = imageCanvas.getSelectedDynReflet();
            	if(r instanceof Digitizable){ // inclut sélection et digitization.
            		Digitizable dr = (Digitizable)r;
            		if(dr.isSelectioner())
                		selectionChanged(r);
            		else
            			digitizationModified(dr);
            	}
            	else if(r!=null){
            		selectionChanged(r);
            	}
            }
        }
        dragging = false;
    }

    /**
     * Request keyboard focus. @param e The event to proceed.
     */
	protected void canvasImage_mouseEntered(MouseEvent e) {
        // Focus is requested so the key listener sees shift and control, which change how clicks
        // and moves act.
        if (isFocusable()) {
            Window w = getOwningWindow();
            if (w != null) {
                w.setVisible(true);
            }
            requestFocus();
        }
    }

    /**
     * A control key still down when leaving turns into a lock. *
     */
	protected void canvasImage_mouseExited(MouseEvent e) {
        // Leaving the canvas with control held drops the control flag and sets the lock. The next
        // control release then only clears the lock.
        if (controlDown) {
            controlDown = false;
            lockDown = true;
        }
    }

    /**
     * Refine to handle <code>ImageWindowEvent</code>s. @param e Event to handle.
     */
    protected void handleImageWindowEvent(AWTEvent e) {
        if (e instanceof ImageWindowEvent) {
            ImageWindowEvent iwe = (ImageWindowEvent) e;
        }
    }

    /**
     * Dispatches the popup menu and tool actions. * @param e Event to process.
     */
    protected void processImgActionEvent(ImgActionEvent e) {
        // Commands are recognised by substring, so the order of the tests matters. A command
        // matching an earlier test never reaches a later one.
        switch (e.getID()) {
        case ImgActionEvent.VUE_CMD:
            // Zoom commands stop here. "CURSOR COLOR" does not contain "CURSORS", so the CURSORS
            // test below does not take the cursor color commands.
            if (e.getActionCommand().indexOf(ZOOM) >= 0) {
                zoomImage(e);
                break;
            }
            if (e.getActionCommand().indexOf(LUM) >= 0) {
                reglageLuminosite(e);
            } else if (e.getActionCommand().indexOf(CURSORS) >= 0) {
                changeCurseur(e);
            } else if (e.getActionCommand().indexOf(CURSORS_COLOR) >= 0) {
                changeCouleurCurseur(e);
            } else if (e.getActionCommand().indexOf(ROTATION) >= 0) {
                rotationImage(e);
            }
            break;
        case ImgActionEvent.ACT_CMD:
            // FENCE is tested before CLEAR because "FENCE CLEAR" contains both, and it has to
            // reach doSelection to end the selection. "CLEAR DIGIT" holds neither FENCE nor PLACE,
            // so it reaches doClearDigit.
            if (e.getActionCommand().indexOf(FENCE) >= 0) {
                doSelection(e);
            } else if (e.getActionCommand().indexOf(PLACE) >= 0) {
                doDigit(e);
            } else if (e.getActionCommand().indexOf(CLEAR) >= 0) {
                doClearDigit(e);
            } else if (e.getActionCommand().indexOf(EXTRAIRE) >= 0) {
                extractImage(e);
            } else if (e.getActionCommand().indexOf(SAVE_AS) >= 0) {
                saveImageAs(e);
            } else if (e.getActionCommand().indexOf(CNV_N_BL) >= 0) {
                convert2BlW(e);
            } else if (e.getActionCommand().indexOf(LOUPE) >= 0) {
                addLoupe(e);
            } else if (e.getActionCommand().indexOf(TAG) >= 0) {
                setMouseActionCommand(e.getActionCommand());
            } else if (e.getActionCommand().indexOf(INTERPOLATION) >= 0) {
                setInterpolation(e);
            }
            break;
        case ImgActionEvent.TOOL_CMD:
            if (e.getActionCommand().indexOf("toolCommand") >= 0) {
                toolCommand(e);
            }
            break;
        case ImgActionEvent.CTRL_CMD:
            if (e.getActionCommand().indexOf("validCommand") >= 0) {
                validCommand(e);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Handles <code>ImageWindowEvent</code>s and <code>ImgActionEvent</code>s besides the inherited processing. * @param e The event to process.
     */
    protected void processEvent(AWTEvent e) {
        if (e instanceof ImageWindowEvent) {
            handleImageWindowEvent(e);
            // A consumed ImageWindowEvent stops here and skips the inherited processing.
            if (e instanceof IMessageEvent && ((IMessageEvent) e).isConsumed()) {
                return;
            }
        }
        /* ImgActionEvent is a specific type of ActionEvent */
        super.processEvent(e);
        // ImgActionEvents reach the popup actions only after the inherited processing.
        if (e instanceof ImgActionEvent) {
            processImgActionEvent((ImgActionEvent) e);
        }
    }

    /**
     * Updates the focus flag. * @param e The event to process.
     */
	protected void processFocusEvent(FocusEvent e) {
        int id = e.getID();
        switch (id) {
        case FocusEvent.FOCUS_GAINED:
            isFocused = true;
            break;
        case FocusEvent.FOCUS_LOST:
            isFocused = false;
            break;
        default:
        }
        // The flag is updated before the inherited processing, so focus listeners already see the
        // new value.
        super.processFocusEvent(e);
    }

    /**
     * Sends the event to the receiver. * @param dest Destination of the event. @param event to be sent, message.
     * @return the information of the event if the receiver consumed it, otherwise <code>null</code>.
     */
    public Object sendMessage(IMessageReceiver dest, EventObject event) {
        Object message = null;
        if (dest != null) {
            dest.handleEVent(event);
            // Only a consumed event yields its information. Otherwise null is returned, and also
            // for a null destination.
            if (event instanceof IMessageEvent && ((IMessageEvent) event).isConsumed()) {
                message = ((IMessageEvent) event).getInfoPtr();
            }
        }
        return message;
    }

    /**
     * Clears an <code>IMessageEvent</code>. *
     * 
     * @param e
     *            Event to be cleared.
     */
    public void clearEvent(EventObject e) {
        if (e instanceof IMessageEvent) {
            ((IMessageEvent) e).clear(this);
        }
    }

    /**
     * Processes the received event if it is an <code>AWTEvent</code>.
     * 
     * @param ev
     *            Received message.
     */
    public void handleEVent(EventObject ev) {
        if (ev instanceof AWTEvent) {
            // Messages from other senders go through the same processing as events posted to the
            // panel.
            processEvent((AWTEvent) ev);
        }
    }

}
