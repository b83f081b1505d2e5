/*
 * Runs the DAO against the shared test schema inside one transaction that is always rolled back.
 * Two entries of the same menu are added out of order, then the listing and the highest sequence
 * number are checked.
 */
package com.briratra.idtv.common.web.parameterconfig.dao;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.util.List;

import org.junit.Test;

import com.briratra.common.db.TestDatabase;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.idtv.common.web.parameterconfig.model.ParameterTable;

/**
 * A parameter table's entries over the shared schema: listed in SEQ_NO order, and the highest
 * SEQ_NO that numbers the next entry.
 */
public class ParameterTableDAOTest {

	@Test
	public void entriesListInOrderAndNumberOn() throws Exception {
		Connection conn = TestDatabase.connect();
		// Autocommit is off so the rollback below removes the inserted rows from the shared
		// schema.
		conn.setAutoCommit(false);
		DAOTransaction dt = new DAOTransaction();
		dt.setConnection(conn);
		try {
			ParameterTableDAO dao = new ParameterTableDAO();
			// Inserted with SEQ_NO 2 before SEQ_NO 1, so the check below shows the listing sorts
			// by SEQ_NO, not by insertion.
			dao.addParameter(dt, entry("second", 2L));
			dao.addParameter(dt, entry("first", 1L));
			List<ParameterTable> entries = dao.queryAllByMenuId(dt, "area");
			assertEquals(2, entries.size());
			assertEquals("first", entries.get(0).getName());
			assertEquals(Long.valueOf(2), dao.queryMaxSeqNo(dt, "area"));
		} finally {
			conn.rollback();
			conn.close();
		}
	}

	/**
	 * Every entry goes under menu "area", with the name as its value.
	 */
	private static ParameterTable entry(String name, Long seqNo) {
		ParameterTable entry = new ParameterTable();
		entry.setMenuId("area");
		entry.setName(name);
		entry.setValue(name);
		entry.setEditProp("0");
		entry.setSeqNo(seqNo);
		return entry;
	}
}
