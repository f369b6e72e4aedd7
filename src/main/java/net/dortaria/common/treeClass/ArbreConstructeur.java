/*
 * Scans a directory of class files and turns it into an inheritance tree. parcours first builds a
 * file tree, while parcoursRecursif collects class names in noms. creerHierarchie then loads those
 * classes, takes the roots with chercheRacines and adds one level per pass with chercheEnfant;
 * each of these removes the names it placed from noms through the shared niveau vector.
 * changerLesNoms finally cuts every label to its simple name, and the lookups use those simple
 * names.
 */
package net.dortaria.common.treeClass;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import net.dortaria.common.util.logging.Logging;


/**
 * Builds a class hierarchy tree from .class files under a directory. Paths use the platform
 * separator.
 */
public class ArbreConstructeur {
	private String repertoire = new String();

	private String packDebut = new String();

	private Vector noms = new Vector();

	private Vector niveau = new Vector();

	private DefaultMutableTreeNode arbre;

	/**
	 * One trailing separator is removed. The constructor runs the whole scan.
	 */
	public ArbreConstructeur(String rep, String pack) {
		if (rep.endsWith(File.separator))
			rep = rep.substring(0, rep.length() - 1);
		repertoire = new String(rep);
		packDebut = pack;
		arbre = new DefaultMutableTreeNode(repertoire, true);
		parcours();
	}

	/**
	 * Turns a class file's canonical path into a class name: the directory prefix is cut,
	 * separators become dots, and ".class" (6 chars) is dropped. Directory "C:\cls" and path
	 * "C:\cls\a\B.class" give "a.B".
	 */
	public String setPackageName(String st) {
		int disque = 0;
		String temp;
		// A drive prefix is skipped when only the path has one. When only the directory has one,
		// the directory length is measured without its drive.
		if (st.indexOf(":") > 0) {
			if (repertoire.indexOf(":") > 0)
				temp = new String(st.substring(repertoire.length() + 1, st
						.length()));
			else {
				disque = st.indexOf(":") + 1;
				temp = new String(st.substring(disque + repertoire.length() + 1,
						st.length()));
			}
		} else if (repertoire.indexOf(":") > 0) {
			String tmp = new String(repertoire
					.substring(repertoire.indexOf(":") + 1));
			temp = new String(st.substring(tmp.length(), st.length()));
		} else
			temp = new String(st.substring(repertoire.length() + 1, st.length()));
		temp = temp.replace(File.separatorChar, '.');
		return temp.substring(0, temp.length() - 6);
	}

	private DefaultMutableTreeNode parcoursRecursif(String nom, File file) {
		int i;
		DefaultMutableTreeNode noeud = null;
		DefaultMutableTreeNode noeud2;
		File fich;
		EndsWithFilter filtre = new EndsWithFilter(".class");
		String tab[] = file.list(filtre);
		// A directory that cannot be listed gives a null node.
		if (tab != null) {
			noeud = new DefaultMutableTreeNode(nom + File.separator + packDebut, true);
			for (i = 0; i < tab.length; i++) {
				fich = new File(file, tab[i]);
				noeud2 = null;
				if (fich.isDirectory())
					noeud2 = parcoursRecursif(tab[i], fich);
				else {
					try {
						String n = new String(setPackageName(fich
								.getCanonicalPath()));
						noms.addElement(n);
					} catch (Exception e) {
						Logging.log.println("parcoursRecursif : Erreur sur le fichier : " + fich + "\n" + e.toString());
					}
					noeud2 = new DefaultMutableTreeNode(tab[i], false);

				}

				noeud.add(noeud2);
			}
		}
		return noeud;
	}

	public Vector chercheRacines(DefaultMutableTreeNode node) {
		Vector liste = new Vector();
		DefaultMutableTreeNode n;
		niveau = new Vector();
		boolean exLancee = false;
		for (int i = 0; i < noms.size(); i++) {
			exLancee = false;
			String name = (String) noms.elementAt(i);
			name.endsWith("InterfaceReseau");
			try {
				Class superClasse = null;
				try {
					Class c = Class.forName(name);
					superClasse = c.getSuperclass();
				} catch (ClassNotFoundException ex) {
					exLancee = true;
				} catch (NoClassDefFoundError ex1) {
					exLancee = true;
				}
				// A class that loads with no superclass, such as an interface, is dropped from
				// noms without a node.
				if (superClasse == null && exLancee == false)
					niveau.addElement(name);
				else {
					// a class that cannot be loaded is treated as a root
					String pere;
					if (exLancee == true) {
						pere = new String("java.Object");
					} else {
						pere = superClasse.getName();
					}
					// A class becomes a root when its parent was not scanned. For scanned a.A
					// extending Object and a.B extending a.A, a.A is a root while a.B waits for
					// chercheEnfant.
					if (!noms.contains(pere)) {
						n = new DefaultMutableTreeNode(name);
						node.add(n);
						liste.addElement(n);
						niveau.addElement(name);
					}
				}
			} catch (Exception ex) {
				Logging.log.println("cherche Racines : Erreur sur la classe : " + name + "\n" + ex.toString());
				ex.printStackTrace();
			}

		}

		// Names are removed only after the loop so the indices it walks stay valid.
		for (int i = 0; i < niveau.size(); i++) {
			noms.removeElementAt(noms.indexOf(niveau.elementAt(i)));
		}

		return liste;
	}

	public void chercheEnfant(DefaultMutableTreeNode node, Vector liste)
			throws ClassNotFoundException {
		DefaultMutableTreeNode n;
		niveau = new Vector();
		for (int i = 0; i < noms.size(); i++) {
			String name = (String) noms.elementAt(i);
			Class c = Class.forName(name);
			Class superClasse = c.getSuperclass();
			if (superClasse != null) {
				String pere = superClasse.getName();
				if (!pere.equals("Object"))
					if (pere.equalsIgnoreCase((String) node.getUserObject())) {
						n = new DefaultMutableTreeNode(name);
						node.add(n);
						liste.addElement(n);
						niveau.addElement(name);
					}
			} else
				niveau.addElement(name);
		}

		for (int i = 0; i < niveau.size(); i++) {
			noms.removeElementAt(noms.indexOf(niveau.elementAt(i)));
		}

	}

	public void creerHierarchie() {
		Vector child = new Vector();
		DefaultMutableTreeNode node;
		DefaultMutableTreeNode c;
		Vector temp;
		try {

			if (packDebut.equals(""))

				node = new DefaultMutableTreeNode("Root");
			else
				node = new DefaultMutableTreeNode(packDebut);

			child = chercheRacines(node);



			temp = new Vector();
			// Each pass replaces child with the nodes just added, so the next pass looks one level
			// deeper.
			while (noms.size() > 0) {
				temp = new Vector();
				for (int i = 0; i < child.size(); i++) {
					c = (DefaultMutableTreeNode) child.elementAt(i);
					chercheEnfant(c, temp);
				}

				child = temp;

			}

			Logging.log.println(new String());
			// On any exception, arbre keeps the file tree from parcoursRecursif.
			arbre = node;
		} catch (Exception e) {
			Logging.log.println("Exception creerHierarchie : " + e);

		}
	}

	public String conversionNoms(String n) {
		// "a.b.C" gives "C"; a name without a dot is returned whole.
		return n.substring(n.lastIndexOf('.') + 1);
	}

	public void changerLesNoms(DefaultMutableTreeNode tree) {
		DefaultMutableTreeNode noeud;
		tree.setUserObject(conversionNoms((String) tree.getUserObject()));
		Enumeration e = tree.children();
		while (e.hasMoreElements()) {
			noeud = (DefaultMutableTreeNode) e.nextElement();
			changerLesNoms(noeud);
		}
	}

	public void parcours() {
		File file = new File(repertoire + File.separator + packDebut);
		// The file tree is temporary: creerHierarchie replaces it with the class tree when it
		// succeeds.
		arbre = parcoursRecursif(repertoire, file);
		creerHierarchie();
		changerLesNoms(arbre);
	}

	public DefaultMutableTreeNode getTree() {
		return arbre;
	}

	public DefaultMutableTreeNode getBranche(int select) {
		// Branches are numbered from 1.
		return (DefaultMutableTreeNode) arbre.getChildAt(select - 1);
	}

	public DefaultMutableTreeNode chercheNoeud(DefaultMutableTreeNode tree,
			String object) {
		DefaultMutableTreeNode noeud;
		DefaultMutableTreeNode ret = null;
		// Searches depth-first, parent before children, and the first node whose label equals the
		// name wins.
		if (((String) tree.getUserObject()).equals(object))
			return tree;
		else {
			Enumeration e = tree.children();
			while (e.hasMoreElements()) {
				noeud = (DefaultMutableTreeNode) e.nextElement();
				ret = chercheNoeud(noeud, object);
				if (ret != null)
					return ret;

			}
		}
		return ret;
	}

	public DefaultMutableTreeNode getBranche(String classe) {

		DefaultMutableTreeNode index = chercheNoeud(arbre, classe);
		if (index != null)
			return index;

		// A placeholder node labelled "Non Trouve" stands for a missing class rather than null.
		return new DefaultMutableTreeNode("Non Trouve");

	}

}
