/*
 * Receives log4j LoggingEvents over UDP and files them in TestLogQueues by log type. start
 * registers this object as the handler for op code 1 and runs the UDPServer on its own thread.
 * Each packet for that code carries a type string and a serialized event, which readLoggingEvent
 * turns back into an object. handleOpCode writes 1 into the buffer on success and 0 on any
 * failure.
 */
package com.briratra.common.monitor.net;

import com.briratra.common.cxpool.ByteArrayBuffer;
import com.briratra.common.cxpool.CallInterface;
import com.briratra.common.cxpool.CallManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.DatagramSocket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.spi.LoggingEvent;

/**
 * 这个类为一个UDPServer 的实例化用来接收用户传递的对象
 * 
 */
public class TestLogServer implements CallInterface {
	/**
	 * Only classes named here may be resolved while an event is read; any other name makes
	 * resolveClass throw InvalidClassException, which handleOpCode answers with 0.
	 */
	private static final Set<String> EVENT_CLASSES = new HashSet<String>(
			Arrays.asList("org.apache.log4j.spi.LoggingEvent",
					"org.apache.log4j.spi.ThrowableInformation",
					"org.apache.log4j.spi.LocationInfo",
					"java.util.Hashtable", "java.util.Map",
					"java.lang.String", "[Ljava.lang.String;",
					"java.lang.Number", "java.lang.Integer",
					"java.lang.Long", "java.lang.Short", "java.lang.Byte",
					"java.lang.Double", "java.lang.Float",
					"java.lang.Boolean", "java.lang.Character"));

	private UDPServer udpServer;

	/**
	 * Errors opening the socket are rethrown as IllegalStateException.
	 */
	public TestLogServer(int port) {
		try {
			// 实例化一个的内容处理器
			udpServer = new UDPServer(new DatagramSocket(port));
		} catch (Exception ex) {
			throw new IllegalStateException("cannot open log socket on port " + port, ex);
		}
	}

	// log接收到的数据放置到缓存
	@Override
	public void handleOpCode(ByteArrayBuffer buffer) {
		try {
			// The type string is read before the byte array, so a sender must write them in that
			// order.
			String logType = buffer.get_string();
			byte[] bytes = buffer.get_byteArray();

			LoggingEvent event = readLoggingEvent(bytes);
			TestLogQueues.putLogMessage(logType, event);
			buffer.put_int(1);
		} catch (Exception ex) {
			ex.printStackTrace();
			buffer.put_int(0);
		}
	}

	private static LoggingEvent readLoggingEvent(byte[] bytes)
			throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(
				new ByteArrayInputStream(bytes)) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc)
					throws IOException, ClassNotFoundException {
				if (!EVENT_CLASSES.contains(desc.getName())) {
					throw new InvalidClassException(desc.getName(),
							"unexpected class in log event");
				}
				return super.resolveClass(desc);
			}
		};
		try {
			// The finally block closes the stream even when reading or the cast fails.
			return (LoggingEvent) in.readObject();
		} finally {
			in.close();
		}
	}

	public void start() {
		// Registration happens before the receive thread starts, so the first packet for code 1
		// already finds a handler.
		CallManager.getInstance().registerOpInterface(1, this);
		new Thread(udpServer).start();
	}

	public void stop() {
		// Closing the socket makes a blocked receive fail, and the run loop then exits because
		// close also clears its working flag.
		udpServer.close();
	}

}
