package net.dortaria.common.util.collections;

/**
* l'implantation de l'interface Comparator <BR>
*
* @see IComparateur
* @see java.util.Comparator
*/
public class IntComparator implements IComparateur {

	/**
	 * Compare 2 int<BR>
	 * 
	 * @param d1 : un int<BR>
	 * @param d2 : un int<BR>
	 * @return: -1 si d1<d2, 0 si d1==d2 ou 1 si d1>d2<BR>
	 */
	static public int compareInt(int d1, int d2) {

		// Explicit tests keep the result to -1, 0 or 1 and avoid the overflow that d1 - d2 would
		// give, e.g. Integer.MIN_VALUE minus 1.
		if (d1 < d2)
			return -1;
		else if (d1 == d2)
			return 0;
		else
			return 1;
	}

	/**
	 * Compare DEUX objets (<B>Object</B>) censes etre des INTEGER
	 * 
	 * @see java.lang.Integer
	 * @param int1 : doit etre instance de Integer
	 * @param int2 : doit etre instance de Integer
	 * @return: -1 si obj1<obj2, 0 si obj1==obj2 ou 1 si obj1>obj2
	 */
	static public int compareInteger(Integer int1, Integer int2) {

		int result = 0;
		int i1 = int1.intValue(); // besoin d'etre int
		int i2 = int2.intValue(); // besoin d'etre int
		result = compareInt(i1, i2);
		return result;
	}

	/**
	 * Compare DEUX objets (<B>Object</B>) censes etre des INTEGER
	 * 
	 * @see java.lang.Integer
	 * @see java.util.Comparator
	 * @param obj1 : doit etre instance de Integer
	 * @param obj2 : doit etre instance de Integer
	 * @return: -1 si obj1<obj2, 0 si obj1==obj2 ou 1 si obj1>obj2
	 */
	public int compare(Object obj1, Object obj2) {

		int result = 0;
		// Null or non-Integer arguments give 0, so a sorted collection treats them as equal to
		// every element.
		if (obj1 instanceof Integer && obj2 instanceof Integer)
			result =  compareInteger((Integer) obj1, (Integer) obj2);
		return result;
	}

	public Object keyOf(Object obj) {
		return obj;
	}
}
