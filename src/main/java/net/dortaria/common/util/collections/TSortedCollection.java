package net.dortaria.common.util.collections;

import java.util.Vector;

/**
* une classe de collection d'objets triee.<BR>
* L'ordre est defini par un Comparateur donne a la construction ou installe a posteriori.<BR>
* Le comparateur doit etre compatible avec la classe des objets dans la collection.<BR>
* Sans comparateur, les elements sont compares par leur toString (StringComparator).<BR>
*
* @see IComparateur
* @see java.util.Comparator
*/
public class TSortedCollection extends TCollection implements ISortedCollection {
	
	/**
	* autorisation des objets dupliques  avec < > suivant le comparator (pas !!! equals)
	*/
	protected boolean duplicates = false;
	
	/**
	* la hierachie de tri
	*/
	protected IComparateur comparateur = null;
	
	/**
	* specifie si la collection est triee meme quand le comparateur est null<BR>
	*/
	protected boolean compareWhenNULL = false;
	
	/**
	* le type attendu des elements, null si quelconque.
	*/
	protected Class typeElement = null;
	
	/**
	* Construit une collection triee avec des parametres par defaut:<BR>
	* la capacite initiale est de 10 et l'increment de capacite est 0.<BR>
	* Sans comparateur, les elements sont ajoutes en fin de collection.<BR>
	*/
	public TSortedCollection () {
		// No comparator and compareWhenNULL false: elements are appended in arrival order and
		// indexOf searches linearly with equals.
		this(10,0,null,null);
	}
	
	/**
	* Constructs an empty collection with the specified initial capacity and
	* capacity increment.
	*
	* @param   initialCapacity     the initial capacity of the collection.
	* @param   capacityIncrement   the amount by which the capacity is
	*                              increased when the vector overflows.
	*/
	public TSortedCollection(int initialCapacity, int capacityIncrement) {
		super(initialCapacity, capacityIncrement);
	}
	
	/**
	* Constructs an empty vector with the specified <code>initialCapacity</code>
	* and <code>capacityIncrement</code>.
	*
	* @param initialCapacity   the initial capacity of the vector
	* @param capacityIncrement the amount by which the capacity is
	*                          increased when the vector overflows
	* @param aComparateur    a Comparator compatible with objects in the collection<BR>
	* @param aClass          the expected type of the elements, or null<BR>
	*/
	public TSortedCollection(int initialCapacity, int capacityIncrement,IComparateur aComparateur, Class aClass) {
		super(initialCapacity, capacityIncrement);
		comparateur = aComparateur;
		typeElement = aClass;
	}
	
	/**
	* Ce constructeur utilise un increment de capacite de 0<BR>
	*/
	public TSortedCollection(int initialCapacity, IComparateur aComparateur, Class aClass) {
		this(initialCapacity,0,aComparateur,aClass);
	}
	
	public TSortedCollection(int initialCapacity, IComparateur aComparateur, Class aClass, boolean allowDuplicates) {
		this(initialCapacity,aComparateur, aClass);
		duplicates = allowDuplicates;               
	}
	
	/**
	* Constructs a collection containing the elements of the specified
	* vector. The elements are sorted when a comparateur is given.
	*
	* @param c      the vector whose elements are to be placed into this
	*               vector.
	*/
	public TSortedCollection(int capacityIncrement, Vector c, boolean allowDuplicates, IComparateur aComparateur) {
		super(capacityIncrement,c);
		duplicates = allowDuplicates;
		// A null comparator keeps the elements in the order of c; sorting never removes duplicates
		// already present in c, whatever allowDuplicates says.
		if (aComparateur != null)
			newComparateur(aComparateur);
	}
	
	
	/************************************************************************************************
	* Constructs a collection with the elements of the vector, without comparateur nor duplicates.
	************************************************************************************************/
	public TSortedCollection(Vector c) {
		this(0,c,false,null);
	}
	
	/************************************************************************************************
	* Adds the element at its sorted position.<BR>
	* Without comparateur (and compareWhenNULL false), the element is appended at the end.<BR>
	* @exception TypeElementIncorrectException if the element is not of the expected type.<BR>
	************************************************************************************************/
	public synchronized void addElement(Object obj) {
		
		//Security type element incorrectly
		if (typeElement != null && !typeElement.isInstance(obj))
			throw new TypeElementIncorrectException();
		// search always overwrites t[0]. Without duplicates, an equivalent element means obj is
		// not added; with duplicates obj goes before its equivalents, e.g. 3 into 1,3,7 lands at
		// index 1.
		int[] t = {_sup};
		// Appending ignores order; switching compareWhenNULL on later does not re-sort what was
		// appended, only newComparateur with a non-null comparator does.
		if (comparateur == null && !compareWhenNULL)
			super.addElement(obj);
		else if (!search(keyOf(obj),t) || duplicates) 
		// recherche dichotomique
		// Attention on tri sur la key de obj
		// mais on range obj
			insertElementAt(obj,t[0]);
	}
	
	/**
	* returns true if the collection allow duplicates<BR>
	*/
	public boolean allowDuplicates () {
		return duplicates;
	}
	
	/**
	* Compares its two arguments for order.  Returns a negative integer,
	* zero, or a positive integer as the first argument is less than, equal
	* to, or greater than the second.<BR>
	*
	* @param o1 the first object to be compared.
	* @param o2 the second object to be compared.
	* @return a negative integer, zero, or a positive integer as the
	*         first argument is less than, equal to, or greater than the
	*         second.<BR>
	*/
	protected synchronized int compare (Object o1, Object o2) {
		// Without a comparator, ordering falls back to toString text with null first; this is the
		// order used when compareWhenNULL is true.
		return (comparateur == null ? StringComparator.compareObj(o1, o2) : comparateur.compare(o1, o2));
	}
	
	public boolean isComparisonWhenNULL () {
		return compareWhenNULL;
	}
	
	public void setComparisonWhenNULL (boolean value) {
		compareWhenNULL = value;
	}
	
	/**************************************************************************************************
	* return the key of the object for comparaison ....<BR>
	* purpose is that the key can be an attribute or stuff calculated with all of the attributes of the object<BR>
	* returns the object if there is no comparator implanted<BR>
	**************************************************************************************************/
	protected Object keyOf (Object obj) {
		// search passes keys on both sides, so a comparator whose keyOf is not the identity must
		// compare keys, not elements.
		return (comparateur == null ? obj
									: comparateur.keyOf(obj));
	}
	
	/**
	* Swaps the elements at the specified position in this vector.
	*
	* @param index1 the index of first element.
	* @param index2 the index of second element.
	* @exception  ArrayIndexOutOfBoundsException if one of indexes is out of range.<BR>
	*/
	private void exchangeElementsAt (int index1, int index2) {
		
		// Only the upper bound is tested; a negative index fails at the array access with
		// ArrayIndexOutOfBoundsException.
		if (index1 < elementCount && index2 < elementCount) {
			Object obj = elementData[index1];
			elementData[index1] = elementData[index2];
			elementData[index2] = obj;
		}
		else
			throw new ArrayIndexOutOfBoundsException (index1+"||"+index2+" >= "+ elementCount+" TSortedCollection");
	}
	
	/**
	* static exchange over an array of objects for tris .<BR>
	*
	* @param index1 the index of first element.
	* @param index2 the index of second element.
	* @param datas : the array of datas.
	* @param datasCount : length of the array to be sorted with quicksort.<BR>
	*/
	public static void exchangeDatasElementsAt (int index1, int index2, Object datas[], int datasCount) {
		
		if (index1 < datasCount && index2 < datasCount) {
			Object obj = datas[index1];
			datas[index1] = datas[index2];
			datas[index2] = obj;
		}
		else
			throw new ArrayIndexOutOfBoundsException (index1+"||"+index2+" >= "+ datasCount+" TSortedCollection");
	}
	
	
	protected Class getClassOfFirst () {
		return (typeElement != null)
				? typeElement
				: super.getClassOfFirst();
	}
	
	/**
	* returns the comparateur of the class
	* 
	* @return the comparateur of the class or null if standart Object comparaison
	*/
	public IComparateur getComparateur() {
	    return (comparateur);
    }
	
	
	public Class getTypeElement() {
		return typeElement;
	}
	
	/**
	* Returns the index of the first occurrence of the specified element<BR>
	* in this vector, or -1 if this vector does not contain the element.<BR>
	* Without comparateur (and compareWhenNULL false) the search is linear,<BR>
	* otherwise it is a binary search on the key of the element.<BR>
	*
	* @param   elem   an object.
	* @return  the index of the first occurrence of the specified element in<BR>
	*          this list, or -1 if this list does not contain the element.<BR>
	*/
	public synchronized int indexOf (Object elem) {
		
		// The linear path matches by equals; the sorted path below matches by comparator
		// equivalence.
		if (comparateur == null && !compareWhenNULL)
			return super.indexOf(elem);
		int ti[]={-1};
		int result = -1;
		// Without duplicates the returned index is that of the equivalent element, even if it is
		// not equals to elem.
		if (search(keyOf(elem),ti)) {	
			int pos = ti[0];
			if (duplicates) {
				// among the equivalent elements, look for one that equals elem
				boolean foundEquals=false;
				// With duplicates, scans forward from the first equivalent element for one equals
				// to elem; elem must not be null here.
				while(pos<elementCount && compare(elementData[pos],elem)==0 && !foundEquals) {
					if (elem.equals(elementData[pos])) foundEquals = true;
					if (!foundEquals) pos++;
				}
				// No equals match: falls back to the first equivalent position rather than -1.
				if (!foundEquals) pos = ti[0];
			}
			if (pos < elementCount)
				result = pos;
		}
		return result;
	}
	
	/**
	* installe un nouveau comparateur et retrie la collection<BR>
	*/
	public synchronized void newComparateur(IComparateur aComparateur) {
		
		// A null comparator keeps the current order and returns without sorting.
		comparateur = aComparateur;
		if (comparateur == null)
			return;
		else if (elementCount <= 2) {
			// Up to two elements need at most one swap, so quicksort is skipped.
			if (elementCount == 2 && compare(elementData[0], elementData[1])>0)
				exchangeElementsAt(0,1);
		}
		else
			tri_rapide ();
	}
	
	/**************************************************************************************************
	* tri de la collection avec le comparateur.<BR>
	**************************************************************************************************/
	private void tri_rapide () {
		// Sorts whole elements with the comparator; keyOf is not applied, unlike search.
		quickSort(elementData,elementCount,comparateur);
	}
	
	/**
	* static quicksort on an array of objects.<BR>
	*
	* @param datas : the array of datas.
	* @param datasCount : length of the array to be sorted with quicksort.<BR>
	* @param Compare : the comparateur to be used<BR>
	*/
	public static void quickSort (Object datas[], int datasCount, IComparateur Compare) {
		// Iterative quicksort: pending sub-ranges are stacked as (debut, fin) Integer pairs in
		// memo instead of recursing.
		int debut = 0,  fin = datasCount-1;
		TCollection memo = new TCollection(20,0); // toutes les subdivisions en attente de traitement
		
		// pivot et marker
		int presumee, alpha, beta, cc;
		Object pivot;
		
		if (datasCount < 2)
			return;
		
		for (;;) {
			
			// plus de 2 elements dans la subdivision
			if (fin -debut > 1) {
				
				// le plus petit de debut, presumee et fin est place en debut
				presumee = (debut+fin)/2;
				// Median of three: the smallest of debut, presumee and fin goes to debut, the
				// median becomes the pivot, the largest ends at fin. Example: 5, 1, 3 there gives
				// 1 at debut, pivot 3, 5 at fin, presumee left empty.
				cc = debut;
				if (Compare.compare(datas[presumee],datas[cc]) < 0)
					cc = presumee;
				if (Compare.compare(datas[fin],datas[cc]) < 0)
					cc = fin;
				
				if (debut != cc)
					exchangeDatasElementsAt(debut, cc, datas,datasCount);
				
				// le pivot est le plus petit de presumee et fin, la presumee devient un trou
				if (Compare.compare(datas[presumee],datas[fin]) < 0) {
					pivot = datas[presumee];
					// The null slot is the hole the partition fills; the comparator never sees it,
					// since alpha is compared only below presumee and beta only above.
					datas[presumee] = null;
				} else {
					pivot = datas[fin];
					datas[fin] = datas[presumee];
					datas[presumee] = null;
				}
				
				// alpha et beta ......................................
				alpha = debut+1;
				// debut and fin already hold values on the correct sides of the pivot, so scanning
				// starts just inside them.
				beta = fin-1;
				while(alpha < beta) {
					
					// on avance alpha tant que les elements sont avant le pivot
					while(alpha<presumee && Compare.compare(pivot,datas[alpha]) >= 0)
						alpha++;
					
					// on recule beta tant que les elements sont apres le pivot
					while(beta>presumee && Compare.compare(datas[beta],pivot) >= 0)
						beta--;
					
					// on s'arrete quand alpha et beta se rejoignent
					if (alpha == beta)
						break;
					
					// on remplit le trou avec l'element mal place
					if (alpha == presumee) {					// alpha est tombe sur le trou
						datas[alpha] = datas[beta];			// on y met l'element de beta
						datas[beta] = null;                     // il laisse un trou
						presumee = beta;
						alpha++;
						continue;
					}
					
					if (beta == presumee) {						// beta est tombe sur le trou
						datas[beta] = datas[alpha];			// on y met l'element de alpha
						datas[alpha] = null;					// il laisse un trou
						presumee = alpha;
						beta--;
						continue;
					}
					
					exchangeDatasElementsAt(alpha, beta, datas,datasCount);
					alpha++;
					beta--;
				}
				
				// on remplit le trou avec le pivot
				datas[presumee] = pivot;
				
				pivot = null;
				
				
				// on empile la plus longue subdivision et on traite la plus courte ensuite,
				// ce qui limite la taille de la pile
				if (presumee - debut < fin - presumee) {
					memo.addElement (new Integer(presumee+1));
					memo.addElement (new Integer(fin));
					fin = presumee-1;
				} else {
					memo.addElement (new Integer(debut));
					memo.addElement (new Integer(presumee-1));
					debut = presumee+1;
				}
				
			} else {
				// au plus 2 elements: on les remet dans l'ordre
				if (fin == debut+1 && Compare.compare(datas[fin],datas[debut]) < 0)
					exchangeDatasElementsAt(debut, fin, datas,datasCount);
				
				// Ranges of one element or none (fin <= debut, e.g. after a pivot at an end) also
				// arrive here and need no work.
				if (memo.elementCount == 0) 						// plus de subdivision en attente
					return;
				else {												// on reprend la derniere subdivision empilee
					// Pairs are pushed debut then fin, so fin comes off the stack first.
					fin = ((Integer)memo.lastElement()).intValue();
					memo.removeElementAt(memo.elementCount-1);
					debut = ((Integer)memo.lastElement()).intValue();
					memo.removeElementAt(memo.elementCount-1);
					continue;
				}
			}
		}
	}
	
	
	/**
	* recherche dichotomique de anObject, qui doit deja etre une cle (voir keyOf).<BR>
	* index[0] recoit la position de l'element si trouve, sinon la position ou il<BR>
	* devrait etre insere (0 s'il est avant tous, elementCount s'il est apres tous).<BR>
	* Avec duplicates, la position est celle du premier element equivalent.<BR>
	* @return true si un element equivalent est trouve<BR>
	*/
	protected synchronized boolean search(Object anObject, int[] index) {  
		
		// Invariant: elements before lo have keys below anObject, elements after hi have keys at
		// or above it. An empty collection gives index 0 and false.
		boolean result = false;
		int lo = 0;
		int hi = elementCount - 1;
		while (lo <= hi) {
			int mid = (lo + hi) >> 1;
			int cmp = compare(keyOf(elementData[mid]),anObject);
			if (cmp < 0) {
				lo = mid + 1;
			} else {
				hi = mid -1;
				// Without duplicates any match ends the loop (lo = mid, hi = mid - 1); with
				// duplicates it continues left to the first match. Keys 1,3,3,3,7 searched for 3
				// give 1 with duplicates, 2 without; 4 gives 4, 9 gives 5.
				if (cmp == 0) {
					result = true;
					if (!duplicates) 
						lo = mid;
				}
			}
		}
		index[0] = lo;
		
		return result;
	}
}
