package net.dortaria.common.jdbc;

/**
 * Failure of an operation on the database connection.
 */
public class JDBCConnectionException extends Exception {
}
