package com.ibm.as400.access;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Stand-in for the IBM i JDBC driver: no IBM i system can be reached here, so the statements of its
 * connections print instead of running.
 */
public class AS400JDBCDriver implements Driver {

	static {
		try {
			DriverManager.registerDriver(new AS400JDBCDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public Connection connect(String url, Properties info) {
		if (!acceptsURL(url)) {
			return null;
		}
		boolean[] autoCommit = {true};
		Statement statement = (Statement) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Statement.class}, (proxy, method, args) -> {
			if (method.getName().equals("execute")) {
				System.out.println("execute " + args[0]);
				return false;
			}
			return null;
		});
		// Only createStatement, getAutoCommit, setAutoCommit and commit act here. Any other call,
		// rollback and close included, does nothing and gives null, whereas a real connection
		// carries it out.
		return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Connection.class}, (proxy, method, args) -> {
			switch (method.getName()) {
				case "createStatement":
					return statement;
				case "getAutoCommit":
					return autoCommit[0];
				case "setAutoCommit":
					autoCommit[0] = (Boolean) args[0];
					System.out.println("setAutoCommit " + args[0]);
					break;
				case "commit":
					System.out.println("commit");
			}
			return null;
		});
	}

	@Override
	public boolean acceptsURL(String url) {
		return url.startsWith("jdbc:as400:");
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
