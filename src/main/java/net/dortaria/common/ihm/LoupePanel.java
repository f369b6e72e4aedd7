/*
 * A magnifier panel that shows a zoomed, filtered copy of the image held by a source panel.
 * setSourcePanel registers it as a helper of that source. The source then feeds it the image,
 * reticle moves and tagged points, and this panel sends its own reticle moves, measures and tags
 * back to the source. Popup items carry command strings such as "BLUR_SHARP 150", "COULEUR3" or
 * "TAILLE-2". processImgActionEvent matches these by substring and passes them to small parsers
 * that read the value after the keyword. setSourcePanel must run before mouse presses, focus
 * queries or reticle callbacks, because those use sourcePanel directly.
 */
package net.dortaria.common.ihm;

import java.awt.Color;
import java.awt.Component;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.RenderedImage;

import net.dortaria.common.ihm.reflet.RefletCollection;
import net.dortaria.common.ihm.reflet.RefletPoint;
import net.dortaria.common.ihm.reflet.Reticule;
import net.dortaria.common.ihm.reflet.ReticuleCroix;
import net.dortaria.common.ihm.reflet.ReticuleDataPoint;

/**
 * Implémente un panneau affichant le résultat d'un filtre appliqué sur une
 * image source zoomée par un grossissement.
 */
public class LoupePanel extends ImagePanel
    implements ImageHelper
{
    /**
     * Source of image and reticle data; null until setSourcePanel is called.
     */
    private ImagePanel sourcePanel;

    protected static final String CLOSE = "CLOSE";
    protected static final String FLOU_NET = "FLOU / NET";
    protected static final String FLOU2 = " FLOU++";
    protected static final String FLOU1 = " FLOU";
    protected static final String NORMAL = " NORMAL";
    protected static final String NET1 = " NET";
    protected static final String NET2 = " NET++";
    protected static final String CHK_FLOU2 = "> FLOU++";
    protected static final String CHK_FLOU1 = "> FLOU";
    protected static final String CHK_NORMAL = "> NORMAL";
    protected static final String CHK_NET1 = "> NET";
    protected static final String CHK_NET2 = "> NET++";
    /**
     * Blur/sharp levels sent to the canvas, with 150 being the level labelled NORMAL, lower ones
     * labelled blur and higher ones sharp; updatePopUp snaps the canvas value to one of these
     * five.
     */
    private static int BLUR_MIN = 0;
    private static int BLUR = 75;
    private static int NOBLURSHARP = 150;
    private static int SHARP = 175;
    private static int SHARP_MAX = 200;
    protected static final String BLUR_SHARP = "BLUR_SHARP";
    protected static final String RETICLE = "RETICULE";
    protected static final String RETICLEFORM = "FORME";
    protected static final String RETICLE1 = "POINT";
    protected static final String RETICLE2 = "CROIX (X)";
    protected static final String RETICLE3 = "PLUS  (+)";
    protected static final String RETICLECOLOR = "COULEUR";
    /**
     * Indexed by reticleColor and by the number after COULEUR in a command; RETICLE_COLORS gives
     * the matching menu label for each index.
     */
    protected static final Color[] RETICLE_colors = Reticule.COLORS;
    protected static final String[] RETICLE_COLORS = Reticule.COLORS_NAME;

    protected static final String RETICLETAILLE = "TAILLE";

    /**
     * While true, reticle moves coming from other senders are ignored by reticleMoved.
     */
    private boolean isLocked;
    /**
     * Component repainted whenever the lock state actually changes; may stay null.
     */
    private Component locker;

    /* default color */
    private int reticleColor = 12;

    /** Réticule affiché dans la loupe */
    private Reticule reticule;
    /** Largeur du réticule */
    public static int TAILLE_RETICULE = 9;

    public LoupePanel(ImageStatusBar infoBar)
    {
        super(infoBar);
        autoMoveOnZoom = false;
    }

    protected ImageCanvas newImageCanvas(ImageStatusBar infoBar)
    {
        // Every LoupePanel canvas is a LoupeCanvas, which is what the cast in getLoupeCanvas
        // relies on.
        return(new LoupeCanvas(this, infoBar, null, true));
    }

    /**
     * Positionne 's' comme source des données.
     * <p>
     * @param s le panneau source
     */
    protected void setSourcePanel(ImagePanel s)
    {
        // Rejected early because mouse, focus, measure and reticle methods all dereference
        // sourcePanel.
        if(s == null) {
            throw(new RuntimeException(
                "LoupePanel : le panneau transmis comme source est null !"));
        }
        this.sourcePanel = s;
        // Registers this panel so the source can call its ImageHelper methods; sourceRemoveHelper
        // undoes this on CLOSE.
        sourcePanel.addHelper(this);
    }

    protected void blur_sharp(ImgActionEvent e)
    {
        clearEvent(e);
        String s = e.getActionCommand();
        // The command has the form "BLUR_SHARP <n>", so the keyword and one space are skipped:
        // "BLUR_SHARP 175" leaves "175". Any text that fails to parse falls back to the neutral
        // 150.
        s = s.substring(s.indexOf(BLUR_SHARP) + BLUR_SHARP.length() + 1);
        int blur = NOBLURSHARP;
        try {
            blur = Integer.parseInt(s);
        }
        catch(NumberFormatException ev) {
        }
        getLoupeCanvas().setBlurSharp(blur);
    }

    protected void canvasImage_mouseDragged(MouseEvent e)
    {
        Point p = e.getPoint();

        // Control+drag moves the whole window; a plain drag pans the magnified image.
        if(isControlDown()) {
            moveWindow(p);
        }
        else {
            moveImage(p);
        }
    }

    protected void canvasImage_mousePressed(MouseEvent e)
    {
        // Focus is requested only when neither this panel nor its source has it, so clicking the
        // magnifier does not take focus away from the source.
        if(!isFocused() && !sourcePanel.isFocused()) {
            // requestFocus pour que l'utilisation du clavier (flèches)
            // opère. ATTENTION cela ne rend pas ce panneau actif (destiné
            // aux actions)
            requestFocus();
        }
        super.canvasImage_mousePressed(e);
    }

    protected LoupeCanvas getLoupeCanvas()
    {
        return((LoupeCanvas)this.imageCanvas);
    }

    protected ImagePanel getSourcePanel()
    {
        return(this.sourcePanel);
    }

    /**
     * Retourne la possibilité de prise de focus (vrai, faux).
     * <p>
     * La possibilité de prendre le focus est donnée par la source.
     */
    public boolean isFocusable()
    {
        return(sourcePanel.isFocusable());
    }

    protected boolean isLocked()
    {
        return(isLocked);
    }

    public void mesurePoint(Point2D pImage)
    {
        sourcePanel.mesurePoint(pImage);
    }

    private void moveWindow(Point p)
    {
        // The vector from the current point back to the drag origin. For orgDrag (10,10) and p
        // (15,12), p becomes (-5,-2) and the window moves by (+5,+2). Unlike moveImage, orgDrag is
        // left unchanged here.
        p.x = orgDrag.x - p.x;
        p.y = orgDrag.y - p.y;
        // The window moves when either axis moved. A drag of (0, 0) is ignored.
        if(p.x != 0 || p.y != 0) {
            Point loc = getParent().getLocation();
            loc.x -= p.x;
            loc.y -= p.y;
            getParent().setLocation(loc);
        }
    }

    /**
     * Déplace l'origine de l'image transmise d'un vecteur
     * p après avoir converti (p / (zoom * qualité)).
     */
    protected void moveImage(Point p)
    {
        // No drag origin has been recorded, so there is nothing to measure the move against.
        if(orgDrag == null) {
            return;
        }

        // A copy is used because p itself becomes the new orgDrag. For orgDrag (100,50) and p
        // (90,50) the screen delta is (10,0), which is converted to image units before the canvas
        // moves.
        Point deplacement = new Point(p);
        deplacement.x = orgDrag.x - deplacement.x;
        deplacement.y = orgDrag.y - deplacement.y;
        if(deplacement.x != 0 || deplacement.y != 0) {
            getLoupeCanvas().moveDelta(vecteurEcranToImage(deplacement));
        }
        // Resetting the origin makes each drag event apply only the motion since the previous
        // event.
        orgDrag = p;
    }

    protected ImgPopupMenu newPopupMenu()
    {
        ImgPopupMenu popup = super.newPopupMenu();
        popup.addSeparator();
        popup.add(new ImgVueMenuItem(this, CLOSE));
        Menu flouNet = new Menu(FLOU_NET);
        // Each item's command is the keyword, a space and a level, which blur_sharp parses.
        flouNet.add(new ImgVueMenuItem(this,
            FLOU2, BLUR_SHARP + " " + BLUR_MIN));
        flouNet.add(new ImgVueMenuItem(this,
            FLOU1, BLUR_SHARP + " " + BLUR));
        flouNet.add(new ImgVueMenuItem(this,
            NORMAL, BLUR_SHARP + " " + NOBLURSHARP));
        flouNet.add(new ImgVueMenuItem(this,
            NET1, BLUR_SHARP + " " + SHARP));
        flouNet.add(new ImgVueMenuItem(this,
            NET2, BLUR_SHARP + " " + SHARP_MAX));
        popup.add(flouNet);
        popup.addSeparator();

        Menu menuReticle = new Menu(RETICLE);
        // sous-menu des forme de réticule
        Menu subForm = new Menu(RETICLEFORM);
        subForm.add(new ImgVueMenuItem(this,
            RETICLE1, RETICLEFORM + " " + RETICLE1));
        subForm.add(new ImgVueMenuItem(this,
            RETICLE2, RETICLEFORM + " " + RETICLE2));
        subForm.add(new ImgVueMenuItem(this,
            RETICLE3, RETICLEFORM + " " + RETICLE3));
        // sous-menu des couleurs de réticule
        Menu subColor = new Menu(RETICLECOLOR);
        // Commands have no space, e.g. "COULEUR3", so setReticuleColor reads the index straight
        // after the keyword.
        for(int i = 0; i < RETICLE_COLORS.length; i++) {
            subColor.add(new ImgVueMenuItem(this,
                RETICLE_COLORS[i], RETICLECOLOR + i));
        }
        // sous-menu taille réticule
        Menu subTaille = new Menu(RETICLETAILLE);
        // Builds size steps from -5 to +5 with 0 skipped. Labels are "+3" or "-2", while commands
        // are "TAILLE3" or "TAILLE-2".
        for(int i = -5; i < 6; i++) {
            if(i == 0) {continue;}
            String s = String.valueOf(i);
            if(i > 0) {s = "+" + s;}
            subTaille.add(new ImgVueMenuItem(this,
                s, RETICLETAILLE + i));
        }
        menuReticle.add(subForm);
        menuReticle.add(subColor);
        menuReticle.add(subTaille);
        popup.add(menuReticle);
        return(popup);
    }

    public void pointMesure(ImageHelper tool, Point2D p)
    {
        // Only points measured by the source panel are marked in the magnifier.
        if(tool == this.sourcePanel) {
            imageCanvas.tagPoint(p);
        }
    }

    public void pointTagged(ImageHelper tool, Point2D p)
    {
        if(tool == sourcePanel) {
            imageCanvas.tagPoint(p);
        }
    }

    /**
     * Traite les requêtes de l'utilisateur.
     */
    protected void processImgActionEvent(ImgActionEvent e)
    {
        // The keyword tests are separate ifs, not else-ifs, so one command containing several
        // keywords runs each matching handler.
        super.processImgActionEvent(e);
        switch(e.getID()) {
        case ImgActionEvent.VUE_CMD :
            if(e.getActionCommand().indexOf(CLOSE) >= 0) {
                // Unregistering before dispose stops the source from calling back into a closed
                // panel.
                sourceRemoveHelper();
                ((Window)getParent()).dispose();
            }
            if(e.getActionCommand().indexOf(BLUR_SHARP) >= 0) {
                blur_sharp(e);
            }
            if(e.getActionCommand().indexOf(RETICLEFORM) >= 0) {
                setReticuleForm(e);
            }
            if(e.getActionCommand().indexOf(RETICLECOLOR) >= 0) {
                setReticuleColor(e);
            }
            if(e.getActionCommand().indexOf(RETICLETAILLE) >= 0) {
                setReticuleTaille(e);
            }
            break;
        default :
            break;
        }
    }

    public void reticleMoved(ImageHelper sender, Point2D p)
    {
        // Moves made in this panel are forwarded to the source. Moves from anyone else update the
        // canvas unless the panel is locked.
        if(sender == this) {
            sourcePanel.reticleMoved(this, p);
        }
        else if(!isLocked()) {
            reticleMoved(p);
        }
    }

    public void reticleMoved(Point2D p)
    {
        getLoupeCanvas().positionUpdate(p);
    }

    public void setImageSource(ImageHelper sender,
        RenderedImage image, RefletCollection reflets)
    {
        getLoupeCanvas().setImageSource(image, reflets);
    }

    protected void setLocked(boolean value)
    {
        // The old value is kept so the locker is repainted only on a real change.
        boolean old = isLocked;
        isLocked = value;
        if((locker != null) && (old != isLocked)) {
            locker.repaint();
        }
    }

    protected void setLocker(Component c)
    {
        this.locker = c;
    }

    /**
     * Positionne les paramètres du réticule.
     */
    void setReticuleForm(ImgActionEvent e)
    {
        String s = e.getActionCommand();
        // "FORME CROIX (X)" leaves "CROIX (X)". An unknown form keeps the current reticule. The
        // reticule stays null until a form is first chosen, and each new one starts at (0,0) with
        // the current colour and size.
        s = s.substring(s.indexOf(RETICLEFORM) + RETICLEFORM.length() + 1);
        // form
        if(s.equals(RETICLE1)) {
            this.reticule = new RefletPoint(0.0, 0.0,
                RETICLE_colors[reticleColor], true);
        }
        else if(s.equals(RETICLE2)) {
            this.reticule = new ReticuleCroix(0.0, 0.0, TAILLE_RETICULE,
                RETICLE_colors[reticleColor], false, true);
        }
        else if(s.equals(RETICLE3)) {
            this.reticule = new ReticuleDataPoint(0.0, 0.0,
                TAILLE_RETICULE, RETICLE_colors[reticleColor], false, true);
        }
        if(this.reticule != null) {
            getLoupeCanvas().setReticule(this.reticule, true);
        }
    }

    /**
     * Positionne la couleur du réticule.
     */
    void setReticuleColor(ImgActionEvent e)
    {
        String s = e.getActionCommand();
        // There is no separator, so "COULEUR3" leaves "3". Text that does not parse keeps the
        // current colour index.
        s = s.substring(s.indexOf(RETICLECOLOR) + RETICLECOLOR.length());
        int colorNum = reticleColor;
        try {
            colorNum = Integer.parseInt(s);
        }
        catch(NumberFormatException ev) {
        }
        reticleColor = colorNum;
        getLoupeCanvas().setReticuleColor(RETICLE_colors[reticleColor]);
    }

    /**
     * Positionne la taille du réticule.
     */
    void setReticuleTaille(ImgActionEvent e)
    {
        String s = e.getActionCommand();
        // delta first holds the position of a '+', which is stripped before parsing. "TAILLE-2"
        // leaves "-2", and with the size at 9 the new size is 7.
        s = s.substring(s.indexOf(RETICLETAILLE) + RETICLETAILLE.length());
        int delta = s.indexOf('+');
        if(delta >= 0) {
            s = s.substring(1);
        }
        try {
            delta = Integer.parseInt(s);
            // The step is applied to the static TAILLE_RETICULE, so sizes add up over successive
            // choices.
            setTailleReticule(TAILLE_RETICULE + delta);
        }
        catch(NumberFormatException ev) {
        }
    }

    /**
     * Positionne la taille du réticule.
     */
    public void setTailleReticule(int newTaille)
    {
        // TAILLE_RETICULE is static, so the new size is shared by every LoupePanel and by
        // reticules created later. Only an existing reticule is resized and repainted.
        TAILLE_RETICULE = newTaille;
        if(this.reticule != null) {
            reticule.setTaille(newTaille);
            this.imageCanvas.repaintReflet(this.reticule);
        }
    }

    public void setZoom(double value)
    {
        // The sharpness filter is recomputed after each zoom change.
        super.setZoom(value);
        update();
    }

    protected void sourceRemoveHelper()
    {
        sourcePanel.removeHelper(this);
    }

    public int tagPoint(Point2D pImage)
    {
        return(sourcePanel.tagPoint(pImage));
    }

    /**
     * Demande la mise-à-jour du filtre de netteté.
     */
    protected void update()
    {
        getLoupeCanvas().update();
    }

    protected void updatePopUp()
    {
        super.updatePopUp();
        MenuItem item;

        // Inherited items are looked up by label; zooming by steps, opening a loupe, framing and
        // extracting are disabled in the magnifier.
        item = popupMenu.getMenuItemWith("ZOOM x2");
        item.setEnabled(false);
        item = popupMenu.getMenuItemWith("ZOOM x0.5");
        item.setEnabled(false);
        item = popupMenu.getMenuItemWith("LOUPE");
        item.setEnabled(false);
        //-- sous-menu FLOU
        Menu mBlur = (Menu)popupMenu.getMenuItemWith(FLOU_NET);
        int blur = getLoupeCanvas().getBlurSharp();
        // Snaps the canvas level down to the nearest menu level: 160 gives 150 (NORMAL checked),
        // 80 gives 75, and 60 gives 0.
        if(blur < BLUR) {
            blur = BLUR_MIN;
        }
        else if(blur < NOBLURSHARP) {
            blur = BLUR;
        }
        else if(blur < SHARP) {
            blur = NOBLURSHARP;
        }
        else if(blur < SHARP_MAX) {
            blur = SHARP;
        }
        else {
            blur = SHARP_MAX;
        }
        // Item indices 0 to 4 follow the insertion order in newPopupMenu, and a checked item is
        // shown with the "> " prefix.
        item = mBlur.getItem(0);
        if(blur == BLUR_MIN) {
            item.setLabel(CHK_FLOU2);
        }
        else {
            item.setLabel(FLOU2);
        }
        item = mBlur.getItem(1);
        if(blur == BLUR) {
            item.setLabel(CHK_FLOU1);
        }
        else {
            item.setLabel(FLOU1);
        }
        item = mBlur.getItem(2);
        if(blur == NOBLURSHARP) {
            item.setLabel(CHK_NORMAL);
        }
        else {
            item.setLabel(NORMAL);
        }
        item = mBlur.getItem(3);
        if(blur == SHARP) {
            item.setLabel(CHK_NET1);
        }
        else {
            item.setLabel(NET1);
        }
        item = mBlur.getItem(4);
        if(blur == SHARP_MAX) {
            item.setLabel(CHK_NET2);
        }
        else {
            item.setLabel(NET2);
        }
        //-- sous-menu COULEUR
        Menu subColor = (Menu)popupMenu.getMenuItemWith(RETICLECOLOR);
        // The current colour is marked with ">" and no space, and every other colour gets its
        // plain name back.
        for(int i = 0; i < RETICLE_COLORS.length; i++) {
            item = subColor.getItem(i);
            if(reticleColor == i) {
                item.setLabel(">" + RETICLE_COLORS[i]);
            }
            else {
                item.setLabel(RETICLE_COLORS[i]);
            }
        }
        //-- menu Selection
        Menu menuSelection = (Menu)popupMenu.getMenuItemWith(
            "SELECTION");
        MenuItem menuItemCadrer = menuSelection.getItem(0);
        menuItemCadrer.setEnabled(false);
        menuItemCadrer = menuSelection.getItem(1);
        menuItemCadrer.setEnabled(false);
        //-- désactiver EXTRAIRE
        MenuItem menuItemExtract =
            popupMenu.getMenuItemWith("EXTRAIRE");
        menuItemExtract.setEnabled(false);
        popupMenu.getMenuItemWith("CNV N & BL");
    }

    /**
     * Lock warnings are ignored; the lock state changes only through setLocked.
     */
    public void warningLock(ImageHelper tool, boolean value)
    {
    }
}
