/*
 * Holds a table query: a list of QueryField entries and a QueryGroup of QueryLeaf conditions that
 * point at those fields by their position in the list. The group is a flat run of leaves, each
 * stored with the AND or OR relation written after it, and it turns into tab-separated text that
 * parse reads back. Conditions are set directly or built from the request's COMMON_QUERY_DATA
 * attribute, and getQueryValue reads a value back by field name.
 */
package com.briratra.common.web.taglib.table.util;

import com.briratra.common.web.taglib.query.QQueryField;
import com.briratra.common.web.util.FunctionContext;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/*
 * 本标签所使用的模型
 * QueryModel
 */
public class QueryModel {
	
	/*
	 * 查询模型内部存储对象
	 * list
	 * 
	 */
	private List<QueryField> fields = new LinkedList<QueryField>();

	public String toSql(){
		return null;
	}	
	/*
	 * 控制内部存储操作函数
	 */
	public void addField(QueryField field){
		this.fields.add(field);
	}
	
	public void clear(){
		this.fields.clear();
	}
	
	/*
	 * getter & setter
	 */
	public List getFields() {
		// Returns the live list, so a caller's changes alter this model.
		return fields;
	}

	public void setFields(List<QueryField> fields) {
		this.fields = fields;
	}
	
	/**
	 * ID and version start as empty strings and isTemp starts true.
	 */
	private String version = "";
	private boolean isTemp = true;

	private String ID = "";
	
	public String getID(){
		return this.ID;
	}
	
	public void setID(String id){
		this.ID = id;
	}
	
	public boolean isTemp(){
		return this.isTemp;
	}
	
	public void setTemp(boolean isTemp){
		this.isTemp = isTemp;
	}
	
	public String getVersion(){
		return this.version;
	}
	
	public void setVersion(String version){
		this.version = version;
	}
	
	/*
	 * 新查询模型数据，描述查询的对应关系
	 * ((case1 a1 θ1) θ2 (case2 a2 θ3)) consist of tree
	 * (case1 and case2 are children;inner node include θ1,θ2 and θ1 is default when θ is empty)
	 * so , field1 θ1 value1 θ2 field2 θ3 value2
	 * ->((field1 θ1 value1) θ2 (field2 θ3 value2))
	 * θ = {=,>=,<=,left like,right like,>,<,is null,is not null}
	 */
	private  QueryGroup queryData = new QueryGroup();	

	
	
	public QueryGroup getQueryData() {
		return queryData;
	}
	public void setQueryData(QueryGroup queryData) {
		this.queryData = queryData;
	}
	
	/**
	 * 根据字段名称获取其对应的值
	 * @param fieldName 字段名称
	 * @return field name对应的value值
	 */
	public String getQueryValue(String fieldName){
		// Returns null when there is no group, no children or no match. A leaf's fieldId is an
		// index into this model's fields list, and indexes outside 0..size-1 are skipped. The
		// first matching leaf wins, and fieldName must not be null.
		if (queryData == null){
			return null;
		}
		List fields = queryData.getChildren();
		if (fields == null){
			return null;
		}
		for(int i = 0 ; i< fields.size() ; i++){
			QueryLeaf field = (QueryLeaf)fields.get(i);
			int fieldId = field.getFieldId();
			if (fieldId >= 0 && fieldId < this.fields.size() && fieldName.equals(this.fields.get(fieldId).getFieldName())){
				return field.getFieldValue();
			}
		}
		return null;
	}
	
	/**
	 * 根据COMMON_QUERY_DATA信息构造新的查询条件
	 * @param request
	 */
	public void fillCommonQueryData(HttpServletRequest request){
		//COMMON_QUERY_DATA
		Map queryData = (Map)FunctionContext.getAttribute((request.getParameter("contextId")==null?"":request.getParameter("contextId")),request,"COMMON_QUERY_DATA");
		
		// A missing contextId parameter is looked up as the empty string, and an absent attribute
		// leaves the current query data as it is.
		if (queryData == null){
			return;
		}
		QueryGroup queryGroup = new QueryGroup();
		Iterator items = queryData.keySet().iterator();
		while(items.hasNext()){
			// Each key is a QQueryField and its value a String; each pair becomes one leaf joined
			// by AND, in the map's key order.
			QQueryField field = (QQueryField)items.next();
			String value = (String)queryData.get(field);
			QueryLeaf leaf = new QueryLeaf(field.getFieldId(),field.getOper(),value);
			queryGroup.addChild(leaf,QueryGroup.AND);
		}
		// The whole group is replaced, so earlier conditions are dropped.
		setQueryData(queryGroup);
	}

	/**
	 * Children and relations are parallel lists of equal length: relations.get(i) is written after
	 * child i, so the last relation is never printed.
	 */
	public static class QueryGroup{
		
		public static final Integer AND = new Integer(1);
		public static final Integer OR = new Integer(2);
		
		private List<QueryLeaf> children = new LinkedList<QueryLeaf>();
		private List<Object> relations = new LinkedList<Object>();
				
		public QueryGroup(){
			
		}
		
		public QueryGroup(List<QueryLeaf> children, List<Object> relation) {
			this.children = children;
			this.relations = relation;
		}

		public QueryGroup getCopyInstance(){
			List<QueryLeaf> newChildren = new LinkedList<QueryLeaf>();
			List<Object> newRelations = new LinkedList<Object>();
			// Leaves are copied one by one, while the relation entries are the same Integer
			// objects.
			for(int i = 0 ; i < children.size() ; i++ ){
				newChildren.add(children.get(i).getCopyInstance());
				newRelations.add(relations.get(i));
			}
			return new QueryGroup(newChildren, newRelations);
		}
		
		public  List<QueryLeaf> getChildren() {
			return children;
		}
		public List<Object> getRelations(){
			return relations;
		}
		
		public void removeChild(int index){
			if (index < 0 || index >=children.size()){
				return;
			}
			// Both lists lose the same index so they stay aligned.
			children.remove(index);
			relations.remove(index);
		}
		public void addChild(QueryLeaf child,Integer relation){
			children.add(child);
			// The test compares object identity, so any Integer other than the AND or OR objects
			// themselves, null included, is stored as AND.
			if (relation != AND && relation != OR){
				relation = AND;
			}
			relations.add(relation);
		}
		
		public void clear(){
			children.clear();
			relations.clear();
		}
		
		/*
		 *  case1 relation1 case2 relation2 case3 ...
		 */
		public String toString(){
			String result = "";
			for (int i=0;i< children.size();i++){
				if (i==0){
					result += children.get(i).toString();
				}
				else{
					// Example: leaves "0 3 a" and "1 1 5" joined by AND give "0 3 a\t1\t1 1 5".
					result = result + "\t"+relations.get(i-1)+"\t"+children.get(i).toString();
				}
			}
			return result;
		}
		
		public static QueryGroup parse(String data){
			QueryGroup result = new QueryGroup();
			// Reads leaf, tab, relation, tab in turn. Example: "0 3 a\t2\t1 1 5" adds leaf
			// (0,3,"a") with OR, and the remainder "1 1 5" has no tab and becomes the last leaf
			// with AND. A relation not starting with "2" counts as AND, and text starting with a
			// tab ends the loop at once.
			int pos = data.indexOf("\t") ;
			while(pos > 0){
				QueryLeaf leaf = QueryLeaf.parse(data.substring(0,pos));
				data = data.substring(pos+1);
				int pos2 = data.indexOf("\t");
				if (data.startsWith(OR.toString())){
					result.addChild(leaf, OR);					
				}
				else{
					result.addChild(leaf, AND);	
				}
				data = data.substring(pos2+1);
				pos = data.indexOf("\t") ;
			}
			// An empty string yields an empty group.
			if (data.length()>0){
				QueryLeaf leaf = QueryLeaf.parse(data);
				result.addChild(leaf, AND);	
			}
			return result;
		}

	}
	public static class QueryLeaf{
		public final static int LARGER = 1;
		public final static int LARGER_EQUAL = 2;
		public final static int EQUAL = 3;//default
		public final static int SMALLER = 4;
		public final static int SMALLER_EQUAL = 5;
		public final static int LEFT_LIKE = 6;
		public final static int RIGHT_LIKE = 7;
		public final static int IS_NULL = 8;
		public final static int ISNOT_NULL=9;
		public final static int FULL_LIKE=18;
		
		private int fieldId;
		private String fieldValue;
		private int operator;
		
		public QueryLeaf getCopyInstance(){
			return new QueryLeaf(this.fieldId, this.operator , this.fieldValue);
		}
		public QueryLeaf(int fieldId, int operator, String fieldValue){
			this.fieldId = fieldId;
			this.fieldValue = fieldValue;
			// Codes below 1 or above 18 become EQUAL, while 10 to 17 pass unchanged; setOperator
			// skips this check.
			if (operator < LARGER || operator >FULL_LIKE ){
				operator = EQUAL;
			}
			this.operator = operator;
		}
		//  fieldId operator value
		public static QueryLeaf parse(String data){
			// Example: "4 6 ab c" gives fieldId 4, operator 6 and value "ab c", since the value is
			// all text after the second space. Fewer than two spaces make substring throw, and a
			// non-numeric id makes parseInt throw.
			int pos = data.indexOf(" ");
			int fieldId = Integer.parseInt(data.substring(0,pos));
			data = data.substring(pos+1);
			pos = data.indexOf(" ");
			int operator = Integer.parseInt(data.substring(0,pos));
			String fieldValue = data.substring(pos+1);
			return new QueryLeaf(fieldId, operator, fieldValue);
		}
		public String toString(){
			// A null value is written as "null" and read back by parse as that string.
			return fieldId + " " + operator +" "+ fieldValue;
		}
		
		
		/*
		 *  getter && setter
		 */
		public int getFieldId() {
			return fieldId;
		}
		public void setFieldId(int fieldId) {
			this.fieldId = fieldId;
		}
		public String getFieldValue() {
			return fieldValue;
		}
		public void setFieldValue(String fieldValue) {
			this.fieldValue = fieldValue;
		}
		public int getOperator() {
			return operator;
		}
		public void setOperator(int operator) {
			this.operator = operator;
		}
	}
}
