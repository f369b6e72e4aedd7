package net.dortaria.common.logic.hmi;

import java.util.ListResourceBundle;

/**
 * Default (English) labels of the window, used for every locale other than fr_FR.
 */


public class Res extends ListResourceBundle {
  /**
   * The keys passed to res.getString in Opale.
   */
  private static final Object[][] contents = new String[][] {
      {"ihm_COPY",      "Copy",},
      {"ihm_EDIT",      "Edit",},
      {"ihm_FILE",      "File",},
      {"ihm_NEW",       "New...",},
      {"ihm_OPEN",      "Open",},
      {"ihm_PASTE",     "Paste",},
      {"ihm_SAVE",      "Save",},
      {"ihm_SAVE_AS",   "Save as...",}
      };
  @Override
  public Object[][] getContents() {
    return contents;
  }
}
