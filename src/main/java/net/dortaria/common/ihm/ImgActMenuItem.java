/*
 * Menu item whose clicks reach its ImagePanel as ImgActionEvents with ID ACT_CMD. The event keeps
 * the original source, command and modifiers. The shorter constructors default the command and
 * shortcut to null and enabled to true.
 */
package net.dortaria.common.ihm;

import java.awt.MenuShortcut;
import java.awt.event.ActionEvent;

/**
 * <p>Titre : Dortaria</p>
 *
 * <p>Description : Commande d'action utilisateur</p>
 */

public class ImgActMenuItem extends ImgMenuItem{

  public ImgActMenuItem(ImagePanel aPanel, String label) {
    this(aPanel, label, null, null);
  }

  public ImgActMenuItem(ImagePanel aPanel, String label, String actionCommand) {
    this(aPanel, label, actionCommand, null);
  }

  public ImgActMenuItem(ImagePanel aPanel, String label, String actionCommand, MenuShortcut s) {
    this(aPanel, label, actionCommand, s, true);
  }

  public ImgActMenuItem(ImagePanel aPanel, String label, String actionCommand, MenuShortcut s, boolean enabled) {
    super(aPanel, label, actionCommand, s, enabled);
  }

  protected ImgActionEvent newActionEvent(ActionEvent e) {
    return new ImgActionEvent(e, ImgActionEvent.ACT_CMD);
  }
}
