/*
 * Describes one query field: its position, display name, data type, database column and the edit
 * type that renders its input. Every constructor coerces an unknown type code to STRING.
 * Constructors that take no edit type install a default text input through setDefaultEditType.
 * Values not passed to a constructor keep Java defaults, so the index is 0 and the column is null.
 */
package com.briratra.common.web.taglib.table.util;

public class QueryField {
	/**
	 * The two accepted type codes; any other code given to a constructor is stored as STRING.
	 */
	public final static int STRING=1;
	public final static int NUMBER=2;
	
	private int fieldIndex;
	private String fieldName;
	private int fieldType;
	private String dbColName;
	/**
	 * Renders and parses this field's input; constructors without an edit type fill it with the
	 * default text input.
	 */
	private QueryFieldEditType editType;
	
	public QueryField(int fieldIndex,String fieldName, int fieldType, String dbColName,
			QueryFieldEditType editType) {
		// For example a type code of 5 is stored as STRING, that is 1.
		if (fieldType!=QueryField.STRING&&fieldType!=QueryField.NUMBER)
			fieldType=QueryField.STRING;
		
		this.fieldIndex = fieldIndex;
		this.fieldName = fieldName;
		this.fieldType = fieldType;
		this.dbColName = dbColName;
		this.editType = editType;
	}
	
	public QueryField(String fieldName, int fieldType, String dbColName,
			QueryFieldEditType editType) {
		if (fieldType!=QueryField.STRING&&fieldType!=QueryField.NUMBER)
			fieldType=QueryField.STRING;
		
		this.fieldName = fieldName;
		this.fieldType = fieldType;
		this.dbColName = dbColName;
		this.editType = editType;
	}
	
	public QueryField(int fieldIndex,String fieldName, int fieldType, String dbColName) {
		if (fieldType!=QueryField.STRING&&fieldType!=QueryField.NUMBER)
			fieldType=QueryField.STRING;
		
		this.fieldIndex = fieldIndex;
		this.fieldName = fieldName;
		this.fieldType = fieldType;
		this.dbColName = dbColName;
		// The edit type is created only after the other fields are set.
		this.setDefaultEditType();
	}
	
	public QueryField(String fieldName, int fieldType, String dbColName) {
		if (fieldType!=QueryField.STRING&&fieldType!=QueryField.NUMBER)
			fieldType=QueryField.STRING;
		
		this.fieldName = fieldName;
		this.fieldType = fieldType;
		this.dbColName = dbColName;
		this.setDefaultEditType();
	}
	
	public QueryField(int fieldIndex,String fieldName, int fieldType,
			QueryFieldEditType editType) {
		if (fieldType!=QueryField.STRING&&fieldType!=QueryField.NUMBER)
			fieldType=QueryField.STRING;
		
		this.fieldIndex = fieldIndex;
		this.fieldName = fieldName;
		this.fieldType = fieldType;
		this.editType = editType;
	}
	
	public QueryField(String fieldName, int fieldType,
			QueryFieldEditType editType) {
		if (fieldType!=QueryField.STRING&&fieldType!=QueryField.NUMBER)
			fieldType=QueryField.STRING;
		
		this.fieldName = fieldName;
		this.fieldType = fieldType;
		this.editType = editType;
	}
	
	public QueryField(int fieldIndex,String fieldName, int fieldType) {
		if (fieldType!=QueryField.STRING&&fieldType!=QueryField.NUMBER)
			fieldType=QueryField.STRING;
		
		this.fieldIndex = fieldIndex;
		this.fieldName = fieldName;
		this.fieldType = fieldType;
		this.setDefaultEditType();
	}
	
	public QueryField(String fieldName, int fieldType) {
		if (fieldType!=QueryField.STRING&&fieldType!=QueryField.NUMBER)
			fieldType=QueryField.STRING;
		
		this.fieldName = fieldName;
		this.fieldType = fieldType;
		this.setDefaultEditType();
	}
	
	/**
	 * Replaces any current edit type with a text input holding an empty value, size 35 and
	 * maxLength 200.
	 */
	public void setDefaultEditType(){
		this.editType = new InputQueryFieldEditType("",35,200);
	}
	
	public String getDbColName() {
		return dbColName;
	}

	public void setDbColName(String dbColName) {
		this.dbColName = dbColName;
	}

	public QueryFieldEditType getEditType() {
		return editType;
	}

	public void setEditType(QueryFieldEditType editType) {
		this.editType = editType;
	}

	public int getFieldIndex() {
		return fieldIndex;
	}

	public void setFieldIndex(int fieldIndex) {
		this.fieldIndex = fieldIndex;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public int getFieldType() {
		return fieldType;
	}

	/**
	 * Unlike the constructors, this setter stores the code as given, without coercing it to
	 * STRING.
	 */
	public void setFieldType(int fieldType) {
		this.fieldType = fieldType;
	}

}
