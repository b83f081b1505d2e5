/*
 * A unit of periodic work that HouseKeeper initialises, calls each minute and then stops.
 */
package com.briratra.common.app;

public interface IHouseKeeperTask {
	public void doHouseKeeperTask();
	public void init();
	public void stopInform();
	public boolean isStopFinished();
}
