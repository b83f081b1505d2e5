package com.briratra.idtv.common.web.datapower;

/**
 * A row of DATA_GROUP_DETAIL_RELATION: a data detail held by a data group, with extra information
 * about the link.
 */
public class DataGroupDetailRelation {

	private Long id;

	/**
	 * dataGroupId holds a DataGroup id and dataDetailId a DataDetail id. All three ids are Long,
	 * so null means unset.
	 */
	private Long dataGroupId;

	private Long dataDetailId;

	/**
	 * Free text; nothing here checks it.
	 */
	private String dataInfo;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getDataGroupId() {
		return dataGroupId;
	}

	public void setDataGroupId(Long dataGroupId) {
		this.dataGroupId = dataGroupId;
	}

	public Long getDataDetailId() {
		return dataDetailId;
	}

	public void setDataDetailId(Long dataDetailId) {
		this.dataDetailId = dataDetailId;
	}

	public String getDataInfo() {
		return dataInfo;
	}

	public void setDataInfo(String dataInfo) {
		this.dataInfo = dataInfo;
	}
}
