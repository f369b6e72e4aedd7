/*
 * Abstract Swing frame that passes messages between windows and components and also manages its
 * own closing and icon. sendMessage hands an event synchronously to a receiver's handleEVent,
 * which for a frame feeds AWTEvents into processEvent. There, ImageWindowEvents reach the
 * handleImageWindowEvent hook before normal AWT dispatch and ImgActionEvents reach
 * processImgActionEvent after it; a consumed event returns its info object to the sender as the
 * reply. Closing is decided in processWindowEvent from the disposeOnClose and exitOnClose flags,
 * and every icon setter ends in setupImage.
 */
package net.dortaria.common.ihm;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.MenuBar;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.image.ImageObserver;
import java.beans.Beans;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.EventObject;

import javax.swing.JFrame;

import net.dortaria.common.event.IMessageEvent;
import net.dortaria.common.event.IMessageReceiver;
import net.dortaria.common.event.IMessageSender;

/**
 * <p>Titre : Dortaria</p>
 *
 * <p>Description : Fenetre de base</p>
 *
 * <p>Cette classe permet de centraliser les messages entre les fenetres et les
 * elements graphiques.
 * </p>
 */

public abstract class ImageBaseFrame
                extends JFrame
                implements Serializable, IMessageSender, IMessageReceiver {
  // L'ecran cliente
  protected Component client;
  // Sortie de l'application a la fermeture de la fenetre
  protected boolean exitOnClose = true;
  // Destruction de la fenetre si fermee
  protected boolean disposeOnClose = true;
  // Nom du fichier image du icone
  protected String imageName;
  // URL de l'icone
  protected URL url;

  // Constructeur sans arguments
  public ImageBaseFrame() {
    setBackground(SystemColor.control);
    // Enabling window events lets processWindowEvent receive closing and closed events; the
    // default close operation is switched off so that only processWindowEvent decides whether to
    // dispose or exit.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    // La fermeture est geree par processWindowEvent
  setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
}

  // L'ecran client
  public Component getClient() {
    return client;
  }

  /**
   * Any previous client is removed first so the content pane holds one centre client; null only
   * clears it. A client that already has a size resizes the frame to that size plus the insets,
   * e.g. 400x300 with insets 4/4/30/4 gives 408x334.
   */
  public void setClient(Container client) {
    if (this.client != null)
      getContentPane().remove(this.client);
    this.client = client;
    if (client == null)
      return;
    super.getContentPane().add(this.client, BorderLayout.CENTER);
    // Si le client a deja une taille, la fenetre s'y adapte
    Dimension cs = client.getSize();
    if (!((cs.width <= 0) || (cs.height <= 0))) {
      int w = cs.width + getInsets().left + getInsets().right;
      int h = cs.height + getInsets().top + getInsets().bottom;
      setSize(w, h);
    }
  }

  public void setDisposeOnClose(boolean dispose) {
    disposeOnClose = dispose;
  }

  public boolean isDisposeOnClose() {
    return disposeOnClose;
  }

  public void setExitOnClose(boolean eoc) {
    exitOnClose = eoc;
  }

  public boolean isExitOnClose() {
    return exitOnClose;
  }

  /**************************************************************************
   * Chargement de l'image de l'icone
   *************************************************************************/
  static private Image ImageLoader_load(String path, Component component) {
    // Toolkit.getImage returns at once and loads lazily; a SecurityException yields null, which
    // setupImage treats as nothing to install.
    try {
      return (component != null)
          ? component.getToolkit().getImage(path)
          : Toolkit.getDefaultToolkit().getImage(path);
    }
    catch (SecurityException x) {
      return null;
    }
  }

  /**
   * Null or "" clears both the recorded name and the icon; otherwise the image is loaded and an
   * IOException reports a load error already detected.
   */
  public void setIconImageName(String path) throws IOException {
    if ((path == null) || path.equals("")) {
      imageName = null;
      super.setIconImage(null);
      return;
    }
    setupImage(ImageBaseFrame.ImageLoader_load(path, this), path);
  }

  public String getIconImageName() {
    return imageName;
  }

  /**
   * Goes through setupImage with an empty path; setupImage calls super.setIconImage, so this
   * override is not re-entered. An IOException is rethrown as IllegalArgumentException, and any
   * other exception is dropped.
   */
  public void setIconImage(Image image) {
    try {
      setupImage(image, "");
    }
    catch (IOException x) {throw new IllegalArgumentException(x.getMessage());}
    catch (Exception e1) {
    }
  }

  private Image ImageLoader_load(URL url, Component component) {
    try {
      return (component != null)
          ? component.getToolkit().getImage(url)
          : Toolkit.getDefaultToolkit().getImage(url);
    }
    catch (SecurityException x) {
      return null;
    }
  }

  public void setIconImageURL(URL url) throws IOException {
    // The URL is stored before loading, so getIconImageURL returns it even when loading fails; url
    // must be non-null because its toString() becomes the recorded name.
    this.url = url;
    setupImage(ImageLoader_load(url, this), url.toString());
  }

  public URL getIconImageURL() {
    return url;
  }

  /**
   * Adds one line of the AWT MenuBar font height to the Swing preferred size; a missing font adds
   * 0.
   */
  public Dimension getPreferredSize() {
    Dimension d = super.getPreferredSize();
    MenuBar m = getMenuBar();
    if (m != null) {
      Font f = m.getFont();
      FontMetrics fm = f != null ? getFontMetrics(f) : null;
      int h = fm != null ? fm.getHeight() : 0;
      d.height += h;
    }
    return d;
  }

  /**************************************************************************
   * message filling management
   *************************************************************************/
  public void clearEvent(EventObject e) {
    if (e instanceof IMessageEvent)
      ((IMessageEvent)e).clear(this);
  }

  /**
   * Synchronous: the receiver handles e before this returns. The reply is the event's info object
   * only if the receiver left an IMessageEvent consumed; a null receiver or an unconsumed event
   * gives null.
   */
  public Object sendMessage(IMessageReceiver receiver, EventObject e) {
    Object message = null;
    if (receiver != null) {
      receiver.handleEVent(e);
      if (e instanceof IMessageEvent)
       if (((IMessageEvent)e).isConsumed())
        message = ( (IMessageEvent)e).getInfoPtr();
    }
    return message;
  }

  /**
   * Only AWTEvents are processed; any other EventObject is ignored.
   */
  public void handleEVent(EventObject e) {
    if (e instanceof AWTEvent)
      processEvent( (AWTEvent) e);
  }

  protected void handleImageWindowEvent(AWTEvent e) {
  }

  protected void processImgActionEvent(ImgActionEvent e) {}

  protected void processEvent(AWTEvent e) {
    // A consumed ImageWindowEvent stops here, so standard AWT dispatch never sees it.
    if (e instanceof ImageWindowEvent) {
      handleImageWindowEvent(e);
      if (e instanceof IMessageEvent)
       if ( ( (IMessageEvent) e).isConsumed())
        return;
    }
    super.processEvent(e);
    if (e instanceof ImgActionEvent) {
      processImgActionEvent((ImgActionEvent) e);
      if (e instanceof IMessageEvent)
       if ( ( (IMessageEvent) e).isConsumed())
        return;
    }
  }

  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    // Closing disposes only when disposeOnClose is set; disposing later raises WINDOW_CLOSED,
    // which ends the JVM only when exitOnClose is set and no bean builder is in design time.
    if (e.getID() == WindowEvent.WINDOW_CLOSING && disposeOnClose) {
      dispose();
    } else if (e.getID() == WindowEvent.WINDOW_CLOSED && exitOnClose &&
               !Beans.isDesignTime()) {
      System.exit(0);
    }
  }

  /**
   * A null image is ignored and leaves the name unchanged. checkImage right after prepareImage
   * catches only errors already known, since loading may still be in progress; on success the path
   * becomes imageName.
   */
  protected void setupImage(Image im, String path) throws IOException {
    if (im == null)
      return;
    prepareImage(im, this);
    if ( (checkImage(im, this) & ImageObserver.ERROR) != 0) {
      throw new IOException("File not found !  " + path);
    }
    imageName = path;
    super.setIconImage(im);
  }
}
