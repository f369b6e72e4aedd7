package net.dortaria.common.util.collections;

/**
 * le comparateur de Integers<BR>
 *
 * compare deux Integer selon l'ordre contraire au comparateur standard de cette classe mere.<BR> 
 * 
 * @see IComparateur
 * @see java.util.Comparator
 */
public class TRevIntComparateur extends IntComparator {

	/**
	 * Compare 2 Objets suppose etres des Integer suivant leur nombre - ordre inverse d'un Integer.<BR>
	 * 
	 * @param obj1 : un Integer<BR>
	 * @param obj2 : un Integer<BR>
	 * @return: -1 si d1>d2, 0 si d1==d2 ou 1 si d1<d2<BR>
	 */
	public int compare(Object obj1, Object obj2) {

		// Unlike IntComparator.compare, this casts directly: null throws NullPointerException and
		// a non-Integer throws ClassCastException instead of yielding 0.
		int result = 0;
		int i1 = ((Integer) obj1).intValue();
		int i2 = ((Integer) obj2).intValue();
		if (i1 < i2)
			result =  1;
		else if (i1 == i2)
			result =  0;
		else
			result =  -1;
		return result;
	}
}
