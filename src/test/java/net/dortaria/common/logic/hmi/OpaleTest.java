/*
 * Opens the Opale window with the default locale set to Germany. It checks the title, the English
 * menu labels, and that the atom list and formula tree sit inside their scroll panes. The default
 * locale is restored in finally.
 */
package net.dortaria.common.logic.hmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Locale;

import org.junit.Test;

public class OpaleTest {

  /** Opale opens with its menus, list and tree under a locale other than fr_FR. */
  @Test
  public void opensInAnyLocale() {
    Locale old = Locale.getDefault();
    Locale.setDefault(Locale.GERMANY);
    try {
      Opale o = new Opale();
      assertEquals("OPALE 1.0", o.getTitle());
      assertEquals("File", o.jMenuFile.getText());
      assertEquals("Save as...", o.jMenuItemSaveAs.getText());
      assertSame(o.jAtomList, o.jAtomListScroll.getViewport().getView());
      assertSame(o.jFormulaTree, o.jFormulaTreeScroll.getViewport().getView());
      o.dispose();
    } finally {
      Locale.setDefault(old);
    }
  }
}
