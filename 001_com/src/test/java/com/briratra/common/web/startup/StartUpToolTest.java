package com.briratra.common.web.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.briratra.common.web.TestWebApp;

/**
 * The web application starts in Jetty (StartUpTool through its steps) and its login page answers.
 */
public class StartUpToolTest {

	@Test
	public void startsAndServesTheLoginPage() throws Exception {
		TestWebApp.Session browser = new TestWebApp.Session();
		String page = browser.get("/");
		assertEquals(200, browser.status);
		// The root page must be the login page, recognised by its form target login.do.
		assertTrue(page.contains("login.do"));
	}
}
