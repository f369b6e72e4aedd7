/*
 * Tests the collection classes. TCollection offers Vector-style methods plus reflective forEach
 * and firstThat. TSortedCollection keeps comparator order and checks each element's type.
 * NamedObjectsCollection finds elements by name, and GenericManager fires events on add. Several
 * tests depend on add going through addElement, and on each removal calling a subclass's remove
 * override exactly once.
 */
package net.dortaria.common.util.collections;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import net.dortaria.common.Item;
import net.dortaria.common.manager.GenericManager;
import net.dortaria.common.manager.event.GenericManagerEvent;
import net.dortaria.common.manager.event.GenericManagerListener;
import net.dortaria.common.util.ident.INamedObject;

import org.junit.Test;

public class TCollectionTest {

	static class Named implements INamedObject {
		String n;
		Named(String n) { this.n = n; }
		public String getName() { return n; }
	}

	/** A sorted collection keeps its elements in comparator order and finds them */
	@Test
	public void sortedCollectionKeepsOrder() {
		// The arguments are a capacity of 10, an IntComparator and Integer.class as the allowed
		// element type, so adding the String x must throw TypeElementIncorrectException.
		TSortedCollection c = new TSortedCollection(10, new IntComparator(), Integer.class);
		// The expected list has three elements, so the second 2 is not stored.
		c.addElement(3); c.addElement(1); c.addElement(2); c.addElement(2);
		assertEquals(Arrays.asList(1, 2, 3), c);
		assertEquals(1, c.indexOf(2));
		try { c.addElement("x"); fail(); } catch (TypeElementIncorrectException e) { }
		// newComparateur re-sorts the elements already held, so [1, 2, 3] becomes [3, 2, 1].
		c.newComparateur(new TRevIntComparateur());
		assertEquals(Arrays.asList(3, 2, 1), c);

		NamedObjectsCollection n = new NamedObjectsCollection(0, 0);
		// The names are inserted as b, a, c, yet firstElement is a, so the named collection keeps
		// them in name order.
		n.addElement(new Named("b")); n.addElement(new Named("a")); n.addElement(new Named("c"));
		assertEquals("b", n.getObjectNamed("b").getName());
		assertEquals("a", ((INamedObject) n.firstElement()).getName());
		assertNull(n.getObjectNamed("z"));
	}

	/** quickSort sorts more elements than a single partition (uses the TCollection stack) */
	@Test
	public void quickSortLargeArray() {
		Integer[] a = new Integer[200];
		// Because 37 and 200 are coprime, (i * 37) % 200 yields each value from 0 to 199 exactly
		// once, so after sorting a[i] must equal i.
		for (int i = 0; i < a.length; i++) a[i] = (i * 37) % 200;
		TSortedCollection.quickSort(a, a.length, new IntComparator());
		for (int i = 0; i < a.length; i++) assertEquals(i, a[i].intValue());
	}

	/** Vector 1.1 semantics, growth from capacity 0, clone and List view */
	@Test
	public void vectorAndListSemantics() {
		// A capacity of 0 and an increment of 0 still accept five elements, so growth starts from
		// an empty array.
		TCollection c = new TCollection(0, 0);
		for (int i = 0; i < 5; i++) c.addElement("e" + i);
		assertEquals(5, c.size());
		// Trace: e0 to e4, then inserting x at 1 gives e0 x e1 e2 e3 e4. Removing index 0 gives x
		// e1 e2 e3 e4, and removing e3 leaves x e1 e2 e4.
		c.insertElementAt("x", 1);
		c.removeElementAt(0);
		assertTrue(c.removeElement("e3"));
		assertEquals("[x, e1, e2, e4]", c.toString());
		// Four elements remain, so index 4 is past the end.
		try { c.elementAt(4); fail(); } catch (ArrayIndexOutOfBoundsException e) { }
		// Setting y in the clone leaves c's first element as x, so the clone does not share
		// element storage with c.
		TCollection d = (TCollection) c.clone();
		d.setElementAt("y", 0);
		assertEquals("x", c.firstElement());
		assertNotEquals(c, new TCollection());
		// Collections.sort works through the List view. In String order e1 < e2 < e4 < x, so e1
		// comes first.
		Collections.sort(c);
		assertEquals("e1", c.get(0));
		assertEquals(0, TCollection.newVector(null).size());
		assertEquals(new Vector(Arrays.asList("a", "b")), TCollection.newVector(new Object[] { "a", "b" }));
		TCollection e = new TCollection();
		try { e.lastElement(); fail(); } catch (java.util.NoSuchElementException ex) { }
	}

	/** a subclass that overrides the remove methods sees exactly one call per removal */
	@Test
	public void internalCallsDoNotReenterOverrides() {
		final int[] calls = new int[1];
		// Each override counts one call and delegates to super. Three removals must count exactly
		// 3, so no remove method may call another overridable remove.
		TCollection c = new TCollection() {
			public boolean removeElement(Object o) { calls[0]++; return super.removeElement(o); }
			public void removeElementAt(int i) { calls[0]++; super.removeElementAt(i); }
			public Object remove(int i) { calls[0]++; return super.remove(i); }
			public boolean remove(Object o) { calls[0]++; return super.remove(o); }
		};
		c.add("a"); c.add("b"); c.add("c");
		assertEquals(3, c.size());
		c.removeElement("a"); c.remove("b"); c.removeElementAt(0);
		assertEquals(3, calls[0]);
		assertTrue(c.isEmpty());
	}

	/** Add goes through addElement, so a sorted collection sorts it and a manager fires 2000 */
	@Test
	public void addGoesThroughAddElement() {
		TSortedCollection c = new TSortedCollection(10, new IntComparator(), Integer.class);
		// add(1) and add(9) land on either side of 5, which shows that add goes through the
		// sorting addElement.
		c.addElement(5); c.add(1); c.add(9);
		assertEquals(Arrays.asList(1, 5, 9), c);
		final List<Integer> ids = new ArrayList<Integer>();
		GenericManager m = new GenericManager();
		m.addManagerListener(new GenericManagerListener() {
			public void managerChanged(GenericManagerEvent e) { ids.add(e.getID()); }
		});
		Item i = new Item();
		i.setName("P");
		// Adding one named Item must produce exactly one event, with ID 2000.
		m.add(i);
		assertEquals(Arrays.asList(2000), ids);
	}

	public static class Target {
		/**
		 * talk joins the element and the message. answer is true when the element equals the
		 * message.
		 */
		public String talk(Object receiver, String msg) { return receiver + msg; }
		public boolean answer(Object receiver, String msg) { return receiver.equals(msg); }
	}

	/** forEach calls target.method(element, args) in order; firstThat returns the first TRUE */
	@Test
	public void forEachAndFirstThat() {
		TCollection c = new TCollection();
		c.addElements(new Object[] { "a", "b", "c" });
		// The result is that of the last element's call, talk on c with "!".
		assertEquals("c!", c.forEach("talk", new Target(), new Object[] { "!" }));
		assertEquals("b", c.firstThat("answer", new Target(), new Object[] { "b" }));
		// No element equals z, so firstThat returns null.
		assertNull(c.firstThat("answer", new Target(), new Object[] { "z" }));
	}

	public static class Kinds {
		/**
		 * The overloads differ only in the second parameter, so the runtime type of the argument
		 * must choose between them.
		 */
		public String kind(Object e, int n) { return "int"; }
		public String kind(Object e, boolean b) { return "boolean"; }
		public String kind(Object e, double d) { return "double"; }
		public String kind(Object e, String s) { return "String"; }
	}

	/** forEach picks the overload whose parameter takes the argument */
	@Test
	public void forEachPicksMatchingOverload() {
		TCollection c = new TCollection();
		c.addElement("a");
		assertEquals("String", c.forEach("kind", new Kinds(), new Object[] { "x" }));
		// Boolean.TRUE selects the boolean overload, so a wrapper argument matches a primitive
		// parameter.
		assertEquals("boolean", c.forEach("kind", new Kinds(), new Object[] { Boolean.TRUE }));
	}
}
