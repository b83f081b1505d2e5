package com.gwtext.client.widgets;

import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.widgets.layout.ContainerLayout;
import com.gwtext.client.widgets.layout.LayoutData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for GWT-Ext's Container: keeps its items in the GWT panel that its layout makes, inside
 * the body that Panel places in its frame. A new layout moves the items into a new panel.
 */
public class Container extends Component {
	final SimplePanel body = new SimplePanel();

	private ContainerLayout layout = new ContainerLayout();

	final List<Widget> items = new ArrayList<Widget>();

	private final List<LayoutData> itemsLayoutData = new ArrayList<LayoutData>();

	Container() {
		body.setWidget(layout.createPanel());
	}

	public void add(Widget widget) {
		add(widget, null);
	}

	public void add(Widget widget, LayoutData layoutData) {
		items.add(widget);
		itemsLayoutData.add(layoutData);
		layout.add(body.getWidget(), widget, layoutData);
	}

	public void remove(String id) {
		for (int i = 0; i < items.size(); i++) {
			if (id.equals(items.get(i).getElement().getId())) {
				remove(items.get(i));
				return;
			}
		}
	}

	void remove(Widget widget) {
		itemsLayoutData.remove(items.indexOf(widget));
		items.remove(widget);
		((HasWidgets) body.getWidget()).remove(widget);
		removed(widget);
	}

	/**
	 * Called after an item has been removed.
	 */
	void removed(Widget widget) {
	}

	public void clear() {
		items.clear();
		itemsLayoutData.clear();
		((HasWidgets) body.getWidget()).clear();
	}

	public void setLayout(ContainerLayout layout) {
		this.layout = layout;
		body.setWidget(layout.createPanel());
		for (int i = 0; i < items.size(); i++) {
			layout.add(body.getWidget(), items.get(i), itemsLayoutData.get(i));
		}
	}
}
