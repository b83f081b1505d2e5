package com.briratra.idtv.common.web.datapower;

/**
 * The address of one data-power page, under the same id as its PageName.
 */
public class PageUrl {

	private int id;

	/**
	 * Matched to its PageName by id alone.
	 */
	private String url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
