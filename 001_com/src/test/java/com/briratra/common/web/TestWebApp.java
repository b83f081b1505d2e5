package com.briratra.common.web;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Assume;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;

import com.briratra.common.db.TestDatabase;

/**
 * The web application for tests: src/main/webapp (with src/test/webapp's test-only mappings) in an
 * embedded Jetty 9.4 on 127.0.0.1 and a free port, context /oamp, on the classes and settings of this test JVM (test oampConf: TestDatabase's
 * mem:oamp). Started once per test JVM, after TestDatabase; StartUpTool runs as in jetty:run.
 */
public class TestWebApp {

	private static String url;

	/** The application's base URL, such as http://127.0.0.1:PORT/oamp. */
	public static synchronized String url() throws Exception {
		if (url == null) {
			// The database comes up before the application's start-up, which reads it.
			TestDatabase.url();
			// Hibernate's slf4j 1.5 is too old for Jetty's slf4j logger
			System.setProperty("org.eclipse.jetty.util.log.class", "org.eclipse.jetty.util.log.StdErrLog");
			System.setProperty("org.eclipse.jetty.LEVEL", "WARN");
			Server server = new Server();
			ServerConnector connector = new ServerConnector(server);
			connector.setHost("127.0.0.1");
			connector.setPort(TestDatabase.freePort());
			server.addConnector(connector);
			// Annotation scanning must run before JettyWebXmlConfiguration, or annotated
			// components and container initializers are not picked up.
			Configuration.ClassList.setServerDefault(server).addBefore(
					"org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
					"org.eclipse.jetty.annotations.AnnotationConfiguration");
			WebAppContext context = new WebAppContext();
			context.setContextPath("/oamp");
			// and the GWT front end that the build compiles into target/gwt (jsp/common/webframe/)
			context.setBaseResource(new ResourceCollection(new String[] { "src/main/webapp", "src/test/webapp", "target/gwt" }));
			// Applied after web.xml, adding the test-only mappings.
			context.setOverrideDescriptor("src/test/webapp/WEB-INF/web-override.xml");
			// Classes come from the test classpath first, so the application shares singletons
			// such as MonitorConfig and OVTConfig with the tests.
			context.setParentLoaderPriority(true);
			// A failed start-up throws here instead of serving an unavailable context.
			context.setThrowUnavailableOnStartupException(true);
			server.setHandler(context);
			server.start();
			// The port actually bound by the connector.
			url = "http://127.0.0.1:" + connector.getLocalPort() + "/oamp";
		}
		return url;
	}

	/**
	 * Headless Chromium (Debian's chromium and chromedriver) opened at the given path of the
	 * application; the calling test is skipped where they are not installed.
	 */
	public static WebDriver browser(String path) throws Exception {
		File chromium = which("chromium");
		File chromedriver = which("chromedriver");
		// Skips, rather than fails, the calling test.
		Assume.assumeTrue("chromium and chromedriver are not installed", chromium != null && chromedriver != null);
		System.setProperty("webdriver.chrome.driver", chromedriver.getPath());
		ChromeOptions options = new ChromeOptions();
		options.setBinary(chromium);
		options.addArguments("--headless", "--no-sandbox", "--disable-gpu", "--disable-background-networking",
				"--disable-component-update", "--disable-sync", "--no-first-run", "--window-size=1200,800",
				"--user-data-dir=" + Files.createTempDirectory("chromium"));
		WebDriver browser = new ChromeDriver(options);
		// Element lookups retry for up to 10 s before failing.
		browser.manage().timeouts().implicitlyWait(10, TimeUnit.SECONDS);
		browser.get(url() + path);
		return browser;
	}

	private static File which(String program) {
		for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
			if (new File(dir, program).canExecute()) {
				return new File(dir, program);
			}
		}
		return null;
	}

	/** A browser session: its cookies, the status and the GBK text of the last answer. */
	public static class Session {
		private final Map<String, String> cookies = new HashMap<String, String>();
		public int status;
		public String location;

		public String get(String path) throws Exception {
			return send(path, null, null);
		}

		/** Posts the form fields given as name, value, name, value... */
		public String post(String path, String... fields) throws Exception {
			StringBuilder body = new StringBuilder();
			// Fields come in name/value pairs; an odd count throws. The text is GBK because the
			// pages are GBK.
			for (int i = 0; i < fields.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(URLEncoder.encode(fields[i], "GBK")).append('=')
						.append(URLEncoder.encode(fields[i + 1], "GBK"));
			}
			return send(path, body.toString().getBytes("GBK"), "application/x-www-form-urlencoded");
		}

		/** Posts one file as multipart/form-data, in the field given. */
		public String postFile(String path, String field, String fileName, byte[] data) throws Exception {
			// The boundary must not occur inside data.
			String boundary = "oampTestBoundary";
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\"" + fileName
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("GBK"));
			body.write(data);
			body.write(("\r\n--" + boundary + "--\r\n").getBytes("GBK"));
			return send(path, body.toByteArray(), "multipart/form-data; boundary=" + boundary);
		}

		/** Logs in through the login page's action; true when it leads to the frame page. */
		public boolean login(String loginNo, String password) throws Exception {
			post("/login.do", "login_no", loginNo, "pass_word", password);
			return status == 302 && location.contains("/common/jsp/frame/index.jsp");
		}

		private String send(String path, byte[] form, String contentType) throws Exception {
			// Absolute URLs, such as a Location, are used as given.
			HttpURLConnection conn = (HttpURLConnection) new URL(path.startsWith("http") ? path : url() + path).openConnection();
			// Redirects are not followed, so the 302 status and its Location stay visible to the
			// test.
			conn.setInstanceFollowRedirects(false);
			StringBuilder cookie = new StringBuilder();
			for (Map.Entry<String, String> entry : cookies.entrySet()) {
				cookie.append(cookie.length() == 0 ? "" : "; ").append(entry.getKey()).append('=').append(entry.getValue());
			}
			conn.setRequestProperty("Cookie", cookie.toString());
			if (form != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				OutputStream out = conn.getOutputStream();
				out.write(form);
				out.close();
			}
			status = conn.getResponseCode();
			location = conn.getHeaderField("Location");
			// Only one Set-Cookie header is read, and its attributes after ";" are dropped.
			String setCookie = conn.getHeaderField("Set-Cookie");
			if (setCookie != null) {
				String pair = setCookie.split(";")[0];
				cookies.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
			}
			// Error answers carry their body in the error stream, which may be null; hence the
			// null check while reading.
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; in != null && (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			return new String(bytes.toByteArray(), "GBK");
		}
	}
}
