/*
 * Declares the operations a database tool offers over a JDBCConnection: creating and deleting
 * databases, tables and users, granting and removing privileges, reading a table's header and
 * data, and running raw SQL. Every method except getConnection can throw JDBCConnectionException,
 * so callers must handle that checked exception on each call. Most operations report their outcome
 * only as a boolean.
 */
package net.dortaria.common.jdbc;

import java.sql.ResultSet;
import java.util.ArrayList;

public interface SQLToolkit {
	public JDBCConnection getConnection ();
	public boolean createDatabase (String databaseName) throws JDBCConnectionException; 
	public boolean deleteDatabase (String databaseName) throws JDBCConnectionException;
	/**
	 * Returns a Server, which holds a name, a list of Database objects and an optional
	 * DatabaseMetaData.
	 */
	public Server mapServer  () throws JDBCConnectionException;
	public ArrayList<Database> listDatabases () throws JDBCConnectionException;
	public ArrayList<Table> listTables (Database database) throws JDBCConnectionException;
	public ArrayList<Table> listTables (String databaseName) throws JDBCConnectionException;
	/**
	 * The data comes back as an untyped two-dimensional Object array; getTableHeader takes the
	 * same Table and gives its ColumnHeader array.
	 */
	public Object[][] getTableData (Table table) throws JDBCConnectionException;
	public ColumnHeader[] getTableHeader (Table table) throws JDBCConnectionException;
	/**
	 * Takes the database and table as separate names; the overload below takes them as one
	 * qualified string.
	 */
	public boolean deleteTable (String databaseName, String tableName) throws JDBCConnectionException;
	public boolean deleteTable (String qualifiedTableName) throws JDBCConnectionException;
	public boolean createUser (String userName, String password, String databaseName) throws JDBCConnectionException;
	public boolean deleteUser (String userName) throws JDBCConnectionException;
	/**
	 * Three privilege levels (administrator, user, viewer) each come in two overloads, one of
	 * which also takes a password.
	 */
	public boolean addAdministratorPrivilege (String userName, String databaseName) throws JDBCConnectionException;
	public boolean addAdministratorPrivilege (String userName, String password, String databaseName) throws JDBCConnectionException;
	public boolean addUserPrivilege (String userName, String databaseName) throws JDBCConnectionException;
	public boolean addUserPrivilege (String userName, String password, String databaseName) throws JDBCConnectionException;
	public boolean addViewerPrivilege (String userName, String databaseName) throws JDBCConnectionException;
	public boolean addViewerPrivilege (String userName, String password, String databaseName) throws JDBCConnectionException;
	public boolean removePrivilege (String userName, String databaseName) throws JDBCConnectionException;
	public boolean removePrivilege (String userName, String password, String databaseName) throws JDBCConnectionException;
	/**
	 * Removal overloads differ by how the user is identified: user plus database, user plus
	 * password plus database, or an unqualified name alone.
	 */
	public boolean removePrivilege (String unqualifiedUserName) throws JDBCConnectionException;
	public boolean removeBasePrivilege (String userName, String host) throws JDBCConnectionException;
	public boolean removeBasePrivilege (String qualifiedUserName) throws JDBCConnectionException;
	public boolean removeHostPrivilege (String unqualifiedUserName) throws JDBCConnectionException;
	
	/**
	 * These two take SQL text directly rather than going through the typed operations above;
	 * executeQuery hands back a java.sql.ResultSet.
	 */
	public ResultSet executeQuery (String queryString) throws JDBCConnectionException;
	public boolean executeUpdate (String updateString) throws JDBCConnectionException;
}
