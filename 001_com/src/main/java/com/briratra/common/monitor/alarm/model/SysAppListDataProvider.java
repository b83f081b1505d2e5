/*
 * Supplies name and value pairs for a selection list of system applications, built once in the
 * constructor from SysAppBO. Index 0 holds a fixed label paired with an empty value. Each later
 * index holds an application name as both name and value, so getSize, getName and getValue share
 * one index range.
 */
package com.briratra.common.monitor.alarm.model;

import com.briratra.common.monitor.alarm.bo.SysAppBO;
import com.briratra.common.monitor.alarm.struts.form.SysAppForm;
import com.briratra.common.web.taglib.table.util.INameValuesPairProvider;

import java.util.ArrayList;
import java.util.List;

public class SysAppListDataProvider implements INameValuesPairProvider {
	private List<String> ids;
	private List<String> values;

	/**
	 * 初始化可供选择的变量列表
	 */
	public SysAppListDataProvider() {
		SysAppBO bo = new SysAppBO();
		try {
			ids = new ArrayList<String>();
			values = new ArrayList<String>();			
			ids.add("所有");
			values.add("");	
			List<SysAppForm> sysApps= bo.getSysAppList();
			
			SysAppForm model = null;
			for (int i = 0; i < sysApps.size(); i++) {
				model = sysApps.get(i);
				ids.add(model.getAppName());
				values.add(model.getAppName());
				
			}
		} catch (Exception e) {

		}


	}

	public int getSize() {
		return ids.size();
	}

	public String getName(int index) {
		return ids.get(index).toString();
	}

	public String getValue(int index) {
		return values.get(index).toString();
	}
}
