package com.briratra.common.web.rights.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.common.web.rights.model.OperatorSModel;
import com.briratra.common.web.rights.model.RightsCheckLogSModel;

/**
 * The rights DAOs over the sitech.www.frame replacement: rows as String[] in select order, NULL as
 * null, dates as yyyy-MM-dd HH:mm:ss, numbers as plain text, and the counts the DAOs act on.
 */
public class SqlHelperContractTest {

	private Connection conn;
	private DAOTransaction dt = new DAOTransaction();

	@Before
	public void open() throws Exception {
		conn = DriverManager.getConnection("jdbc:hsqldb:mem:contract;sql.syntax_ora=true", "SA", "");
		Statement st = conn.createStatement();
		st.execute("create table ECR_OPERATOR_REC (LOGIN_NO varchar(20) primary key, LOGIN_NAME varchar(40),"
				+ " PASS_WORD varchar(40), PERSONNEL_CODE varchar(20), PERSONNEL_NAME varchar(40),"
				+ " EFFECT_BEGIN_TIME date, EFFECT_END_TIME date, CAN_LOGIN_BEGIN_TIME varchar(8),"
				+ " CAN_LOGIN_END_TIME varchar(8), LOGIN_IP varchar(40), LOGIN_FLAG integer, STATUS integer,"
				+ " OPERATOR_TYPE integer, PHONE varchar(20), EMAIL varchar(40))");
		st.execute("create table MONITOR_RIGHTSCHECK_LOG (SEQ integer, FUNC_CODE varchar(40),"
				+ " LOGTIME timestamp, LOGIN_NO varchar(20), LOGIN_IP varchar(40), REPEATTIME integer)");
		st.execute("insert into ECR_OPERATOR_REC values ('u1', 'User', 'pw', 'p1', 'Person',"
				+ " TO_DATE('2026-01-02', 'yyyy-MM-dd'), TO_DATE('2026-12-31', 'yyyy-MM-dd'), '08:00', '18:00',"
				+ " '127.0.0.1', 0, 1, 1, null, 'u1@example.org')");
		st.close();
		dt.setConnection(conn);
	}

	@After
	public void close() throws Exception {
		conn.createStatement().execute("shutdown");
		conn.close();
	}

	@Test
	public void queryGivesTextNullAndDates() throws Exception {
		OperatorDAO dao = new OperatorDAO();
		OperatorSModel op = dao.query(dt, "u1");
		assertEquals("2026-01-02 00:00:00", op.getEffect_begin_time());
		assertEquals("1", op.getStatus());
		assertNull(op.getPhone());
		assertEquals(1, dao.getOperatorTotalRowCount(dt));
	}

	@Test
	public void deleteReportsARowAlreadyGone() throws Exception {
		OperatorDAO dao = new OperatorDAO();
		dao.delete(dt, "u1");
		try {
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
		dao.deleteTimeoutLog(dt, new Date(System.currentTimeMillis() + 1000));
		assertEquals(0, dao.getTotalRowCount(dt, "MONITOR_RIGHTSCHECK_LOG"));
	}
}
