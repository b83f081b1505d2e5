package com.briratra.common.web.taglib.table.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds per-cell, per-row and per-table presentation fragments. Unset values read as "", visible,
 * or a height of 30. Out-of-range indexes are ignored on set and return the default on get.
 */
public class AbstractTableViewModel implements TableViewModel
{
    /**
    * number of rows
    * @see #getRowCount
    */
    private int rowCount = 0;

    /**
    * number of columns
    * @see #getColumnCount
    */
    private int columnCount = 0;

    public int getRowCount(){ return rowCount;}
    public int getColumnCount(){return columnCount;}
    
    private Integer[][] cellKeys;
    private TableDataModel dataModel;

    /**
     * constructor with the data model
     * @param dataModel the attched data model
     */
    public AbstractTableViewModel(TableDataModel dataModel)
    {
        // Copies the data model's size at construction time. Later changes to the model's size are
        // not reflected here.
        this(dataModel.getRowCount(),dataModel.getColumnCount());
        this.dataModel = dataModel;
    }
    
    /**
     * constructor with table size
     * @param rowCount the number of rows
     * @param columnCount the number of columns.
     */
    public AbstractTableViewModel(int rowCount,int columnCount)
    {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        // Each cell gets an Integer key used to look up its entries in the per-cell maps.
        cellKeys = new Integer[rowCount][columnCount];
        for(int i=0;i<rowCount;i++)
            for(int j=0;j<columnCount;j++)
                cellKeys[i][j] = new Integer(i*columnCount+j);
    }

    /**
     * get the data model
     * this will be very usefull in process of reset table view model.
     * @return the data model
     */
    public TableDataModel getDataModel()
    {
        return dataModel;
    }

    private Map<Integer,String> cellLabelPreHTMLs = new HashMap<Integer,String>();
    /**
     * get the peri-html string of the cell label.
     * @param row the row index
     * @param colIndex the column index
     * @return the peri-html string of the cell label.
     */
    @Override
    public String getCellLabelPreHTML(int row,int colIndex)
    {
        // The bounds check runs before the cellKeys lookup, so a bad index gives "" instead of an
        // exception.
        if(row < 0 || colIndex < 0 || row >= rowCount || colIndex >=columnCount)
            return "";
        // Looks up the value by the cell key. A missing entry is returned as "" and never as null.
        String result = cellLabelPreHTMLs.get(cellKeys[row][colIndex]);
        if(result == null) return "";
        return result;
    }

    /**
     * set the peri-html string of the cell label.
     * @param row the row index
     * @param colIndex the column index
     * @param html the peri-html string of the cell label.
     */
    public void setCellLabelPreHTML(int row,int colIndex,String html)
    {
        if(row < 0 || colIndex < 0 || row >= rowCount || colIndex >=columnCount)
            return;
        cellLabelPreHTMLs.put(cellKeys[row][colIndex],html);
    }
 
    private Map<Integer,String> cellLabelPostHTMLs = new HashMap<Integer,String>();
    /**
     * get the post-html string of the cell label.
     * @param row the row index
     * @param colIndex the column index
     * @return the post-html string of the cell label.
     */
    @Override
    public String getCellLabelPostHTML(int row,int colIndex)
    {
        if(row < 0 || colIndex < 0 || row >= rowCount || colIndex >=columnCount)
            return "";
        String result = cellLabelPostHTMLs.get(cellKeys[row][colIndex]);
        if(result == null) return "";
        return result;
    }

    /**
     * set the post-html string of the cell label.
     * @param row the row index
     * @param colIndex the column index
     * @param html the post-html string of the cell label.
     */
    public void setCellLabelPostHTML(int row,int colIndex,String html)
    {
        if(row < 0 || colIndex < 0 || row >= rowCount || colIndex >=columnCount)
            return;
        cellLabelPostHTMLs.put(cellKeys[row][colIndex],html);
    }

    private Map<Integer,String> cellPreHTMLs = new HashMap<Integer,String>();
    /**
     * get the prior-html sstring of the cell.
     * @param row the row index
     * @param colIndex the column index
     * @return the prior-html sstring of the cell.
     */
    @Override
    public String getCellPreHTML(int row,int colIndex)
    {
        if(row < 0 || colIndex < 0 || row >= rowCount || colIndex >=columnCount)
            return "";
        String result = cellPreHTMLs.get(cellKeys[row][colIndex]);
        if(result == null) return "";
        return result;
    }

    /**
     * set the prior-html sstring of the cell.
     * @param row the row index
     * @param colIndex the column index
     * @param html the prior-html sstring of the cell.
     */
    public void setCellPreHTML(int row,int colIndex,String html)
    {
        if(row < 0 || colIndex < 0 || row >= rowCount || colIndex >=columnCount)
            return;
        cellPreHTMLs.put(cellKeys[row][colIndex],html);
    }
   
    private Map<Integer,String> cellPostHTMLs = new HashMap<Integer,String>();
    /**
     * get the post html string of this cell.
     * the post html string can be an empty string "".
     * @param row the row index
     * @param colIndex the column index
     * @return the post html string of this cell.
     */
    @Override
    public String getCellPostHTML(int row,int colIndex)
    {
        if(row < 0 || colIndex < 0 || row >= rowCount || colIndex >=columnCount)
            return "";
        String result = cellPostHTMLs.get(cellKeys[row][colIndex]);
        if(result == null) return "";
        return result;
    }

    /**
     * set the post html string of this cell.
     * @param row the row index
     * @param colIndex the column index
     * @param html the post html string of this cell.
     */
    public void setCellPostHTML(int row,int colIndex,String html)
    {
        if(row < 0 || colIndex < 0 || row >= rowCount || colIndex >=columnCount)
            return;
        cellPostHTMLs.put(cellKeys[row][colIndex],html);
    }

    private String[] rowPreHTMLs;
    /**
     * get the pre style object of this row.
     * the pre-html object can be "".
     * @param row the row index
     * @return the prior-html string of given row.
     */
    @Override
    public String getRowPreHTML(int row)
    {
        if(row < 0 || row >= rowCount || rowPreHTMLs == null)
            return "";
        // The array is created on first set with every entry "". A later set may store null, which
        // is returned unchanged.
        return rowPreHTMLs[row];
    }

    /**
     * set the pre style object of this row.
     * @param row the row index
     * @param html the prior-html string of given row.
     */
    public void setRowPreHTML(int row,String html)
    {
        if(row < 0 || row >= rowCount )
            return;
        if(rowPreHTMLs == null){
            // The array is sized to rowCount and filled with "" so that rows which were never set
            // still read as "".
            rowPreHTMLs = new String[rowCount];
            for(int i=0;i<rowPreHTMLs.length;i++)
                rowPreHTMLs[i] ="";
        }
        rowPreHTMLs[row] = html;
    }

    private String[] rowPostHTMLs;
    /**
     * get the post html string of this row.
     * the post object can be "".
     * @param row the row index
     * @return the html string of this row.
     */
    @Override
    public String getRowPostHTML(int row)
    {
        if(row < 0 || row >= rowCount || rowPostHTMLs == null)
            return "";
        return rowPostHTMLs[row];
    }

    /**
     * set the post html string of this row.
     * @param row the row index
     * @param html the html string of this row.
     */
    public void setRowPostHTML(int row,String html)
    {
        if(row < 0 || row >= rowCount )
            return;
        if(rowPostHTMLs == null){
            rowPostHTMLs = new String[rowCount];
            for(int i=0;i<rowPostHTMLs.length;i++)
                rowPostHTMLs[i] ="";
        }
        rowPostHTMLs[row] = html;
    }

    private String tablePreHTML = "";
    /**
     * get the prior style obejct of this table.
     * the prior-style object can be an empty string ""
     * @return the prior-html object of this table.
     */
    @Override
    public String getTablePreHTML()
    {
        return tablePreHTML;
    }

    /**
     * set the prior-html object of this table.
     * @param html the prior-html object of this table.
     */
    public void setTablePreHTML(String html)
    {
        tablePreHTML = html;
    }

    private String tablePostHTML = "";

    /**
     * get the post html string of this table.
     * the post-html string can be an empty string ""
     * @return the post html string of this table.
     */
    @Override
    public String getTablePostHTML()
    {
        return tablePostHTML;
    }

    /**
     * set the post html string of this table.
     * @param html the post html string of this table.
     */
    public void setTablePostHTML(String html)
    {
        tablePostHTML = html;
    }

    private int[] rowHeights;

    /**
     * get the row height.
     * @param row the row index
     * @return the height of the given row
     */
    @Override
    public int getRowHeight(int row)
    {
        if(row < 0 || row >= rowCount || rowHeights == null)
            return 30;
        return rowHeights[row];
    }

    /**
     * set the row height.
     * @param row the row index
     * @param height the height of this row
     */
    public void setRowHeight(int row,int height)
    {
        if(row < 0 || row >= rowCount )
            return;
        if(rowHeights == null){
            rowHeights = new int[rowCount];
            for(int i = 0; i < rowHeights.length; i++)
                rowHeights[i] = 30;
        }
        rowHeights[row] = height;
    }

    private Map<Integer,String> cellTDPropertyHTMLs = new HashMap<Integer,String>();
    private String[] rowTRPropertyHTMLs;
    
    /**
     * get the properties of this cell.
     * the properties may be an emply string.
     * @param row the row index
     * @param colIndex the column index
     * @return the html string of this cell's properties.
     */
    @Override
    public String getCellTDPropertyHTML(int row,int colIndex)
    {
        if(row < 0 || colIndex < 0 || row >= rowCount || colIndex >=columnCount)
            return "";
        String result = cellTDPropertyHTMLs.get(cellKeys[row][colIndex]);
        if(result == null) return "";
        return result;
    }

    /**
     * set the properties of this cell.
     * @param row the row index
     * @param colIndex the column index
     * @param html the html string of this cell's properties.
     */
    public void setCellTDPropertyHTML(int row,int colIndex,String html)
    {
        if(row < 0 || colIndex < 0 || row >= rowCount || colIndex >=columnCount)
            return;
        cellTDPropertyHTMLs.put(cellKeys[row][colIndex],html);
    }

    /**
     * get the properties of this row.
     * the properties may be an emply string.
     * @param row the row index
     * @return the html string of this row's properties.
     */
    @Override
    public String getRowTRPropertyHTML(int row)
    {
        if(row < 0 || row >= rowCount || rowTRPropertyHTMLs == null)
            return "";
        return rowTRPropertyHTMLs[row];
    }

    /**
     * set the properties of this row.
     * @param row the row index
     * @param html the html string of this row's properties.
     */
    public void setRowTRPropertyHTML(int row,String html)
    {
        if(row < 0 || row >= rowCount )
            return;
        if(rowTRPropertyHTMLs == null){
            rowTRPropertyHTMLs = new String[rowCount];
            for(int i=0;i<rowTRPropertyHTMLs.length;i++)
                rowTRPropertyHTMLs[i] ="";
        }
        rowTRPropertyHTMLs[row] = html;
    }

    private String tablePropertyHTML = "";
    /**
     * get the properties of this table.
     * the properties may be an emply string.
     * @return the html string of this table's properties.
     */
    @Override
    public String getTablePropertyHTML()
    {
        return tablePropertyHTML;
    }

    /**
     * set the properties of this table.
     * @param html the html string of this table's properties.
     */
    public void setTablePropertyHTML(String html)
    {
        tablePropertyHTML = html;
    }

    private boolean[] rowVisible;
    /**
     * check whether this row is visible
     * @param row the row index
     * @return if the row is visible
     */
    @Override
    public boolean isRowVisible(int row)
    {
        if(row < 0 || row >= rowCount || rowVisible == null)
            return true;
        return rowVisible[row];
    }

    /**
     * set the visible state of this row.
     * @param row the row index
     * @param visible the visible flag
     */
    public void setRowVisible(int row,boolean visible)
    {
        if(row < 0 || row >= rowCount )
            return;
        if(rowVisible == null){
            rowVisible = new boolean[rowCount];
            for(int i=0;i<rowCount;i++)
                rowVisible[i] = true;
        }
        rowVisible[row] = visible;
    }

    private boolean[] columnVisible;    
    /**
    * check whether this column is visible
    * @param column the column index
    * @return if the column is visible
    */
    @Override
    public boolean isColumnVisible(int column)
    {
        if(column < 0 || column >= columnCount || columnVisible == null)
            return true;
        return columnVisible[column];
    }

    /**
    * set the visible state of this column.
    * @param column the column index
    * @param visible the visible flag
    */
    public void setColumnVisible(int column,boolean visible)
    {
        if(column < 0 || column >= columnCount )
            return;
        if(columnVisible == null){
            columnVisible = new boolean[columnCount];
            for(int i=0;i<columnCount;i++)
                columnVisible[i] = true;
        }
        columnVisible[column] = visible;
    }
}
