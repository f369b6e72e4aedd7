/*
 * Popup menu with label lookups that search the menu tree depth first, descending into submenus,
 * and return the first hit. enableMenuItem uses an exact match and does nothing when no item
 * matches.
 */
package net.dortaria.common.ihm;

import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;

/**
 * <p>Titre : Dortaria</p>
 *
 * <p>Description : Popup menu</p>
 */

public class ImgPopupMenu extends PopupMenu {

  public ImgPopupMenu() {
    this("");
  }

  public ImgPopupMenu(String label) {
    super(label);
  }
  public void enableMenuItem(String label, boolean b) {
    ImgPopupMenu.enableMenuItem(this, label, b);
  }

  public static void enableMenuItem(Menu menu, String label, boolean b) {
    MenuItem mi = getMenuItem(menu, label, true);
    if (mi != null)
      mi.setEnabled(b);
  }

  public MenuItem getMenuItem(String label) {
    return getMenuItem(this, label, true);
  }
  public MenuItem getMenuItemWith(String label) {
    return getMenuItem(this, label, false);
  }

  /**
   * matches=true needs an equal label and false needs a substring, e.g. "Save" finds "Save as...".
   * A submenu whose own label matches is returned before its children are searched, and items with
   * null labels are skipped while their submenus are still searched.
   */
  public static MenuItem getMenuItem(Menu menu, String label, boolean matches) {
    MenuItem result = null;
    for (int i = 0; i < menu.getItemCount(); i++) {
      MenuItem mi = menu.getItem(i);
      if (mi != null) {
        String test = mi.getLabel();
        if (mi.getLabel() != null && ( (matches && test.equals(label)) || (!matches && test.indexOf(label)>=0))) {
          result = mi;
          break;
        }
        if (mi instanceof Menu) {
          result = getMenuItem( (Menu) mi, label, matches);
          if (result != null)
            break;
        }
      }
    }
    return result;
  }

}
