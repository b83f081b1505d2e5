/*
 * Throttles writes to a wrapped stream using fixed one-second windows. Each write method counts
 * the bytes sent in the current window. Once that count has passed bytesLimitPerSecond while the
 * window is still under 1000 ms old, the method sleeps out the rest of the window and then starts
 * a new one. A window older than 1000 ms is simply reset. The check runs before the write, so one
 * large write can carry the count well past the limit, and only the next call waits.
 */
package com.briratra.common.cache.dc.impl;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FlowControlOutputStream extends FilterOutputStream{
	private int bytesLimitPerSecond = 100000;
	private long currentStatTime = System.currentTimeMillis();
	private int currentStatBytes = 0;
	public FlowControlOutputStream(OutputStream out, int bytesLimitPerSecond) {
		super(out);
		this.bytesLimitPerSecond = bytesLimitPerSecond;
	}

	@Override
	public void write(int b) throws IOException {
		// Example: with a limit of 100000 and 120000 bytes counted 300 ms into the window, this
		// call sleeps about 700 ms and then resets the count to zero.
		if(currentStatBytes > bytesLimitPerSecond && System.currentTimeMillis() - currentStatTime < 1000){
			try{
				// wait for the rest of the current one-second window
				Thread.sleep(1000 - (System.currentTimeMillis() - currentStatTime));
			}catch(Exception e){}
			currentStatBytes = 0;
			currentStatTime = System.currentTimeMillis();
		}else if(System.currentTimeMillis() - currentStatTime > 1000){
			currentStatBytes = 0;
			currentStatTime = System.currentTimeMillis();
		}
		super.write(b);
		currentStatBytes++;
	}

	@Override
	public void write(byte[] b) throws IOException {
		if(currentStatBytes > bytesLimitPerSecond && System.currentTimeMillis() - currentStatTime < 1000){
			try{
				Thread.sleep(1000 - (System.currentTimeMillis() - currentStatTime));
			}catch(Exception e){}
			currentStatBytes = 0;
			currentStatTime = System.currentTimeMillis();
		}else if(System.currentTimeMillis() - currentStatTime > 1000){
			currentStatBytes = 0;
			currentStatTime = System.currentTimeMillis();
		}
		// straight to the wrapped stream: FilterOutputStream would pass each byte through write(int)
		out.write(b);
		currentStatBytes += b.length;
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		if(currentStatBytes > bytesLimitPerSecond && System.currentTimeMillis() - currentStatTime < 1000){
			try{
				Thread.sleep(1000 - (System.currentTimeMillis() - currentStatTime));
			}catch(Exception e){}
			currentStatBytes = 0;
			currentStatTime = System.currentTimeMillis();
		}else if(System.currentTimeMillis() - currentStatTime > 1000){
			currentStatBytes = 0;
			currentStatTime = System.currentTimeMillis();
		}
		out.write(b, off, len);
		currentStatBytes += len;
	}

}
