package com.gwtext.client.widgets;

import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

/**
 * Stand-in for GWT-Ext's Toolbar: a GWT HorizontalPanel of buttons.
 */
public class Toolbar extends Component {
	private final HorizontalPanel panel = new HorizontalPanel();

	public Toolbar() {
		initWidget(panel);
	}

	public void addButton(ToolbarButton button) {
		panel.add(button);
	}

	/**
	 * Takes the free width, so the items added after it stand at the right end.
	 */
	public void addFill() {
		Label fill = new Label();
		panel.add(fill);
		panel.setCellWidth(fill, "100%");
	}

	void addItem(Widget item) {
		panel.add(item);
	}
}
