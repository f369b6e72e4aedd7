/*
 * Supplies the French window labels through the standard ListResourceBundle lookup. Opale fetches
 * keys such as ihm_FILE with ResourceBundle.getString, and these are found here when the default
 * locale is French (France).
 */
package net.dortaria.common.logic.hmi;

import java.util.ListResourceBundle;

/**
 * Libellés français de la fenêtre.
 */


public class Res_fr_FR extends ListResourceBundle {
  /**
   * Each row pairs a key with its label. The keys must match the ones Opale requests exactly, or
   * getString fails for that label.
   */
  private static final Object[][] contents = new String[][] {
      {"ihm_ABOUT",     "A propos",},
      {"ihm_ACCEPT",    "Accepter",},
      {"ihm_BACK",      "Precedent",},
      {"ihm_BROWSE",    "Parcourir",},
      {"ihm_CANCEL",    "Annuler",},
      {"ihm_CONTINUE",  "Continuer",},
      {"ihm_COPY",      "Copier",},
      {"ihm_EDIT",      "Edition",},
      {"ihm_ERROR",     "Erreur",},
      {"ihm_FILE",      "Fichier",},
      {"ihm_FINISH",    "Fin",},
      {"ihm_HELP",      "Aide",},
      {"ihm_INFO",      "Information",},
      {"ihm_NEW",       "Nouveau...",},
      {"ihm_NEXT",      "Suivant",},
      {"ihm_OK",        "OK",},
      {"ihm_OPEN",      "Ouvrir",},
      {"ihm_NO",        "Non",},
      {"ihm_PASTE",     "Coller",},
      {"ihm_REFUSE",    "Refuser",},
      {"ihm_SAVE",      "Enregistrer",},
      {"ihm_SAVE_AS",   "Enregistrer sous...",},
      {"ihm_STOP",      "Arreter",},
      {"ihm_YES",       "Oui",}
      };
  @Override
  public Object[][] getContents() {
    return contents;
  }
}
