/*
 * Serves the plugin management list page. initData installs a query definition that loads every
 * plugin through PluginBO and renders one row each: id, type label, dependencies, name,
 * description, plugin class, an HTML version-history table and deploy id, with a parallel list of
 * plugin ids passed as row ids. It also registers the history command on that definition.
 * openQuery wraps the parent to widen the last column once the table model exists.
 */
package com.briratra.common.web.plugins.struts;

import com.briratra.common.web.plugins.common.PluginBO;
import com.briratra.common.web.plugins.common.model.PluginInfo;
import com.briratra.common.web.plugins.common.model.PluginVersion;
import com.briratra.common.web.qlv.IActionDefine;
import com.briratra.common.web.qlv.QLVAction;
import com.briratra.common.web.qlv.QLVException;
import com.briratra.common.web.qlv.QueryResult;
import com.briratra.common.web.qlv.impl.AbstractActionDefine;
import com.briratra.common.web.qlv.impl.DefaultTableData;
import com.briratra.common.web.query.CreateQueryTableRequest;
import com.briratra.common.web.taglib.table.common.FilterTableDataModel;
import com.briratra.common.web.taglib.table.listTable.ListTableDataModel;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PluginInfoAction extends QLVAction {
	
	private IActionDefine actionDefine;
	
	@Override
	protected IActionDefine getActionDefine() {
		return actionDefine;
	}
	
	
	
	
	
	/**
	 * Widens the last column, the version table, to 300 after the parent has put the data model on
	 * the request; the parent's other answers (login, GWT, failure) carry no data model and pass on.
	 */
	@Override
	public ActionForward openQuery(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ActionForward forward =  super.openQuery(mapping, actionForm, request, response);
		FilterTableDataModel dataModel = (FilterTableDataModel) request.getAttribute("dataModel");
		if (dataModel == null) {
			return forward;
		}
		ListTableDataModel listTableDataModel = (ListTableDataModel) dataModel.getRealDataModel();
		listTableDataModel.setWidth(listTableDataModel.getColumnCount()-1,300d);
		return forward;
	}




	@Override
	protected void initData(HttpServletRequest request){
		actionDefine = new AbstractActionDefine() {
			private Logger logger = Logger.getLogger(PluginInfoAction.class);

			@Override
			public QueryResult processQuery(HttpServletRequest request,CreateQueryTableRequest queryReq) throws QLVException {
				List<PluginInfo> result = null;
				PluginInfo modelshow = null;
				PluginBO bo=new PluginBO();
				try {
					result = bo.queryAll();
				} catch (Exception e) {
					logger.error("", e);
					result = new ArrayList<PluginInfo>();
				}

				String[] headers = {"插件ID号","插件类型","所依赖插件","插件名称","描述信息","插件类","版本信息","部署ID"};
				logger.info("找到插件个数"+result.size());
				List<List<Object>> datas = new ArrayList<List<Object>>();
				List<Object> ids=new ArrayList<Object>();
				if(result!=null){
					for(int i=0;i<result.size();i++){
						modelshow=result.get(i);
						List<Object> rowData = new ArrayList<Object>();
						rowData.add(modelshow.getId());
						// Type 0 is labelled local and 1 remote, as plain text.
						if(modelshow.getPluginType() == 0){
							rowData.add("本地");
						}else if(modelshow.getPluginType() == 1){
							rowData.add("远程");
						}
						String dependPlugins = modelshow.getDependPlugins();
						// Each comma becomes a line break in the cell, e.g. "a,b" shows as
						// "a<br>b"; null and empty values go in unchanged.
						if(dependPlugins != null && !"".equals(dependPlugins)){
							dependPlugins = dependPlugins.replace(",", "<br>");
						}
						rowData.add(dependPlugins);
						rowData.add(modelshow.getName());
						rowData.add(modelshow.getDescription());
						rowData.add(modelshow.getPluginClass());
						rowData.add(getVersionTables(modelshow.getVersionHis()));
						// A missing deploy id shows as an empty cell.
						rowData.add(modelshow.getDeployId() == null ? "" : modelshow.getDeployId()); 
						// Ids are added in the same order as rows, so the n-th id belongs to the
						// n-th row.
						ids.add(modelshow.getId());
						datas.add(rowData);

					}
					request.setAttribute("isShow", "yes");
				}

				QueryResult queryResult = new QueryResult();
				queryResult.setTableData(new DefaultTableData(headers,datas , ids));
				queryResult.setQueryRequest(queryReq);
				
				queryReq.setSortable(true);
				// Checkboxes are on so that rows can be selected for the history command.
				queryReq.setNeedCheckBoxInFirstColumn(true);
				queryReq.setNeedRadioButtonInFirstColumn(false);

				return queryResult;
			}

			// Builds a bordered HTML table: a header row for version, publish date and
			// description, then one row per entry in list order. The list must be non-null, and an
			// empty list yields only the header row. Values are written as they are, with the date
			// in its toString form.
			private String getVersionTables(List<PluginVersion> versionList){
				StringBuffer out = new StringBuffer();

				out.append("<table cellspacing=\"1\" border=\"0\" bgcolor=\"#000000\" width=\"100%\" height=\"100%\">");

				out.append("<tr>");
				out.append("<th bgcolor=\"#FFFFFF\">"+"版本号"+"</th>");
				out.append("<th bgcolor=\"#FFFFFF\">"+"发布日期"+"</th>");
				out.append("<th bgcolor=\"#FFFFFF\">"+"描述信息"+"</th>");
				out.append("</tr>");

				for (PluginVersion pv : versionList) {
					out.append("<tr>");
					out.append("<td bgcolor=\"#FFFFFF\">"+pv.getVersion()+"</td>");
					out.append("<td bgcolor=\"#FFFFFF\">"+pv.getPublishDate()+"</td>");
					out.append("<td bgcolor=\"#FFFFFF\">"+pv.getDescription()+"</td>");
					out.append("</tr>");
				}

				out.append("</table>");


				return out.toString();
			}

		};

		AbstractActionDefine realActionDefine = (AbstractActionDefine)getActionDefine();
		realActionDefine.setFuncId("plugin");
		realActionDefine.setFuncName("插件管理类");


		// Registers the history command on this page's definition, where it acts on the selected
		// rows' ids.
		realActionDefine.addTableCommand(new LookHistoryCommand());
	}
}
