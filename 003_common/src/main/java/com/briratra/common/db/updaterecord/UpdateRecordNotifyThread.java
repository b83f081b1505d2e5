/*
 * Polls two update-record tables on a background thread and hands each batch of new rows to a
 * listener. After each wait the run loop calls loadUpdateRecords. That method first may purge old
 * rows through deleteExpiredData, then reads rows whose ID exceeds the highest ID seen so far in
 * each table into a fresh UpdateRecordsPool. The highest IDs and newest update times per table
 * persist between polls and drive both the next query and the purge cutoff. mystop ends the loop
 * and wakes a waiting thread.
 */
package com.briratra.common.db.updaterecord;

import com.briratra.common.db.conn.HibernateSessionFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Date;

import org.apache.log4j.Logger;
import org.hibernate.Session;

public class UpdateRecordNotifyThread extends Thread {
	private static Logger logger = Logger.getLogger(UpdateRecordNotifyThread.class);
	/**
	 * Volatile so that a call to mystop from another thread is seen by the run loop.
	 */
	private volatile boolean isWorking = true;

	/**
	 * Milliseconds to wait between polls.
	 */
	private long checkUpdateInterval = 1500;

	private IUpdateListener listener;
	/**
	 * Newest UPDATETIME read from OVT_UPDATERECORD, null until a row with a time is read; it sets
	 * the purge cutoff for that table.
	 */
	private Date latestRecordDate = null;
	/**
	 * Highest ID read from OVT_UPDATERECORD; starting at -1 makes the first poll read every row
	 * with an ID above -1.
	 */
	private int lastUpdateRecordId = -1;
	private int lastUpdateRecordId2 = -1;
	private Date latestRecordDate2 = null;
	/**
	 * Set at construction, so the first purge happens no sooner than 60 seconds after the thread
	 * is created.
	 */
	private long lastDeleteTime = System.currentTimeMillis();

	/**
	 * Demo: starts a poller whose listener prints the size of each batch; nothing stops it.
	 */
	public static void main(String[] args) {
		UpdateRecordNotifyThread notifyThread = new UpdateRecordNotifyThread(new IUpdateListener() {
			public void setUpdateRecordsPool(UpdateRecordsPool pool) {
				System.out.println("pool.getUpdateRecords().size()=" + pool.getUpdateRecords().size());
			}
		});
		notifyThread.start();
	}

	public UpdateRecordNotifyThread(IUpdateListener listener) {
		this(listener, 1500);
	}

	public UpdateRecordNotifyThread(IUpdateListener listener, long checkUpdateInterval) {
		this.checkUpdateInterval = checkUpdateInterval;
		this.listener = listener;
	}

	public void run() {
		// Any Throwable from a poll is logged and the loop continues, so one failed poll does not
		// end the thread.
		while (isWorking == true) {
			try {
				synchronized (this) {
					// The notify in mystop cuts this wait short; the flag is checked again
					// afterwards so no poll runs after a stop.
					wait(checkUpdateInterval);
				}
				if (isWorking == true) {
					loadUpdateRecords();
				}
			} catch (Throwable e) {
				logger.error("run", e);
			}
		}
	}

	private void loadUpdateRecords() {
		deleteExpiredData();
		Session session = HibernateSessionFactory.getSession();
		PreparedStatement prst = null;
		Connection conn = null;
		ResultSet rs = null;
		// A new pool per poll, so the listener only sees rows read in this call.
		UpdateRecordsPool pool = new UpdateRecordsPool();
		try {
			conn = session.connection();
			conn.setAutoCommit(false);
			prst = conn
					.prepareStatement("select ID,TABLENAME,IDFIELDNAME,IDVALUE,OPERATION,UPDATETIME from OVT_UPDATERECORD where ID > ?");
			prst.setInt(1, lastUpdateRecordId);
			rs = prst.executeQuery();
			while (rs.next()) {
				UpdateRecord updateRecord = new UpdateRecord();
				updateRecord.setId(rs.getInt(1));
				updateRecord.setTableName(rs.getString(2));
				updateRecord.setIdFieldName(rs.getString(3));
				updateRecord.setIdValue(rs.getString(4));
				updateRecord.setOperation(rs.getString(5));
				updateRecord.setUpdateTime(rs.getTimestamp(6));
				pool.addUpdateRecord(updateRecord);
				// The watermark only rises, so a row with an ID at or below it, even one inserted
				// later, is never read.
				if (updateRecord.getId() > lastUpdateRecordId) {
					lastUpdateRecordId = updateRecord.getId();
				}
				if (updateRecord.getUpdateTime() != null) {
					if (latestRecordDate == null
							|| updateRecord.getUpdateTime().compareTo(latestRecordDate) > 0) {
						latestRecordDate = updateRecord.getUpdateTime();
					}
				}
			}
			rs.close();
			prst.close();
			prst = conn
					.prepareStatement("select ID,TABLENAME,IDFIELDNAME,IDVALUE,OPERATION,UPDATETIME from OVT_UPDATERECORD2 where ID > ?");
			prst.setInt(1, lastUpdateRecordId2);
			rs = prst.executeQuery();
			while (rs.next()) {
				UpdateRecord updateRecord = new UpdateRecord();
				updateRecord.setId(rs.getInt(1));
				updateRecord.setTableName(rs.getString(2));
				updateRecord.setIdFieldName(rs.getString(3));
				updateRecord.setIdValue(rs.getString(4));
				updateRecord.setOperation(rs.getString(5));
				updateRecord.setUpdateTime(rs.getTimestamp(6));
				pool.addUpdateRecord(updateRecord);
				if (updateRecord.getId() > lastUpdateRecordId2) {
					lastUpdateRecordId2 = updateRecord.getId();
				}
				if (updateRecord.getUpdateTime() != null) {
					if (latestRecordDate2 == null
							|| updateRecord.getUpdateTime().compareTo(latestRecordDate2) > 0) {
						latestRecordDate2 = updateRecord.getUpdateTime();
					}
				}
			}
		} catch (Exception e) {
			logger.error("deleteExpiredData failed", e);
		} finally {
			try {
				rs.close();
			} catch (Exception ex) {
			}
			try {
				prst.close();
			} catch (Exception ex) {
			}
			try {
				session.close();
			} catch (Exception ex) {
			}
		}
		// This runs after the finally block, so rows read before a mid-query failure are still
		// delivered and their IDs stay counted.
		if (listener != null && pool.getUpdateRecords().size() > 0) {
			listener.setUpdateRecordsPool(pool);
		}
	}

	private void deleteExpiredData() {
		// Purges at most once every 60 seconds, and not until some row with an update time has
		// been seen.
		if (System.currentTimeMillis() - lastDeleteTime < 60000) {
			// 60s删除一次过期数据
			return;
		}
		if (latestRecordDate == null && latestRecordDate2 == null) {
			return;
		}
		// Updated before the deletes run, so a failed purge also waits a full minute before the
		// next try.
		lastDeleteTime = System.currentTimeMillis();
		Session session = HibernateSessionFactory.getSession();
		PreparedStatement prst = null;
		Connection conn = null;
		try {
			conn = session.connection();
			conn.setAutoCommit(false);
			if (latestRecordDate != null) {
				prst = conn.prepareStatement("delete from OVT_UPDATERECORD where UPDATETIME < ?");
				// Keeps one minute before the newest seen time: if that is 10:05:00, rows with
				// UPDATETIME before 10:04:00 are deleted.
				Timestamp expiredTime = new Timestamp(latestRecordDate.getTime() - 1 * 60 * 1000);
				prst.setTimestamp(1, expiredTime);
				logger.info("delete expired OVT_UPDATERECORD data ... ");
				prst.executeUpdate();
				// Each table's delete is committed on its own, so a failure on the second table
				// rolls back only that delete.
				conn.commit();
				prst.close();
			}
			if (latestRecordDate2 != null) {
				logger.info("delete expired OVT_UPDATERECORD2 data ... ");
				prst = conn.prepareStatement("delete from OVT_UPDATERECORD2 where UPDATETIME < ?");
				Timestamp expiredTime = new Timestamp(latestRecordDate2.getTime() - 1 * 60 * 1000);
				prst.setTimestamp(1, expiredTime);
				prst.executeUpdate();
				conn.commit();
			}
		} catch (Exception e) {
			try {
				conn.rollback();
			} catch (Exception rbe) {
			}
			logger.error("deleteExpiredData failed", e);
		} finally {
			try {
				prst.close();
			} catch (Exception ex) {
			}
			try {
				session.close();
			} catch (Exception ex) {
			}
		}
	}

	public void mystop() {
		isWorking = false;
		synchronized (this) {
			notify();
		}
	}
}
