/*
 * Contract for a table's presentation: HTML placed before and after the table, each row, each cell
 * and each cell label, plus attribute text inside the table, tr and td tags, row height, and row
 * and column visibility.
 */
package com.briratra.common.web.taglib.table.common;

public interface TableViewModel {
  public String getCellLabelPreHTML(int row,int colIndex);
  public String getCellLabelPostHTML(int row,int colIndex);
  public String getCellPreHTML(int row,int colIndex);
  public String getCellPostHTML(int row,int colIndex);

  public String getRowPreHTML(int row);
  public String getRowPostHTML(int row);

  public String getTablePreHTML();
  public String getTablePostHTML();

  public int getRowHeight(int row);

  /**
   * Filters such as CommonListTableViewModel append their own attributes to this result, so it
   * should be an attribute string or empty.
   */
  public String getCellTDPropertyHTML(int row,int colIndex);
  public String getRowTRPropertyHTML(int row);
  public String getTablePropertyHTML();

  public boolean isRowVisible(int row);
  public boolean isColumnVisible(int colIndex);
}
