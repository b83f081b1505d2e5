package com.briratra.idtv.common.web.datatransfer.util;

/**
 * One condition of a {@link QueryInfo}: property name, value, value type (QueryInfo.PROPERTY_TYPE_*)
 * and the logic joining it to the conditions before (QueryInfo.LOGIC_TYPE_*).
 */
public class QueryProperty {

	private String name;

	/**
	 * Starts at 0 until set. Which PROPERTY_TYPE_* value 0 matches is up to QueryInfo.
	 */
	private int type;

	/**
	 * Held as text whatever the type; the type says how to read it.
	 */
	private String value;

	private int logicType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getLogicType() {
		return logicType;
	}

	public void setLogicType(int logicType) {
		this.logicType = logicType;
	}
}
