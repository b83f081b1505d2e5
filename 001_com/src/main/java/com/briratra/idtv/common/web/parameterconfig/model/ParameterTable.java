/*
 * Plain holder for one PMS_PARAMETER row with no logic of its own. ParameterTableBo returns and
 * stores it, and the example import fills it from transferred columns, setting code, editProp and
 * editType to "0".
 */
package com.briratra.idtv.common.web.parameterconfig.model;

import java.util.Date;

/**
 * A row of PMS_PARAMETER: one entry of a parameter table, shown under the menu MENU_ID in SEQ_NO
 * order. EDIT_PROP "0" lets the entry be changed and deleted.
 */
public class ParameterTable {

	private Long id;

	/**
	 * Groups entries into one parameter table; the import looks up the existing entries by it
	 * before adding a row.
	 */
	private String menuId;

	private String code;

	private String name;

	/**
	 * The import treats an incoming row as already present when an entry of the same menu has an
	 * equal value.
	 */
	private String value;

	private String description;

	private Date editTime;

	private String editor;

	private String editProp;

	private String editType;

	/**
	 * Order within the menu; the import gives a new entry one more than the menu's highest, so a
	 * highest of 7 yields 8.
	 */
	private Long seqNo;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getEditTime() {
		return editTime;
	}

	public void setEditTime(Date editTime) {
		this.editTime = editTime;
	}

	public String getEditor() {
		return editor;
	}

	public void setEditor(String editor) {
		this.editor = editor;
	}

	public String getEditProp() {
		return editProp;
	}

	public void setEditProp(String editProp) {
		this.editProp = editProp;
	}

	public String getEditType() {
		return editType;
	}

	public void setEditType(String editType) {
		this.editType = editType;
	}

	public Long getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(Long seqNo) {
		this.seqNo = seqNo;
	}
}
