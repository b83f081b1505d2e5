/*
 * Styles a list table on top of a wrapped view model. Most methods pass straight through. td
 * attributes gain center alignment, and header row 0 also gets nowrap. tr attributes gain a grey
 * background on row 0 and, on other rows, a white background with mouse-over and mouse-out
 * handlers. The table attribute string is fixed and ignores the wrapped model. The handlers call
 * the page functions openme and closeme, which the page itself must provide.
 */
package com.briratra.common.web.taglib.table.listTable;

import com.briratra.common.web.taglib.table.common.FilterTableViewModel;
import com.briratra.common.web.taglib.table.common.TableViewModel;

public class CommonListTableViewModel extends FilterTableViewModel {

  public CommonListTableViewModel(TableViewModel viewModel) {
    super(viewModel);
  }

  public String getCellPreHTML(int row, int colIndex) {
      return viewModel.getCellPreHTML(row, colIndex);
  }

  public String getCellPostHTML(int row, int colIndex) {
      return viewModel.getCellPostHTML(row, colIndex);
  }

  public String getRowPreHTML(int row) {
      return viewModel.getRowPreHTML(row);
  }

  public String getRowPostHTML(int row) {
      return viewModel.getRowPostHTML(row);
  }

  public String getTablePreHTML() {
      return viewModel.getTablePreHTML();
  }

  public String getTablePostHTML() {
      return viewModel.getTablePostHTML();
  }

  public int getRowHeight(int row) {
      return viewModel.getRowHeight(row);
  }

  public String getCellTDPropertyHTML(int row, int col){
      // Appends to the wrapped td attributes rather than replacing them. The header row 0 is kept
      // on one line with nowrap, and every row is centered.
      String result = viewModel.getCellTDPropertyHTML(row, col);
      if (row == 0)
        result += "  nowrap align=\"center\"";
      else
        result += " align=\"center\"";
      return result;
  }

  public String getCellLabelPreHTML(int row, int col){
      String result = viewModel.getCellLabelPreHTML(row, col);
      return result;
  }

  public String getCellLabelPostHTML(int row, int col) {
      String result = viewModel.getCellLabelPostHTML(row, col);
      return result;
  }

  public String getRowTRPropertyHTML(int row) {
      String result = viewModel.getRowTRPropertyHTML(row);
      // Row 0 is treated as the header; every other row gets the hover handlers that pass the row
      // element to openme and closeme.
      if (row == 0)
        result += " bgcolor=\"#CCCCCC\"";
      else
        result += " bgcolor=\"#FFFFFF\" onMouseOver=\"openme(this);\" onMouseOut=\"closeme(this);\"";
      return result;
  }

  /**
   * Returns a fixed attribute string and never consults the wrapped model.
   */
  public String getTablePropertyHTML() {
      return " width=\"99%\" border=\"0\" cellspacing=\"1\" cellpadding=\"0\" align=\"center\" bgcolor=\"#999999\"";
  }

  public boolean isRowVisible(int row) {
      return viewModel.isRowVisible(row);
  }

  public boolean isColumnVisible(int column) {
      return viewModel.isColumnVisible(column);
  }
}
