/*
 * Lends TCPClient connections for one address pair from a fixed array created up front, and hands
 * out only the first activeConnections slots. getConnection() scans those slots under a lock on
 * the array and widens the active range after waitConnectionInterval. After waitConnectionTimeout
 * it either replaces a client checked out too long or hands out an extra short connection outside
 * the array. putConnection() marks the client free and wakes one waiter, so each client obtained
 * goes back through it. Sizes and the wait interval can come from system properties.
 */
package com.briratra.common.monitor.net;

public class TCPClientPool {

    private int poolSize = 10;
    /**
     * Count of leading slots that getConnection() scans; it grows by one at a time up to the array
     * length and is never lowered there.
     */
    private int activeConnections = 3;

    /**
     * Used both as the wait slice between scans and as the delay before the active range grows, in
     * ms.
     */
    private int waitConnectionInterval = 100;
    /**
     * After waiting this many ms, a lost client is replaced or a short connection is made.
     */
    private int waitConnectionTimeout = 10000;

    private TCPClient[] pool = new TCPClient[0];
    private String ip;
    private String backip;
    private int port;
    private int backport;

    // pool sized from system properties
    public TCPClientPool(String IP, int Port, String backIP, int backPort) {
        // The pool size is read before the active count so the property value is checked against
        // it.
        initPoolSize();
        // init active connections but not exceed poolSize
        String activesize = System.getProperty("mmsc.cxpool.initsize");
        if (activesize != null) {
            try {
                int size = Integer.parseInt(activesize);
                this.setActiveConnections(size);
            } catch (Exception e) {
            }
        }
        this.ip = IP;
        this.port = Port;
        this.backip = backIP;
        this.backport = backPort;
        this.initPool();
    }

    // specific sized connection pool
    public TCPClientPool(String IP, int Port, String backIP, int backPort, int poolsize, int activesize) {
        // A non-positive poolsize keeps the default of 10; the active size is set afterwards so it
        // is checked against the new size.
        if (poolsize > 0) {
            this.poolSize = poolsize;
        }
        this.setActiveConnections(activesize);
        this.ip = IP;
        this.port = Port;
        this.backip = backIP;
        this.backport = backPort;
        this.initPool();
    }

    private void initPoolSize() {
        String sizestr = System.getProperty("mmsc.cxpool.size");
        if (sizestr != null) {
            try {
                int size = Integer.parseInt(sizestr);
                if (size > 0) {
                    this.poolSize = size;
                }
            } catch (Exception e) {
            }
        }
    }

    private void initWaitConnectionInterval() {
        String sizestr = System.getProperty("mmsc.cxpool.waitinterval");
        if (sizestr != null) {
            try {
                int size = Integer.parseInt(sizestr);
                if (size > 0) {
                    this.waitConnectionInterval = size;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Values outside 1..poolSize are ignored, leaving the previous count.
     */
    public void setActiveConnections(int num) {
        if (num <= this.poolSize && num > 0) {
            this.activeConnections = num;
        }
    }

    public void setWaitConnectionInterval(int ms) {
        this.waitConnectionInterval = ms;
    }

    public void setWaitConnectionTimeout(int ms) {
        this.waitConnectionTimeout = ms;
    }

    private void initPool() {
        // A valid positive property value overrides the default interval;
        // setWaitConnectionInterval() can still change it after construction.
        initWaitConnectionInterval();
        this.pool = new TCPClient[this.poolSize];
        // Clamps the default of 3 for smaller pools, e.g. a pool size of 2 leaves 2 active slots.
        if (this.activeConnections > this.poolSize) {
            this.activeConnections = this.poolSize;
        }
        for (int i = 0; i < this.poolSize; i++) {
            // Clients get no socket here; each connects on its first send.
            this.pool[i] = new TCPClient(this.ip, this.port, this.backip, this.backport);
        }
    }

    public TCPClient getConnection() {
        TCPClient temp = null;
        long begin = System.currentTimeMillis();

        // putConnection() notifies on this same lock, and wait() below releases it while idle.
        synchronized (this.pool) {
            while (true) {
                for (int i = 0; i < this.activeConnections; i++) {
                    if (pool[i].isAvailable()) {
                        temp = this.pool[i];
                        temp.available(false);
                        break;
                    }
                }
                if (temp == null) {
                    // Example with defaults: all 3 active slots are busy, so the first pass finds
                    // none and waits 100 ms; the next pass sees more than 100 ms gone and lends
                    // slot index 3, making 4 active.
                    if (System.currentTimeMillis() - begin > this.waitConnectionInterval
                            && this.activeConnections < this.pool.length) {
                        this.activeConnections++;
                        temp = this.pool[this.activeConnections - 1];
                        temp.available(false);
                        break;
                    } else if (System.currentTimeMillis() - begin > this.waitConnectionTimeout) {
                        // replace a lost connection, or fall back to a short connection
                        for (int i = 0; i < this.activeConnections; i++) {
                            if (this.pool[i].isLost()) {
                                temp = this.pool[i];
                                // The replacement is marked checked out before the old one is
                                // closed; the old one is still checked out, so its close() only
                                // flags it and its holder's next send frees its socket.
                                this.pool[i] = new TCPClient(this.ip, this.port, this.backip, this.backport);
                                this.pool[i].available(false);

                                temp.close();
                                temp = this.pool[i];
                                break;
                            }
                        }
                        if (temp == null) {
                            // The short connection stays outside the array, so putConnection()
                            // closes it instead of marking it free.
                            temp = new TCPClient(this.ip, this.port, this.backip, this.backport);
                            temp.setShortConnection(true);
                        }
                        break;
                    } else {
                        try {
                            // putConnection()'s notify can wake this early; the loop then rescans
                            // from slot 0.
                            this.pool.wait(this.waitConnectionInterval);
                        } catch (Exception e) {
                        }
                    }
                } else {
                    break;
                }
            }
        }
        if (temp != null) {
            // Runs outside the lock and hands the borrower an emptied buffer.
            temp.clear();
        }
        return temp;

    }

    /**
     * Null is ignored; a short connection is closed and dropped.
     */
    public void putConnection(TCPClient conn) {
        if (conn == null) {
            return;
        }
        if (conn.isShortConnection()) {
            conn.close();
            return;
        }
        conn.clear();
        synchronized (this.pool) {
            // The flag change and the notify share the lock, so a waiting getConnection() cannot
            // miss the returned client.
            conn.available(true);
            this.pool.notify();
        }
    }

    /**
     * Applies to every client in the array, checked-out ones included.
     */
    public void seteSocketTimeOut(int ms) {
        for (int i = 0; i < this.pool.length; i++) {
            if (pool[i] != null) {
                pool[i].setSocketTimeout(ms);
            }
        }
    }

    /**
     * Checked-out clients are only flagged and release their socket after their next send.
     */
    public void close() {
        for (int i = 0; i < this.pool.length; i++) {
            if (pool[i] != null) {
                pool[i].close();
            }
        }
    }
}
