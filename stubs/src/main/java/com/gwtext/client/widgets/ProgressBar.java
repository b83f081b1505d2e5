package com.gwtext.client.widgets;

import com.google.gwt.user.client.ui.SimplePanel;

/**
 * Stand-in for GWT-Ext's ProgressBar; GWT has no progress bar and the project never shows one, so
 * it is an empty panel.
 */
public class ProgressBar extends Component {
	public ProgressBar() {
		initWidget(new SimplePanel());
	}
}
