package net.dortaria.common.util.collections;

/**
* l'implantation de l'interface DoubleComparateur <BR>
* 
* @see IComparateur
* @see java.util.Comparator
*/
public class DoubleComparateur implements IComparateur {
	
	/**
	* Compare 2 double<BR>
	* @param d1 : un double<BR>
	* @param d2 : un double<BR>
	* @return: -1 si d1<d2, 0 si d1==d2 ou 1 si d1>d2<BR>
	*/
	static public int compareDouble (double d1, double d2) {
		
		// NaN makes every test false, so any comparison involving NaN returns 1, even NaN with
		// itself; -0.0 and 0.0 compare equal here.
		if (d1<d2)
			return -1;
		else if (d1==d2)
			return 0;
		else
			return 1;
	}
	
	/**
	* Compare DEUX Objets (<B>Object</B>) censes etre des double<BR>
	* @see java.util.Comparator
	* @param double1 : doit etre une instance de Double<BR>
	* @param double2 : doit etre une instance de Double<BR>
	* @return: -1 si double1<double2, 0 si double1==double2 ou 1 si double1>double2<BR>
	*/
	static public int compareDouble (Double double1, Double double2) {
		
		// Double.compareTo orders NaN above every value and -0.0 below 0.0; a null argument throws
		// NullPointerException.
		return double1.compareTo (double2);
	}
	
	/**
	* Compare DEUX Objets (<B>Object</B>) censes etre des double<BR>
	* @see java.util.Comparator
	* @param obj1 : doit etre une instance de Double<BR>
	* @param obj2 : doit etre une instance de Double<BR>
	* @return: -1 si obj1<obj2, 0 si obj1==obj2 ou 1 si obj1>obj2<BR>
	*/
	public int compare(Object obj1, Object obj2) {
		
		return compareDouble((Double)obj1,(Double)obj2);
	}
	
	public Object keyOf (Object obj) {
		return obj;
	}
}
