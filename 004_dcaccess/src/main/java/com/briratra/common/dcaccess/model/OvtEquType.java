/*
 * Holds one equipment-type record as a serializable bean with no logic beyond plain getters and
 * setters. String fields carry the identity, the dates, the parent id, two MIB file names, a type
 * code and the argument strings for each mode. Int fields carry a numeric type id, a page
 * definition and the monitor and data-process modes. Dates stay as strings and are never parsed or
 * checked.
 */
package com.briratra.common.dcaccess.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or retyping a field makes previously serialized forms unreadable.
 */
public class OvtEquType
implements Serializable
{
  /**
   * No constructor assigns this field, so it stays null until setId is called.
   */
  private String id;
  private String name;
  private String description;
  private String createDate;
  private String modifyDate;
  private String parentId;
  private String mibFile;
  private String ovtMibFile;
  private String equTypeCode;
  private String monitorModeArgs;
  private String dataProcessModeArgs;
  /**
   * The int fields default to 0 when the no-argument or name-only constructor is used.
   */
  private int equTypeId;
  private int pageDefine;
  private int monitorMode;
  private int dataProcessMode;

  public OvtEquType()
  {
  }

  /**
   * Sets only the name; the other strings stay null and the ints stay 0.
   */
  public OvtEquType(String name)
  {
    this.name = name;
  }

  /**
   * Fills every field except id. The parameters list each mode right before its args string, which
   * differs from the field order, so match positions carefully when calling it.
   */
  public OvtEquType(String name, String description, String createDate, String modifyDate, String parentId, String mibFile, String ovtMibFile, String equTypeCode, int equTypeId, int pageDefine, int monitorMode, String monitorModeArgs, int dataProcessMode, String dataProcessModeArgs)
  {
    this.name = name;
    this.description = description;
    this.createDate = createDate;
    this.modifyDate = modifyDate;
    this.parentId = parentId;
    this.mibFile = mibFile;
    this.ovtMibFile = ovtMibFile;
    this.equTypeCode = equTypeCode;
    this.equTypeId = equTypeId;
    this.pageDefine = pageDefine;
    this.monitorMode = monitorMode;
    this.monitorModeArgs = monitorModeArgs;
    this.dataProcessMode = dataProcessMode;
    this.dataProcessModeArgs = dataProcessModeArgs;
  }

  public String getId()
  {
    return this.id;
  }

  public void setId(String id)
  {
    this.id = id;
  }

  public String getName()
  {
    return this.name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getDescription()
  {
    return this.description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public String getCreateDate()
  {
    return this.createDate;
  }

  public void setCreateDate(String createDate)
  {
    this.createDate = createDate;
  }

  public String getModifyDate()
  {
    return this.modifyDate;
  }

  public void setModifyDate(String modifyDate)
  {
    this.modifyDate = modifyDate;
  }

  public String getParentId()
  {
    return this.parentId;
  }

  public void setParentId(String parentId)
  {
    this.parentId = parentId;
  }

  public String getMibFile()
  {
    return this.mibFile;
  }

  public void setMibFile(String mibFile)
  {
    this.mibFile = mibFile;
  }

  public String getOvtMibFile()
  {
    return this.ovtMibFile;
  }

  public void setOvtMibFile(String ovtMibFile)
  {
    this.ovtMibFile = ovtMibFile;
  }

  public String getEquTypeCode()
  {
    return this.equTypeCode;
  }

  public void setEquTypeCode(String equTypeCode)
  {
    this.equTypeCode = equTypeCode;
  }

  /**
   * This numeric id is separate from the string id, and nothing in this class keeps the two in
   * step.
   */
  public int getEquTypeId()
  {
    return this.equTypeId;
  }

  public void setEquTypeId(int equTypeId)
  {
    this.equTypeId = equTypeId;
  }

  public int getPageDefine()
  {
    return this.pageDefine;
  }

  public void setPageDefine(int pageDefine)
  {
    this.pageDefine = pageDefine;
  }

  public int getMonitorMode()
  {
    return this.monitorMode;
  }

  /**
   * Stores any int as given with no range check; the matching args string is set through its own
   * setter.
   */
  public void setMonitorMode(int monitorMode)
  {
    this.monitorMode = monitorMode;
  }

  public String getMonitorModeArgs()
  {
    return this.monitorModeArgs;
  }

  public void setMonitorModeArgs(String monitorModeArgs)
  {
    this.monitorModeArgs = monitorModeArgs;
  }

  public int getDataProcessMode()
  {
    return this.dataProcessMode;
  }

  public void setDataProcessMode(int dataProcessMode)
  {
    this.dataProcessMode = dataProcessMode;
  }

  public String getDataProcessModeArgs()
  {
    return this.dataProcessModeArgs;
  }

  /**
   * Paired with dataProcessMode but stored on its own, so changing the mode leaves this string
   * unchanged.
   */
  public void setDataProcessModeArgs(String dataProcessModeArgs)
  {
    this.dataProcessModeArgs = dataProcessModeArgs;
  }
}
