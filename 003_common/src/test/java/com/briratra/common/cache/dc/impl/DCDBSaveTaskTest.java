/*
 * Checks how DCDBSaveTask behaves when part of a batch fails. Rows are queued with addDBBean, then
 * keySchedule on the DC saver writes them into OVT_UPDATERECORD2 in the shared test database.
 * saveAndCount then counts the rows tagged with the test's TABLENAME. Each test uses its own
 * TABLENAME, so neither count sees the other test's rows. The first test expects the good rows of
 * a failing insert batch to be kept; the second expects an insert to be kept when the update batch
 * after it fails.
 */
package com.briratra.common.cache.dc.impl;

import static org.junit.Assert.assertEquals;

import com.briratra.common.cache.dc.DCFactory;
import com.briratra.common.cache.dc.IDCDBSaver;
import com.briratra.common.db.TestDatabase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class DCDBSaveTaskTest {

	@Test
	public void batchSaveKeepsTheGoodRowsAndLeavesOutTheBadOnes() throws Exception {
		// Called only for its side effect: it starts the test server and loads the schema, once
		// per JVM, before any row is saved.
		TestDatabase.url();
		DCDBSaveTask task = new DCDBSaveTask("records");
		// The column array names the map keys whose values fill the ?s, in parameter order.
		task.setInsertSQL("insert into OVT_UPDATERECORD2 (ID,TABLENAME,UPDATETIME) values (?,?,?)",
				new String[] { "ID", "TABLENAME", "UPDATETIME" });
		// 103's time can't be set, which breaks the batch; saving one by one, the second 102
		// fails too
		for (int id : new int[] { 101, 102, 102, 103 }) {
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("ID", Integer.valueOf(id));
			row.put("TABLENAME", "SAVE_TASK");
			// The (Object) cast gives the conditional the type Object, so a String can stand where
			// the column expects a Timestamp.
			row.put("UPDATETIME", id == 103 ? (Object) "no time" : new Timestamp(System.currentTimeMillis()));
			task.addDBBean(row, Integer.valueOf(DCDBSaveTask.INSERT));
		}
		// Two rows remain from the four: 101 and the first 102.
		assertEquals(2, saveAndCount(task, "SAVE_TASK"));
	}

	@Test
	public void aFailedUpdateBatchKeepsTheInsertsOfTheSameBatch() throws Exception {
		TestDatabase.url();
		DCDBSaveTask task = new DCDBSaveTask("records");
		task.setInsertSQL("insert into OVT_UPDATERECORD2 (ID,TABLENAME) values (?,?)", new String[] { "ID", "TABLENAME" });
		task.setUpdateSQL("update OVT_UPDATERECORD2 set OPERATION=? where ID=?", new String[] { "OPERATION", "ID" });
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("ID", Integer.valueOf(201));
		row.put("TABLENAME", "SAVE_TASK_UPDATE");
		task.addDBBean(row, Integer.valueOf(DCDBSaveTask.INSERT));
		// OPERATION holds 20 characters, so the update batch fails
		Map<String, Object> change = new HashMap<String, Object>();
		change.put("ID", Integer.valueOf(201));
		change.put("OPERATION", "renamed by the nightly import");
		task.addDBBean(change, Integer.valueOf(DCDBSaveTask.UPDATE));
		// The insert of 201 stays even though the update batch on the same row failed, so exactly
		// one row carries this TABLENAME.
		assertEquals(1, saveAndCount(task, "SAVE_TASK_UPDATE"));
	}

	/** Saves the task's beans through the DC saver and counts the rows of tableName. */
	private static int saveAndCount(DCDBSaveTask task, String tableName) throws Exception {
		IDCDBSaver saver = DCFactory.getInstance().getDCDBSaver();
		// saveAndCount counts straight after keySchedule returns, so it relies on the rows having
		// been written by then.
		saver.registerDBSaveTask(task);
		saver.keySchedule();

		Connection conn = TestDatabase.connect();
		// Filtering on TABLENAME keeps rows saved by other tests out of the count.
		PreparedStatement ps = conn.prepareStatement("select count(*) from OVT_UPDATERECORD2 where TABLENAME=?");
		ps.setString(1, tableName);
		ResultSet rs = ps.executeQuery();
		rs.next();
		int count = rs.getInt(1);
		conn.close();
		return count;
	}
}
