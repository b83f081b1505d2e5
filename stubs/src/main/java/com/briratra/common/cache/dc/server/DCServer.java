package com.briratra.common.cache.dc.server;

import com.briratra.common.cache.dc.DCFactory;
import com.briratra.common.cache.dc.IDCCIConf;
import com.briratra.common.cache.dc.IDCRequest;
import com.briratra.common.cache.dc.IDCResponse;
import com.briratra.common.cache.dc.IDCServer;
import com.briratra.common.cache.dc.impl.DCResponse;
import com.briratra.common.cxpool.ByteArrayBuffer;
import com.briratra.common.cxpool.CallInterface;
import com.briratra.common.cxpool.CallManager;
import com.briratra.common.cxpool.TCPServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Stand-in for the DC server ("D end"), which is not in the tree: a small working replacement on
 * the project's own cxpool TCP servers, on 127.0.0.1, that answers the DC client's op codes. Op 1
 * runs the request on the class and method that dcci.properties names for its service and operation
 * (IDCCIConf.getServiceClassName/getServiceMethodName), finding the method by the request's
 * argument classes; a result that is not an IDCResponse is sent back as the response object.
 * Op 2 clears async status, ops 3/4 note a client's start and stop, op 5 answers a probe.
 */
public class DCServer implements IDCServer {
	private static Logger logger = Logger.getLogger(DCServer.class);

	private IDCCIConf conf = DCFactory.getInstance().getDCCIConfig();
	private Map<String, Object> services = new HashMap<String, Object>();
	private ServerSocket socket;
	private List<TCPServer> handlers = new ArrayList<TCPServer>();

	/** Port from the first arg, else DCPort of dc.properties; DCHandlerNum handler threads. */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DCFactory.getInstance().getDCConfig().getDCPort();
		start(port, DCFactory.getInstance().getDCConfig().getDCHandlerNum());
		logger.info("DC server stand-in listening on port " + port);
	}

	/** Registers the op codes and starts the handler threads on 127.0.0.1:port. */
	public static DCServer start(int port, int handlerNum) throws Exception {
		final DCServer server = new DCServer();
		CallManager calls = CallManager.getInstance();
		calls.registerOpInterface(1, new CallInterface() {
			public void handleOpCode(ByteArrayBuffer buffer) {
				IDCResponse response = server.processRequest((IDCRequest) read(buffer));
				buffer.put_int(0);
				byte[] data = write(response);
				buffer.put_byte(data, 0, data.length);
			}
		});
		calls.registerOpInterface(2, new CallInterface() {
			public void handleOpCode(ByteArrayBuffer buffer) {
				server.clearAsyncUpdateStatus((IDCRequest) read(buffer));
				buffer.put_int(0);
			}
		});
		for (final int op : new int[] { 3, 4 }) {
			calls.registerOpInterface(op, new CallInterface() {
				public void handleOpCode(ByteArrayBuffer buffer) {
					try {
						String clientID = buffer.get_string();
						if (op == 3) {
							server.processClientStartEvent(clientID);
						} else {
							server.processClientStopEvent(clientID);
						}
					} catch (Exception e) {
						throw new IllegalStateException(e);
					}
					buffer.put_int(0);
				}
			});
		}
		calls.registerOpInterface(5, new CallInterface() {
			public void handleOpCode(ByteArrayBuffer buffer) {
				buffer.put_int(0);
			}
		});
		server.socket = new ServerSocket(port, 30, InetAddress.getByName("127.0.0.1"));
		for (int i = 0; i < handlerNum; i++) {
			TCPServer handler = new TCPServer(server.socket);
			server.handlers.add(handler);
			new Thread(handler).start();
		}
		return server;
	}

	public void stop() throws Exception {
		for (int i = 0; i < handlers.size(); i++) {
			handlers.get(i).myStop();
		}
		socket.close();
	}

	public IDCResponse processRequest(IDCRequest request) {
		DCResponse response = new DCResponse();
		String className = conf.getServiceClassName(request.getServiceName(), request.getOperName());
		String methodName = conf.getServiceMethodName(request.getServiceName(), request.getOperName());
		if (className == null || methodName == null) {
			response.setResultCode(IDCResponse.UNSUPPORTED_ERROR);
			return response;
		}
		try {
			Serializable[] args = request.getArgs() == null ? new Serializable[0] : request.getArgs();
			Class<?>[] types = new Class<?>[args.length];
			for (int i = 0; i < args.length; i++) {
				types[i] = request.getArgClasses() != null ? Class.forName(request.getArgClasses()[i]) : args[i].getClass();
			}
			Method method = Class.forName(className).getMethod(methodName, types);
			Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : service(className), (Object[]) args);
			if (result instanceof IDCResponse) {
				return (IDCResponse) result;
			}
			response.setResponseObj((Serializable) result);
			response.setResultCode(IDCResponse.SUCCESS);
		} catch (Exception e) {
			logger.error("processRequest " + request.getServiceName() + "." + request.getOperName(), e);
			response.setResultCode(IDCResponse.UNKNOWN_ERROR);
		}
		return response;
	}

	/** One instance per service class, made on first use. */
	private synchronized Object service(String className) throws Exception {
		if (!services.containsKey(className)) {
			services.put(className, Class.forName(className).newInstance());
		}
		return services.get(className);
	}

	public void clearAsyncUpdateStatus(IDCRequest request) {
		// this stand-in answers every operation at once, so no async status is kept
		logger.info("clearAsyncUpdateStatus " + request.getServiceName() + "." + request.getOperName());
	}

	public void processClientStartEvent(String clientID) {
		logger.info("client started: " + clientID);
	}

	public void processClientStopEvent(String clientID) {
		logger.info("client stopped: " + clientID);
	}

	private static Object read(ByteArrayBuffer buffer) {
		try {
			return new ObjectInputStream(new ByteArrayInputStream(buffer.get_byteArray())).readObject();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] write(Object object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			return bytes.toByteArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
