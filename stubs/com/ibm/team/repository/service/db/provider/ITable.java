package com.ibm.team.repository.service.db.provider;

import java.util.List;

/**
 * Stand-in for the repository server's description of a table.
 */
public interface ITable {

	String getName();

	List<IColumn> getColumns();
}
