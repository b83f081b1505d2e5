/*
 * Serves request/reply traffic on accepted sockets, using its inherited buffer for both the
 * incoming request and the reply. In thread mode, run() accepts one connection at a time from a
 * shared ServerSocket, answers a one-byte handshake with ackbyte, then loops: it reads a request,
 * dispatches its op code through the CallManager handler and writes the buffer back. In bundle
 * mode, a package constructor takes an already accepted socket, and TCPServerBundle polls
 * available() and calls takeRequest() for one request at a time. A nonzero ackbyte rejects the
 * handshake and every later request.
 */
package com.briratra.common.monitor.net;

import com.briratra.common.cxpool.ByteArrayBuffer;
import com.briratra.common.cxpool.CXException;
import com.briratra.common.cxpool.CallManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class TCPServer extends ByteArrayBuffer implements Runnable {

    private CallManager callManager = CallManager.getInstance();
    /**
     * Reset on each request; available() compares it with socketTimeout, so a new connection gets
     * the full timeout counted from construction.
     */
    private long lastread = System.currentTimeMillis();
    private int socketTimeout = getSocketTimeOut();

    private ServerSocket server = null;
    private Socket accept = null;
    private InputStream sin = null;
    private OutputStream sout = null;

    private String ipaddress = null;
    /**
     * True while a connection is held; TCPServerPool counts these to decide whether all threads
     * are busy.
     */
    private boolean accepted = false;
    private boolean isWorking = true;

    private int opCode = 0;
    private long recvcount = 0;
    private long sendcount = 0;

    private byte[] hellobyte = new byte[1];
    /**
     * Byte sent back in the handshake; 0 accepts and any other value rejects.
     */
    private byte ackbyte = (byte) 0;

    /**
     * Reads the server socket timeout in ms from a system property, default 90000; package access
     * lets the bundle and the pool use the same value.
     */
    static int getSocketTimeOut() {
        int timeout = 90000;
        String sizestr = System.getProperty("mmsc.cxpool.server.sockettimeout");
        if (sizestr != null) {
            try {
                timeout = Integer.parseInt(sizestr);
            } catch (Exception e) {
                // will use default
            }
        }
        return timeout;
    }

    public TCPServer(ServerSocket sock) {
        this.server = sock;
    }

    public TCPServer(ServerSocket sock, CallManager manager) {
        this.server = sock;
        this.callManager = manager;
    }

    /**
     * Takes effect at once for a held connection and for the next accept.
     */
    public void setSocketTimeout(int ms) {
        this.socketTimeout = ms;

        if (this.accept != null) {
            try {
                this.accept.setSoTimeout(this.socketTimeout);
            } catch (Exception e) {
            }
        }
    }

    public long getRecvCount() {
        return this.recvcount;
    }

    public long getSendCount() {
        return this.sendcount;
    }

    public boolean isAccepted() {
        return this.accepted;
    }

    /**
     * The flag is checked only between connections and between requests, so a thread blocked in
     * accept or read carries on until that call returns.
     */
    public void myStop() {
        this.isWorking = false;
    }

    public void run() {

        while (isWorking) {
            this.accept = null;
            this.ipaddress = null;
            this.accepted = false;
            try {
                // The ServerSocket is shared; a running bundle sets a short accept timeout on it,
                // and such timeouts just go round the loop.
                this.accept = server.accept();
                this.accept.setSoTimeout(this.socketTimeout);
                this.accepted = true;
            } catch (SocketTimeoutException e1) {
                continue;
            } catch (Throwable e) {
                // Other accept failures skip handleNewConnection; a closed server socket ends
                // the loop.
                if (server.isClosed()) {
                    break;
                }
                continue;
            }

            // Returns when the peer closes, a read times out or any error occurs; the connection
            // is then closed and the thread accepts again.
            handleNewConnection();

            this.accepted = false;
            this.close();
        }
        this.close();
    }

    private void shakehand() throws Exception {
        // The byte read is not checked and only ackbyte decides the outcome. It is written before
        // the rejection is thrown, so TCPClient.probe receives the nonzero byte and reports
        // failure.
        this.sin.read(this.hellobyte);
        this.sout.write(this.ackbyte);
        if (this.ackbyte != (byte) 0) {
            throw new CXException("Reject Connection: " + this.ackbyte);
        }
    }

    public void setAckByte(byte b) {
        this.ackbyte = b;
    }

    public void close() {
        if (this.accept == null) {
            return;
        }
        try {
            if (this.sin != null) {
                this.sin.close();
            }
        } catch (Throwable e1) {
        }
        try {
            if (this.sout != null) {
                this.sout.close();
            }
        } catch (Throwable e2) {
        }
        try {
            this.accept.close();
        } catch (Throwable e3) {
        }
        this.accepted = false;
        this.accept = null;
    }

    /**
     * The handler has filled the buffer; its length is stamped and the buffer written.
     */
    public void response(int inf) throws Exception {
        setMessageLength();
        writeTo(this.sout);
    }

    private void handleNewConnection() {
        try {
            ipaddress = accept.getInetAddress().getHostAddress();
            sout = accept.getOutputStream();
            sin = accept.getInputStream();
            this.shakehand();

            while (isWorking) {

                // A negative result means the stream ended and ends the connection quietly.
                opCode = read(sin);
                if (opCode < 0) {
                    return;
                }
                // ackbyte can change while a connection is held, so a later rejection also refuses
                // data on open links.
                if (ackbyte != (byte) 0) {
                    throw new CXException("Reject Data: " + this.ackbyte);
                }

                this.lastread = System.currentTimeMillis();

                clear();

                recvcount++;
                // Dispatch by op code; the handler works on this buffer, and its content becomes
                // the reply.
                callManager.getOpInterface(opCode).handleOpCode(this);
                response(opCode);
                sendcount++;
            }

        } catch (SocketTimeoutException e1) {
        } catch (Throwable e) {
        }

    }


    /**
     * Used by the bundle: the handshake, answered with the given ack byte, runs with a 1000 ms
     * timeout so one silent client cannot stall the polling thread long, then the given timeout
     * applies.
     */
    TCPServer(Socket sock, byte ackbyte, int socketTimeout) throws Exception {
        this.ackbyte = ackbyte;
        this.accept = sock;
        this.accepted = true;
        ipaddress = accept.getInetAddress().getHostAddress();
        this.accept.setSoTimeout(1000);
        sout = this.accept.getOutputStream();
        sin = this.accept.getInputStream();
        this.shakehand();
        this.setSocketTimeout(socketTimeout);
    }

    /**
     * Poll result for the bundle: positive is the count of bytes waiting, 0 means idle within the
     * timeout, -1 closed, -2 idle longer than socketTimeout and -3 an error. Example: with the
     * 90000 ms default and 100 s since the last request it returns -2, and the bundle drops the
     * connection.
     */
    int available() {
        try {
            if (this.accept == null || this.accept.isClosed()) {
                return -1;
            }
            int len = this.sin.available();
            if (len > 0) {
                return len;
            } else {
                // more than expired time, should be closed
                return (System.currentTimeMillis() - this.lastread > this.socketTimeout) ? -2 : 0;
            }
        } catch (Exception em) {
            return -3;
        }
    }

    /**
     * The bundle calls this only after available() reports bytes, yet the read can still block up
     * to the socket timeout. Any failure, timeout or end of stream closes the connection, which
     * available() then reports as -1.
     */
    void takeRequest() {
        try {
            opCode = read(sin);
            if (opCode < 0) {
                this.close();
                return;
            }
            if (ackbyte != (byte) 0) {
                throw new CXException("Reject Data: " + this.ackbyte);
            }

            this.lastread = System.currentTimeMillis();
            clear();

            recvcount++;
            callManager.getOpInterface(opCode).handleOpCode(this);
            response(opCode);
            sendcount++;

            return;
        } catch (SocketTimeoutException e1) {
        } catch (Throwable e) {
        }

        this.close();
    }

    public String getIPAddress() {
        return this.ipaddress;
    }

}
