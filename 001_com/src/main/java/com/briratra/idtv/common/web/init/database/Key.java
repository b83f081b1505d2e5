package com.briratra.idtv.common.web.init.database;

import java.util.ArrayList;
import java.util.List;

/**
 * The primary key of a model table: the model ids of its columns and its physical options.
 */
public class Key {

	/**
	 * Holds model column ids, not codes. Table.getCreateSQLString resolves them through
	 * getColumnsMap. The list is filled through its getter.
	 */
	private List<String> keyColumnIdList = new ArrayList<String>();

	private String physicalOptions = "";

	public List<String> getKeyColumnIdList() {
		return keyColumnIdList;
	}

	public String getPhysicalOptions() {
		return physicalOptions;
	}

	public void setPhysicalOptions(String physicalOptions) {
		this.physicalOptions = physicalOptions;
	}
}
