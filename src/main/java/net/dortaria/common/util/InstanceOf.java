/*
 * A predicate holding a Class: execute returns true when the object is an instance of it, and
 * false for null.
 */
package net.dortaria.common.util;

public final class InstanceOf implements ItemOutil
{
	private Class type;
	static final long serialVersionUID = 3357430766224482427L;

	public InstanceOf(Class type) { this.type = type; }

	public boolean execute(Object object) {
		return type.isInstance(object);
	}
}
