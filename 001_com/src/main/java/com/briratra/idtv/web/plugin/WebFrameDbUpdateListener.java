/*
 * Tells the framework which database tables this module watches and, when updates arrive,
 * refreshes the matching caches. getCaredTableNames combines two fixed parameter tables with the
 * tables named by each ICacheExtentPoint registered under the cache extension key. updateNotify
 * takes a map from changed table name to its update records. It refreshes the two parameter caches
 * directly, then hands each cache extension only the entries for its own tables.
 */
package com.briratra.idtv.web.plugin;

import com.briratra.common.db.updaterecord.UpdateRecord;
import com.briratra.common.web.extentpoint.ICacheExtentPoint;
import com.briratra.common.web.extentpoint.IDbUpdateNotifyExtentPoint;
import com.briratra.common.web.plugins.extentpoint.ExtentionRegistry;
import com.briratra.common.web.plugins.extentpoint.IExtentPoint;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class WebFrameDbUpdateListener implements IDbUpdateNotifyExtentPoint {
    
    private static Logger logger = Logger.getLogger(WebFrameDbUpdateListener.class);
    
    @Override
    public Set<String> getCaredTableNames() {
        // A set, so a table named here and by an extension, or by several extensions, is listed
        // once.
        Set<String> tableNames = new HashSet<String>();
        tableNames.add("ECR_PARAMETERS");
        tableNames.add("PMS_PARAMETER");
        
        List<IExtentPoint> extList = ExtentionRegistry.findExtentions(WebFrameExtentPointConstants.WEBFRAME_CACHE_EXT);
        // The null check is part of the loop condition, so a null registry result leaves just the
        // two fixed tables; extensions that are not cache extensions are skipped.
        for(int i=0;extList!=null && i<extList.size();i++){
            IExtentPoint ext = extList.get(i);
            if(ext instanceof ICacheExtentPoint){
                ICacheExtentPoint cacheExt = (ICacheExtentPoint)ext;
                Set<String> cacheTableNames = cacheExt.getCareTables();
                if(cacheTableNames!=null){
                    tableNames.addAll(cacheTableNames);
                }
            }
        }
        return tableNames;
    }

    @Override
    public void updateNotify(Map<String, List<UpdateRecord>> recordsMap) {    
        // Only the presence of the key matters here; the records themselves are not passed to
        // these two caches.
        if (recordsMap.containsKey("ECR_PARAMETERS")) {
            SysParameterCache.getInstance().refresh();
        }
        if (recordsMap.containsKey("PMS_PARAMETER") ) {
            ParameterTableCache.getInstance().refresh();
        }
        
        List<IExtentPoint> extList = ExtentionRegistry.findExtentions(WebFrameExtentPointConstants.WEBFRAME_CACHE_EXT);
        for(int i=0;extList!=null && i<extList.size();i++){
            IExtentPoint ext = extList.get(i);
            if(ext instanceof ICacheExtentPoint){
                ICacheExtentPoint cacheExt = (ICacheExtentPoint)ext;
                Set<String> careTables = cacheExt.getCareTables();
                // An extension that returns null tables gets nothing, as it also added nothing in
                // getCaredTableNames.
                if(careTables==null){
                    continue;
                }
                Set<String> tableNames = recordsMap.keySet();
                // A new map is built per extension; for example, an update on tables A and B
                // reaches an extension caring for B and C as a map holding only B.
                Map<String,List<UpdateRecord>> extRecordsMap = new HashMap<String,List<UpdateRecord>>();
                for(String tableName:tableNames){
                    if (careTables.contains(tableName)) {
                        extRecordsMap.put(tableName, recordsMap.get(tableName));
                    }
                }
                // Extensions with no matching table are not called, and an exception from one is
                // logged so the remaining extensions are still refreshed.
                if(extRecordsMap.size()>0){
                    try {
                        cacheExt.refresh(extRecordsMap);
                    } catch (Exception e) {
                        logger.error("", e);
                    }
                }
            }
        }
    }

}
