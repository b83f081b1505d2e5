/*
 * Data model for a free-form table of fixed row and column counts; all behaviour comes from
 * AbstractTableDataModel.
 */
package com.briratra.common.web.taglib.table.freeTable;

import com.briratra.common.web.taglib.table.common.AbstractTableDataModel;

public class FreeTableDataModel extends AbstractTableDataModel{
  public FreeTableDataModel(int rowCount,int columnCount) {
    super(rowCount,columnCount);
  }
}
