package com.briratra.idtv.common.web.init.database;

import java.util.ArrayList;
import java.util.List;

/**
 * A procedure or function. Neither the model reader nor the database reader builds any, so there
 * is nothing to create, drop or change.
 */
public class Procedure extends AbstractDBObject {

	/**
	 * Always empty lists, so a Procedure never yields a statement.
	 */
	public List<String> getCreateSQLString() {
		return new ArrayList<String>();
	}

	public List<String> getDropSQLString() {
		return new ArrayList<String>();
	}

	public List<String> getModifySQLString(AbstractDBObject target) {
		return new ArrayList<String>();
	}
}
