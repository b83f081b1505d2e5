package com.gwtext.client.widgets;

import com.google.gwt.dom.client.Style.WhiteSpace;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.InlineLabel;
import com.google.gwt.user.client.ui.Widget;
import com.gwtext.client.widgets.layout.ContainerLayout;
import com.gwtext.client.widgets.layout.LayoutData;

/**
 * Stand-in for GWT-Ext's TabPanel: its items are the tabs of a GWT TabPanel, each named by the
 * item panel's title. A closable item's tab has a close mark that removes the item.
 */
public class TabPanel extends Panel {
	private final com.google.gwt.user.client.ui.TabPanel tabs = new com.google.gwt.user.client.ui.TabPanel();

	public TabPanel() {
		tabs.setWidth("100%");
		setLayout(new ContainerLayout() {
			@Override
			public Widget createPanel() {
				return tabs;
			}

			@Override
			public void add(Widget panel, Widget item, LayoutData layoutData) {
				tabs.add(item, tab(item));
			}
		});
	}

	private Widget tab(final Widget item) {
		HorizontalPanel tab = new HorizontalPanel();
		tab.getElement().getStyle().setWhiteSpace(WhiteSpace.NOWRAP);
		if (item instanceof Panel) {
			Panel panel = (Panel) item;
			// The tab copies the title once, so a later setTitle on the item does not rename its
			// tab, unlike GWT-Ext.
			tab.add(new InlineLabel(panel.header.getText()));
			panel.header.setVisible(false);
			if (panel.closable) {
				Anchor close = new Anchor(" \u00d7");
				close.addClickHandler(new ClickHandler() {
					public void onClick(ClickEvent event) {
						remove(item);
						if (tabs.getTabBar().getSelectedTab() < 0 && tabs.getWidgetCount() > 0) {
							tabs.selectTab(tabs.getWidgetCount() - 1);
						}
					}
				});
				tab.add(close);
			}
		}
		return tab;
	}

	public void setActiveTab(String id) {
		for (int i = 0; i < tabs.getWidgetCount(); i++) {
			if (id.equals(tabs.getWidget(i).getElement().getId())) {
				tabs.selectTab(i);
			}
		}
	}
}
