/*
 * Contract for area records held as OvtAreaInfo: insert with a generated or given id, update whole
 * rows or only the leaf flag or parent, delete by id, and look up by id, parent, leaf flag or
 * subtree names.
 */
package com.briratra.common.dcaccess;

import com.briratra.common.dcaccess.model.OvtAreaInfo;

import java.util.List;

public abstract interface IAreaInfoAccess extends IDCAccess{

	public abstract void addArea(OvtAreaInfo instance);

	public abstract void addArea(OvtAreaInfo instance, Integer id);

	public abstract void deleteArea(Long id);

	public abstract void modifyArea(OvtAreaInfo instance);

	public abstract List findAllAreas();

	public abstract List findChildrenAreas(Long areaid);

	public abstract OvtAreaInfo findById(int id);

	public abstract void modifyAreaByFlayg(OvtAreaInfo instance);

	public abstract List findByLeafFlag(String flag);

	public abstract List<String> getChildInfoNames(String areaStr);

	public abstract void modifyAreaByParentId(OvtAreaInfo instance);

}
