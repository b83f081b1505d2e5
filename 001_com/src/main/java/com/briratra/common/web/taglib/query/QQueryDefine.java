package com.briratra.common.web.taglib.query;

import com.briratra.common.web.gwt.client.ui.qlv.taglib.query.GwtQQueryDefine;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 查询定制主体的定义
 */
public class QQueryDefine {
	
	/**
	 * 查询定制中字段的list链表
	 */
	private List<QQueryField> fields= new LinkedList();
	
	/**
	 * 查询定制的id定义
	 */
	private String id;
	
	/**
	 * 查询定制中控制每一行最多放置几个QQueryField对象
	 */
	private int rowFields;
	
	/**
	 * 查询定制的版本号说明
	 */
	private String version;
	
	/**
	 * 查询之后是否隐藏查询条件
	 */
	private boolean hideAfterQuery = false ;
	
	/**
	 * 是否支持隐藏查询条件
	 */
	private boolean supportQueryHide = false ;
	
	/**
	 * 获得查询定制中字段的list链表的方法
	 * @return List -- 字段的list链表
	 */
	public List<QQueryField> getFields() {
		return fields;
	}
	
	/**
	 * 在查询定制中字段的list链表中添加一个字段对象的方法
	 * @param field -- 字段对象
	 */
	public void addQueryField(QQueryField field) {
		this.fields.add(field);
	}
	
	/**
	 * Empties the field list in place, which also affects any list previously obtained from
	 * getFields.
	 */
	public void clearFields() {
		this.fields.clear();
	}
	
	/**
	 * 在查询定制中字段的list链表中删除一个字段对象的方法
	 * @param field -- 字段对象
	 */
	public void removeField(QQueryField field) {
		this.fields.remove(field);
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public int getRowFields() {
		return rowFields;
	}
	
	public void setRowFields(int rowFields) {
		this.rowFields = rowFields;
	}
	
	public String getVersion() {
		return version;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Getter method for hideAfterQuery
	 * @return the hideAfterQuery
	 */
	public boolean isHideAfterQuery() {
		return hideAfterQuery;
	}

	/**
	 * Setter method for hideAfterQuery
	 * @param hideAfterQuery the hideAfterQuery to set
	 */
	public void setHideAfterQuery(boolean hideAfterQuery) {
		this.hideAfterQuery = hideAfterQuery;
	}

	/**
	 * Getter method for supportQueryHide
	 * @return the supportQueryHide
	 */
	public boolean isSupportQueryHide() {
		return supportQueryHide;
	}

	/**
	 * Setter method for supportQueryHide
	 * @param supportQueryHide the supportQueryHide to set
	 */
	public void setSupportQueryHide(boolean supportQueryHide) {
		this.supportQueryHide = supportQueryHide;
	}

	/**
	 * 转成 gwt查询定制对象
	 */
	public GwtQQueryDefine adaptToGwt(Map<String,String> valuesMap ){
		// valuesMap supplies the current value per field id and must be non-null; fields without
		// an entry get null.
		GwtQQueryDefine result = new GwtQQueryDefine();
		result.setHideAfterQuery( this.hideAfterQuery );
		result.setId(  this.id );
		result.setRowFields( this.rowFields );
		result.setSupportQueryHide( this.supportQueryHide );
		result.setVersion( this.version );
		// Field order is preserved, which sets the layout order in the converted definition.
		for (int i = 0; i < this.fields.size(); i++) {
			result.addQueryField( this.fields.get(i).adaptToGwt(valuesMap.get( this.fields.get(i).getId() ) )  )  ;
		}
		return result  ;
	}
}
