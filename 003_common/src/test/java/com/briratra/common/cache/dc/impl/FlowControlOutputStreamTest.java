/*
 * Checks that a stream capped at 1000 bytes per second passes 1000 bytes, written as a whole array
 * and then a slice, straight through to the wrapped buffer without pausing.
 */
package com.briratra.common.cache.dc.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

/** A byte limit per second, with each byte of an array counted once. */
public class FlowControlOutputStreamTest {

	@Test
	public void arraysWithinTheLimitAreWrittenWithoutWaiting() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FlowControlOutputStream stream = new FlowControlOutputStream(out, 1000);
		long start = System.currentTimeMillis();
		stream.write(new byte[600]);
		// Only 400 of these 600 bytes are written, so the total meets the 1000 limit exactly.
		stream.write(new byte[600], 0, 400);
		assertTrue(System.currentTimeMillis() - start < 500);
		assertEquals(1000, out.size());
	}
}
