/*
 * Server-side settings: DC port, exit port, sub name, handler count and scheduled tasks.
 */
package com.briratra.common.cache.dc;

import java.util.List;

public interface IDCConfig {
	public int getDCPort();
	
	public String getDCSubName();
	
	public int getDCExitPort();
	
	public int getDCHandlerNum();

	public List<String> getScheduleTasks();
}
