/*
 * Appends extra columns after those of a wrapped data model. colDatasAdded and colCellsAdded are
 * lists of columns, and each column is a list indexed by row. Added column k sits at index
 * wrappedColumnCount + k. The column count grows by colDatasAdded.size(), so colCellsAdded needs
 * at least as many columns, and each column needs an entry for every row. Added cells always span
 * one row and one column.
 */
package com.briratra.common.web.taglib.table.listTable;

import com.briratra.common.web.taglib.table.common.FilterTableDataModel;
import com.briratra.common.web.taglib.table.common.TableDataModel;

import java.util.List;

public class EnlargeTableDataModel extends FilterTableDataModel {

  protected List colDatasAdded;
  protected List colCellsAdded;

  public EnlargeTableDataModel(TableDataModel dataModel,List colDatasAdded,List colCellsAdded) {
    super(dataModel);
    this.colCellsAdded = colCellsAdded;
    this.colDatasAdded = colDatasAdded;
  }

  public int getColumnCount(){
    return dataModel.getColumnCount()+colDatasAdded.size();
  }
  public int getSpanColumns(int row,int colIndex){
    if (colIndex<dataModel.getColumnCount())
      return dataModel.getSpanColumns(row,colIndex);
    return 1;
  }
  public int getSpanRows(int row,int colIndex){
    if (colIndex<dataModel.getColumnCount())
      return dataModel.getSpanRows(row,colIndex);
    return 1;
  }

  public Object getCellHTML(int row,int colIndex){
    if (colIndex<dataModel.getColumnCount())
      return dataModel.getCellHTML(row,colIndex);
    // For example, with 3 wrapped columns, colIndex 4 reads colCellsAdded.get(1).get(row). The
    // cast requires String entries, and any other type throws ClassCastException.
    return (String)((List)colCellsAdded.get(colIndex-dataModel.getColumnCount())).get(row);
  }
  public Object getCellData(int row,int colIndex){
    if (colIndex<dataModel.getColumnCount())
      return dataModel.getCellData(row,colIndex);
    return ((List)colDatasAdded.get(colIndex-dataModel.getColumnCount())).get(row);
  }

  public double getWidth(int row, int columnIndex) {
      if ( columnIndex < dataModel.getColumnCount())
          return dataModel.getWidth(row, columnIndex);
      else
          return 1/(double)(dataModel.getColumnCount()+1);
  }
}
