package com.gwtext.client.widgets.event;

/**
 * Stand-in for GWT-Ext's TabPanelListenerAdapter: hears a tab panel, such as a tab being closed.
 */
public class TabPanelListenerAdapter extends PanelListenerAdapter {
}
