package com.briratra.idtv.common.web.init.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A trigger: its whole create statement. Triggers are matched by code only, so an existing trigger
 * is left as it is (a plugin's init task replaces one whose body changes).
 */
public class Trigger extends AbstractDBObject {

	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/** The text without the closing "/" line of SQL*Plus; the PL/SQL block keeps its "END;". */
	public List<String> getCreateSQLString() {
		String sql = text.trim();
		// Removes one trailing "/" and the whitespace around it. The PL/SQL block's closing "END;"
		// stays.
		if (sql.endsWith("/")) {
			sql = sql.substring(0, sql.length() - 1).trim();
		}
		return Collections.singletonList(sql);
	}

	public List<String> getDropSQLString() {
		return Collections.singletonList("drop trigger " + getCode());
	}

	public List<String> getModifySQLString(AbstractDBObject target) {
		// A changed trigger body yields no statement here.
		return new ArrayList<String>();
	}
}
