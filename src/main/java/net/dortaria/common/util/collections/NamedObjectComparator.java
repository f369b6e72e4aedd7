package net.dortaria.common.util.collections;

import net.dortaria.common.util.ident.INamedObject;

/**
* un comparateur pour des collections d'objets nommes pouvant etre ordonnees<BR>
* les objets sont compares suivant leur nom (INamedObject)<BR>
* <B>Note</B>:<BR>
* la variable statique objectClassName donne le nom de la classe des elements<BR>
* utilisee par NamedObjectsCollection.<BR>
*
* 
* @see IComparateur
* @see INamedObject
*/
public class NamedObjectComparator implements IComparateur {

	/**
	 * Read by the NamedObjectsCollection constructor to set its element type; not final, so code
	 * in this package can change it before such collections are built.
	 */
	static String objectClassName = "net.dortaria.common.util.ident.INamedObject";

	/**
	* Compare deux objets nommes suivant leur nom<BR>
	* <BR>
	* @param obj1 : un objet nomme
	* @param obj2 : un objet nomme
	* @return: -1 si obj1<obj2, 0 si obj1==obj2 ou 1 si obj1>obj2
	*/
	static public int compareNamedObject(INamedObject obj1, INamedObject obj2) {
		// Null names sort before all others, and two null names compare equal.
		return StringComparator.compareString(obj1.getName(), obj2.getName());
	}

	/**
	* Compare DEUX Objets (<B>Object</B>) censes etre des objets<BR>
	* nommes suivant leur nom.<BR>
	* Retourne -1 si obj1<obj2, 0 si obj1==obj2 ou 1 si obj1>obj2<BR>
	* Retourne 0 si l'un des deux n'est pas un INamedObject.<BR>
	* <BR>
	* @param obj1 : un objet nomme qui doit etre instance de INamedObject
	* @param obj2 : un objet nomme qui doit etre instance de INamedObject
	* @return: -1 si obj1<obj2, 0 si obj1==obj2 ou 1 si obj1>obj2
	*/
	public int compare(Object obj1, Object obj2) {
		// Anything that is not an INamedObject, including null, compares as equal to everything.
		if (obj1 instanceof INamedObject && obj2 instanceof INamedObject) {
			INamedObject n1 = (INamedObject)obj1;
			INamedObject n2 = (INamedObject)obj2;
			return compareNamedObject(n1, n2);
		}
		return 0;
	}

	public Object keyOf(Object obj) {
		return obj;
	}
}
