/*
 * Checks OvtHttpClient.sendRequest against the JDK's built-in HTTP server on a free port of
 * 127.0.0.1. A plain GET and a 302 redirect to that same page must both return the page body.
 */
package com.briratra.common.http;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class OvtHttpClientTest {

	@Test
	public void getsAPageAndFollowsARedirect() throws Exception {
		// Port 0 lets the system choose a free port; getAddress reads it back to build base.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final String base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/remotePluginQuery", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				byte[] body = "<plugin/>".getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.createContext("/moved", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				exchange.getResponseHeaders().add("Location", base + "/remotePluginQuery");
				// A length of -1 sends no body. Location points back at /remotePluginQuery, so
				// following the redirect yields the same "<plugin/>" body.
				exchange.sendResponseHeaders(302, -1);
				exchange.close();
			}
		});
		server.start();
		try {
			assertEquals("<plugin/>", OvtHttpClient.sendRequest(new HttpRequest(base + "/remotePluginQuery")).getResponseDataAsString());
			assertEquals("<plugin/>", OvtHttpClient.sendRequest(new HttpRequest(base + "/moved")).getResponseDataAsString());
		} finally {
			// stop(0) runs in finally, so a failed assert does not leave the server bound to its
			// port.
			server.stop(0);
		}
	}
}
