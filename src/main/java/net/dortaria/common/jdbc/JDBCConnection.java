package net.dortaria.common.jdbc;

import java.sql.Connection;

/**
 * The JDBC connection a SQLToolkit works on.
 */
public class JDBCConnection {
	Connection connection = null;

	public JDBCConnection (Connection connection) {
		this.connection = connection;
	}

	public Connection getConnection () {
		return connection;
	}
}
