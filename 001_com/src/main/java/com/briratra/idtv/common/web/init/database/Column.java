package com.briratra.idtv.common.web.init.database;

/**
 * A table column. Columns read from the model carry the model id (which keys and index columns
 * refer to) and the DDL fragments "default ..." and "not null"; columns read from the database
 * carry only code, type and length. Two columns are equal when their codes are.
 */
public class Column {

	private String id;
	private String code;
	private String datatype;
	private String length;
	/**
	 * These start as "" so a create statement can append them whether or not the model sets them.
	 */
	private String defaultValue = "";
	private String mandatory = "";
	private String comment = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDatatype() {
		return datatype;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	/** "default value" as it goes into a create table statement, or "". */
	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	/** "not null" as it goes into a create table statement, or "". */
	public String getMandatory() {
		return mandatory;
	}

	public void setMandatory(String mandatory) {
		this.mandatory = mandatory;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public boolean equals(Object obj) {
		// Equality uses only the code, ignoring case. Type, length, default and mandatory are not
		// compared, so Table.equals sees a changed type as no change.
		return obj instanceof Column && String.valueOf(code).equalsIgnoreCase(((Column) obj).code);
	}

	public int hashCode() {
		// Hashes the upper-cased code, so equal columns get equal hashes.
		return code == null ? 0 : code.toUpperCase().hashCode();
	}
}
