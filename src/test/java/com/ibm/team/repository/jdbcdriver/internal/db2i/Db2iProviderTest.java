/*
 * Runs Db2iExample and Db2iProvider against AS400JDBCDriver, which here prints each execute,
 * setAutoCommit and commit call. The tests send System.out into a buffer and compare the captured
 * text with the expected SQL trace. setUp sets the schema name through db.db2i.schema.name before
 * each test, and tearDown restores the original stream. The traces pin down several rules: the
 * masked location hides the password, character columns get CCSID 1208 appended while BIGINT does
 * not, and DROP SCHEMA runs with auto-commit on.
 */
package com.ibm.team.repository.jdbcdriver.internal.db2i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.team.repository.common.TeamRepositoryException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class Db2iProviderTest {

	private static final String LOCATION = "//ibmi1;user=admin;password=secret;";
	/**
	 * This is the command trace expected right before DROP SCHEMA, and it is compared verbatim,
	 * spaces and zeros included.
	 */
	private static final String CHGJOB = "execute call QSYS.QCMDEXC('CHGJOB INQMSGRPY(*DFT)      ' , 0000000023.00000)\n";

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;

	@Before
	public void setUp() {
		System.setProperty("db.db2i.schema.name", "repo");
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void tearDown() {
		System.setOut(stdout);
	}

	@Test
	public void createsTablesInConfiguredSchema() throws Exception {
		Db2iExample.main(new String[] {LOCATION, "create", "ITEM:ID=CHAR(22),SIZE=BIGINT", "NOTE:TEXT=CLOB(1M)"});
		// The property value repo comes out as REPO in both the location forms and the SQL.
		assertEquals("location //ibmi1:REPO;user=admin;password=xxxxx; unique db2i:/ibmi1:REPO;\nsetAutoCommit false\n"
				+ "execute CREATE SCHEMA REPO\nexecute SET SCHEMA REPO\nexecute SET SCHEMA REPO\n"
				+ "execute CREATE TABLE ITEM (ID CHAR(22) CCSID 1208, SIZE BIGINT)\n"
				+ "execute CREATE TABLE NOTE (TEXT CLOB(1M) CCSID 1208)\ncommit\n", out.toString());
	}

	@Test
	public void dropsViewsThenSchemaInAutoCommitMode() throws Exception {
		Db2iExample.main(new String[] {LOCATION, "drop", "SYSTABLES", "ITEMVIEW"});
		// SYSTABLES is passed, but no DROP VIEW is expected for it. Auto-commit is turned on only
		// around DROP SCHEMA and back off afterwards, and the final commit comes from Db2iExample.
		assertTrue(out.toString().endsWith("setAutoCommit false\nexecute DROP VIEW REPO.ITEMVIEW\n" + CHGJOB
				+ "commit\nsetAutoCommit true\nexecute DROP SCHEMA REPO\ncommit\nsetAutoCommit false\ncommit\n"));
	}

	@Test(expected = TeamRepositoryException.class)
	public void refusesLocationOfWrongForm() throws Exception {
		// The location lacks the leading //, so the run must end in TeamRepositoryException.
		Db2iExample.main(new String[] {"ibmi1;user=admin", "create"});
	}

	@Test
	public void dropsSchemaInAutoCommitModeWithoutSwitching() throws Exception {
		Db2iProvider provider = new Db2iProvider();
		Class.forName(provider.getDriverClassname());
		// A new connection starts with auto-commit on, so the expected trace has no setAutoCommit
		// lines and only the CHGJOB call before DROP SCHEMA.
		Connection connection = DriverManager.getConnection(provider.getConnectionURL(LOCATION), provider.dbConnectionProperties());
		provider.executeStatement(connection, "DROP SCHEMA REPO");
		assertEquals(CHGJOB + "execute DROP SCHEMA REPO\n", out.toString());
	}

	@Test
	public void createsSchemaOncePerProvider() {
		Db2iProvider provider = new Db2iProvider();
		Db2iExample.Schema schema = new Db2iExample.Schema("REPO", List.of());
		provider.generateStatements(schema);
		// The second call on the same provider returns only SET SCHEMA, without CREATE SCHEMA.
		// Because the table list is empty, no CREATE TABLE follows.
		assertEquals(List.of("SET SCHEMA REPO"), provider.generateStatements(schema));
	}
}
