package com.briratra.idtv.common.web.datapower;

/**
 * The title of one data-power page, as the page list shows it.
 */
public class PageName {

	/**
	 * Matched to the PageUrl of the same page by this id alone.
	 */
	private int id;

	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
