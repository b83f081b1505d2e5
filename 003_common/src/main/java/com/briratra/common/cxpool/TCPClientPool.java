/*
 * Keeps a fixed array of poolSize TCPClients to one primary and backup address, all created up
 * front, and lends only the first activeConnections of them. getConnection scans the active slots
 * while holding the array's lock. After one wait interval it activates another slot. After the
 * wait timeout it replaces a lost client, or else hands out a one-off short connection.
 * putConnection marks the client available and wakes one waiter.
 */
package com.briratra.common.cxpool;

import org.apache.log4j.Logger;

public class TCPClientPool {

	private static Logger logger = Logger.getLogger(TCPClientPool.class.getName());

	/**
	 * Defaults, overridden by constructor arguments or by system properties.
	 */
	private int poolSize = 10;
	private int activeConnections = 3;
	private int waitConnectionInterval = 100;
	private int waitConnectionTimeout = 10000;
	/**
	 * Replaced by initPool, and its lock guards the availability flags and activeConnections in
	 * getConnection and putConnection.
	 */
	private TCPClient[] pool = new TCPClient[0];
	private String ip, backip;
	private int port, backport;

	public TCPClientPool(String IP, int Port, String backIP, int backPort) {
		// Must run before the active-count property is read, because setActiveConnections rejects
		// values above poolSize.
		initPoolSize();
		// The initial active count comes from a system property; bad or out-of-range values keep
		// the default 3, capped at the pool size.
		String activesize = System.getProperty("mmsc.cxpool.initsize");
		if (activesize != null) {
			try {
				int size = Integer.parseInt(activesize);				
				setActiveConnections(size);
			} catch (Exception e) {				;			}
		}
		ip = IP;
		port = Port;
		backip = backIP;
		backport = backPort;
		initPool();
	}
	/**
	 * No properties are read for the sizes here. A poolsize of zero or less keeps 10, and an
	 * activesize outside 1..poolSize keeps 3, which initPool then caps: poolsize 2 leaves 2
	 * active.
	 */
	public TCPClientPool(String IP, int Port, String backIP, int backPort, int poolsize, int activesize) {
		if (poolsize > 0)
			poolSize = poolsize;
		setActiveConnections(activesize);
		ip = IP;
		port = Port;
		backip = backIP;
		backport = backPort;
		initPool();
	}

	/**
	 * Non-positive or unparseable values keep the default of 10.
	 */
	private void initPoolSize() {
		String sizestr = System.getProperty("mmsc.cxpool.size");
		if (sizestr != null) {
			try {
				int size = Integer.parseInt(sizestr);
				if (size > 0)
					poolSize = size;
			} catch (Exception e) {				;			}
		}
	}
	/**
	 * Called from initPool, so the property applies to both constructors; a non-positive value
	 * keeps 100 ms.
	 */
	private void initWaitConnectionInterval() {
		String sizestr = System.getProperty("mmsc.cxpool.waitinterval");
		if (sizestr != null) {
			try {
				int size = Integer.parseInt(sizestr);
				if (size > 0)
					waitConnectionInterval = size;
			} catch (Exception e) {					;				}
		}
	}

	/**
	 * Values outside 1..poolSize are ignored, not clamped.
	 */
	public void setActiveConnections(int num) {
		if (num <= poolSize && num > 0)
			activeConnections = num;
	}
	/**
	 * A step that leaves the range is dropped entirely: with 9 active and poolSize 10, adding 2
	 * asks for 11, which is rejected, so the count stays at 9.
	 */
	public void incActiveConnections(int num) { 
		setActiveConnections(activeConnections + num); 
	}
	public void setWaitConnectionInterval(int ms) {
		waitConnectionInterval = ms;
	}
	public void setWaitConnectionTimeout(int ms) {
		waitConnectionTimeout = ms;
	}	

	/**
	 * The cap keeps the index range that getConnection scans inside the array.
	 */
	private void initPool() {
		initWaitConnectionInterval();
		pool = new TCPClient[poolSize];
		if (activeConnections > poolSize)
			activeConnections = poolSize;
		for (int i = 0; i < poolSize; i++) {
			pool[i] = new TCPClient(ip, port, backip, backport);
		}		
	}
	public TCPClient getConnection()  {
		TCPClient temp = null;
		long begin = System.currentTimeMillis();
		synchronized (pool) {
			while (true) {
				// The first free active slot is marked unavailable while the lock is held, so two
				// callers never get the same client.
				for (int i = 0; i < activeConnections; i++) {
					if (pool[i].isAvailable()) {
						temp = pool[i];
						temp.available(false);
						break;
					}
				}
				if (temp != null)
					break;

				// waited longer than one interval and the pool can still grow: activate one more connection
				if ((System.currentTimeMillis() - begin > waitConnectionInterval) 
						&& (activeConnections < pool.length)) {
					if (logger.isInfoEnabled())
						logger.info("WaitConnectionTime " + ip + ":" + port	+ ": " + (System.currentTimeMillis()	- begin) + ", "	+ activeConnections);
					// The growth is permanent, because nothing here lowers activeConnections.
					activeConnections++;
					temp = pool[activeConnections - 1];
					temp.available(false);
					break;
				}
				
				// Only reached when every slot is active and busy for longer than
				// waitConnectionTimeout.
				if ((System.currentTimeMillis() - begin) > waitConnectionTimeout) {
					if (logger.isInfoEnabled())
						logger.info("WaitConnectionTimeOut, No Connection Available "
								+ ip + ":" + port + ": " 
								+ (System.currentTimeMillis() - begin) + ", " + activeConnections);
					for (int i = 0; i < activeConnections; i++) {
						// The lost client stays with its borrower, and since it is checked out its
						// close only sets freeit. A fresh client, already checked out, takes the
						// slot.
						if (pool[i].isLost()) {
							temp = pool[i];
							pool[i] = new TCPClient(ip, port, backip, backport);
							pool[i].available(false);
							temp.close();
							
							temp = pool[i];
							break;
						}
					}
					// This client is outside the array and is closed by putConnection instead of
					// being pooled.
					if (temp == null) {
						temp = new TCPClient(ip, port, backip, backport);
						temp.setShortConnection(true);
					}
					break;
				} else {
					try {
						// Waiting releases the lock; putConnection's notify or the interval ends
						// it, and the scan runs again.
						pool.wait(waitConnectionInterval);
					} catch (Exception e) { ; }
				}
			}
		}
		if (temp != null)
			temp.clear();
		return temp;		
	}

	/**
	 * The availability flag is set under the same lock that getConnection waits on, so notify
	 * wakes one waiting caller, which then sees the free slot.
	 */
	public void putConnection(TCPClient conn) {
		if (conn == null)
			return;
		if (conn.isShortConnection()) {
			conn.close();
			return;
		}
			
		conn.clear();
		synchronized(pool) {
			conn.available(true);
			pool.notify();
		}
	}

	/**
	 * Every slot gets the timeout, including slots that are not yet active.
	 */
	public void setSocketTimeOut(int ms) {
		for (int i = 0; i < pool.length; i++) {
			if (pool[i] != null)
				pool[i].setSocketTimeout(ms);
		}
	}
	
	public void close() {
		if (logger.isDebugEnabled())
			logger.debug("closing...");
		for (int i = 0; i < pool.length; i++) {
			if (pool[i] != null)
				pool[i].close();
		}		
	}

	public String toString() {
		return ip + ":" + port + "/" + backip + ":" + backport + "|" + 
		activeConnections + "/" + pool.length;
	}	
}
