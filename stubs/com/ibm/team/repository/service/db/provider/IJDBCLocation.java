package com.ibm.team.repository.service.db.provider;

/**
 * Stand-in for the repository server's database location.
 */
public interface IJDBCLocation {

	String getUniqueLocation();

	String getMaskedLocation();
}
