/*
 * Checks that UpdateRecordNotifyThread, polling every 100 ms, finds a row newly inserted into
 * OVT_UPDATERECORD and hands it to its listener inside an UpdateRecordsPool keyed by table name.
 * Pools arrive on a blocking queue. The test skips pools that hold no PMS_PARAMETER records until
 * one does.
 */
package com.briratra.common.db.updaterecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.briratra.common.db.TestDatabase;

import java.sql.Connection;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class UpdateRecordNotifyThreadTest {

	@Test
	public void handsNewRecordsToItsListener() throws Exception {
		final BlockingQueue<UpdateRecordsPool> pools = new LinkedBlockingQueue<UpdateRecordsPool>();
		UpdateRecordNotifyThread poller = new UpdateRecordNotifyThread(new IUpdateListener() {
			public void setUpdateRecordsPool(UpdateRecordsPool pool) {
				pools.add(pool);
			}
		}, 100);
		// TestDatabase.connect starts the test database on first use, so the database is running
		// before the poller starts.
		Connection conn = TestDatabase.connect();
		poller.start();
		// as 001's triggers write them: id from the sequence, time from the table's default
		conn.createStatement().executeUpdate("insert into OVT_UPDATERECORD (ID,TABLENAME,IDFIELDNAME,IDVALUE,OPERATION)"
				+ " values (SEQ_OVT_UPDATERECORD_ID.NextVal,'PMS_PARAMETER','ID','42','insert')");
		conn.close();
		UpdateRecordsPool pool = pools.poll(10, TimeUnit.SECONDS);
		// Each poll waits up to 10 s; a null ends the loop and then fails assertNotNull.
		while (pool != null && pool.getUpdateRecords("PMS_PARAMETER") == null) {
			pool = pools.poll(10, TimeUnit.SECONDS);
		}
		poller.mystop();
		assertNotNull(pool);
		UpdateRecord record = pool.getUpdateRecords("PMS_PARAMETER").get(0);
		// An id of 1 expects this insert to take the first value the sequence hands out in this
		// JVM's database.
		assertEquals(1, record.getId());
		assertNotNull(record.getUpdateTime());
	}
}
