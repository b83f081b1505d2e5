/*
 * Wraps another table view model so that a paged table can show one extra row of page links,
 * either above the data (link position 1) or below it (link position 2). Each per-row method
 * follows the same steps: it delegates unchanged when paging is off, answers directly for the link
 * row, and otherwise turns the displayed row into a row of the wrapped model before forwarding the
 * call. The mapping reads the page start block, the page end block and the row count from the data
 * model on every call and caches them in fields. startRow and the link position are taken once, in
 * the constructor. Table-wide and column methods pass straight through.
 */
package com.briratra.common.web.taglib.table.listTable;

import com.briratra.common.web.taglib.table.common.FilterTableViewModel;
import com.briratra.common.web.taglib.table.common.TableViewModel;

/**
 * 有多页时在最上方或最下方显示一行专门用于翻页的视图模型
 * 
 */
public class MultiplePagesTableViewModel extends FilterTableViewModel 
{
    /**
     * Offset of the current page inside the wrapped model, copied from the data model when this
     * view is built. It is added to rows that fall between the leading and trailing blocks.
     */
    protected int startRow;
    /**
     * Supplies the paging switch, the block sizes and the row count, and is read on every per-row
     * call, so its paging state must be set before rendering starts.
     */
    MultiplePagesTableDataModel dataModel;
    /**
     * pageStartRow, pageEndRow and rowCount are scratch copies refreshed at the start of each
     * mapping. They hold whatever the last call read and carry no meaning between calls.
     */
    protected int pageStartRow;
    protected int pageEndRow;
    protected int rowCount;
    /**
     * A value of 1 puts the link row at displayed row 0, and 2 puts it at the data model's last
     * row. With any other value no row counts as the link row.
     */
    protected int pageLinkPos;
    
    /**
     * Height that getRowHeight returns for the link row. The constructor sets it to 40, and
     * callers may change it before rendering.
     */
    protected int pageLinkRowHeight;

    public int getPageLinkRowHeight()
    {
        return pageLinkRowHeight;
    }

    public void setPageLinkRowHeight(int pageLinkRowHeight)
    {
        this.pageLinkRowHeight = pageLinkRowHeight;
    }
    
    public MultiplePagesTableViewModel(TableViewModel viewModel, MultiplePagesTableDataModel dataModel)
    {
        super(viewModel);
        
        pageLinkRowHeight = 40;
        
        // Captured once, so a later change to the data model's start row or link position is not
        // seen by this view.
        this.startRow = dataModel.getStartRow();
        this.dataModel = dataModel;
        
        pageLinkPos = dataModel.getPageLinkPos();
    }
        
    /**
     * Returns the HTML placed before a cell. The link row gets an empty string; any other row gets
     * the wrapped model's value for the mapped row.
     */
    public String getCellPreHTML(int row, int colIndex)
    {
        if (dataModel.isPageEnabled() == false)
        {
            return viewModel.getCellPreHTML(row, colIndex);            
        }

        // The link-row test compares against the data model's row count, not the wrapped view
        // model's.
        boolean isRowFirst = (row == 0) && (pageLinkPos == 1);
        boolean isRowLast = (row == dataModel.getRowCount() - 1) && (pageLinkPos == 2);
        if (isRowFirst || isRowLast)
        {
            return "";
        }

        // With links at the bottom there is no leading link row to skip, so row is bumped here to
        // cancel the row - 1 below. For example, displayed row 3 stays 3 instead of becoming 2.
        if (pageLinkPos == 2)
        {
            row++;
        }
        
        // These values are read fresh from the data model on each call rather than kept from the
        // constructor.
        pageStartRow = dataModel.getPageStartRow();
        pageEndRow = dataModel.getPageEndRow();
        rowCount = dataModel.getRowCount();
                
        // Rows in the leading pageStartRow block or the trailing pageEndRow block map one to one.
        // Rows in between are shifted by startRow into the current page of the wrapped model.
        // Example: pageStartRow=1, pageEndRow=1, rowCount=12, startRow=20; row-1 = 5 maps to
        // wrapped row 25, while row-1 = 0 or 10 maps as is.
        if (((row - 1) < pageStartRow) || ((row - 1) > rowCount - 2 - pageEndRow))
        {
            return viewModel.getCellPreHTML(row - 1, colIndex);
        }
        else
        {
            return viewModel.getCellPreHTML(row - 1 + startRow, colIndex);
        }
    };
    
    /**
     * Uses the same mapping as getCellPreHTML and returns the HTML placed after the cell, with an
     * empty string for the link row.
     */
    public String getCellPostHTML(int row, int colIndex)
    {
        if (dataModel.isPageEnabled() == false)
        {
            return viewModel.getCellPostHTML(row, colIndex);            
        }
        
        boolean isRowFirst = (row == 0) && (pageLinkPos == 1);
        boolean isRowLast = (row == dataModel.getRowCount() - 1) && (pageLinkPos == 2);
        if (isRowFirst || isRowLast)
        {
            return "";
        }

        if (pageLinkPos == 2)
        {
            row++;
        }
        
        pageStartRow = dataModel.getPageStartRow();
        pageEndRow = dataModel.getPageEndRow();
        rowCount = dataModel.getRowCount();
        
        if (((row - 1) < pageStartRow) || ((row - 1) > rowCount - 2 - pageEndRow))
        {
            return viewModel.getCellPostHTML(row - 1, colIndex);
        }
        else
        {
            return viewModel.getCellPostHTML(row - 1 + startRow, colIndex);
        }
    };

    /**
     * Opening HTML of a row, mapped the same way. The link row contributes an empty string here.
     */
    public String getRowPreHTML(int row)
    {
        if (dataModel.isPageEnabled() == false)
        {
            return viewModel.getRowPreHTML(row);            
        }
        
        boolean isRowFirst = (row == 0) && (pageLinkPos == 1);
        boolean isRowLast = (row == dataModel.getRowCount() - 1) && (pageLinkPos == 2);
        if (isRowFirst || isRowLast)
        {
            return "";
        }

        if (pageLinkPos == 2)
        {
            row++;
        }
        
        pageStartRow = dataModel.getPageStartRow();
        pageEndRow = dataModel.getPageEndRow();
        rowCount = dataModel.getRowCount();
        
        
        if (((row - 1) < pageStartRow) || ((row - 1) > rowCount - 2 - pageEndRow))
        {
            return viewModel.getRowPreHTML(row - 1);
        }
        else
        {
            return viewModel.getRowPreHTML(row - 1 + startRow);
        }
    };

    /**
     * Closing HTML of a row, using the same link-row test and row mapping as the opening HTML.
     */
    public String getRowPostHTML(int row)
    {
        if (dataModel.isPageEnabled() == false)
        {
            return viewModel.getRowPostHTML(row);            
        }
        
        boolean isRowFirst = (row == 0) && (pageLinkPos == 1);
        boolean isRowLast = (row == dataModel.getRowCount() - 1) && (pageLinkPos == 2);
        if (isRowFirst || isRowLast)
        {
            return "";
        }

        if (pageLinkPos == 2)
        {
            row++;
        }
        
        pageStartRow = dataModel.getPageStartRow();
        pageEndRow = dataModel.getPageEndRow();
        rowCount = dataModel.getRowCount();
        
        if (((row - 1) < pageStartRow) || ((row - 1) > rowCount - 2 - pageEndRow))
        {
            return viewModel.getRowPostHTML(row - 1);
        }
        else
        {
            return viewModel.getRowPostHTML(row - 1 + startRow);
        }
    };
    
    /**
     * The table wrapper is not affected by the link row, so it is passed through without mapping.
     */
    public String getTablePreHTML()
    {
        return viewModel.getTablePreHTML();
    };

    public String getTablePostHTML()
    {
        return viewModel.getTablePostHTML();
    };
    
    /**
     * Returns pageLinkRowHeight for the link row and the wrapped model's height for every other
     * row, after the same mapping.
     */
    public int getRowHeight(int row)
    {
        if (dataModel.isPageEnabled() == false)
        {
            return viewModel.getRowHeight(row);            
        }
        
        boolean isRowFirst = (row == 0) && (pageLinkPos == 1);
        boolean isRowLast = (row == dataModel.getRowCount() - 1) && (pageLinkPos == 2);
        if (isRowFirst || isRowLast)
        {
            return pageLinkRowHeight;
        }

        if (pageLinkPos == 2)
        {
            row++;
        }

        pageStartRow = dataModel.getPageStartRow();
        pageEndRow = dataModel.getPageEndRow();
        rowCount = dataModel.getRowCount();
        
        // Example with links on top, pageStartRow=1 and startRow=20: displayed row 1 gives row - 1
        // = 0, which is below pageStartRow and maps to wrapped row 0. Displayed row 2 gives 1,
        // which maps to wrapped row 21.
        if (((row - 1) < pageStartRow) || ((row - 1) > rowCount - 2 - pageEndRow))
        {
            return viewModel.getRowHeight(row - 1);
        }
        else
        {
            return viewModel.getRowHeight(row - 1 + startRow);
        }
    };
    
    /**
     * Attribute text for a cell's TD tag, mapped like the other cell methods. The link row gets
     * none.
     */
    public String getCellTDPropertyHTML(int row, int colIndex)
    {
        if (dataModel.isPageEnabled() == false)
        {
            return viewModel.getCellTDPropertyHTML(row, colIndex);            
        }
        
        boolean isRowFirst = (row == 0) && (pageLinkPos == 1);
        boolean isRowLast = (row == dataModel.getRowCount() - 1) && (pageLinkPos == 2);
        if (isRowFirst || isRowLast)
        {
            return "";
        }

        if (pageLinkPos == 2)
        {
            row++;
        }
        
        pageStartRow = dataModel.getPageStartRow();
        pageEndRow = dataModel.getPageEndRow();
        rowCount = dataModel.getRowCount();
        
        if (((row - 1) < pageStartRow) || ((row - 1) > rowCount - 2 - pageEndRow))
        {
            return viewModel.getCellTDPropertyHTML(row - 1, colIndex);
        }
        else
        {

            return viewModel.getCellTDPropertyHTML(row - 1 + startRow, colIndex);
        }
    };

    /**
     * Gives the link row a fixed background colour attribute. Other rows take the wrapped model's
     * TR attributes for the mapped row.
     */
    public String getRowTRPropertyHTML(int row)
    {
        if (dataModel.isPageEnabled() == false)
        {
            return viewModel.getRowTRPropertyHTML(row);            
        }
        
        boolean isRowFirst = (row == 0) && (pageLinkPos == 1);
        boolean isRowLast = (row == dataModel.getRowCount() - 1) && (pageLinkPos == 2);
        if (isRowFirst || isRowLast)
        {
            return " bgcolor=\"DDE8FC\"";
        }

        if (pageLinkPos == 2)
        {
            row++;
        }
        
        pageStartRow = dataModel.getPageStartRow();
        pageEndRow = dataModel.getPageEndRow();
        rowCount = dataModel.getRowCount();
        
        if (((row - 1) < pageStartRow) || ((row - 1) > rowCount - 2 - pageEndRow))
        {
            return viewModel.getRowTRPropertyHTML(row - 1);
        }
        else
        {
            return viewModel.getRowTRPropertyHTML(row - 1 + startRow);
        }
    };
    
    /**
     * Table-level attributes are independent of rows, so no mapping applies.
     */
    public String getTablePropertyHTML()
    {
        return viewModel.getTablePropertyHTML();
    };

    /**
     * While paging is on, the link row is always visible. Every other row defers to the wrapped
     * model after mapping.
     */
    public boolean isRowVisible(int row)
    {
        if (dataModel.isPageEnabled() == false)
        {
            return viewModel.isRowVisible(row);            
        }
        
        boolean isRowFirst = (row == 0) && (pageLinkPos == 1);
        boolean isRowLast = (row == dataModel.getRowCount() - 1) && (pageLinkPos == 2);
        if (isRowFirst || isRowLast)
        {
            return true;
        }

        if (pageLinkPos == 2)
        {
            row++;
        }
        
        pageStartRow = dataModel.getPageStartRow();
        pageEndRow = dataModel.getPageEndRow();
        rowCount = dataModel.getRowCount();
        
        if (((row - 1) < pageStartRow) || ((row - 1) > rowCount - 2 - pageEndRow))
        {
            return viewModel.isRowVisible(row - 1);
        }
        else
        {
            return viewModel.isRowVisible(row - 1 + startRow);
        }
    };

    /**
     * Columns are untouched by paging, so the column index is forwarded as is.
     */
    public boolean isColumnVisible(int column)
    {
        return viewModel.isColumnVisible(column);
    }

    /**
     * Opening HTML of a cell label, with the same link-row test and row mapping as getCellPreHTML.
     */
    public String getCellLabelPreHTML(int row, int colIndex)
    {
        if (dataModel.isPageEnabled() == false)
        {
            return viewModel.getCellLabelPreHTML(row, colIndex);            
        }
        
        boolean isRowFirst = (row == 0) && (pageLinkPos == 1);
        boolean isRowLast = (row == dataModel.getRowCount() - 1) && (pageLinkPos == 2);
        if (isRowFirst || isRowLast)
        {
            return "";
        }

        if (pageLinkPos == 2)
        {
            row++;
        }
        
        pageStartRow = dataModel.getPageStartRow();
        pageEndRow = dataModel.getPageEndRow();
        rowCount = dataModel.getRowCount();
        
        if (((row - 1) < pageStartRow) || ((row - 1) > rowCount - 2 - pageEndRow))
        {
            return viewModel.getCellLabelPreHTML(row - 1, colIndex);
        }
        else
        {
            return viewModel.getCellLabelPreHTML(row - 1 + startRow, colIndex);
        }
        
    }

    /**
     * Closing HTML of a cell label, handled exactly like the opening label HTML.
     */
    public String getCellLabelPostHTML(int row, int colIndex)
    {
        if (dataModel.isPageEnabled() == false)
        {
            return viewModel.getCellLabelPostHTML(row, colIndex);            
        }

        boolean isRowFirst = (row == 0) && (pageLinkPos == 1);
        boolean isRowLast = (row == dataModel.getRowCount() - 1) && (pageLinkPos == 2);
        if (isRowFirst || isRowLast)
        {
            return "";
        }
      
        if (pageLinkPos == 2)
        {
            row++;
        }
        
        pageStartRow = dataModel.getPageStartRow();
        pageEndRow = dataModel.getPageEndRow();
        rowCount = dataModel.getRowCount();
        
        if (((row - 1) < pageStartRow) || ((row - 1) > rowCount - 2 - pageEndRow))
        {
            return viewModel.getCellLabelPostHTML(row - 1, colIndex);
        }
        else
        {
            return viewModel.getCellLabelPostHTML(row - 1 + startRow, colIndex);
        }

    }

}
