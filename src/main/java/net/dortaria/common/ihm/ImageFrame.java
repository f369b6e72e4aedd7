package net.dortaria.common.ihm;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.image.RenderedImage;
import java.net.URL;

/**
 * <p>Titre : Dortaria</p>
 *
 * <p>Description : Fenetre pour image</p>
 *
 * <p>Cette classe permet de centraliser les messages entre les fenetres et les
 * elements graphiques.
 * </p>
 * <p>ImageFrame adapte la fenetre a la taille de la vue.</p>
 */

public class ImageFrame
                   extends ImageBaseFrame {
  private ImageStatusBar statusBar;
  private ImagePanel imagePanel;
  protected MenuBar menuBar = new MenuBar();
  Menu menuFile = new Menu();
  MenuItem menuFileExit = new MenuItem();
  Menu menuHelp = new Menu();
  MenuItem menuHelpAbout = new MenuItem();
  private String lastSchema;
  private String lastDir;
  // Fenetre mere qui a cree cette fenetre
  private ImageBaseFrame mainOwner;

  // Constructeur base de la classe
  public ImageFrame() {
    // The status bar must exist first because the panel receives it. newImagePanel is overridable
    // and runs here, before any subclass fields are initialised.
    statusBar = new ImageStatusBar();
    imagePanel = newImagePanel(statusBar);
    // Initialisation errors are printed, and the frame is still built.
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  // Constructeur avec fichier source
  public ImageFrame(ImageBaseFrame owner, String aFileName) {
    this(owner);
    statusBar.setInfoMessage(aFileName);
    // The title gets the file suffix only for a non-null name.
    if (aFileName != null) {
      // On indique le fichier source dans le titre
      setTitle(getTitle() + "  ==> " + aFileName);
    }
  }
  // Constructeur avec fenetre mere
  public ImageFrame(ImageBaseFrame owner) {
    this();
    mainOwner = owner;
  }

  private void jbInit() throws Exception {
    // Closing an image frame disposes it without ending the application.
    setExitOnClose(false);
    this.setTitle(" Dortaria Image Editor");
    menuFile.setLabel("File");
    menuFileExit.setLabel("Close");
    menuFileExit.addActionListener(new ImageFrame_menuFileExit_ActionAdapter(this));
    menuHelp.setLabel("Help");
    menuHelpAbout.setLabel("About");
    menuHelpAbout.addActionListener(new ImageFrame_menuHelpAbout_ActionAdapter(this));
    menuFile.add(menuFileExit);
    menuHelp.add(menuHelpAbout);
    menuBar.add(menuFile);
    menuBar.add(menuHelp);
    this.setMenuBar(menuBar);
    // Zone d'etat en bas de la fenetre
    getContentPane().add(statusBar, BorderLayout.SOUTH);
    // No client is installed when newImagePanel returns null.
    if (imagePanel != null)
      setClient(imagePanel);
  }

  /**
   * The Close menu takes the same path as the window's close button, and runs synchronously rather
   * than through the event queue.
   */
  public void fileExit_actionPerformed(ActionEvent e) {
    WindowEvent ew = new WindowEvent(this, WindowEvent.WINDOW_CLOSING);
    processWindowEvent(ew);
  }

  protected ImagePanel getImagePanel() {
    return imagePanel;
  }
  public String getInfoMessage() {
    return statusBar.getInfoMessage();
  }

  // Retourne la fenetre mere
  public ImageBaseFrame getMainOwner() {
    return mainOwner;
  }

  /**
   * Example: panel 640x480, status bar 21 high, insets 4/30/4/4 gives 648x535.
   */
  public Dimension getPreferredSize() {
    // Taille preferee du panneau image, plus la barre d'etat et les bords.
    Dimension d = imagePanel.getPreferredSize();
    if (statusBar != null) {
      Dimension d2 = statusBar.getPreferredSize();
      d.height += d2.height;
    }
    Insets ins = getInsets();
    d.width = ins.left + d.width + ins.right;
    d.height = ins.top + d.height + ins.bottom;
    return d;
  }

  /**
   * Centres the dialog over the frame. Example: frame 800x600 at (100,50) and dialog 300x200 give
   * (350,250). A dialog larger than the frame gets negative offsets.
   */
  public void helpAbout_actionPerformed(ActionEvent e) {
    ImageFrame_AboutBox dlg = new ImageFrame_AboutBox(this);
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = getSize();
    Point loc = getLocation();
    dlg.setLocation( (frmSize.width - dlgSize.width) / 2 + loc.x,
                    (frmSize.height - dlgSize.height) / 2 + loc.y);
    // Modal, so setVisible blocks until the dialog closes.
    dlg.setModal(true);
    dlg.setVisible(true);
  }

  protected void infoTool(ImgActionEvent e) {
  }

  /**
   * EXTRAIRE in the panel sends its image and selection rectangle here (IM_FRAME_SELECTION): the
   * selection opens in a new frame.
   */
  protected void handleImageWindowEvent(AWTEvent e) {
    if (e.getID() == ImageWindowEvent.IM_FRAME_SELECTION) {
      Object[] args = (Object[]) ((ImageWindowEvent) e).getInfoPtr();
      imagePanel.newSelectionFrame((Rectangle) args[1]);
    }
  }

  // A surcharger pour fournir un autre panneau image
  protected ImagePanel newImagePanel(ImageStatusBar bar) {
    return new ImagePanel(bar);
  }

  // Les commandes d'outil et de controle sont transmises au panneau image
  protected void processImgActionEvent(ImgActionEvent e) {
    super.processImgActionEvent(e);
    if (e.isConsumed())
      return;
    switch (e.getID()) {
      case ImgActionEvent.ACT_CMD:
        break;
      case ImgActionEvent.TOOL_CMD:
        sendMessage(imagePanel, e);
        break;
      case ImgActionEvent.TOOL_INFO:
        // Information relative a l'outil courant
        infoTool(e);
        break;
      case ImgActionEvent.CTRL_CMD:
        sendMessage(imagePanel, e);
        break;
      case ImgActionEvent.DSP_CMD:
        break;
      default:
    }
  }

  public void saveImageAs(String fileName) {
    imagePanel.saveImageAs(fileName);
  }

  /**
   * The cursor is restored even if loading throws. The frame is only repacked when loading
   * succeeds.
   */
  public void setImage(String name) {
    Cursor oldCursor = getCursor();
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try {
      imagePanel.setImage(name);
    }
    finally {
      setCursor(oldCursor);
    }
    updateSize();
  }

  public void setImage(URL urlName) {
    Cursor oldCursor = getCursor();
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try {
      imagePanel.setImage(urlName);
    }
    finally {
      setCursor(oldCursor);
    }
    updateSize();
  }

  public void setImage(RenderedImage image) {
    setImage(image,null);
  }
  /**
   * cadre may be null; setImage(RenderedImage) passes null.
   */
  public void setImage(RenderedImage img, Rectangle cadre) {
    Cursor oldCursor = getCursor();
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try {
      imagePanel.setImage(img, cadre);
    }
    finally {
      setCursor(oldCursor);
    }
    updateSize();
  }

  /**
   * pack resizes the frame to getPreferredSize.
   */
  private void updateSize() {
    pack();
  }
}
