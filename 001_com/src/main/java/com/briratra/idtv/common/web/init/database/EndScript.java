package com.briratra.idtv.common.web.init.database;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The end script of a model or of a table, run on every initialisation. Its statements are
 * separated by lines holding only "/" when it has such lines (PL/SQL blocks), otherwise by ";" at
 * a line end.
 */
public class EndScript extends AbstractDBObject {

	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public List<String> getCreateSQLString() {
		// (?m) makes ^ and $ match at every line. Only a line holding just "/" plus spaces or tabs
		// separates statements.
		Pattern slashLine = Pattern.compile("(?m)^[ \\t]*/[ \\t]*$");
		// In ";" mode the split removes each terminator. In "/" mode the ";" inside PL/SQL blocks
		// stays.
		String[] parts = slashLine.matcher(text).find() ? slashLine.split(text) : text.split("(?m);[ \\t]*$");
		List<String> sqls = new ArrayList<String>();
		for (String part : parts) {
			// Drops the empty pieces left by leading or trailing separators.
			if (part.trim().length() > 0) {
				sqls.add(part.trim());
			}
		}
		return sqls;
	}

	public List<String> getDropSQLString() {
		return new ArrayList<String>();
	}

	public List<String> getModifySQLString(AbstractDBObject target) {
		return new ArrayList<String>();
	}
}
