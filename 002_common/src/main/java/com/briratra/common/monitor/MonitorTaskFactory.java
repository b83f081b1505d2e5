/*
 * Definitions are looked up through the map, while the existence check and iteration go through
 * the list. Because the static block fills both with the same ids, the two agree.
 * getAllTaskDefineIds hands out the live list that MonitorEngine's polling loop reads by index.
 */
package com.briratra.common.monitor;

import com.briratra.common.monitor.tasks.GeneralMonitorTaskDefine;
import com.briratra.common.monitor.tasks.LogMonitorTaskDefine;
import com.briratra.common.monitor.tasks.PerformanceMonitorTaskDefine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Fixed registry of the tasks "generalTask", "logMonitor" and "performance"; the id list and map
 * are filled together in the static block.
 */
public class MonitorTaskFactory {

    /**
     * Returns null for an id that is not registered.
     */
    public static IMonitorTaskDefine getTaskDefine(String taskId){
        return allTasksMap.get(taskId);
    }

    public static boolean existTaskDefine(String taskId){
        return allTaskIds.contains(taskId);
    }

    /**
     * Declared above the static block, so it is already built when the block adds to it; static
     * initializers run in text order.
     */
    private static List<String> allTaskIds = new LinkedList<String>();

    private static Map<String, IMonitorTaskDefine> allTasksMap;

    static{
        allTaskIds.add("generalTask");
        allTasksMap = new HashMap();
        allTasksMap.put("generalTask", new GeneralMonitorTaskDefine());
        allTaskIds.add("logMonitor");
        allTasksMap.put("logMonitor", new LogMonitorTaskDefine());
        allTaskIds.add("performance");
        allTasksMap.put("performance", new PerformanceMonitorTaskDefine());
    }

    public static List getAllTaskDefineIds() {
        return allTaskIds;
    }

    /**
     * Stops each definition in insertion order: generalTask, logMonitor, then performance.
     */
    public static void myStop(){
        Iterator<String> iter = allTaskIds.iterator();
        while(iter.hasNext()){
            String key = iter.next();
            IMonitorTaskDefine taskDefine = allTasksMap.get(key);
            taskDefine.myStop();
        }
    }
}
