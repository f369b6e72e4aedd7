package net.dortaria.common.jdbc;

/**
 * Failure of an operation on the database connection.
 */
public class JDBCConnectionException extends Exception {

	public JDBCConnectionException(String message) {
		super(message);
	}

	public JDBCConnectionException(String message, Throwable cause) {
		super(message, cause);
	}
}
