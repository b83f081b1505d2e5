/*
 * Holds one outgoing request/reply connection whose inherited byte buffer is written out and then
 * refilled with the peer's reply by send(). Connecting opens a socket and does a one-byte
 * handshake: it writes 0 and accepts the link only when the peer answers 0, trying an optional
 * backup address when the primary fails. send() connects lazily, reconnects after an idle spell,
 * and retries with a pause before giving up. TCPClientPool drives the available flag, the checkout
 * time and the deferred-free flag, so a connection closed while lent out is released only after
 * its holder's next send.
 */
package com.briratra.common.monitor.net;

import com.briratra.common.cxpool.ByteArrayBuffer;
import com.briratra.common.cxpool.CXException;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class TCPClient extends ByteArrayBuffer {

    private String ip = "127.0.0.1";
    private int port = 0;

    private String backupip = null;
    private int backupport = 0;

    private OutputStream sout = null;
    private InputStream sin = null;
    private Socket socket = null;

    private int readTimeout = getSocketTimeOut();
    /**
     * Idle limit after which send() reconnects before writing; with the default 30000 ms read
     * timeout it is 30000 * 5 / 2 = 75000 ms.
     */
    private int freeTimeout = readTimeout * 5 / 2;

    /**
     * Pause in ms before the third and last attempt in send().
     */
    private int sleepInterval = 5000;

    /**
     * Time of the last completed exchange or connect, compared with freeTimeout to detect an idle
     * socket.
     */
    private long lastsend = 0;
    private long checkouttime = 0;

    private boolean available = true;

    /**
     * Set by close() while the client is checked out; send() then frees the socket after its
     * exchange.
     */
    private boolean freeit = false;
    /**
     * Short connections drop their socket after each send and when handed back to the pool.
     */
    private boolean shortConnection = false;

    private byte[] ackbyte = new byte[1];

    private long begin = 0;

    public TCPClient(String IP, int Port) {
        this.ip = IP;
        this.port = Port;
    }

    public TCPClient(String IP, int Port, String backupIP, int backupPort) {
        this.setIP(IP);
        this.port = Port;
        this.setBackupIP(backupIP);
        this.backupport = backupPort;
    }

    /**
     * Reads the client read timeout in ms from a system property; a missing or non-numeric value
     * leaves 30000.
     */
    private static int getSocketTimeOut() {
        int timeout = 30000;
        String sizestr = System.getProperty("mmsc.cxpool.client.sockettimeout");
        if (sizestr != null) {
            try {
                timeout = Integer.parseInt(sizestr);
            } catch (Exception e) {
                // will use default
            }
        }
        return timeout;
    }

    public boolean isShortConnection() {
        return shortConnection;
    }

    public void setShortConnection(boolean yes) {
        this.shortConnection = yes;
    }

    public void setIP(String IP) {
        if (IP != null) {
            this.ip = IP.trim();
        }
    }

    public void setPort(int Port) {
        this.port = Port;
    }

    public void setBackupIP(String IP) {
        if (IP != null) {
            this.backupip = IP.trim();
        } else {
            this.backupip = null;
        }
    }

    public void setBackupPort(int Port) {
        this.backupport = Port;
    }

    /**
     * Also recomputes the idle limit, e.g. 10000 ms gives 25000 ms, and applies the timeout at
     * once to a socket already open.
     */
    public void setSocketTimeout(int ms) {
        this.readTimeout = ms;
        this.freeTimeout = readTimeout * 5 / 2;
        if (this.socket != null) {
            try {
                this.socket.setSoTimeout(this.readTimeout);
            } catch (Exception e) {
            }
        }
    }

    public boolean isAvailable() {
        return available;
    }

    /**
     * Called by the pool: false marks the client checked out and stamps the time isLost() measures
     * from; true hands it back, and a short connection is freed at that point.
     */
    void available(boolean yes) {
        this.available = yes;
        if (!this.available) {
            this.checkouttime = System.currentTimeMillis();
        } else if (this.shortConnection) {
            free();
        }
    }

    // checked out for more than 10 minutes counts as lost
    boolean isLost() {
        if (this.available) {
            return false;
        }
        if (System.currentTimeMillis() - checkouttime > 600000) {
            return true;
        }
        return false;
    }

    /**
     * With no socket nothing happens; while the client is checked out the release is only flagged
     * so the holder's exchange is not cut, otherwise the socket is freed at once.
     */
    void close() {
        if (this.socket == null) {
            return;
        }
        if (!this.available) {
            this.freeit = true;
            return;
        }
        free();
    }

    /**
     * Closes input, output and socket, ignoring each failure so the rest still close, then nulls
     * the socket so the next send() connects again.
     */
    private void free() {
        if (this.socket == null) {
            return;
        }
        try {
            this.sin.close();
        } catch (Exception e1) {
        }
        try {
            this.sout.close();
        } catch (Exception e2) {
        }
        try {
            this.socket.close();
        } catch (Exception e3) {
        }
        this.socket = null;
        this.freeit = false;
    }

    /**
     * Without a backup address a refused handshake leaves no socket at all; with one, a refused or
     * failed primary handshake moves to the backup, whose exceptions reach the caller. On return
     * the idle clock restarts.
     */
    public void connect() throws Exception {
        if (this.backupip == null) {
            if (!probe(this.ip, this.port)) {
                free();
            }
        } else {
            try {
                if (!probe(this.ip, this.port)) {
                    probe(this.backupip, this.backupport);
                }
            } catch (Exception e) {
                probe(this.backupip, this.backupport);
            }
        }

        this.lastsend = System.currentTimeMillis();
    }

    /**
     * Drops any current socket first. Returns true only when the peer's single reply byte is 0;
     * end of stream or any other byte gives false, while connect and I/O errors propagate.
     */
    private boolean probe(String IP, int Port) throws Exception {
        free();
        this.socket = new Socket(IP, Port);
        this.socket.setSoTimeout(this.readTimeout);
        this.sout = socket.getOutputStream();
        this.sin = socket.getInputStream();
        this.sout.write((byte) 0);
        if (this.sin.read(ackbyte) < 0) {
            return false;
        }
        if (ackbyte[0] == (byte) 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stamps the operation number and message length into the buffer before sending it.
     */
    public void callOpInterface(int inf) throws Exception {
        setOpInterface(inf);
        setMessageLength();
        send();
    }

    /**
     * Makes up to three attempts: the first on the current socket (connecting when there is none
     * or it has been idle past freeTimeout), a second after an immediate reconnect, and a third
     * after freeing the socket and sleeping sleepInterval. The third attempt's exception goes to
     * the caller with the socket freed. A negative read result counts as a failure.
     */
    public void send() throws Exception {
        begin = System.currentTimeMillis();

        try {

            // first time connect
            if (this.socket == null) {
                connect();
            }
            // reconnect after being idle longer than freeTimeout
            if (System.currentTimeMillis() - this.lastsend > this.freeTimeout) {
                connect();
            }

            writeTo(this.sout);
            if (read(this.sin) < 0) {
                throw new CXException();
            }
        } catch (Exception e) {

            try {
                connect();
                writeTo(this.sout);
                if (read(this.sin) < 0) {
                    throw new CXException();
                }
            } catch (Exception e1) {

                free();
                try {
                    Thread.sleep(sleepInterval);
                } catch (Exception e2) {
                }

                try {

                    connect();
                    writeTo(this.sout);
                    if (read(this.sin) < 0) {
                        throw new CXException("Connection closed by peer.");
                    }
                } catch (Exception e2) {

                    // throw it to caller
                    free();
                    throw e2;
                }
            }
        }

        // Only a successful exchange reaches here and restarts the idle clock.
        this.lastsend = System.currentTimeMillis();

        // Either the release that close() deferred during the checkout, or the per-call release of
        // a short connection.
        if (this.freeit || this.shortConnection) {
            free();
        }
    }

    public String toString() {

        // An unset backup address prints as null.
        return this.ip + ":" + this.port + "/" + this.backupip + ":"
                + this.backupport;
    }

}
