package com.briratra.common.cache.dc.impl;

import static org.junit.Assert.assertEquals;

import com.briratra.common.cache.dc.DCFactory;
import com.briratra.common.cache.dc.IDCDBSaver;
import com.briratra.common.db.TestDatabase;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class DCDBSaveTaskTest {

	@Test
	public void batchSaveKeepsTheGoodRowsWhenOneFails() throws Exception {
		TestDatabase.url();
		DCDBSaveTask task = new DCDBSaveTask("records");
		task.setInsertSQL("insert into OVT_UPDATERECORD2 (ID,TABLENAME,OPERATION) values (?,?,?)",
				new String[] { "ID", "TABLENAME", "OPERATION" });
		// the second 102 breaks the batch; the task then saves the rows one by one
		for (int id : new int[] { 101, 102, 102, 103 }) {
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("ID", Integer.valueOf(id));
			row.put("TABLENAME", "SAVE_TASK");
			row.put("OPERATION", "insert");
			task.addDBBean(row, Integer.valueOf(DCDBSaveTask.INSERT));
		}
		IDCDBSaver saver = DCFactory.getInstance().getDCDBSaver();
		saver.registerDBSaveTask(task);
		saver.keySchedule();

		Connection conn = TestDatabase.connect();
		ResultSet rs = conn.createStatement().executeQuery("select count(*) from OVT_UPDATERECORD2 where TABLENAME='SAVE_TASK'");
		rs.next();
		assertEquals(3, rs.getInt(1));
		conn.close();
	}
}
