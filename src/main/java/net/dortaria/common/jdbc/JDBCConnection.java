package net.dortaria.common.jdbc;

/**
 * The JDBC connection a SQLToolkit works on.
 */
public class JDBCConnection {
}
