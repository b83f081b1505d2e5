package com.briratra.idtv.common.web.datapower;

/**
 * One node of a data-power tree that a plugin supplies: the data id, the data id of its parent
 * (null or 0 for a root node), the name shown and, for data types above 50, the equipment type.
 */
public class TreeData {

	private Long dataId;

	/**
	 * Both null and 0 mark a root, so a parent whose data id is 0 looks the same as no parent.
	 */
	private Long parentId;

	private String dataName;

	/**
	 * Set only for data types above 50; otherwise null.
	 */
	private String equTypeId;

	public Long getDataId() {
		return dataId;
	}

	public void setDataId(Long dataId) {
		this.dataId = dataId;
	}

	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public String getDataName() {
		return dataName;
	}

	public void setDataName(String dataName) {
		this.dataName = dataName;
	}

	public String getEquTypeId() {
		return equTypeId;
	}

	public void setEquTypeId(String equTypeId) {
		this.equTypeId = equTypeId;
	}
}
