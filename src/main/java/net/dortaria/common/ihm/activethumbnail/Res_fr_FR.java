/*
 * Supplies French strings for two lookup keys, returned as a fixed key-value table.
 */
package net.dortaria.common.ihm.activethumbnail;

import java.util.ListResourceBundle;

public class Res_fr_FR extends ListResourceBundle{

	private static final Object[][] contents = new String[][] {
	   {"IHM_LOAD_OF", "Chargement de "},
	   {"IHM_THUMBNAIL_INIT","Initialisation des miniatures"},
	};

	
	/**
	 * Returns the same shared array on every call.
	 */
	public Object[][] getContents() { return contents; }
}
