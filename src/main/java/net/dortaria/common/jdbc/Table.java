package net.dortaria.common.jdbc;

/**
 * A table of a database.
 */
public class Table {
	Database database = null;
	String name = null;

	public Table (Database database, String name) {
		this.database = database;
		this.name = name;
	}

	public Database getDatabase () {
		return database;
	}

	public String getName () {
		return name;
	}

	public String toString () {
		return database == null ? name : database.getName() + "." + name;
	}
}
