package com.briratra.idtv.common.web.datapower;

/**
 * A row of DATA_GROUP_ROLE_RELATION: a data group given to a role.
 */
public class DataGroupRoleRelation {

	private Long id;

	/**
	 * groupId holds a DataGroup id. The ids are Long, so null means unset.
	 */
	private Long groupId;

	private Long roleId;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public Long getRoleId() {
		return roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}
}
