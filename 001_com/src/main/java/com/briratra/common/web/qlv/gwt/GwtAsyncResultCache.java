/*
 * Keeps service results in a process-wide map under freshly made ids, so that a later asynchronous
 * call can fetch them, and drops entries once they are older than ten minutes. Both public methods
 * are synchronized on the class, and each one first runs the expiry sweep, which does its work at
 * most once a minute. The maps cache and cacheTime share their keys and are always updated
 * together.
 */
package com.briratra.common.web.qlv.gwt;

import com.briratra.common.web.gwt.client.service.IQLVServiceResult;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 因为Service数据是通过取异步数据得到结果的，所以
 * 取异步数据时给出一个result id，需要缓存该result id对应的
 * 异步数据，使之不被GC。
 * GC以较慢的速度GC这些异步数据，即要缓存一定的时间。
 */
public class GwtAsyncResultCache {
	private static Map<String, IQLVServiceResult> cache = new HashMap<String, IQLVServiceResult>();
	private static Map<String, Long> cacheTime = new HashMap<String, Long>();
	private static long lastCheckCacheTime = System.currentTimeMillis();
	
	/**
	 * Counter seeded with the start time in milliseconds and incremented for each id, so the
	 * suffix differs between any two ids made by one process.
	 */
	private static long currentResultId = System.currentTimeMillis();
	
	private static final SecureRandom random = new SecureRandom();
	
	public static synchronized String putNewResult(IQLVServiceResult cacheObj){
		checkExpiredObjs();
		
		// The id is a 130-bit random number written in base 32, at most 26 characters, followed by
		// the counter; the random prefix keeps ids from being predicted from the counter.
		String resultId = new BigInteger(130, random).toString(32) + String.valueOf(currentResultId++);
		cache.put(resultId,cacheObj);
		cacheTime.put(resultId, System.currentTimeMillis());
		
		return resultId;
	}
	
	public static synchronized IQLVServiceResult getCacheResult(String resultId){
		checkExpiredObjs();
		
		return cache.get(resultId);
	}

	/**
	 * 缓存管理方式：每过1分钟检查一遍缓存时间大于10分钟的缓存对象，
	 * 然后将它们remove掉。
	 */
	private static void checkExpiredObjs(){
		// Throttle: any call within 60 000 ms of the last sweep returns at once, so an entry can
		// outlive its ten minutes by up to about one more minute.
		if(System.currentTimeMillis() - lastCheckCacheTime < 60*1000) return;
		lastCheckCacheTime = System.currentTimeMillis();
		
		// Expired keys are collected first and removed after the loop, because removing from
		// cacheTime while iterating its key set would make the iterator throw
		// ConcurrentModificationException.
		List<String> expiredResultList = new ArrayList<String>();
		
		Iterator<String> iter = cacheTime.keySet().iterator();
		while(iter.hasNext()){
			String resultId = iter.next();
			Long resultCacheTime = cacheTime.get(resultId);
			if(System.currentTimeMillis() - resultCacheTime > 600*1000)
				expiredResultList.add(resultId);
		}
		
		for(int i = 0; i < expiredResultList.size(); i++){
			String resultId = expiredResultList.get(i);
			cacheTime.remove(resultId);
			cache.remove(resultId);
		}
	}
}
