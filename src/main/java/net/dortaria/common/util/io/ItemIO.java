/*
 * Base for the I/O helpers, holding a completion flag that subclasses set through fini(boolean)
 * and that callers poll through fini().
 */
package net.dortaria.common.util.io;

import net.dortaria.common.util.ItemOutil;

public class ItemIO implements ItemOutil,java.io.Serializable {
	protected boolean fini=false;
	/**
	 * @see net.dortaria.common.util.ItemOutil#fini()
	 */
	public boolean fini() {
		return fini;
	}
	protected void fini(boolean f) {
		fini=f;
	}

}
