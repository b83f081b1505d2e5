/*
 * An eager singleton that maps each system parameter id to its current value. refresh first fills
 * the map with defaults from every "WebFrame.SysParameterDefine" extension, then overlays the rows
 * read through SysParameterBO. A stored value therefore wins over its default, and a stored id
 * with no definition is added as well. If the database read fails, the defaults stay in place and
 * the error is only logged.
 */
package com.briratra.idtv.web.plugin;

import com.briratra.common.web.extentpoint.ISysParameterDefineExtentPoint;
import com.briratra.common.web.extentpoint.SysParameterDefine;
import com.briratra.common.web.plugins.extentpoint.ExtentionRegistry;
import com.briratra.common.web.plugins.extentpoint.IExtentPoint;
import com.briratra.idtv.common.web.sysparameter.bo.SysParameterBO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 系统参数缓存Map
 */

public class SysParameterCache               {

	/**
	 * Declared before instance so it is set when the constructor's refresh runs during class
	 * initialization.
	 */
	private static Logger logger = Logger.getLogger(SysParameterCache.class);

	// 私有的静态的实例
	private static SysParameterCache instance = new SysParameterCache();

	// 私有的构造方法
	private SysParameterCache() {
		refresh();
	}

	// 获得类的唯一实例
	public static SysParameterCache getInstance() {
		return instance;
	}

	private Map<String, String> paraMap = new HashMap<String, String>();

	public synchronized void refresh() {

		
		List<IExtentPoint> extList = ExtentionRegistry.findExtentions("WebFrame.SysParameterDefine");

		this.paraMap = new HashMap<String, String>();

		for (int i = 0; extList != null && i < extList.size(); i++) {
			ISysParameterDefineExtentPoint ext = (ISysParameterDefineExtentPoint) extList.get(i);
			List<SysParameterDefine> paraList = ext.getSysParameters();
			for (int j = 0; paraList != null && j < paraList.size(); j++) {
				SysParameterDefine para = paraList.get(j);
				this.paraMap.put(para.getId(), para.getDefaultValue());
			}
		}

		try {
			SysParameterBO bo = new SysParameterBO();
			List<SysParameterDefine> defineList = bo.queryAll();
			for (int i = 0; i < defineList.size(); i++) {
				SysParameterDefine define = defineList.get(i);
				// Both branches store the database value. For example, a default of "30" with a
				// stored "60" yields "60", and a stored id that no extension defines is added as
				// it is.
				String value = this.paraMap.get(define.getId());
				if (value != null) {
					this.paraMap.put(define.getId(), define.getValue());
				} else // 新增的参数
				{
					this.paraMap.put(define.getId(), define.getValue());
				}
			}
		} catch (Exception e) {
			logger.error("", e);
		}
	}

	public synchronized String getParameterValue(String name) {
		return this.paraMap.get(name);
	}

	/**
	 * Bypasses the cache and scans the registered extensions on every call; the first definition
	 * whose id matches wins. It returns "" when name is null or no extension defines it.
	 */
	public synchronized String getParameterDefaultValue(String name) {
		String defaultValue = "";
		if(name!=null){
			List<IExtentPoint> extList = ExtentionRegistry.findExtentions("WebFrame.SysParameterDefine");
			for (int i = 0; extList != null && i < extList.size(); i++) {
				ISysParameterDefineExtentPoint ext = (ISysParameterDefineExtentPoint) extList.get(i);
				List<SysParameterDefine> paraList = ext.getSysParameters();
				for (int j = 0; paraList != null && j < paraList.size(); j++) {
					SysParameterDefine para = paraList.get(j);
					if(name.equals(para.getId())){
						defaultValue=para.getDefaultValue();
						return defaultValue;
					}
				}
			}	
		}
		return defaultValue; 

	}


}
