/*
 * Serialisable data holder for one piece of equipment, with plain getters and setters that do no
 * checks or conversion. It has two text identifiers, id and equId. areaId and qamAreaId link it to
 * areas. The remaining fields carry the management settings nmsPort, nmsVersion, the read and
 * write community strings and ip. Every int field reads 0 until it is set, and every String field
 * reads null.
 */
package com.briratra.common.dcaccess.model;

import java.io.Serializable;

/**
 * One row of OVT_EQU: a piece of equipment in the area areaId; dates are text in the form
 * yyyy-MM-dd HH:mm:ss.
 */
public class OvtEqu implements Serializable {
	/**
	 * The fixed serialVersionUID keeps serialised copies readable across builds, as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A String, unlike the int id of OvtAreaInfo; equId is a separate text field.
	 */
	private String id;
	private String name;
	private String description;
	private String createDate;
	private String modifyDate;
	private String joinMethod;
	/**
	 * Text with no format enforced here, unlike the dates described for createDate and modifyDate.
	 */
	private String startTime;
	private String status;
	/**
	 * An int kept beside the text status; the two are set separately and nothing keeps them
	 * consistent.
	 */
	private int detailStatus;
	private String equId;
	/**
	 * Text arguments paired with the int dataProcessMode; monitorModeArgs pairs with monitorMode
	 * in the same way.
	 */
	private String dataProcessModeArgs;
	private int dataProcessMode;
	private String monitorModeArgs;
	private int monitorMode;
	private String equTypeId;
	/**
	 * Holds the id of the area the equipment belongs to, matching an OvtAreaInfo id; it is 0 when
	 * never set.
	 */
	private int areaId;
	/**
	 * The port as an int with no range check, so values outside 0–65535 are stored as given.
	 */
	private int nmsPort;
	private int nmsVersion;
	/**
	 * Community strings are held as plain text; setters store them unchanged.
	 */
	private String readCommunity;
	private String writeCommunity;
	/**
	 * A second area id, kept apart from areaId and set on its own.
	 */
	private int qamAreaId;
	private int manageStatus;
	/**
	 * The address is kept as text and is not parsed or validated here.
	 */
	private String ip;

	public String getId() {
		return id;
	}

	public void setId(String id) {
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

	public String getJoinMethod() {
		return joinMethod;
	}

	public void setJoinMethod(String joinMethod) {
		this.joinMethod = joinMethod;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getDetailStatus() {
		return detailStatus;
	}

	public void setDetailStatus(int detailStatus) {
		this.detailStatus = detailStatus;
	}

	public String getEquId() {
		return equId;
	}

	public void setEquId(String equId) {
		this.equId = equId;
	}

	public String getDataProcessModeArgs() {
		return dataProcessModeArgs;
	}

	public void setDataProcessModeArgs(String dataProcessModeArgs) {
		this.dataProcessModeArgs = dataProcessModeArgs;
	}

	public int getDataProcessMode() {
		return dataProcessMode;
	}

	public void setDataProcessMode(int dataProcessMode) {
		this.dataProcessMode = dataProcessMode;
	}

	public String getMonitorModeArgs() {
		return monitorModeArgs;
	}

	public void setMonitorModeArgs(String monitorModeArgs) {
		this.monitorModeArgs = monitorModeArgs;
	}

	public int getMonitorMode() {
		return monitorMode;
	}

	public void setMonitorMode(int monitorMode) {
		this.monitorMode = monitorMode;
	}

	public String getEquTypeId() {
		return equTypeId;
	}

	public void setEquTypeId(String equTypeId) {
		this.equTypeId = equTypeId;
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public int getNmsPort() {
		return nmsPort;
	}

	public void setNmsPort(int nmsPort) {
		this.nmsPort = nmsPort;
	}

	public int getNmsVersion() {
		return nmsVersion;
	}

	public void setNmsVersion(int nmsVersion) {
		this.nmsVersion = nmsVersion;
	}

	public String getReadCommunity() {
		return readCommunity;
	}

	public void setReadCommunity(String readCommunity) {
		this.readCommunity = readCommunity;
	}

	public String getWriteCommunity() {
		return writeCommunity;
	}

	public void setWriteCommunity(String writeCommunity) {
		this.writeCommunity = writeCommunity;
	}

	public int getQamAreaId() {
		return qamAreaId;
	}

	public void setQamAreaId(int qamAreaId) {
		this.qamAreaId = qamAreaId;
	}

	public int getManageStatus() {
		return manageStatus;
	}

	public void setManageStatus(int manageStatus) {
		this.manageStatus = manageStatus;
	}

	public String getIp() {
		return ip;
	}

	/**
	 * Stores the string unchanged; null and empty strings are accepted.
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}
}
