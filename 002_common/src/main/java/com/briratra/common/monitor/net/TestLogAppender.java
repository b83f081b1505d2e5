/*
 * Forwards each log4j event to a log server. The event is turned into bytes by Java serialization
 * and placed after the queue name in a UDPClient's buffer, which is sent with operation 1 and
 * answered with an int. The client is created at the first event from the address and port set by
 * then, so setter changes afterwards do not reach it. Exceptions from sending are swallowed, with
 * only their time recorded.
 */
package com.briratra.common.monitor.net;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.ErrorHandler;
import org.apache.log4j.spi.LoggingEvent;

public class TestLogAppender extends AppenderSkeleton {
    private int logServerPort = 44444;
    private String logServerIP = "127.0.0.1";
    private String logQueueName;
    private UDPClient udpClient = null;
    private long errorOccurTime;

    public TestLogAppender() {
    }

    public String getLogQueueName() {
        return logQueueName;
    }

    public void setLogQueueName(String logQueueName) {
        this.logQueueName = logQueueName;
    }

    public String getLogServerIP() {
        return logServerIP;
    }

    public void setLogServerIP(String logServerIP) {
        this.logServerIP = logServerIP;
    }

    public int getLogServerPort() {
        return logServerPort;
    }

    public void setLogServerPort(int logServerPort) {
        this.logServerPort = logServerPort;
    }

    public void activateOptions() {
    }

    public void append(LoggingEvent event) {
        if (udpClient == null) {
            // The null check is repeated inside the class lock so threads that waited on it reuse
            // the client already made.
            synchronized (TestLogAppender.class) {
                if (udpClient == null) {
                    udpClient = new UDPClient(logServerIP, logServerPort);
                }
            }
        }
        try {
            udpClient.clear();
            udpClient.put_string(logQueueName);

            // 1000 is only the starting capacity; the stream grows for larger events.
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(event);
            oos.flush();
            byte[] data = bos.toByteArray();
            udpClient.put_byte(data, 0, data.length);

            udpClient.callOpInterface(1);

            // The reply int is read and discarded.
            udpClient.get_int();
        } catch (Exception e) {
            errorOccurTime = System.currentTimeMillis();
        }
    }

    public synchronized void close() {
        if (udpClient != null) {
            udpClient.close();
        }
    }

    public boolean requiresLayout() {
        return false;
    }

    public synchronized void setErrorHandler(ErrorHandler eh) {
    }
}
