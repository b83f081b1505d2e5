/*
 * Buffers received log events per queue key so consumers can poll them by key. putLogMessage
 * appends to a pending list, capped at 1000 events, and notifies on the key's lock object.
 * getNextLogEvent first takes from an available list; when that is empty it moves the whole
 * pending list into it under both locks and returns the head. All three maps are static and share
 * the same keys, so this state is global to the process.
 */
package com.briratra.common.monitor.net;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.log4j.spi.LoggingEvent;

/**
 * 这个类为TestLogServer 服务的功能类，它按队列名缓存收到的LOG 。不同类型的队列不需要加Lock ，相同类型的需要加上Lock
 */
public class TestLogQueues {
	/**
	 * Per-key objects used only as monitors for notify.
	 */
	private static ConcurrentMap<String, Integer> messageLockMap = new ConcurrentHashMap<String, Integer>();
	private static ConcurrentMap<String, List<LoggingEvent>> messageListMap = new ConcurrentHashMap<String, List<LoggingEvent>>();
	private static ConcurrentMap<String, LinkedList<LoggingEvent>> availableLogsMap = new ConcurrentHashMap<String, LinkedList<LoggingEvent>>();

	/**
	 * 得到下一个可用的LOG信息输出，如果存在未处理过的队列中包含这个信息则不用去重新读
	 * messageList,因为在handle一个Log信息时就把相应类型的队列全部读入到 handled队列中。
	 */
	public static LoggingEvent getNextLogEvent(String key) {
		List<LoggingEvent> available = availableLogsMap.get(key);
		if (available != null) {
			synchronized (available) {
				if (available.size() > 0) {
					return available.remove(0);
				}
			}
		}

		List<LoggingEvent> l = messageListMap.get(key);
		if (l == null) {
			return null;
		}
		if (l.size() > 0) {
			synchronized (available) {
				synchronized (l) {
					available.addAll(l);
					l.clear();
				}
				if (available.size() > 0) {
					return available.remove(0);
				}
			}
		}
		return null;
	}

	/**
	 * 把LOG信息添加到对应类型的队列中，队列已满时丢弃
	 */
	public static void putLogMessage(String key, LoggingEvent event) {
		List<LoggingEvent> l = messageListMap.get(key);

		if (l == null) {
			l = new LinkedList<LoggingEvent>();
			messageLockMap.put(key, new Integer(0));
			// The available list is registered before the pending list, so a key found in
			// messageListMap already has its available list.
			availableLogsMap.put(key, new LinkedList<LoggingEvent>());
			messageListMap.put(key, l);
		}

		int MAX = 1000;
		synchronized (l) {
			if (l.size() < MAX) {
				l.add(event);
			}
		}

		// Wakes one thread waiting on this key's lock object, if any is waiting.
		synchronized (messageLockMap.get(key)) {
			messageLockMap.get(key).notify();
		}
	}
}
