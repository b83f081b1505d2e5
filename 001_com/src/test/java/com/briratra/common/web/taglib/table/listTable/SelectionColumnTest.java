package com.briratra.common.web.taglib.table.listTable;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import com.briratra.common.web.taglib.table.common.TableDataModel;

/**
 * The checkbox and radio button columns that list pages put first shift the wrapped columns by
 * one, and each wrapped cell keeps its id in its shifted place.
 */
public class SelectionColumnTest {

	@Test
	public void aWrappedCellKeepsItsIdBesideTheSelectionColumn() {
		ListTableDataModel list = new ListTableDataModel();
		list.setTableData(new String[] { "name", "value" }, Collections.singletonList(Arrays.asList("a", "1")));
		list.setCellId(1, 1, "value1");
		TableDataModel[] models = { new CheckBoxTableDataModel(list), new RadioButtonTableDataModel(list) };
		for (TableDataModel model : models) {
			assertEquals("", model.getCellId(1, 0));
			assertEquals("value1", model.getCellId(1, 2));
		}
	}
}
