package net.dortaria.common.relation;

import net.dortaria.common.util.collections.IComparateur;

/**
 * Subclasses define the order. Each member is its own key.
 */
public abstract class TMemberComparator implements IComparateur {

	/**
	 * compare(Object,Object) : methode de comparaison abstraite d'un Comparateur
	 */
	public abstract int compare( Object obj1, Object obj2);
 
	/**
	 * keyOf(Object) : retour  l'objet lui-meme car cheque membre est
	 * considere comme cle unique, et est son propre cle
	 */
	public Object keyOf(Object obj) { return obj; }

}
