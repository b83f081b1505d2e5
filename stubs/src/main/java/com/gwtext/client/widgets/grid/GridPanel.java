package com.gwtext.client.widgets.grid;

import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Grid;
import com.gwtext.client.data.Store;
import com.gwtext.client.widgets.Panel;

/**
 * Stand-in for GWT-Ext's GridPanel: a panel with a GWT Grid that shows, once its column model is
 * set (before the layout sizes the panels), a header row and the store's loaded rows, the values taken as HTML. A check box column puts a check box
 * in each row, a form input named "id" whose value is the row's "fieldId" field (the row's id),
 * so that a form around the grid posts the ids of the checked rows.
 */
public class GridPanel extends Panel {
	private final Grid table = new Grid();

	private Store store;

	private ColumnModel columnModel;

	private boolean stripeRows;

	public GridPanel() {
		add(table);
	}

	public void setStore(Store store) {
		// Only kept: GWT-Ext's grid redraws when its store loads, this stub draws only in
		// setColumnModel, so the store must come first.
		this.store = store;
	}

	public void setColumnModel(ColumnModel columnModel) {
		this.columnModel = columnModel;
		draw();
	}

	public void setStripeRows(boolean stripeRows) {
		this.stripeRows = stripeRows;
	}

	/**
	 * The check box column carries the selection.
	 */
	public void setSelectionModel(CheckboxSelectionModel selectionModel) {
	}

	public void setView(GridView view) {
		table.setWidth(view.forceFit ? "100%" : "");
	}

	/**
	 * The stand-in grid is never sorted.
	 */
	public void clearSortState(boolean reload) {
	}

	private void draw() {
		if (store == null || columnModel == null) {
			return;
		}
		BaseColumnConfig[] columns = columnModel.columnConfigs;
		table.resize(store.getCount() + 1, columns.length);
		table.getRowFormatter().setStyleName(0, "x-grid3-header");
		for (int c = 0; c < columns.length; c++) {
			for (int row = 0; row < store.getCount(); row++) {
				if (columns[c] instanceof ColumnConfig) {
					Object value = store.getValue(row, ((ColumnConfig) columns[c]).dataIndex);
					table.setHTML(row + 1, c, value == null ? "" : value.toString());
				} else {
					CheckBox box = new CheckBox();
					box.setName("id");
					box.setFormValue(String.valueOf(store.getValue(row, "fieldId")));
					table.setWidget(row + 1, c, box);
				}
			}
			if (columns[c] instanceof ColumnConfig) {
				table.setText(0, c, ((ColumnConfig) columns[c]).header);
			}
		}
		for (int row = 1; stripeRows && row < store.getCount(); row += 2) {
			table.getRowFormatter().addStyleName(row + 1, "x-grid3-row-alt");
		}
	}
}
