/*
 * Loads an AbstractTableDataModel from lists. Each setTableData variant first resets the model,
 * then sets rowCount and columnCount and stores the data and HTML of each row by index. When
 * column names are given, row 0 holds them as both data and HTML, and data rows start at 1.
 * Otherwise rows start at 0, and the column count is taken from the first row.
 */
package com.briratra.common.web.taglib.table.listTable;

import com.briratra.common.web.taglib.table.common.AbstractTableDataModel;

import java.util.LinkedList;
import java.util.List;

public class ListTableDataModel extends AbstractTableDataModel {
  public ListTableDataModel() {

  }

  public ListTableDataModel(int rowCount,int columnCount){
    super(rowCount,columnCount);
  }
  public ListTableDataModel(String[] colNames,List rowDatas){
    setTableData(colNames,rowDatas);
  }

  public void setTableData(String[] colNames,List rowDatas){
    this.reset();
    // The header row adds one, so 2 names and 5 data rows give rowCount 6 and columnCount 2.
    rowCount = rowDatas.size()+1;
    columnCount = colNames.length;
    this.setRowDatas(0,colNames);
    this.setRowHTMLs(0,colNames);
    for (int i=0;i<rowDatas.size();i++){
      this.setRowDatas(i+1,(List)rowDatas.get(i));
      this.setRowHTMLs(i+1,(List)rowDatas.get(i));
    }
  }

  /**
   * Same as the two-argument form, but HTML comes from rowHTMLs. It must hold at least
   * rowDatas.size() lists, paired with the data rows by index.
   */
  public void setTableData(String[] colNames,List rowDatas,List rowHTMLs){
    this.reset();
    rowCount = rowDatas.size()+1;
    columnCount = colNames.length;
    this.setRowDatas(0,colNames);
    this.setRowHTMLs(0,colNames);
    for (int i=0;i<rowDatas.size();i++){
      this.setRowDatas(i+1,(List)rowDatas.get(i));
      this.setRowHTMLs(i+1,(List)rowHTMLs.get(i));
    }
  }

  public void setTableData(List rowDatas){
    this.reset();
    rowCount = rowDatas.size();
    // An empty list throws IndexOutOfBoundsException here. The column count comes from the first
    // row only.
    columnCount = ((List)rowDatas.get(0)).size();
    for (int i=0;i<rowDatas.size();i++){
      this.setRowDatas(i,(List)rowDatas.get(i));
      this.setRowHTMLs(i,(List)rowDatas.get(i));
    }
  }

  public void setTableData2(List rowDatas){
    this.reset();
    rowCount = rowDatas.size();
    // Each row is a String[], copied in order into a new LinkedList, which then serves as both its
    // data and its HTML.
    columnCount = ((String[])rowDatas.get(0)).length;
    for (int i=0;i<rowDatas.size();i++){
      String[] row = (String[])rowDatas.get(i);
      List rowData = new LinkedList();
      for (int j=0;j<row.length;j++){
        rowData.add(row[j]);
      }
      this.setRowDatas(i,rowData);
      this.setRowHTMLs(i,rowData);
    }
  }
}
