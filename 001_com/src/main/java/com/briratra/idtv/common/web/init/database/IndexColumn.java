package com.briratra.idtv.common.web.init.database;

/**
 * A column of an index: its code, the model id of the table column (model indexes only) and its
 * direction, "asc" or "desc" (Oracle reports "ASC"/"DESC").
 */
public class IndexColumn {

	private String columnid;

	private String columnCode;

	/**
	 * Ascending unless the model or the database says otherwise.
	 */
	private String ascending = "asc";

	public String getColumnid() {
		return columnid;
	}

	public void setColumnid(String columnid) {
		this.columnid = columnid;
	}

	public String getColumnCode() {
		return columnCode;
	}

	public void setColumnCode(String columnCode) {
		this.columnCode = columnCode;
	}

	public String getAscending() {
		return ascending;
	}

	public void setAscending(String ascending) {
		this.ascending = ascending;
	}

	public boolean equals(Object obj) {
		// Direction compares ignoring case, so the model's "asc" equals Oracle's "ASC".
		return obj instanceof IndexColumn && String.valueOf(columnCode).equalsIgnoreCase(((IndexColumn) obj).columnCode)
				&& String.valueOf(ascending).equalsIgnoreCase(((IndexColumn) obj).ascending);
	}

	public int hashCode() {
		// The hash leaves out the direction. It stays consistent with equals, which also requires
		// the codes to match.
		return columnCode == null ? 0 : columnCode.toUpperCase().hashCode();
	}
}
