/*
 * French display strings for the package's resource lookups under base name
 * net.dortaria.common.jdom.jet.Res; as a ListResourceBundle it serves these pairs as the fallback
 * for every locale.
 */
package net.dortaria.common.jdom.jet;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {
  private static final Object[][] contents = {
	{"JDOMAttribute", "Attribut"},
	{"JDOMComment", "Commentaire"},
	{"JDOMDocument", "Document"},
	{"JDOMElement", "Element"},
	{"JDOMProcessing_instruction", "Instruction de traitement"},

	{"LstateLoadWait", "En attente de chargement de fichier"},
	{"LgeneralInformation", "Informations"},

	{"Lname_NO", "pas de nom"},
	{"Lname", "Nom"},
	{"Ltype", "Type"},
	{"Ltype_NO", "non type"},
	{"Lvalue", "Valeur"},
	{"IHM_AttributeNameToolTip", "Nom de l'attribut"},
	{"IHM_AttributeTypeToolTip", "Type de l'attribut"},
	{"IHM_AttributeValueToolTip", "Valeur de l'attribut"}
  };

  /**
   * Returns the array itself, which the bundle reads as key-value pairs.
   */
  public Object[][] getContents() {
	return contents;
  }
}
