package com.briratra.idtv.common.web.datapower;

/**
 * A row of DATA_GROUP: a named group of data details that roles are given.
 */
public class DataGroup {

	private long id;

	private String name;

	/**
	 * Leaves id at 0 and name null until the setters run.
	 */
	public DataGroup() {
	}

	public DataGroup(long id, String name) {
		this.id = id;
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
