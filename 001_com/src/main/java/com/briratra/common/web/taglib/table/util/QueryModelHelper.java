/*
 * Keeps the current query model and the last saved query name in the HTTP session, builds a
 * default model from a table's columns, and passes saving, loading and removing named queries on
 * to QueryModelPool. Session keys join a prefix with the work number, the current function code,
 * the model ID and its version. Each setter first deletes every session attribute with its prefix,
 * so a session holds at most one current model and one saved name. The session methods share the
 * class lock.
 */
package com.briratra.common.web.taglib.table.util;

import com.briratra.common.web.rights.memoryright.Rights;
import com.briratra.common.web.taglib.table.common.TableDataModel;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/*
 *  查询模型工具函数
 */
public class QueryModelHelper {

	/*
	 * 将当前查询模型存入session，
	 * 并清除之前保存的查询模型
	 */
	public static synchronized void setQueryModel(HttpServletRequest request,QueryModel queryModel){
		// Names are copied into a list first, so the session is not changed while its enumeration
		// is read. Removal covers entries for every function, ID and version, not only this key.
		String key = "currentQueryModel@" + Rights.getWorkNo(request)  + Rights.getCurrent_Func_code(request) + queryModel.getID() +queryModel.getVersion();
		String name = null;
		List<Object> attributeNames = new ArrayList<Object>();
		Enumeration names = request.getSession().getAttributeNames();
		while(names.hasMoreElements()){
			attributeNames.add(names.nextElement());
		}
		for (int i=0; i< attributeNames.size() ; i++){
			name = attributeNames.get(i).toString();
			if (name.startsWith("currentQueryModel@")){
				request.getSession().removeAttribute(name);
			}
		}
		request.getSession().setAttribute(key, queryModel);
	}
	
	/**
	 * Clears saved names without storing a new one.
	 */
	public static synchronized void clearSavedQueryName(HttpServletRequest request){
		String name = null;
		List<Object> attributeNames = new ArrayList<Object>();
		Enumeration names = request.getSession().getAttributeNames();
		while(names.hasMoreElements()){
			attributeNames.add(names.nextElement());
		}
		for (int i=0; i< attributeNames.size() ; i++){
			name = attributeNames.get(i).toString();
			if (name.startsWith("savedQueryName@")){
				request.getSession().removeAttribute(name);
			}
		}
	}
	
	public static synchronized void setSavedQueryName(HttpServletRequest request,QueryModel queryModel, String savedQueryName){
		String key = "savedQueryName@" + Rights.getWorkNo(request)  + Rights.getCurrent_Func_code(request) + queryModel.getID() +queryModel.getVersion();
		String name = null;
		List<Object> attributeNames = new ArrayList<Object>();
		Enumeration names = request.getSession().getAttributeNames();
		while(names.hasMoreElements()){
			attributeNames.add(names.nextElement());
		}
		for (int i=0; i< attributeNames.size() ; i++){
			name = attributeNames.get(i).toString();
			if (name.startsWith("savedQueryName@")){
				request.getSession().removeAttribute(name);
			}
		}
		request.getSession().setAttribute(key, savedQueryName);
	}
	
	/*
	 * 从session中获得
	 * 当前查询模型
	 */
	public static synchronized QueryModel getQueryModel(HttpServletRequest request,String ID,String version){
		// ID and version must match the ones the model had when stored, or the key differs and
		// null is returned.
		String key = "currentQueryModel@" + Rights.getWorkNo(request)  + Rights.getCurrent_Func_code(request) +ID +version;
		return (QueryModel)request.getSession().getAttribute(key);
	}
	
	public static synchronized String getSavedQueryName(HttpServletRequest request,String ID,String version){
		String key = "savedQueryName@" + Rights.getWorkNo(request)  + Rights.getCurrent_Func_code(request) +ID +version;
		return (String)request.getSession().getAttribute(key);
	}
	
	/*
	 *  从header中返回默认名称
	 */
	public static String getName(String headerHTML){
		// Example: "<b><i>Name</i></b>" loses "<b>" and then "<i>", leaving "Name</i></b>", and
		// the cut at the next "<" returns "Name". A tag with no closing ">" ends the loop, and the
		// cut then yields the empty string.
		while (headerHTML.startsWith("<")){
			int pos = headerHTML.indexOf(">");
			if (pos > 0){
				headerHTML = headerHTML.substring(pos+1);
			}
			else{
				break;
			}
		}
		int pos = headerHTML.indexOf("<");
		if (pos >= 0){
			headerHTML = headerHTML.substring(0,pos);
		}
		return  headerHTML;
	}
	public static QueryModel getDefaultQueryModel(TableDataModel dataModel){
		return getDefaultQueryModel(dataModel,new QueryModel());
	}
	/*
	 * 从数据模型dataModel中创建默认查询模型
	 */
	public static QueryModel getDefaultQueryModel(TableDataModel dataModel,QueryModel queryModel){
		// Field ids are column indexes and names come from row 0's cell HTML. The field list is
		// replaced, while ID, version and query data stay. getEditType as written returns a new
		// object, so every column is kept.
		List<QueryField>fields = new ArrayList<QueryField>();
		for (int i=0;i< dataModel.getColumnCount();i++){
			QueryField queryField = new QueryField(i, getName(dataModel.getCellHTML(0, i).toString()), QueryField.STRING);
			queryField.setEditType(getEditType(dataModel,i));
			if (queryField.getEditType()!= null){
				fields.add(queryField);
			}
		}
		queryModel.setFields(fields);
		return  queryModel;
	}
	
	/*
	 * 从某一列 分析获取QueryFieldEditType
	 */
	public static QueryFieldEditType getEditType(TableDataModel dataModel,int colIndex){
		// The end row is clamped to getRowCount()-1. The scan collects distinct non-null cell
		// strings and stops once more than 20 are found.
		int endRow = dataModel.getDataEndRow();
		Object cellData = null;
		List<String> valueList = new ArrayList<String>();
		if (endRow >= dataModel.getRowCount()){
			endRow = dataModel.getRowCount()-1;
		}
		for (int i=dataModel.getDataStartRow(); i <= endRow ;i++){
			cellData = dataModel.getCellData(i,colIndex);
			if (cellData != null ){
				if (!valueList.contains(cellData.toString())){
					valueList.add(cellData.toString());
				}
				if (valueList.size() > 20){
					break;
				}
			}
		}
		return new InputQueryFieldEditType("",35,200);
	}
	
//	----------------------------------------方案、预案 业务相关	
	
	
	
	
	/*
	 * 读取查询方案表中所有的方案名称
	 */
	public static List loadAllQueryModelNames(String workNo,String funcId,String id,String version){
		// Returns the saved names for these four values, with the key prefix cut off.
		return QueryModelPool.loadAllQueryModelNames(workNo, funcId, id, version);
	}
	/*
	 * 动态查询条件转换为可用查询方案
	 */
	public static QueryModel loadQueryModelFromRequest(QueryModel model,HttpServletRequest request){
		return  null;
	}
	
	
//	----------------------------------------静态方案、预案-------------------------------------
	/*
	 *  load Current Chosen queryModel
	 */
	public static  QueryModel loadQueryModel(QueryModel model,String workNo,String funcId,String id,String version,String name){
		// Returns the same model; an unknown name leaves its query data unchanged.
		QueryModelPool.loadQueryModel(model, workNo, funcId, id, version, name);
		return model;
	}
	/*
	 *  save Current Chosen queyModel as queryModelName
	 */
	public static  QueryModel saveQueryModel(QueryModel model,String workNo,String funcId,String id,String version,String name){
		// Writes the model's group to the pool and its file, and returns the model unchanged.
		QueryModelPool.saveQueryModel(model, workNo, funcId, id, version, name);
		return model;
	}
	
	public static void removeQueryModel(String workNo,String funcId,String id,String version,String name){
		QueryModelPool.removeQueryModel(workNo, funcId, id, version, name);		
	}	
	public static void removeQueryModel(String workNo,String funcId,String id,String version){
		// Removes every saved name under this workNo, funcId, id and version.
		QueryModelPool.removeQueryModel(workNo, funcId, id, version);
	}
	
	/*
	 * 查询模型ID 公用函数
	 */
	public static String getQueryID(String workNo,String funcId,String id,String version,String name){
		// The five parts run together, without separators.
		return workNo+funcId+id+version+name;
	}
	
}
