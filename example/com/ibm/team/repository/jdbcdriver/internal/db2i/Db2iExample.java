/*
 * Parses a location with Db2iProvider, prints its masked and unique forms, then connects through
 * the driver class and URL the provider gives. It turns off auto-commit, builds either a create
 * script or a drop script, and runs each statement through the provider's executeStatement rather
 * than a plain Statement. It commits once at the end.
 */
package com.ibm.team.repository.jdbcdriver.internal.db2i;

import com.ibm.team.repository.service.db.provider.IColumn;
import com.ibm.team.repository.service.db.provider.IJDBCLocation;
import com.ibm.team.repository.service.db.provider.ISchema;
import com.ibm.team.repository.service.db.provider.ITable;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

/**
 * Does the repository server's part for Db2iProvider, in the schema named by the system property
 * db.db2i.schema.name. Usage: Db2iExample LOCATION create TABLE:COLUMN=TYPE,COLUMN=TYPE ... or
 * Db2iExample LOCATION drop [VIEW ...]
 */
public class Db2iExample {

	/**
	 * The record components are named getName and getDbType, as in Table and Schema below, so the
	 * generated accessors implement the interface methods directly.
	 */
	record Column(String getName, String getDbType) implements IColumn {
	}

	record Table(String getName, List<IColumn> getColumns) implements ITable {
	}

	record Schema(String getName, List<ITable> getTables) implements ISchema {
	}

	public static void main(String[] args) throws Exception {
		Db2iProvider provider = new Db2iProvider();
		IJDBCLocation location = provider.createLocationFromUrl(args[0]);
		System.out.println("location " + location.getMaskedLocation() + " unique " + location.getUniqueLocation());
		// Loading the driver class lets a driver that registers itself in a static initializer be
		// found by DriverManager.getConnection on the next line.
		Class.forName(provider.getDriverClassname());
		try (Connection connection = DriverManager.getConnection(provider.getConnectionURL(args[0]), provider.dbConnectionProperties())) {
			connection.setAutoCommit(false);
			String schema = provider.getSingleSchemaName();
			List<String> statements = new ArrayList<>();
			if (args[1].equals("create")) {
				List<ITable> tables = new ArrayList<>();
				for (int i = 2; i < args.length; i++) {
					// A limit of 2 keeps any later colons in the column list. For example,
					// ITEM:ID=CHAR(22),SIZE=BIGINT gives table ITEM with columns ID CHAR(22) and
					// SIZE BIGINT. An argument without a colon fails on table[1] with
					// ArrayIndexOutOfBoundsException.
					String[] table = args[i].split(":", 2);
					List<IColumn> columns = new ArrayList<>();
					for (String column : table[1].split(",")) {
						String[] nameAndType = column.split("=", 2);
						columns.add(new Column(nameAndType[0], nameAndType[1]));
					}
					tables.add(new Table(table[0], columns));
				}
				statements = provider.generateStatements(new Schema(schema, tables));
			} else {
				for (int i = 2; i < args.length; i++) {
					// Views that the provider declines are left out without error.
					if (provider.shouldDropView(schema, args[i])) {
						statements.add(String.format("DROP VIEW %s.%s", schema, args[i]));
					}
				}
				// DROP SCHEMA is added after every DROP VIEW, so the views in the schema are
				// dropped first.
				statements.add(String.format("DROP SCHEMA %s", schema));
			}
			for (String sql : statements) {
				provider.executeStatement(connection, sql);
			}
			connection.commit();
		}
	}
}
