/*
 * Turns a plain area record into a tree node by adding a parent link and lists of child areas and
 * equipment. Linking is done by the caller: setting a parent and adding a child are separate
 * calls, and neither one updates the other.
 */
package com.briratra.common.dcaccess.model;

import java.util.ArrayList;
import java.util.List;

public class EOvtAreaInfo extends OvtAreaInfo{
	
	private EOvtAreaInfo parentArea;
	
	/**
	 * Both lists start empty, so a new node can take children at once without any setup.
	 */
	private List<EOvtAreaInfo> childrenAreas = new ArrayList<EOvtAreaInfo>();
	private List<OvtEqu> childrenEqus = new ArrayList<OvtEqu>();
	
	public void addChildArea(EOvtAreaInfo childArea)
	{
		this.childrenAreas.add(childArea);
	}
	
	public void addChildEqu(OvtEqu ovtEqu)
	{
		this.childrenEqus.add(ovtEqu);
	}

	public EOvtAreaInfo getParentArea() {
		return parentArea;
	}
	public void setParentArea(EOvtAreaInfo parentArea) {
		this.parentArea = parentArea;
	}
	/**
	 * Returns the node's own list, not a copy, so anything added through it shows up in this node.
	 */
	public List<EOvtAreaInfo> getChildrenAreas() {
		return childrenAreas;
	}
	public void setChildrenAreas(List<EOvtAreaInfo> childrenAreas) {
		this.childrenAreas = childrenAreas;
	}
	public List<OvtEqu> getChildrenEqus() {
		return childrenEqus;
	}
	public void setChildrenEqus(List<OvtEqu> childrenEqus) {
		this.childrenEqus = childrenEqus;
	}

	public EOvtAreaInfo()
	{
		
	}
	
	/**
	 * Copies eight area fields one by one. The parent link and both child lists are not copied, so
	 * the new node starts unlinked with empty lists.
	 */
	public EOvtAreaInfo(OvtAreaInfo areaInfo)
	{
		this.setCreateDate(areaInfo.getCreateDate());
		this.setDescription(areaInfo.getDescription());
		this.setId(areaInfo.getId());
		this.setLeafFlag(areaInfo.getLeafFlag());
		this.setModifyDate(areaInfo.getModifyDate());
		this.setName(areaInfo.getName());
		this.setParentId(areaInfo.getParentId());
		this.setVisiableTree(areaInfo.getVisiableTree());
	}
}
