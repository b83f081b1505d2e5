/*
 * Holds the cell span of one form; only startRow and endRow can change after construction, and
 * clone gives a field-by-field copy whose row changes leave the original unchanged.
 */
package com.briratra.common.web.taglib.table.common;

/**
 * A form that TableTag opens at the cell (startRow, startColumn) and closes after the cell
 * (endRow, endColumn).
 */
public class FormDefine implements Cloneable {
	private String formId;

	private String formCommand;

	private int startRow;

	private int startColumn;

	private int endRow;

	private int endColumn;

	/**
	 * Nothing here checks that the start cell comes before the end cell or that any value is
	 * non-negative.
	 */
	public FormDefine(String formId, String formCommand, int startRow, int startColumn, int endRow, int endColumn) {
		this.formId = formId;
		this.formCommand = formCommand;
		this.startRow = startRow;
		this.startColumn = startColumn;
		this.endRow = endRow;
		this.endColumn = endColumn;
	}

	public String getFormId() {
		return formId;
	}

	public String getFormCommand() {
		return formCommand;
	}

	public int getStartRow() {
		return startRow;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public int getStartColumn() {
		return startColumn;
	}

	public int getEndRow() {
		return endRow;
	}

	public void setEndRow(int endRow) {
		this.endRow = endRow;
	}

	public int getEndColumn() {
		return endColumn;
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// super.clone does not throw here because the class implements Cloneable, so this
			// branch only turns the checked exception into an error.
			throw new InternalError(e.toString());
		}
	}
}
