/*
 * View model for list tables of fixed row and column counts; all behaviour comes from
 * AbstractTableViewModel.
 */
package com.briratra.common.web.taglib.table.listTable;

import com.briratra.common.web.taglib.table.common.AbstractTableViewModel;

public class ListTableViewModel extends AbstractTableViewModel {

  public ListTableViewModel(int rowCount,int columnCount) {
    super(rowCount,columnCount);
  }

}
