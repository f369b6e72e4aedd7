package net.dortaria.common.util.collections;

import net.dortaria.common.util.ident.INamedObject;

/**
 * Une collection d'objets nommes pouvant etre ordonnees<BR> par defaut le
 * type des elements est INamedObject<BR> <B>
 * Note</B>:<BR> Un changement de classe de reference est possible en modifiant
 * la variable statique objectClassName de NamedObjectComparator <BR> (recherche d'objets definis par un
 * pere commun dans une arborescence par exemple)<BR>
 * 
 * 
 * @see IComparateur
 * @see TSortedCollection
 * @see NamedObjectComparator
 */

public class NamedObjectsCollection extends TSortedCollection {

	/**
	 * la collection d'objets nommes, parametree seulement par sa taille
	 * initiale et son increment de croisssance en phase d'allocation dynamique.<BR>
	 * Differents cas peuvent apparaitre :<BR> 1) size normal & increment normal (cas normal) 2) size
	 * grand (>50) et increment 0 (croissance en doublant pour gagner du temps) 3) size 0 et increment
	 * moyen (fonction de la taille) 4) size 0 et increment 0 (on obtient une **collection d'objets
	 * nommes triee alphabetiquement qui sera assez lente a l'usage mais economise la memoire) une telle
	 * collection peut etre optimisee periodiquement par un appel a la methode trimToSize.<BR>
	 * 
	 * @param initialCapacity : une taille initiale raisonnable ou 0<BR>
	 * @param capacityIncrement : un increment en nombre fixe ou 0 pour allocation sur doublement de la
	 *          taille de la collection.<BR>
	 */
	public NamedObjectsCollection(int initialCapacity, int capacityIncrement) {
		// The super call must come first and cannot catch ClassNotFoundException, so the element
		// type is resolved afterwards; if the class cannot be loaded, typeElement stays null and
		// addElement accepts any object.
		super(initialCapacity, capacityIncrement, new NamedObjectComparator(), null);
		try {
			typeElement = Class
					.forName(NamedObjectComparator.objectClassName);
		} catch (ClassNotFoundException e) {
			typeElement = null;
		}
	}

	/**
	 * retourne l'objetNamed ayant le nom specifie<BR>
	 * 
	 * @return INamedObject cherche ou null si pas trouve<BR>
	 * @param name : le nom de l'objetNamed cherche
	 */
	public INamedObject getObjectNamed(final String name) {
		// Probe holding only the name: NamedObjectComparator reads nothing but getName and its
		// keyOf returns the probe unchanged, so search locates the element of that name.
		INamedObject wanted = new INamedObject() {
			public String getName() {
				return name;
			}
		};
		int no[]={-1};
		if (search(wanted,no)) 
			wanted = (INamedObject) elementAt(no[0]);
		else
			wanted = null;
		return wanted;
	}
}
