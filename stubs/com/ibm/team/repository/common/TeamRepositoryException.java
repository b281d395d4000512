package com.ibm.team.repository.common;

/**
 * Stand-in for the repository server's checked exception.
 */
public class TeamRepositoryException extends Exception {

	public TeamRepositoryException(String message) {
		super(message);
	}
}
