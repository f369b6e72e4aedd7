package net.dortaria.common.util.collections;

/**
* l'interface pour des collections d'objets triees<BR>
* interface based on the java.util.Vector class but altered for sorted collections.<BR>
* 
* this interface is implemented by TSortedCollection preserving compatibility with ICollection / java.util.Vector
* 
* @see ICollection
* @see TSortedCollection
*/
public interface  ISortedCollection extends ICollection {
	
	/**
	 * Comparison outcome codes matching the -1, 0 and 1 returned by the comparators of this
	 * package; TSortedCollection.addElement uses _sup only as the initial value of its search
	 * position.
	 */
	static final int _inf     = -1;
	static final int _egal    = 0;
	static final int _sup     = 1;
	
	/*******************************************************************************************************
	* FROM java.util.Vector and adapted for ISortedCollection interface
	********************************************************************************************************/
	
	/**
	* Adds the specified component to this set,
	* increasing its size by one. The capacity of this set increases
	* if its size becomes greater than its capacity.
	*
	* @param   anObject   the component to be added.
	*/
	public void addElement (Object anObject);
	
	  //installs a new comparateur and re-sorts the collection
	public void newComparateur (IComparateur aComparateur);
	
	/**
	* Searches for the first occurence of the given argument.
	*
	* @param   elem    the desired component.
	* @return  the index of the first occurrence of the argument in this
	*          collection; <code>-1</code> if the object is not found.
	* @see     java.lang.Object#equals(java.lang.Object)
	*/
	public int indexOf (Object elem);
}
