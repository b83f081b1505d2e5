/*
 * Contract for a table's content: row and column counts, cell spans, the HTML and raw data of each
 * cell, column widths, header, tail and data row ranges, and cell ids. It also covers the forms
 * attached to the table, their fields, the current form, field values and a validator. Cells are
 * addressed as (row, colIndex).
 */
package com.briratra.common.web.taglib.table.common;

import java.util.List;

public interface TableDataModel {
  public int getRowCount();

  public int getColumnCount();

  public int getSpanColumns(int row,int colIndex);

  public int getSpanRows(int row,int colIndex);

  public List<FormDefine> getForms();

  public FormDefine getForm(String formID);

  public List getFields(String formID);

  public Object getCellHTML(int row,int colIndex);

  public Object getCellData(int row,int colIndex);

  public String getFieldValue(String formID, String fieldID);

  public Validator getValidator();

  public String getCurrentForm();

  public double getWidth(int row, int columnIndex);

  public int getDataStartRow();

  public int getDataEndRow();

  public int getHeaderRowCount();

  public int getTailRowCount();

  public String getCellId(int row,int colIndex);
}
