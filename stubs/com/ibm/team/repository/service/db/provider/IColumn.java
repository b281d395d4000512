package com.ibm.team.repository.service.db.provider;

/**
 * Stand-in for the repository server's description of a table column.
 */
public interface IColumn {

	String getName();

	String getDbType();
}
