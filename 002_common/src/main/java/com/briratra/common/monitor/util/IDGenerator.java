/*
 * Hands out per-table long IDs from an in-memory map of counters, locked on that shared map so
 * concurrent callers never get the same value for one table within this process.
 */
package com.briratra.common.monitor.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 为数据库表生成ID
 */
public class IDGenerator {
    private static Map<String, Long> idMap = new HashMap<String, Long>();

    public static long getNextID(String tableName) {
        long nextID = System.currentTimeMillis();;
        synchronized(idMap) {
            Long id = idMap.get(tableName);
            if (id == null) {
                // The first request for a table seeds its counter with the current milliseconds T;
                // later requests return T+1, T+2 and so on.
                id = new Long(System.currentTimeMillis());
                idMap.put(tableName, id);
                nextID = id.longValue();
            }
            else {
                id = new Long(id.longValue() + 1);
                idMap.put(tableName, id);
                nextID = id.longValue();
            }
        }
        return nextID;
    }
}
