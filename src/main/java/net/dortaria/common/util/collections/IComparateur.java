package net.dortaria.common.util.collections;

import java.io.Serializable;
import java.util.Comparator;

/**
* l'interface pour des comparateurs de paires d'objets dans un ensemble ordonne (Vector ordonne, TSortedCollection ou autre).<BR>
*
* la comparaison est celle de Comparator: public int compare(Object o1, Object o2). D'autre part, elle<BR>
* donne des cles utiles pour le tri par la methode keyOf.<BR>
*/
public interface IComparateur extends Serializable, Comparator {
	
	/**
	 * Java serialization reads the serialVersionUID declared on the serialized class itself, so
	 * this interface constant does not fix the identifier of implementing classes.
	 */
	static final long serialVersionUID=7293485445871297181L;
	
	/**
	* retourne la cle de l'objet o<BR>
	* Cette cle peut etre utilisee pour comparaison si nessaire<BR>
	* @param o: l'objet pour lequel on demande la cle de controle<BR>
	* @return cle de controle: un Objet<BR>
	*/
	public Object keyOf (Object o);
}
