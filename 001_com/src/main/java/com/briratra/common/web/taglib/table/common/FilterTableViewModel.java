/*
 * Wraps another TableViewModel and forwards every rendering query to it unchanged: the HTML
 * fragments around cells, labels, rows and the table, the tag attribute text, row height and row
 * or column visibility. Subclasses override single methods to add to or replace the wrapped
 * result. Wrappers can be stacked, each holding the next in viewModel. The constructor is
 * protected, so a wrapper is built through a subclass or from within this package.
 */
package com.briratra.common.web.taglib.table.common;

public class FilterTableViewModel implements TableViewModel {

  /**
   * The next model in the chain; every forwarding method reads it, so it must be non-null before
   * any rendering call.
   */
  protected TableViewModel viewModel;

  protected FilterTableViewModel(TableViewModel viewModel) {
      this.viewModel = viewModel;
  }

  /**
   * Recursively descends through nested filters to the innermost model that is not a filter; for
   * example, A wrapping B wrapping plain C returns C. A null viewModel fails the instanceof test
   * and is returned as null.
   */
  public TableViewModel getRealViewModel() {
      if (viewModel instanceof FilterTableViewModel)
          return ((FilterTableViewModel)viewModel).getRealViewModel();
      else
          return viewModel;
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

  public String getCellTDPropertyHTML(int row, int colIndex) {
      return viewModel.getCellTDPropertyHTML(row, colIndex);
  }

  public String getRowTRPropertyHTML(int row) {
      return viewModel.getRowTRPropertyHTML(row);
  }

  public String getTablePropertyHTML() {
      return viewModel.getTablePropertyHTML();
  }

  public boolean isRowVisible(int row) {
      return viewModel.isRowVisible(row);
  }

  public boolean isColumnVisible(int column) {
      return viewModel.isColumnVisible(column);
  }

  public String getCellLabelPreHTML(int row, int colIndex){
    return viewModel.getCellLabelPreHTML(row,colIndex);
  }
  public String getCellLabelPostHTML(int row, int colIndex){
    return viewModel.getCellLabelPostHTML(row,colIndex);
  }
}
