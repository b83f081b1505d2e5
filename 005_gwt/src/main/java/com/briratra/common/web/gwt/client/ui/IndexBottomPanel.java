package com.briratra.common.web.gwt.client.ui;

import com.gwtext.client.widgets.Panel;

/**
 * 主页底部面板
 */
public class IndexBottomPanel extends Panel {
	/**
	 * 主页面底部面板构造
	 */
	public IndexBottomPanel() {
	}
}
