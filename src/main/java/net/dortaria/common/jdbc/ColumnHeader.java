package net.dortaria.common.jdbc;

/**
 * The header of a table column: its name and its java.sql.Types code.
 */
public class ColumnHeader {
	String name = null;
	int type;

	public ColumnHeader (String name, int type) {
		this.name = name;
		this.type = type;
	}

	public String getName () {
		return name;
	}

	public int getType () {
		return type;
	}

	public String toString () {
		return name;
	}
}
