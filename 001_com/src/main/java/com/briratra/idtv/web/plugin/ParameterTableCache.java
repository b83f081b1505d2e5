/*
 * An eager singleton that caches parameter-table menu data. refresh builds two insertion-ordered
 * maps: id to name from every "WebFrame.ParameterTable" extension, then id to rows by filtering
 * all rows from ParameterTableBo by menu id. Every accessor is synchronized on the instance, and
 * refresh replaces both maps wholesale. The menu tree in CommonWebFramePlugin reads
 * getParameterList.
 */
package com.briratra.idtv.web.plugin;

import com.briratra.common.web.extentpoint.IParameterExtentPoint;
import com.briratra.common.web.extentpoint.ParameterTableDefine;
import com.briratra.common.web.plugins.extentpoint.ExtentionRegistry;
import com.briratra.common.web.plugins.extentpoint.IExtentPoint;
import com.briratra.idtv.common.web.parameterconfig.bo.ParameterTableBo;
import com.briratra.idtv.common.web.parameterconfig.model.ParameterTable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * 参数表缓存Map
 */

public class ParameterTableCache              {

	/**
	 * Declared above instance so the logger is set before the constructor's refresh can reach its
	 * catch block during class initialization.
	 */
	private static Logger logger = Logger.getLogger(ParameterTableCache.class);

	// 私有的静态的实例
	private static ParameterTableCache instance = new ParameterTableCache();

	// 私有的构造方法
	private ParameterTableCache() {
		// Because the constructor loads the data, the first getInstance already returns a filled
		// cache.
		refresh();
	}

	// 获得类的唯一实例
	public static ParameterTableCache getInstance() {
		return instance;
	}

	private Map<String, String> paraMap = new LinkedHashMap<String, String>(); // 参数id对应参数名
	private Map<String, List<ParameterTable>> paraRowsMap = new LinkedHashMap<String, List<ParameterTable>>();	//参数id对应的具体的参数

	public synchronized void refresh() {

		
		List<IExtentPoint> extList = ExtentionRegistry.findExtentions("WebFrame.ParameterTable");

		this.paraMap = new LinkedHashMap<String, String>();
		this.paraRowsMap = new LinkedHashMap<String, List<ParameterTable>>();
		
		// A null extension list leaves both maps empty. Each extension under this key must
		// implement IParameterExtentPoint; this loop sits outside the try, so a failed cast
		// propagates out of refresh.
		for (int i = 0; extList != null && i < extList.size(); i++) {
			IParameterExtentPoint ext = (IParameterExtentPoint) extList.get(i);
			List<ParameterTableDefine> paraList = ext.getParameterTables();
			for (int j = 0; paraList != null && j < paraList.size(); j++) {
				ParameterTableDefine para = paraList.get(j);
				// A duplicate id takes the later extension's name but keeps its first position,
				// because LinkedHashMap does not reorder a key when it is put again.
				this.paraMap.put(para.getId(), para.getName());
			}
		}

		// If the database query fails, paraMap stays filled but paraRowsMap may be empty or only
		// partly filled.
		try {
			ParameterTableBo dao = new ParameterTableBo();
			List<ParameterTable> defineList = dao.queryAll();
			Set<String> keyset = paraMap.keySet();
			// For ids A and B and rows with menu ids A, A and C, A gets two rows, B gets an empty
			// list, and the C row is dropped.
			for (String key : keyset) {
				List<ParameterTable> list = new ArrayList<ParameterTable>();
				for (int i = 0; i < defineList.size(); i++) {
					ParameterTable define = defineList.get(i);
					if (define.getMenuId().equals(key)) {
						list.add(define) ;
					}
				}
				this.paraRowsMap.put(key, list);
			}
		} catch (Exception e) {
			logger.error("", e);
		}
	}

	public synchronized String getParameterValue(String name) {
		// Returns the table name registered for the given id, or null if that id is unknown.
		return this.paraMap.get(name);
	}

	/**
	 * Builds new ParameterTableDefine objects holding only the id and name, in registration order;
	 * the pid numbering in the menu tree follows this order.
	 */
	public synchronized List<ParameterTableDefine> getParameterList()    {
		List<ParameterTableDefine> list = new ArrayList<ParameterTableDefine>() ;
		Set<String> keySet = paraMap.keySet();
		   for(String key : keySet)    {
			   ParameterTableDefine define = new ParameterTableDefine() ;
			   define.setId(key)  ;
			   String value = paraMap.get(key)  ;
			   if(value !=null)   {
				   define.setName(value) ;
			   }
			   list.add(define) ;
		   }
		return list  ;
	}
	
	public synchronized List<ParameterTable> getParameterTableList(String menuId)  {
		// Returns null for an id that has no entry, including ids the database step did not reach.
		return this.paraRowsMap.get(menuId) ;
	}
	
	public synchronized Map<String,String> getParameterTableMap(String menuId)  {
		List<ParameterTable> list = getParameterTableList(menuId)  ;
		Map<String,String> map = new LinkedHashMap<String,String>() ;
		// An unknown menu id gives a null list here, so the loop throws NullPointerException. If
		// two rows share a value, the later row's name wins.
		for(ParameterTable param : list)   {
			map.put(param.getValue(), param.getName()) ;
		}
		return map  ;
	}

}
