package com.ibm.team.repository.jdbcdriver.internal.db2;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.db.provider.IColumn;
import com.ibm.team.repository.service.db.provider.IJDBCLocation;
import com.ibm.team.repository.service.db.provider.ISchema;
import com.ibm.team.repository.service.db.provider.ITable;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

/**
 * Stand-in for the repository server's DB2 provider base: the hooks that a provider overrides, and
 * the plain statement work that they call back.
 */
public abstract class Db2Provider {

	protected abstract String getDriverClassname();
	protected abstract String getConnectionURL(String location);
	protected abstract boolean shouldDropView(String schema, String view);
	protected abstract boolean supportsDeadlockMonitor(Connection connection);
	protected abstract boolean shouldCreateNewContentTablespace(Connection txConnection) throws TeamRepositoryException;
	protected abstract String getTablespaceForTable(ITable table);
	public abstract int getMaxSchemaNameLength();
	public abstract String getSingleSchemaName();
	public abstract boolean useSingleSchema();
	public abstract boolean supportsBatchUpdatesWithRowCounts(Connection conn) throws SQLException;
	public abstract void collectStatistics(ISchema schema, Connection connection);
	public abstract void assertRequiredVersion(Connection connection) throws TeamRepositoryException;
	protected abstract boolean supportsTablespaces();
	protected abstract boolean supportsTempTablespaces();
	protected abstract boolean requiresColumnEncoding();
	protected abstract String getColumnEncodingToAppend(IColumn aCol);
	protected abstract void assertUTF8Encoding(Connection connection) throws TeamRepositoryException;
	protected abstract void validateDatabasePageSize(Connection connection) throws TeamRepositoryException;
	protected abstract void assertCaseSensitivity(Connection connection) throws TeamRepositoryException;
	protected abstract IJDBCLocation createLocationFromUrl(String location) throws TeamRepositoryException;
	protected abstract void updateDatabaseConfig(Connection connection, String key, int value) throws SQLException;

	protected void executeStatement(Connection connection, String sql) throws SQLException {
		try (Statement statement = connection.createStatement()) {
			statement.execute(sql);
		}
	}

	protected List<String> generateSchemaCreateStatements(ISchema schema) {
		List<String> statements = new ArrayList<>();
		if (!useSingleSchema()) {
			statements.add("CREATE SCHEMA " + schema.getName());
		}
		return statements;
	}

	protected List<String> generateStatements(ISchema schema) {
		List<String> statements = generateSchemaCreateStatements(schema);
		for (ITable table : schema.getTables()) {
			StringJoiner create = new StringJoiner(", ", "CREATE TABLE " + table.getName() + " (", ")");
			for (IColumn column : table.getColumns()) {
				String encoding = requiresColumnEncoding() ? getColumnEncodingToAppend(column) : null;
				create.add(column.getName() + " " + column.getDbType() + (encoding == null ? "" : " " + encoding));
			}
			String tablespace = getTablespaceForTable(table);
			statements.add(create + (tablespace == null ? "" : " IN " + tablespace));
		}
		return statements;
	}

	protected String getStringConfigProperty(String name) {
		return System.getProperty(name);
	}
}
