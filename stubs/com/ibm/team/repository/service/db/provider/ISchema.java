package com.ibm.team.repository.service.db.provider;

import java.util.List;

/**
 * Stand-in for the repository server's description of a schema.
 */
public interface ISchema {

	String getName();

	List<ITable> getTables();
}
