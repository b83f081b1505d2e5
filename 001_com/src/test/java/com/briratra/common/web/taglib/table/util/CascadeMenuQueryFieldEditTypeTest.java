package com.briratra.common.web.taglib.table.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

/**
 * The two area lists of a query form, read back from a request without area values.
 */
public class CascadeMenuQueryFieldEditTypeTest {

	@Test
	public void aFormWithoutAreasShowsTheEmptyChoice() {
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletRequest.class }, (proxy, method, args) -> null);
		CascadeMenuQueryFieldEditType areas = new CascadeMenuQueryFieldEditType();
		String html = areas.getHTML("area", areas.parseRequest(request, "area"));
		assertTrue(html.contains(">----</option>"));
		assertFalse(html.contains(">null</option>"));
	}
}
