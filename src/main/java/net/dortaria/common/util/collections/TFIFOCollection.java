/*
 * A Vector subclass adding only constructors; the shorter ones grow capacity one slot per
 * overflow.
 */
package net.dortaria.common.util.collections;

import java.util.Vector;

public class TFIFOCollection extends Vector {

	public TFIFOCollection() {
		// Starts with ten slots.
		this(10,1);
	}
	
	public TFIFOCollection(int initialCapacity) {
		this(initialCapacity,1);
	}
	
	public TFIFOCollection(int initialCapacity, int capacityIncrement) {
		super(initialCapacity,capacityIncrement);
	}

}
