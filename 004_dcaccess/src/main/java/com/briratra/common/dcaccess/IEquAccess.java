/*
 * Contract for equipment records keyed by a String id: add, modify, delete and fetch one, or list
 * all equipment, those in an area, those of an equipment type, or those matching one named
 * property's value.
 */
package com.briratra.common.dcaccess;

import com.briratra.common.dcaccess.model.OvtEqu;

import java.util.List;

public abstract interface IEquAccess extends IDCAccess{

	public abstract void addEqu(OvtEqu instance);

	public abstract void deleteEqu(String id);

	public abstract void modifyEqu(OvtEqu instance);

	public abstract List findAllEqus();

	public abstract List findEqusInArea(Long areaId);

	public abstract List findEqusByEquType(String equId);

	public abstract OvtEqu findById(String id);

	public abstract List<OvtEqu> findEqusByProperty(String propertyName, String propertyValue);

}
