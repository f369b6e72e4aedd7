package net.dortaria.common.jdbc;

/**
 * A database of a server, known by its name; two databases of the same name are equal.
 */
public class Database {
	String name = null;

	public Database (String name) {
		this.name = name;
	}

	public boolean equals (Object o) {
		return (o instanceof Database) && (name == null ? ((Database) o).name == null : name.equals(((Database) o).name));
	}

	public int hashCode () {
		return name == null ? 0 : name.hashCode();
	}
}
