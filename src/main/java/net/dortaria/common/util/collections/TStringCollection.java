package net.dortaria.common.util.collections;

/**
 * TStringCollection.java is an ISortedCollection of Strings on which we<BR> can
 * put a StringComparator instead of the default one of the upper class TSortedCollection<BR> The default
 * comparator is StringComparator.<BR>
 * 
 * 
 * @see TSortedCollection
 * @see StringComparator
 */

public class TStringCollection extends TSortedCollection {

	/**
	 * Construit une collection de strings avec la capacite initiale<BR>
	 * 
	 * @param ordered si true, la collection reste triee meme sans comparateur.<BR>
	 */
	public TStringCollection(int initialCapacity, int capacityIncrement,
			boolean allowDuplicates, boolean ordered) {
		// The element type is resolved after super because Class.forName throws a checked
		// exception; if it fails, addElement accepts any object.
		super(initialCapacity, capacityIncrement, new StringComparator(), null);
		try {
			typeElement = Class.forName("java.lang.String");
		} catch (ClassNotFoundException e) {
			// le type des elements reste non contraint
		}
		duplicates = allowDuplicates;
		// compareWhenNULL matters only once newComparateur(null) removes the comparator: the
		// collection then stays sorted through StringComparator.compareObj instead of appending.
		if (ordered)
			compareWhenNULL = true;
	}

	/**
	 * Construit une collection de strings ordonnee avec la capacite initiale<BR>
	 * l'increment de capacite est 0.<BR>
	 * 
	 * @param initialCapacity la capacite initiale.<BR>
	 */
	public TStringCollection(int initialCapacity, boolean allowDupli) {
		this(initialCapacity, 0, allowDupli, true);
	}

	/**
	 * installe un nouveau comparateur de Strings et retrie la collection<BR>
	 */
	public void newStringComparator(StringComparator c) {

		newComparateur(c);
	}
}
