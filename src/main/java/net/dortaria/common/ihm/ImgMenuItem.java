/*
 * Abstract AWT menu item bound to an ImagePanel. Each action it processes is turned into an
 * ImgActionEvent by the subclass's newActionEvent and handed directly to the panel's
 * processImgActionEvent. The constructor registers the item as its own listener and enables action
 * events. With a null panel, actions go nowhere.
 */
package net.dortaria.common.ihm;

import java.awt.AWTEvent;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Titre : Dortaria</p>
 *
 * <p>Description : Commande d'action utilisateur</p>
 */

public abstract class ImgMenuItem extends MenuItem
                                       implements ActionListener {

  private ImagePanel panel;
  public ImgMenuItem(ImagePanel aPanel, String label) {
    this(aPanel, label, null, null);
  }

  public ImgMenuItem(ImagePanel aPanel, String label, String actionCommand, MenuShortcut s) {
    this(aPanel, label, actionCommand, s, true);
  }

  public ImgMenuItem(ImagePanel aPanel, String label, String actionCommand, MenuShortcut s, boolean enabled) {
    super(label, s);
    panel = aPanel;
    setActionCommand(actionCommand);
    setEnabled(enabled);
    addActionListener(null);
  enableEvents(AWTEvent.ACTION_EVENT_MASK);
  }

  public void actionPerformed(ActionEvent e) {
  }
  // L'element s'inscrit toujours lui-meme comme ecouteur
public synchronized void addActionListener(ActionListener l) {
  super.addActionListener(this);
}

  protected abstract ImgActionEvent newActionEvent(ActionEvent e);

  /**
   * Does not call super, so registered listeners are not notified through this path.
   */
  protected void processActionEvent(ActionEvent e) {
    // Transmet l'evenement au panneau image
    if (panel != null)
      panel.processImgActionEvent(newActionEvent(e));
  }
}
