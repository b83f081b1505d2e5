package com.briratra.common.web.taglib.query;

import com.briratra.common.web.gwt.client.ui.qlv.taglib.query.GwtQQueryField;
import com.briratra.common.web.taglib.table.util.InputQueryFieldEditType;

/**
 * 查询定制中每个字段的说明内容
 * 操作属性含义说明：以查询子句WHERE FIELD_ID L="*"为例
 * 如：FIELD_ID LIKE "%*%"，"LIKE"即是查询操作属性
 */
public class QQueryField {
	/**
	 * 查询操作属性常量定义：FIELD_ID = "*"
	 */
	public static final int EQUAL = 3;
	
	/**
	 * 查询操作属性常量定义：FIELD_ID LIKE "*%"
	 */
	public static final int LEFT_LIKE = 6;
	
	/**
	 * 查询操作属性常量定义：FIELD_ID LIKE "%*%"
	 */
	public static final int FULL_LIKE = 18;
	
	/**
	 * 查询操作属性常量定义：FIELD_ID IS NULL
	 */
	public static final int IS_NULL = 8;
	
	/**
	 * 查询操作属性常量定义：FIELD_ID >= *
	 */
	public static final int LARGER_EQUAL = 2;
	
	/**
	 * 查询操作属性常量定义：FIELD_ID > *
	 */
	public static final int LARGER = 1;
	
	/**
	 * 查询操作属性常量定义：FIELD_ID <= *
	 */
	public static final int SMALLER_EQUAL = 5;
	
	/**
	 * 查询操作属性常量定义：FIELD_ID < *
	 */
	public static final int SMALLER = 4;
	
	/**
	 * 查询操作属性常量定义：FIELD_ID LIKE "%*"
	 */
	public static final int RIGHT_LIKE = 7;
	
	/**
	 * 查询操作属性常量定义：FIELD_ID IS NOT NULL
	 */
	public static final int ISNOT_NULL = 9;
	
	/**
	 * 查询字段类型为STRING
	 */
	public static final int STRING = 0;
	
	/**
	 * 查询字段类型为NUMBER
	 */
	public static final int NUMBER = 1;
	
	/**
	 * 在查询定制UI界面上所呈现的字段代表的id
	 */
	private String id;
	
	/**
	 * 查询匹配在数据库中查询的字段id
	 */
	private int fieldId;
	
	/**
	 * 在查询定制UI界面上所呈现的字段的显示名称
	 */
	private String fieldLabel;
	
	/**
	 * 在查询定制UI界面上所呈现的字段域占用的最小单位个数，默认为1
	 */
	private int spanFields = 1;
	
	/**
	 * 在查询定制UI界面上所呈现的编辑域
	 */
	private IQEditType editType;
	
	/**
	 * 在查询定制UI界面上所呈现的编辑域的数据类型
	 */
	private int dataType = STRING;
	
	/**
	 * 在查询定制UI界面上所呈现的编辑域的查询操作定义
	 */
	private int oper = EQUAL;
	
	/**
	 * 在查询定制UI界面上所呈现的编辑域是否默认隐藏,默认false
	 */
	private boolean hidden = false;
	
	public QQueryField() {
		
	}
	
	/**
	 * This constructor defaults the edit type to a text input; the no-arg one leaves editType
	 * null, and adaptToGwt then fails unless one is set.
	 */
	public QQueryField(String id, int fieldId, String fieldLabel) {
		this.editType = new InputQueryFieldEditType("", 30, 50);
		this.id = id;
		this.fieldId = fieldId;
		this.fieldLabel = fieldLabel;
	}


	/**
	 * Getter method for hidden
	 * @return the hidden
	 */
	public boolean isHidden() {
		return hidden;
	}

	/**
	 * Setter method for hidden
	 * @param hidden the hidden to set
	 */
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	/**
	 * 设置编辑域的数据类型的方法
	 * @param dataType -- 数据类型的名称
	 */
	public void setDataType(String dataType) {
		// Only "number" in any case yields NUMBER; null or any other name yields STRING.
		if(dataType != null && dataType.equalsIgnoreCase("number")) {
			this.dataType = NUMBER;
		} else {
			this.dataType = STRING;
		}
	}
	
	/**
	 * 设置编辑域的查询操作属性的方法
	 * @param oper -- 操作属性名称
	 */
	public void setOper(String oper) {
		// The names are trimmed and matched case-sensitively, so "Left Like" becomes EQUAL.
		// IS_NULL and ISNOT_NULL cannot be reached from a string and need the int setter.
		if(oper == null) {
			this.oper = EQUAL;
			return;
		}
		if(oper.trim().equals(">")) {
			this.oper = LARGER;
		} else if(oper.trim().equals(">=")) {
			this.oper = LARGER_EQUAL;
		} else if(oper.trim().equals("<=")) {
			this.oper = SMALLER_EQUAL;
		} else if(oper.trim().equals("<")) {
			this.oper = SMALLER;
		} else if(oper.trim().equals("left like")) {
			this.oper = LEFT_LIKE;
		} else if(oper.trim().equals("full like")) {
			this.oper = FULL_LIKE;
		} else if(oper.trim().equals("right like")) {
			this.oper = RIGHT_LIKE;
		} else {
			this.oper = EQUAL;
		}
	}
	
	/**
	 * 获得编辑域的数据类型的方法
	 * @return int -- 编辑域的数据类型
	 */
	public int getDataType() {
		return dataType;
	}
	
	/**
	 * 设置编辑域的数据类型的方法
	 * @param dataType -- 数据类型
	 */
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
	
	/**
	 * 获得编辑域的查询操作属性的方法
	 * @return int -- 操作编辑域的查询操作属性
	 */
	public int getOper() {
		return oper;
	}
	
	/**
	 * 设置编辑域的查询操作属性的方法
	 * @param oper -- 操作属性
	 */ 
	public void setOper(int oper) {
		this.oper = oper;
	}
	
	/**
	 * 获得编辑域的编辑域表现类的方法
	 * @return IQEditType -- 操作编辑域的编辑域表现类
	 */ 
	public IQEditType getEditType() {
		return editType;
	}
	
	/**
	 * 设置编辑域的编辑域表现类的方法
	 * @param editType -- 编辑域表现类
	 */ 
	public void setEditType(IQEditType editType) {
		this.editType = editType;
	}
	
	/**
	 * 获得编辑域匹配在数据库查询的字段id的方法
	 * @return int -- 字段id
	 */ 
	public int getFieldId() {
		return fieldId;
	}
	
	/**
	 * 设置编辑域匹配在数据库查询的字段id的方法
	 * @param fieldId -- 匹配的字段id
	 */ 
	public void setFieldId(int fieldId) {
		this.fieldId = fieldId;
	}
	
	/**
	 * 获得编辑域在查询定制UI界面上所呈现的字段显示名称的方法
	 * @return String -- 字段显示名称
	 */ 
	public String getFieldLabel() {
		return fieldLabel;
	}
	
	/**
	 * 设置编辑域在查询定制UI界面上所呈现的字段显示名称的方法
	 * @param fieldLabel -- 字段显示名称
	 */ 
	public void setFieldLabel(String fieldLabel) {
		this.fieldLabel = fieldLabel;
	}
	
	/**
	 * 获得编辑域在查询定制UI界面上所呈现的字段的id的方法
	 * @return String -- 字段id
	 */ 
	public String getId() {
		return id;
	}
	
	/**
	 * 设置编辑域在查询定制UI界面上所呈现的字段的id的方法
	 * @param id -- 字段id
	 */ 
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * 获得编辑域在查询定制UI界面上所呈现的字段域占用的最小单位个数的方法
	 * @return int -- 占用的最小单位个数
	 */ 
	public int getSpanFields() {
		return spanFields;
	}
	
	/**
	 * 设置编辑域在查询定制UI界面上所呈现的字段域占用的最小单位个数的方法
	 * @param spanFields -- 占用的最小单位个数
	 */ 
	public void setSpanFields(int spanFields) {
		this.spanFields = spanFields;
	}

	/**
	 * 取得 GwtQQueryField 对象
	 * @param value -- 字段当前的值
	 */
	public GwtQQueryField adaptToGwt( String value ){
		GwtQQueryField result = new GwtQQueryField();
		result.setDataType( this.dataType );
		result.setFieldId( this.fieldId );
		result.setFieldLabel(  this.fieldLabel );
		result.setHidden( this.hidden );
		result.setId( this.id );
		result.setOper( this.oper );
		result.setSpanFields( this.spanFields );
		result.setValue(value);
		// editType must be set, otherwise this throws.
		result.setEditTypeDefine( this.editType.adaptToGwtEditType() );
		return result  ;
	}

}
