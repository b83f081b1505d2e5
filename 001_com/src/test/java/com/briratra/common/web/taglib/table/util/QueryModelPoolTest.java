/*
 * Operator "a001" with function "002001" and operator "a" with function "001002001" join into the
 * same string; removing the second pair's plans must still leave the first pair's plan "his"
 * listed.
 */
package com.briratra.common.web.taglib.table.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * Saved query plans, kept per operator, function, query and version.
 */
public class QueryModelPoolTest {

	@Test
	public void removingAllOfOneOperatorsPlansKeepsAnotherOperators() {
		QueryModelPool.saveQueryModel(new QueryModel(), "a001", "002001", "q", "1", "his");
		QueryModelPool.removeQueryModel("a", "001002001", "q", "1");
		assertEquals(Arrays.asList("his"), QueryModelPool.loadAllQueryModelNames("a001", "002001", "q", "1"));
	}
}
