/*
 * Top-level panel of a query/list/view screen, rebuilt by init from the context's current model.
 * For the query operation it stacks a QueryPanel above a QueryResultListPanel. It keeps the
 * table's height equal to this panel's height minus the query panel's, recomputing it on body
 * resize, after the query panel's layout, and when the query form expands or collapses. For any
 * other operation it shows a single ViewPanel. The context must hold a model before init is
 * called.
 */
package com.briratra.common.web.gwt.client.ui.qlv;

import com.gwtext.client.widgets.Container;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.event.PanelListenerAdapter;
import com.gwtext.client.widgets.layout.ColumnLayout;
import com.gwtext.client.widgets.layout.ColumnLayoutData;
import com.briratra.common.web.gwt.client.WebFrame;

public class QLVPanel extends Panel {
	/**
	 * This default context has no panel link until setContext is called, so until then its
	 * getViewInputData returns null.
	 */
	private QLVContext context = new QLVContext();
	private QueryPanel queryPanel;
	private QueryResultListPanel dataTablePanel;
	private ViewPanel viewPanel;
	

	public QLVContext getContext() {
		return context;
	}
	public void setContext(QLVContext context) {
		// The back link lets the context read this panel's view inputs through getViewInputData.
		this.context = context;
		context.setCurrentQLVPanel(this);
	}


	public void init() {
		// Clearing the children and nulling the three sub-panel fields lets init be called again
		// to rebuild the screen. The getters then return null for sub-panels the new layout does
		// not use.
		this.clear();
		this.setBorder(false);
		this.setPaddings(0);
		queryPanel = null;
		dataTablePanel = null;
		viewPanel= null;
		ColumnLayout layout = new ColumnLayout();
		
		this.setLayout(layout);
		IQLVModel qlvModel = context.getCurrentQLVModel();
		
		// currentOper must not be null, since equals is called on it.
		String currentOper = qlvModel.getCurrentOper();
		
		if (currentOper.equals(IQLVModel.OPER_QUERY)){ 
			queryPanel = new QueryPanel();
			queryPanel.setQlvModel(qlvModel);
			queryPanel.setQlvContext(context);
			queryPanel.init();
			
			
			dataTablePanel = new QueryResultListPanel();
			dataTablePanel.setQlvModel(qlvModel);
			dataTablePanel.setQlvContext(context);
			dataTablePanel.setPaddings(0, 5, 5, 5);
			dataTablePanel.init();
			
			this.addListener(new PanelListenerAdapter(){

				public void onBodyResize(Panel self, String adjWidth,
						String adjHeight) {
					// The handler reads the fields when the event fires, so after init rebuilds
					// into view mode both are null and the resize is skipped.
					if (dataTablePanel == null || queryPanel == null){
						return;
					}
					// Example: a panel 600 px tall with a query panel 150 px tall gives the table
					// 450 px.
					dataTablePanel.setHeight(self.getHeight()-queryPanel.getHeight());
					dataTablePanel.setWidth(self.getWidth());
					dataTablePanel.doLayout();
					
				}});
			queryPanel.addListener(new PanelListenerAdapter(){
				
				// One flag per listener instance, so the outer frame is re-laid out once for each
				// query panel built.
				private boolean hasTriggerParentLayout = false;
				public void onAfterLayout(Container self) {
					
					//展开查询时调整表格到合适的大小
					//只在第一次布局时让外层框架重新布局一次
					if (!hasTriggerParentLayout){
						hasTriggerParentLayout = true;
						// Setting the left panel to its own width and re-laying out the index
						// panel makes the outer frame recompute sizes once the query form has its
						// real height.
						WebFrame.currentIndexPanel.getLeftPanel().setWidth(WebFrame.currentIndexPanel.getLeftPanel().getWidth());
						WebFrame.currentIndexPanel.doLayout();
						
					}
					
					
					// getHeight and getWidth here belong to the enclosing QLVPanel, not to the
					// query panel.
					dataTablePanel.setHeight(getHeight()-queryPanel.getHeight());
					dataTablePanel.setWidth(getWidth());
					dataTablePanel.doLayout();
					
				}});
			queryPanel.getFormPanel().addListener(new PanelListenerAdapter(){
				// Expanding or collapsing the form changes the query panel's height, so the table
				// is resized to fill the space left.
				public void onExpand(Panel self) {
					dataTablePanel.setHeight(getHeight()-queryPanel.getHeight());
					dataTablePanel.setWidth(getWidth());
					dataTablePanel.doLayout();
				}
				public void onCollapse(Panel self) {
					dataTablePanel.setHeight(getHeight()-queryPanel.getHeight());
					dataTablePanel.setWidth(getWidth());
					dataTablePanel.doLayout();
				}
			});
			
			// Both columns take the full width, so the query panel sits above the table.
			this.add(queryPanel,new ColumnLayoutData(1D));
			this.add(dataTablePanel,new ColumnLayoutData(1D));
			
		}else{
			// Any operation other than OPER_QUERY takes this branch.
			viewPanel = new ViewPanel();
			
			viewPanel.setQlvModel(qlvModel);
			viewPanel.setQlvContext(context);
			viewPanel.init();
			this.add(viewPanel);
		}
		
	}
	
	public String getViewInputData(String fieldId){
		return viewPanel == null? null : viewPanel.getViewInputData(fieldId);
	}
	public QueryPanel getQueryPanel() {
		return queryPanel;
	}
	public QueryResultListPanel getDataTablePanel() {
		return dataTablePanel;
	}
	public ViewPanel getViewPanel() {
		return viewPanel;
	}
	
}
