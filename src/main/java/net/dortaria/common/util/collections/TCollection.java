package net.dortaria.common.util.collections;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.RandomAccess;
import java.util.Vector;

/**
* la collection de base: un tableau dynamique d'objets a la maniere de java.util.Vector 1.1,<BR>
* qui est aussi une java.util.List.<BR>
* Les sous-classes lisent et ecrivent directement elementData, elementCount et capacityIncrement.<BR>
* Hors add, qui passe par addElement et insertElementAt, les methodes de cette classe ne<BR>
* s'appellent pas entre elles par les methodes d'ajout et de retrait redefinissables (les<BR>
* gestionnaires les redefinissent pour emettre un evenement).<BR>
* Deux collections ne sont egales que si elles sont le meme objet.<BR>
*
* @see ICollection
* @see java.util.Vector
*/
public class TCollection extends AbstractList implements ICollection, RandomAccess {

	private static final long serialVersionUID = 1L;

	/**
	* le tableau des elements; seuls les elementCount premiers sont valides.
	*/
	protected Object[] elementData;

	/**
	* le nombre d'elements de la collection.
	*/
	protected int elementCount;

	/**
	* l'increment de capacite, 0 pour doubler la capacite.
	*/
	protected int capacityIncrement;

	public TCollection() {
		this(10);
	}

	public TCollection(int initialCapacity) {
		this(initialCapacity, 0);
	}

	public TCollection(int initialCapacity, int capacityIncrement) {
		if (initialCapacity < 0)
			throw new IllegalArgumentException("Illegal Capacity: " + initialCapacity);
		this.elementData = new Object[initialCapacity];
		this.capacityIncrement = capacityIncrement;
	}

	/**
	* construit une collection avec les elements du vecteur, dans son ordre.
	*/
	public TCollection(int capacityIncrement, Vector c) {
		this.elementData = c.toArray();
		this.elementCount = elementData.length;
		this.capacityIncrement = capacityIncrement;
	}

	/* ------------------------------------------------------------------ capacity */

	private void grow(int minCapacity) {
		int oldCapacity = elementData.length;
		if (minCapacity <= oldCapacity)
			return;
		int newCapacity = (capacityIncrement > 0) ? oldCapacity + capacityIncrement : oldCapacity * 2;
		if (newCapacity < minCapacity)
			newCapacity = minCapacity;
		Object[] data = new Object[newCapacity];
		System.arraycopy(elementData, 0, data, 0, elementCount);
		elementData = data;
	}

	public synchronized void ensureCapacity(int minCapacity) {
		modCount++;
		grow(minCapacity);
	}

	public synchronized void trimToSize() {
		modCount++;
		if (elementCount < elementData.length) {
			Object[] data = new Object[elementCount];
			System.arraycopy(elementData, 0, data, 0, elementCount);
			elementData = data;
		}
	}

	public synchronized void setSize(int newSize) {
		modCount++;
		if (newSize > elementCount)
			grow(newSize);
		else
			for (int i = newSize; i < elementCount; i++)
				elementData[i] = null;
		elementCount = newSize;
	}

	public synchronized int capacity() {
		return elementData.length;
	}

	public synchronized int size() {
		return elementCount;
	}

	public synchronized boolean isEmpty() {
		return elementCount == 0;
	}

	public synchronized void copyInto(Object[] anArray) {
		System.arraycopy(elementData, 0, anArray, 0, elementCount);
	}

	/* ------------------------------------------------------------------ internal changes */

	private void insertAt(Object obj, int index) {
		if (index < 0 || index > elementCount)
			throw new ArrayIndexOutOfBoundsException(index + " > " + elementCount);
		modCount++;
		grow(elementCount + 1);
		System.arraycopy(elementData, index, elementData, index + 1, elementCount - index);
		elementData[index] = obj;
		elementCount++;
	}

	private Object removeAt(int index) {
		if (index < 0 || index >= elementCount)
			throw new ArrayIndexOutOfBoundsException(index + " >= " + elementCount);
		modCount++;
		Object old = elementData[index];
		int moved = elementCount - index - 1;
		if (moved > 0)
			System.arraycopy(elementData, index + 1, elementData, index, moved);
		elementData[--elementCount] = null;
		return old;
	}

	private void removeAll0() {
		modCount++;
		for (int i = 0; i < elementCount; i++)
			elementData[i] = null;
		elementCount = 0;
	}

	/* ------------------------------------------------------------------ Vector 1.1 members */

	public Enumeration elements() {
		return new Enumeration() {
			int count = 0;

			public boolean hasMoreElements() {
				return count < elementCount;
			}

			public Object nextElement() {
				synchronized (TCollection.this) {
					if (count < elementCount)
						return elementData[count++];
				}
				throw new NoSuchElementException("TCollection Enumeration");
			}
		};
	}

	public boolean contains(Object elem) {
		return indexOf(elem) >= 0;
	}

	public int indexOf(Object elem) {
		return indexOf(elem, 0);
	}

	public synchronized int indexOf(Object elem, int index) {
		for (int i = index; i < elementCount; i++)
			if (elem == null ? elementData[i] == null : elem.equals(elementData[i]))
				return i;
		return -1;
	}

	public int lastIndexOf(Object elem) {
		return lastIndexOf(elem, elementCount - 1);
	}

	public synchronized int lastIndexOf(Object elem, int index) {
		if (index >= elementCount)
			throw new IndexOutOfBoundsException(index + " >= " + elementCount);
		for (int i = index; i >= 0; i--)
			if (elem == null ? elementData[i] == null : elem.equals(elementData[i]))
				return i;
		return -1;
	}

	public synchronized Object elementAt(int index) {
		if (index >= elementCount)
			throw new ArrayIndexOutOfBoundsException(index + " >= " + elementCount);
		return elementData[index];
	}

	public synchronized Object firstElement() {
		if (elementCount == 0)
			throw new NoSuchElementException();
		return elementData[0];
	}

	public synchronized Object lastElement() {
		if (elementCount == 0)
			throw new NoSuchElementException();
		return elementData[elementCount - 1];
	}

	public synchronized void setElementAt(Object obj, int index) {
		if (index >= elementCount)
			throw new ArrayIndexOutOfBoundsException(index + " >= " + elementCount);
		elementData[index] = obj;
	}

	public synchronized void removeElementAt(int index) {
		removeAt(index);
	}

	public synchronized void insertElementAt(Object obj, int index) {
		insertAt(obj, index);
	}

	public synchronized void addElement(Object obj) {
		insertAt(obj, elementCount);
	}

	public synchronized boolean removeElement(Object obj) {
		int i = indexOf(obj);
		if (i < 0)
			return false;
		removeAt(i);
		return true;
	}

	public synchronized void removeAllElements() {
		removeAll0();
	}

	/**
	* ajoute les elements du tableau, un par un, par addElement.
	*/
	public void addElements(Object[] anArray) {
		for (int i = 0; i < anArray.length; i++)
			addElement(anArray[i]);
	}

	/**
	* la classe du premier element, null si la collection est vide.
	*/
	protected Class getClassOfFirst() {
		return (elementCount == 0 || elementData[0] == null) ? null : elementData[0].getClass();
	}

	/**
	* un nouveau Vector avec les elements du tableau (vide si le tableau est null).
	*/
	public static Vector newVector(Object[] anArray) {
		Vector v = new Vector(anArray == null ? 0 : anArray.length);
		if (anArray != null)
			for (int i = 0; i < anArray.length; i++)
				v.addElement(anArray[i]);
		return v;
	}

	/* ------------------------------------------------------------------ messages */

	/**
	* la methode publique de target nommee methodName dont le premier parametre recoit un element<BR>
	* et les suivants les args.
	*/
	private static Method findMethod(String methodName, Object target, Object element, Object[] args) {
		int n = 1 + (args == null ? 0 : args.length);
		Method[] methods = target.getClass().getMethods();
		for (int m = 0; m < methods.length; m++) {
			Class[] types = methods[m].getParameterTypes();
			if (!methods[m].getName().equals(methodName) || types.length != n)
				continue;
			boolean ok = accepts(types[0], element);
			for (int i = 1; ok && i < n; i++)
				ok = accepts(types[i], args[i - 1]);
			if (ok)
				return methods[m];
		}
		throw new IllegalArgumentException("no method " + methodName + " with " + n + " parameters in " + target.getClass().getName());
	}

	/**
	* vrai si value peut etre passe a un parametre du type donne (deballage et elargissement compris).
	*/
	private static boolean accepts(Class type, Object value) {
		if (value == null)
			return !type.isPrimitive();
		if (!type.isPrimitive())
			return type.isInstance(value);
		Class w = java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0).getClass();
		if (w == value.getClass())
			return true;
		java.util.List ranks = java.util.Arrays.asList(new Class[] { Byte.class, Short.class, Integer.class, Long.class, Float.class, Double.class });
		int from = value instanceof Character ? 2 : ranks.indexOf(value.getClass());
		return from >= 0 && ranks.indexOf(w) >= from;
	}

	private static Object call(String methodName, Object target, Object element, Object[] args) {
		Object[] params = new Object[1 + (args == null ? 0 : args.length)];
		params[0] = element;
		if (args != null)
			System.arraycopy(args, 0, params, 1, args.length);
		try {
			return findMethod(methodName, target, element, args).invoke(target, params);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException) e.getCause();
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	* appelle target.methodName(element, args...) pour chaque element, dans l'ordre.<BR>
	* @return le resultat du dernier appel, null si la collection est vide.
	*/
	public Object forEach(String methodName, Object target, Object[] args) {
		Object result = null;
		Object[] elements = toArray();
		for (int i = 0; i < elements.length; i++)
			result = call(methodName, target, elements[i], args);
		return result;
	}

	/**
	* appelle target.methodName(element, args...) pour chaque element, dans l'ordre.<BR>
	* @return le premier element pour lequel l'appel repond Boolean.TRUE, sinon null.
	*/
	public Object firstThat(String methodName, Object target, Object[] args) {
		Object[] elements = toArray();
		for (int i = 0; i < elements.length; i++)
			if (Boolean.TRUE.equals(call(methodName, target, elements[i], args)))
				return elements[i];
		return null;
	}

	/* ------------------------------------------------------------------ java.util.List */

	public synchronized Object get(int index) {
		if (index < 0 || index >= elementCount)
			throw new ArrayIndexOutOfBoundsException(index);
		return elementData[index];
	}

	public synchronized Object set(int index, Object element) {
		if (index < 0 || index >= elementCount)
			throw new ArrayIndexOutOfBoundsException(index);
		Object old = elementData[index];
		elementData[index] = element;
		return old;
	}

	public synchronized boolean add(Object o) {
		addElement(o);
		return true;
	}

	public synchronized void add(int index, Object element) {
		insertElementAt(element, index);
	}

	public synchronized Object remove(int index) {
		return removeAt(index);
	}

	public synchronized boolean remove(Object o) {
		int i = indexOf(o);
		if (i < 0)
			return false;
		removeAt(i);
		return true;
	}

	public synchronized boolean addAll(Collection c) {
		Object[] a = c.toArray();
		for (int i = 0; i < a.length; i++)
			insertAt(a[i], elementCount);
		return a.length != 0;
	}

	public synchronized void clear() {
		removeAll0();
	}

	public synchronized Object[] toArray() {
		Object[] a = new Object[elementCount];
		System.arraycopy(elementData, 0, a, 0, elementCount);
		return a;
	}

	public synchronized Object[] toArray(Object[] a) {
		if (a.length < elementCount)
			a = (Object[]) java.lang.reflect.Array.newInstance(a.getClass().getComponentType(), elementCount);
		System.arraycopy(elementData, 0, a, 0, elementCount);
		if (a.length > elementCount)
			a[elementCount] = null;
		return a;
	}

	/* ------------------------------------------------------------------ Object */

	/**
	* un clone de la meme classe, avec son propre tableau (les elements sont partages).
	*/
	public synchronized Object clone() {
		try {
			TCollection c = (TCollection) super.clone();
			c.elementData = elementData.clone();
			c.modCount = 0;
			return c;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	public boolean equals(Object o) {
		return this == o;
	}

	public int hashCode() {
		return System.identityHashCode(this);
	}

	public synchronized String toString() {
		return super.toString();
	}
}
