/*
 * Answers requests, handles client start and stop events by client ID, and clears async update
 * status.
 */
package com.briratra.common.cache.dc;

public interface IDCServer {
	public IDCResponse processRequest(IDCRequest dcRequest);
	
	public void processClientStartEvent(String clientID);
	
	public void processClientStopEvent(String clientID);
	
	public void clearAsyncUpdateStatus(IDCRequest dcRequest);
}
