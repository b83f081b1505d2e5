/*
 * Builds a sortable table of one plugin's version history. initData creates an anonymous action
 * definition, names it and adds a return command. Its processQuery reads a plugin id from the
 * session, fetches that plugin's version list and emits one row per version: description, version,
 * publish date and an HTML table of the version's functions. getActionDefine hands back whatever
 * the latest initData call stored, so initData has to run before the definition is used.
 */
package com.briratra.common.web.plugins.struts;

import com.briratra.common.web.plugins.common.Plugins;
import com.briratra.common.web.plugins.common.model.PluginVersion;
import com.briratra.common.web.plugins.common.model.VersionFunc;
import com.briratra.common.web.qlv.IActionDefine;
import com.briratra.common.web.qlv.QLVAction;
import com.briratra.common.web.qlv.QLVException;
import com.briratra.common.web.qlv.QueryResult;
import com.briratra.common.web.qlv.impl.AbstractActionDefine;
import com.briratra.common.web.qlv.impl.DefaultTableData;
import com.briratra.common.web.query.CreateQueryTableRequest;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class PluginInfoHistoryAction extends QLVAction {
	/**
	 * Assigned only in initData and replaced on each call; null before the first call.
	 */
	private IActionDefine actionDefine;

	@Override
	protected IActionDefine getActionDefine() {
	
		return actionDefine;
	}

	@Override
	protected void initData(HttpServletRequest request) {
		actionDefine = new AbstractActionDefine() {
			private Logger logger = Logger.getLogger(PluginInfoHistoryAction.class);
			@Override
			public QueryResult processQuery(HttpServletRequest request,
                    CreateQueryTableRequest queryReq) throws QLVException {
				List<PluginVersion> result = null;
				PluginVersion modelshow = null;
				// The plugin id comes from the session attribute "pluginIfId", not from a request
				// parameter.
				String id = (String)request.getSession().getAttribute("pluginIfId");
				result = Plugins.getInstance().getPluginInfo(id).getVersionHis();
				String[] headers = {"描述信息","版本","发布日期","功能列表"};
				// A null version history is logged as a count of zero.
				logger.info("找到pluginid 为"+id+"的历史数版本数为"+(result==null?0:result.size()));
				List<List<Object>> datas = new ArrayList<List<Object>>();
				// With a null history, datas stays empty and "isShow" is not set, so the table
				// gets its four headers and no rows.
				if(result!=null){
					for(int i=0; i<result.size(); i++){
						modelshow = result.get(i);
						List<Object> rowData = new ArrayList<Object>();
						rowData.add(modelshow.getDescription());
						rowData.add(modelshow.getVersion());
						rowData.add(modelshow.getPublishDate());
						// The fourth cell holds either an HTML string or null when the version
						// lists no functions.
						rowData.add(getFunTable(modelshow.getFuncList()));
						datas.add(rowData);
					}
					// Set whenever a history list exists, including an empty one.
					request.setAttribute("isShow","yes");
				}
				QueryResult queryResult = new QueryResult();
		        queryResult.setTableData(
		                new DefaultTableData(headers, datas,null));
		        queryResult.setQueryRequest(queryReq);
		        // These flags go on the same request object already stored in queryResult, so the
		        // result sees them.
		        queryReq.setSortable(true);
		        queryReq.setNeedCheckBoxInFirstColumn(false);
		        queryReq.setNeedRadioButtonInFirstColumn(false);
		        
				return queryResult;
			}    
			
			// Returns null for an empty list; otherwise a header row plus one row per function,
			// e.g. two functions give three table rows, with title and description inserted as
			// they are.
			private Object getFunTable(List<VersionFunc> funcList){
				if(funcList.size()==0){
					return null;
				}else{
					StringBuffer out = new StringBuffer("<table cellspacing=\"1\" border=\"0\" bgcolor=\"#000000\" width=\"100%\" height=\"100%\"><tr><th bgcolor=\"#FFFFFF\">功能标题</th><th bgcolor=\"#FFFFFF\">功能描述</th></tr>");
					for (VersionFunc pv : funcList) {
						out.append("<tr><td bgcolor=\"#FFFFFF\">"+pv.getFuncTitle()+"</td><td bgcolor=\"#FFFFFF\">"+pv.getFuncDesc()+"</td></tr>");
					}
					out.append("</table>");
					return out.toString();
				}
			}
		};
		// The cast holds because the field was just given an AbstractActionDefine subclass.
		AbstractActionDefine realActionDefine = (AbstractActionDefine) getActionDefine();
		realActionDefine.setFuncId("plugin.lookhistory");
		realActionDefine.setFuncName("插件历史查看类");
		realActionDefine.addTableCommand(new ReturnBackCommand());
	}

}
