/*
 * View model for a free-form table of fixed row and column counts; all behaviour comes from
 * AbstractTableViewModel.
 */
package com.briratra.common.web.taglib.table.freeTable;

import com.briratra.common.web.taglib.table.common.AbstractTableViewModel;

public class FreeTabelViewModel extends AbstractTableViewModel{
  public FreeTabelViewModel(int rowCount,int columnCount) {
    super(rowCount,columnCount);
  }
}
