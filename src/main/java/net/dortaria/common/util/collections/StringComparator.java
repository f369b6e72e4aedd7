package net.dortaria.common.util.collections;

/**
 * l'implantation de l'interface Comparator <BR>
 * 
 * @see IComparateur
 * @see java.util.Comparator
 */
public class StringComparator implements IComparateur {

	/**
	 * Compare DEUX Objets (<B>Object</B>) censes etre des String<BR>
	 * 
	 * @see java.lang.Object
	 * @see java.util.Comparator
	 * @param obj1 : doit etre instance de String
	 * @param obj2 : doit etre instance de String
	 * @return: -1 si obj1<obj2, 0 si obj1==obj2 ou 1 si obj1>obj2
	 */
	static public int compareObj(Object obj1, Object obj2) {

		int result = 0;
		// Objects are ordered by their toString text, so Integer 9 sorts after Integer 10 ("9" >
		// "10") and Integer 10 equals the String "10".
		if (obj1 != null & obj2 != null) // compares par leur toString
			result = compareString(obj1.toString(), obj2.toString());
		else if (obj1 == null & obj2 == null) // 2 reference null
			result = 0;
		else if (obj1 == null) // null est place avant
			result = -1;
		else
			result = 1;  
		return result;
	}

	/**
	 * Compare deux Strings<BR>
	 * Un String = null est anterieur a tout autre String<BR>
	 * 
	 * @param str1 : un string .ou null
	 * @param str2 : un string .ou null
	 * @return: -1 si str1<str2, 0 si str1==str2 ou 1 si str1>str2
	 */
	static public int compareString(String str1, String str2) {

		int result = 0;

		// String.compareTo orders by UTF-16 code units and is case-sensitive: "B" sorts before
		// "a".
		if (str1 != null & str2 != null) { // Les Strings sont normaux
			result = str1.compareTo(str2);
			if (result > 0) // result peut etre different de -1,0,1 cas du compareTo java
				result = 1;
			else if (result < 0)
				result = -1;
		} else if (str1 == null & str2 == null) // 2 reference null
			result = 0; 
		else if (str1 == null) // null est place avant
			result = -1;
		else
			result = 1;
		return result;
	}

	/**
	 * Compare DEUX objets (<B>Object</B>) censes etre des String<BR>
	 * 
	 * @see java.lang.String
	 * @see java.util.Comparator
	 * @param obj1 : doit etre instance de String
	 * @param obj2 : doit etre instance de String
	 * @return: -1 si obj1 < obj2, 0 si obj1 == obj2, 1 si obj1 > obj2<BR>
	 */
	public int compare(Object obj1, Object obj2) {
		return compareObj(obj1, obj2);
	}

	public Object keyOf(Object obj) {
		return obj;
	}
	
}
