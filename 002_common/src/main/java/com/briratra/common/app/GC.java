/*
 * Housekeeping task that asks for a full garbage collection at most once an hour, and only during
 * certain local hours.
 */
package com.briratra.common.app;

import java.util.Calendar;

public class GC implements IHouseKeeperTask{
	private long lastgc = System.currentTimeMillis();
		
	public void doHouseKeeperTask() {
		if(System.currentTimeMillis()-lastgc<1000*60*60)
			return;
		
		String hour = getCurrentHour();
		// gc 4:00-6:00, 14:00, 19:00
		if((hour.compareTo("04")>=0) && (hour.compareTo("06")<=0 || "14".equals(hour)||"19".equals(hour)))
		{
			System.gc();
			lastgc = System.currentTimeMillis();
		}
	}

	public void init() {
		
	}

	public boolean isStopFinished() {
		return true;
	}

	public void stopInform() {

	}
	
	private String getCurrentHour()
	{		
		// Zero padding makes string order match numeric order; for example hour 9 becomes "09",
		// which falls after "06" and so fails.
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		if(hour<10)
			return "0"+hour;
		else
			return ""+hour;
	}
}
