/*
 * Tab panel that hosts one FuncPanel per tabId, tracked in tabMap. openFunc reuses the tab for a
 * known tabId unless the model asks for init. In that case the old panel is destroyed and rebuilt
 * through the factory registered for the model's uiType. The remove listener keeps tabMap in step
 * when a tab is closed.
 */
package com.briratra.common.web.gwt.client.ui;

import com.google.gwt.core.client.GWT;
import com.gwtext.client.widgets.Component;
import com.gwtext.client.widgets.Container;
import com.gwtext.client.widgets.TabPanel;
import com.gwtext.client.widgets.event.TabPanelListenerAdapter;
import com.briratra.common.web.gwt.client.ui.model.FuncModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 主页内容面板
 */
public class IndexContentPanel extends TabPanel {
	// existsTabMap<tabId:String, funcPanel:FuncPanel>
	private Map<String, FuncPanel> tabMap = new HashMap<String, FuncPanel>();

	public IndexContentPanel() {
		addListener(new TabPanelListenerAdapter() {
			public void onRemove(Container self, Component component) {
				GWT.log("onClose", null);
				String tabId = null;
				Iterator<Entry<String, FuncPanel>> entries = tabMap.entrySet()
						.iterator();
				while (entries.hasNext()) {
					Entry<String, FuncPanel> me = entries.next();
					// The scan runs over values because the map is keyed by tabId. If no entry
					// matches, tabId stays null and removing null changes nothing.
					if (me.getValue().equals(component)) {
						tabId = me.getKey();
					}
				}
				tabMap.remove(tabId);
			}
		});
	}

	/**
	 * 打开功能
	 * 
	 * @param funcModel
	 *            功能数据
	 * @param closable
	 *            是否可关闭
	 */
	public void openFunc(FuncModel funcModel, boolean closable) {
		FuncPanel funcPanel = tabMap.get(funcModel.getTabId());
		if (funcPanel != null) {
			if (!funcModel.isInit()) {
				funcPanel.open(funcModel);
				setActiveTab(funcPanel.getId());
				funcPanel.postOpen(funcModel);
				return;
			}
			else {
				// 强制初始化
				remove(funcPanel.getId());
				funcPanel.destroy();
				tabMap.remove(funcModel.getTabId());
			}
		}
		String uiType = funcModel.getUiType();
		FuncPanelFactory funcPanelFactory = FuncUIRegistry
				.getFuncPanelFactory(uiType);
		// The uiType must be registered in FuncUIRegistry, because an unknown type gives a null
		// factory here.
		funcPanel = funcPanelFactory.createNewFuncPanel(funcModel);
		tabMap.put(funcModel.getTabId(), funcPanel);
		funcPanel.setClosable(closable);
		funcPanel.init(funcModel);
		add(funcPanel);
		setActiveTab(funcPanel.getId());
		funcPanel.postOpen(funcModel);
	}
}
