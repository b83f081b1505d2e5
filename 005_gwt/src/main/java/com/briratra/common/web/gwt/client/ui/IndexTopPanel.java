/*
 * Empty header panel; IndexPanel sets its height and north placement.
 */
package com.briratra.common.web.gwt.client.ui;

import com.gwtext.client.widgets.Panel;

/**
 * 主页页头Panel
 */
public class IndexTopPanel extends Panel{
	public IndexTopPanel() {
	}
}
