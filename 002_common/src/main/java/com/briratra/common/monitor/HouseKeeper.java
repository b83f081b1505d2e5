/*
 * Background thread that wakes about once a minute and runs three throttled chores: it logs free
 * JVM memory at most every 30 minutes, reloads log4j.properties when the file's modification time
 * changes, and calls System.gc at most hourly and only in set hours. hourfmt doubles as the
 * wait/notify monitor, so mystop can wake the loop at once. A failure in any chore is logged and
 * the loop keeps running.
 */
package com.briratra.common.monitor;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class HouseKeeper extends Thread{
	private static Logger logger = Logger.getLogger(HouseKeeper.class.getName());
	private boolean isWorking=true;
	public void run() {
		while(isWorking) {
			try {
				// The wait lasts up to 60 seconds, and a notify from mystop ends it early so the
				// loop can see isWorking is false.
				synchronized(hourfmt){
					hourfmt.wait(60000);
				}
				statistics();
				refreshConf();
				gc();
			} catch (Throwable t) {
				logger.error("save", t);
			}
		}
	}
	
	public static final SimpleDateFormat DBDate = new SimpleDateFormat("yyyyMMdd");
	final static SimpleDateFormat hourfmt=new SimpleDateFormat("HH");
	private int busycount=0;
	private long lastCheckServersStatus=System.currentTimeMillis();
	private long lastgc=System.currentTimeMillis();
	/**
	 * The two-digit "HH" strings compare correctly as text, so 04 through 06, 14 and 19 qualify.
	 * For example, "05" is at least "04" and at most "06". lastgc changes only when gc runs, so
	 * outside those hours the check repeats on every pass.
	 */
	private void gc(){
		if (System.currentTimeMillis() - lastgc < 1000 * 60*60*1 ){//系统一小时GC一次 
			return ;
		}
			
			String hour = hourfmt.format(new Date());
			if ((hour.compareTo("04")>=0 && hour.compareTo("06")<=0) || hour.equals("14") || hour.equals("19")) {
				lastgc = System.currentTimeMillis();
				System.gc();
				lastgc = System.currentTimeMillis();
			}	
	}
	
	private long lastStatistics=System.currentTimeMillis();
	private void statistics(){
		if (System.currentTimeMillis() - lastStatistics < 1000*60*30) {
			return;
		}
		
		long freeMemory = Runtime.getRuntime().freeMemory();
		logger.warn("JVM free memory: " + ((freeMemory / 1024) / 1024) + "MB");
		lastStatistics=System.currentTimeMillis();
	}
	
	private long lastrefresh=System.currentTimeMillis();
	private long log4jConftime=getLog4jConfTime();
	/**
	 * Reloads logging only when the file time differs from the last one seen. The time check runs
	 * at most once a minute.
	 */
	private void refreshConf(){
		if (System.currentTimeMillis() - lastrefresh < 1000*60) {
			return;
		}
		if(log4jConftime != getLog4jConfTime()){
			PropertyConfigurator.configure("log4j.properties"); 
			log4jConftime=getLog4jConfTime();
		}
		lastrefresh=System.currentTimeMillis();
	}
	/**
	 * File.lastModified returns 0 for a missing file, so a file that appears later counts as a
	 * change and triggers a reload.
	 */
	private long getLog4jConfTime(){
		long t=0l;
		try{
			File f = new File("log4j.properties");
			t=f.lastModified();
		}catch(Exception e){}
		return t;
	}
	
	/**
	 * Clears the flag before notifying, so the woken loop exits instead of running another pass.
	 */
	public void mystop() {
		isWorking = false;
		synchronized(hourfmt){
			hourfmt.notify();
		}
	}
}
