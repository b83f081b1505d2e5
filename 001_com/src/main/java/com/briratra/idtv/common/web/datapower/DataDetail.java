package com.briratra.idtv.common.web.datapower;

/**
 * A row of DATA_DETAIL: one piece of data (DATA_ID) of a data type that data groups can hold;
 * types above 50 name an equipment type (EQU_TYPE_ID) instead.
 */
public class DataDetail {

	/**
	 * The ids are Long and may be null. datatype is an int and reads 0 when unset.
	 */
	private Long id;

	private int datatype;

	private Long dataid;

	/**
	 * Filled for data types above 50 in place of dataid.
	 */
	private String equTypeId;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public int getDatatype() {
		return datatype;
	}

	public void setDatatype(int datatype) {
		this.datatype = datatype;
	}

	public Long getDataid() {
		return dataid;
	}

	public void setDataid(Long dataid) {
		this.dataid = dataid;
	}

	public String getEquTypeId() {
		return equTypeId;
	}

	public void setEquTypeId(String equTypeId) {
		this.equTypeId = equTypeId;
	}
}
