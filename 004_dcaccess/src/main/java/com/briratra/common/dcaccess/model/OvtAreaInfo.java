/*
 * Serialisable data holder for one area record. Each field has a plain getter and setter with no
 * checks, so any value, null strings included, is stored as given. parentId holds another area's
 * id, which lets areas form a tree.
 */
package com.briratra.common.dcaccess.model;

import java.io.Serializable;

/**
 * One row of OVT_AREA_INFO; dates are text in the form yyyy-MM-dd HH:mm:ss, and parentId links an
 * area to its parent.
 */
public class OvtAreaInfo implements Serializable {
	/**
	 * The fixed serialVersionUID keeps serialised copies readable across builds, as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String description;
	private String createDate;
	private String modifyDate;
	/**
	 * An int, so it is 0 when never set. Callers must treat 0 however their area tree treats a
	 * missing parent.
	 */
	private int parentId;
	private String visiableTree;
	private String leafFlag;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}

	public int getParentId() {
		return parentId;
	}

	/**
	 * Stores any int as given; nothing here checks that the parent exists or that no cycle forms.
	 */
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getVisiableTree() {
		return visiableTree;
	}

	public void setVisiableTree(String visiableTree) {
		this.visiableTree = visiableTree;
	}

	public String getLeafFlag() {
		return leafFlag;
	}

	public void setLeafFlag(String leafFlag) {
		this.leafFlag = leafFlag;
	}
}
