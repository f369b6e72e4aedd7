package net.dortaria.common.treeClass;

import java.io.File;

/**
 * Filtre du parcours des classes: accepte les noms se terminant par le suffixe (sans tenir compte
 * de la casse) et aussi les repertoires, dans lesquels ArbreConstructeur descend.
 */
public class EndsWithFilter extends net.dortaria.common.util.io.EndsWithFilter {

	public EndsWithFilter(String extension) {
		super(extension);
	}

	public boolean accept(File dir, String name) {
		return super.accept(dir, name) || new File(dir, name).isDirectory();
	}
}
