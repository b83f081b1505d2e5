/*
 * Stores one response under a request id and argument list, then looks it up with the same
 * arguments and with arguments whose strings concatenate to the same text.
 */
package com.briratra.common.cache.dc.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.Serializable;

import org.junit.Test;

/** The DC client's cache of responses, kept per request id and argument list. */
public class SimpleClientCacheTest {

	@Test
	public void argumentListsThatJoinToTheSameTextKeepTheirOwnResponses() {
		SimpleClientCache cache = new SimpleClientCache();
		DCRequest request = new DCRequest();
		request.setRequestID("area");
		request.setArgs(new Serializable[] { "ab", "c" });
		DCResponse response = new DCResponse();
		response.setResponseObj("first");
		cache.process(request, response);

		assertEquals("first", cache.getCacheObj("area", new Serializable[] { "ab", "c" }));
		// "a","bc" joins to "abc" just as "ab","c" does, yet the lookup must miss.
		assertNull(cache.getCacheObj("area", new Serializable[] { "a", "bc" }));
	}
}
