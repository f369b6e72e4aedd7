/*
 * Holds one server's name, its list of Database objects and optional DatabaseMetaData. Every
 * shorter constructor delegates to the three-argument one, passing a fresh empty list and/or null
 * metadata.
 */
package net.dortaria.common.jdbc;

import java.sql.DatabaseMetaData;
import java.util.ArrayList;

public class Server {
	String name = null;
	/**
	 * Stored by reference, so the caller's list and this one are the same object.
	 */
	ArrayList <Database> databases = null;
	/**
	 * Stays null when built without metadata; getMetadata then returns null.
	 */
	DatabaseMetaData metaData = null;
	
	public Server (String name, ArrayList <Database> databases, DatabaseMetaData metaData) {
		this.name = name;
		this.databases = databases;
		this.metaData = metaData;
	}
	
	public Server (String name, ArrayList <Database> databases) {
		this (name, databases, null);
	}
	
	public Server (String name, DatabaseMetaData metaData) {
		this (name, new ArrayList <Database>(), metaData);
	}
	
	public Server (String name) {
		this (name, new ArrayList<Database>(), null);
	}
	
	public String getName () {
		return name;
	}
	
	public void setDatabases (ArrayList <Database> databases) {
		this.databases = databases;
	}
	
	public ArrayList <Database> getDatabases () {
		return databases;
	}
	
	public DatabaseMetaData getMetadata () {
		return metaData;
	}
	
	public boolean addDatabase (Database database) {
		// Duplicates are judged by contains (equals). Adding the same Database twice returns true,
		// then false.
		if (!databases.contains(database) && database != null) return databases.add(database);
		else return false;
	}
	
	public boolean removeDatabase (Database database) {
		// Removes the first equal entry; returns false when absent.
		return databases.remove(database);
	}
}
