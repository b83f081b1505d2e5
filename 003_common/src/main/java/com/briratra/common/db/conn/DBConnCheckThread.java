/*
 * Runs a background check that asks an IDBConnValidate whether the database is live and calls
 * connAbnormal on every registered listener when the check returns false or throws. The run loop
 * waits on this object's monitor until the current interval has passed since lastCheckTime, then
 * checks again. After a good check the interval is normalCheckInterval, and after a failure it is
 * abnormalCheckInterval, so listeners are called repeatedly while a failure lasts. myStop clears
 * the flag and notifies the monitor so a pending wait ends early.
 */
package com.briratra.common.db.conn;

import java.util.ArrayList;
import java.util.List;

public class DBConnCheckThread extends Thread{

	/**
	 * Volatile because run reads it without a lock while myStop writes it from another thread.
	 */
	private volatile boolean isWorking = true;
	private List<IDBConnCheckListener> listenersList = new ArrayList<IDBConnCheckListener>();
	
	private IDBConnValidate dbConnValidate;
	private int normalCheckInterval = 1000*10;
	private int abnormalCheckInterval = 2000;
	
	public int getNormalCheckInterval() {
		return normalCheckInterval;
	}

	public void setNormalCheckInterval(int normalCheckInterval) {
		this.normalCheckInterval = normalCheckInterval;
	}

	public int getAbnormalCheckInterval() {
		return abnormalCheckInterval;
	}

	public void setAbnormalCheckInterval(int abnormalCheckInterval) {
		this.abnormalCheckInterval = abnormalCheckInterval;
	}

	/**
	 * Set at construction, so the first check comes one normal interval after the object is built,
	 * not when the thread starts.
	 */
	private long lastCheckTime = System.currentTimeMillis();
	private boolean dbIsLive = true;
	
	
	public DBConnCheckThread(IDBConnValidate dbConnValidate,IDBConnCheckListener listener) {
		this.dbConnValidate = dbConnValidate; 
		listenersList.add(listener);
	}

	public void addDBCheckListener(IDBConnCheckListener listener){
		listenersList.add(listener);
	}
	public void myStop() {
		synchronized(this) {
			this.isWorking = false;
			this.notify();
		}
	}
	
	
	@Override
	public void run() {
		while(isWorking) {
			if(System.currentTimeMillis() - lastCheckTime < (dbIsLive ? normalCheckInterval : abnormalCheckInterval)) {
				synchronized(DBConnCheckThread.this) {
					try {
						// Waits only for the time left, e.g. a 10000 ms interval with 3000 ms
						// elapsed waits 7000 ms; Math.max keeps the value at least 1 because
						// wait(0) would block until notified.
						DBConnCheckThread.this.wait(Math.max(1L, (dbIsLive ? normalCheckInterval : abnormalCheckInterval) - (System.currentTimeMillis() - lastCheckTime)));
					}catch (Exception e) {
					}
				}
			}else {
				// Stamped before the check, so the next interval counts from the start of this
				// check.
				lastCheckTime = System.currentTimeMillis();
				try {
					if(!dbConnValidate.isLive()) {
						dbIsLive = false;
						for(int i=0;i<listenersList.size();i++) {
							listenersList.get(i).connAbnormal();	
						}
					}else{
						dbIsLive = true;
					}
					
				}catch (Throwable e) {
					// Any Throwable from isLive is handled the same as a false result.
					dbIsLive = false;
					for(int i=0;i<listenersList.size();i++) {
						listenersList.get(i).connAbnormal();	
					}
				}
			}
		}
		
	}

}
