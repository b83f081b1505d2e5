/*
 * Exercises the rights DAOs against the test database, with one uncommitted transaction per test.
 * Setup opens a connection with autocommit off, inserts one operator row and hands the connection
 * to a shared DAOTransaction. Teardown rolls everything back, so no test leaves rows behind. Each
 * test reads, deletes, logs or links rows through a DAO and checks the values and counts it sees.
 */
package com.briratra.common.web.rights.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.briratra.common.db.TestDatabase;
import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.common.web.rights.model.OperatorSModel;
import com.briratra.common.web.rights.model.PersonnelServiceSModel;
import com.briratra.common.web.rights.model.RightsCheckLogSModel;
import com.briratra.common.web.rights.model.ServiceFuncSModel;

/**
 * The rights DAOs over the sitech.www.frame replacement: rows as String[] in select order, NULL as
 * null, dates as yyyy-MM-dd HH:mm:ss, numbers as plain text, and the counts the DAOs act on.
 */
public class SqlHelperContractTest {

	private Connection conn;
	/**
	 * Every DAO call in a test goes through this object, which carries the connection set in open,
	 * so DAO writes stay in the same rolled-back transaction.
	 */
	private DAOTransaction dt = new DAOTransaction();

	@Before
	public void open() throws Exception {
		conn = TestDatabase.connect();
		conn.setAutoCommit(false);
		// Operator u1 has a null phone column and dates given without a time, which the query test
		// reads back as text.
		conn.createStatement().execute("insert into ECR_OPERATOR_REC values ('u1', 'User', 'pw', 'p1', 'Person',"
				+ " TO_DATE('2026-01-02', 'yyyy-MM-dd'), TO_DATE('2026-12-31', 'yyyy-MM-dd'), '08:00', '18:00',"
				+ " '127.0.0.1', 0, 1, 1, null, 'u1@example.org')");
		dt.setConnection(conn);
	}

	@After
	public void close() throws Exception {
		// Autocommit is off, so this rollback undoes the inserted operator and everything the test
		// wrote; it must come before close.
		conn.rollback();
		conn.close();
	}

	@Test
	public void queryGivesTextNullAndDates() throws Exception {
		OperatorDAO dao = new OperatorDAO();
		OperatorSModel op = dao.query(dt, "u1");
		assertEquals("2026-01-02 00:00:00", op.getEffect_begin_time());
		assertEquals("1", op.getStatus());
		assertNull(op.getPhone());
		// The total is checked as the rows other than u1 plus one, so the assertion holds whatever
		// else the database contains.
		assertEquals(dao.getTotalRowCount(dt, "ECR_OPERATOR_REC where LOGIN_NO <> 'u1'") + 1, dao.getOperatorTotalRowCount(dt));
	}

	@Test
	public void deleteReportsARowAlreadyGone() throws Exception {
		OperatorDAO dao = new OperatorDAO();
		dao.delete(dt, "u1");
		try {
			// The row is already gone, so the second delete must raise AppException with the
			// nofind code rather than pass silently.
			dao.delete(dt, "u1");
			fail("a second delete finds no row");
		} catch (AppException e) {
			assertEquals("rights.operator.delete.nofind", e.getErrCode());
		}
	}

	@Test
	public void logIsInsertedUpdatedAndPurged() throws Exception {
		RightsCheckLogDAO dao = new RightsCheckLogDAO();
		RightsCheckLogSModel log = new RightsCheckLogSModel();
		log.setFuncCode("f1");
		log.setLoginNo("u1");
		dao.addRightsCheckLog(dt, log);
		log.setFuncCode("f2");
		dao.updateRightsCheckLog(dt, log);
		assertEquals(1, dao.getTotalRowCount(dt, "MONITOR_RIGHTSCHECK_LOG where FUNC_CODE = 'f2'"));
		// A cutoff one second ahead of now is expected to purge every log row, including the one
		// just written and updated.
		dao.deleteTimeoutLog(dt, new Date(System.currentTimeMillis() + 1000));
		assertEquals(0, dao.getTotalRowCount(dt, "MONITOR_RIGHTSCHECK_LOG"));
	}

	@Test
	public void roleRightsAreStoredAndListed() throws Exception {
		ServiceFuncDAO dao = new ServiceFuncDAO();
		// The count is taken first so the assertion holds whatever r1 rights already exist, and
		// the new row is expected at index others, the end of the list.
		int others = dao.queryAll(dt, "r1").size();
		dao.add(dt, new ServiceFuncSModel("r1", "001002", "1"));
		// every role's rights, ordered by role: r1 after the numbered roles other tests store
		List<ServiceFuncSModel> rights = dao.queryAll(dt, "r1");
		assertEquals(others + 1, rights.size());
		assertEquals("001002", rights.get(others).getRight_code());
		assertEquals("1", rights.get(others).getRight_type());
	}

	@Test
	public void personnelServiceLinksAreStoredAndListed() throws Exception {
		PersonnelServiceDAO dao = new PersonnelServiceDAO();
		int others = dao.queryAll(dt, "p1").size();
		dao.add(dt, new PersonnelServiceSModel("p1", "s1", "1"));
		assertEquals(others + 1, dao.queryAll(dt, "p1").size());
	}
}
