/*
 * Builds a read-only admin table of all registered extension points. On each query it reads every
 * flag name from the registry, fetches its extension list, and turns each into a row holding the
 * flag and the extension class names separated by <br>. initData must run before getActionDefine
 * is used, since it creates the action definition and then sets its function id and name.
 */
package com.briratra.common.web.plugins.struts;

import com.briratra.common.web.plugins.extentpoint.ExtentionRegistry;
import com.briratra.common.web.plugins.extentpoint.IExtentPoint;
import com.briratra.common.web.qlv.IActionDefine;
import com.briratra.common.web.qlv.QLVAction;
import com.briratra.common.web.qlv.QLVException;
import com.briratra.common.web.qlv.QueryResult;
import com.briratra.common.web.qlv.impl.AbstractActionDefine;
import com.briratra.common.web.qlv.impl.DefaultTableData;
import com.briratra.common.web.query.CreateQueryTableRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ExtentionPointAction extends QLVAction {
	private IActionDefine actionDefine;
	
	
	@Override
	protected IActionDefine getActionDefine() {
		return actionDefine;
	}

	@Override
	protected void initData(HttpServletRequest request) {
		actionDefine = new AbstractActionDefine() {
			private Logger logger = Logger.getLogger(ExtentionPointAction.class);
			
			
			@Override
			public QueryResult processQuery(HttpServletRequest request,CreateQueryTableRequest queryReq) throws QLVException {
				List<String> extentionNames = ExtentionRegistry.getExtentPointNames();
				List<IExtentPoint> extentPoint = null;
				// A snapshot of the registry taken on each query; as a HashMap its key order, and
				// so the initial row order, is not the registration order.
				Map<String,List<IExtentPoint>> extentMap = new HashMap<String, List<IExtentPoint>>();
				logger.info("找到扩展点名字个数为" + extentionNames.size());
				for(String name : extentionNames){
					extentPoint = ExtentionRegistry.findExtentions(name);
					extentMap.put(name, extentPoint);
				}
				
				String[] headers = {"扩展点名","扩展类信息"};
				List<List<Object>> datas = new ArrayList<List<Object>>();
				if(extentMap != null){
					for(Object key : extentMap.keySet()){
						List<Object> rowData = new ArrayList<Object>();
						rowData.add(key);
						rowData.add(getStringofExtentPoint(extentMap.get(key)));
						datas.add(rowData);
					}
					request.setAttribute("isShow", "yes");
				}
				QueryResult queryResult = new QueryResult();
				// No row ids are passed and both selection columns are turned off below, so rows
				// cannot be picked for commands.
				queryResult.setTableData(new DefaultTableData(headers,datas,null));
				queryResult.setQueryRequest(queryReq);
				
				queryReq.setSortable(true);
				queryReq.setNeedCheckBoxInFirstColumn(false);
				queryReq.setNeedRadioButtonInFirstColumn(false);


				return queryResult;
			}
			
			// Joins class names with <br> between them, e.g. classes A and B give "A<br>B"; an
			// empty list gives an empty string.
			private String getStringofExtentPoint(List<IExtentPoint> list){
				StringBuffer sb = new StringBuffer();
				for(int i = 0; i < list.size();i++){
					IExtentPoint extentPoint = list.get(i);
					if(i == 0){
						sb.append(extentPoint.getClass().getName());
					}else{
						sb.append("<br>" + extentPoint.getClass().getName());
					}
				}
				return sb.toString();
			}
		};
		
		// Reads back the definition assigned just above; calling it before that assignment would
		// return null.
		AbstractActionDefine realActionDefine = (AbstractActionDefine)getActionDefine();
		realActionDefine.setFuncId("ententPoint");
		realActionDefine.setFuncName("扩展点信息管理类");
	}
}
