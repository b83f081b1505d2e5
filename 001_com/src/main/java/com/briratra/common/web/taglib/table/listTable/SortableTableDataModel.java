/*
 * Presents another table model's rows in a chosen sorted order without moving its data.
 * sortedLines maps each displayed row to an underlying row. getCellData and getCellHTML route rows
 * inside sortRangeStart..sortRangeEnd through that map, while rows outside it, including header
 * row 0 by default, pass straight through. parseRequest takes the sort column and direction from
 * request parameters, and getCellHTML writes the same parameter names into the header links. Set
 * the range and parse the request before calling sort(), and sort before reading cells; until
 * sort() runs with a column chosen, the map stays the identity built by the constructor.
 */
package com.briratra.common.web.taglib.table.listTable;

import com.briratra.common.web.taglib.table.common.FilterTableDataModel;
import com.briratra.common.web.taglib.table.common.TableDataModel;

import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

//可排序表格数据模型类，SortableTableDataModel继承FilterTableDataModel、实现sort()、getCellHTML()、getCellData方法。
//SortableTableDataModel中增加了对某以数据区域内部的可排序行的判定功能，列的可排序状态以及当前排序的列和排序方式(升序或者降序)等信息。
//isSortable(int colIndex)方法判定colIndex列是否可排序，setSortable(int colIndex,boolean enabled)方法设置colIndex列的可排序状态。
//parseRequest(HttpServletRequest request)方法用于检查是否发送了排序事件，sort()方法对用户指定的列数据进行排序。SortableTableDataModel不仅是一个可排序的数据模型，也是可视化类的数据基础。
public class SortableTableDataModel extends FilterTableDataModel
{
    /**
     * Both constructors fill this with every column index of the wrapped model, so all columns
     * start sortable.
     */
    protected Set<Integer> enabledCols = new HashSet<Integer>();  //enabledCols集合记录可排序的列

    /**
     * -1 means no column is chosen, and sort() then leaves the row map untouched.
     */
    protected int    currentSortedCol=-1;

    /**
     * parseRequest sets this from the sortMean parameter, where any value other than "true" means
     * descending.
     */
    protected boolean isAsc=true;

    protected String sortPageLink = "";//点击排序所要到达的页面
    //HttpRequest变量名称，记录当前被排序列的编号
    protected String  currentSortedColID="currentSortedCol";
    protected String  sortMeanID="sortMean";//HttpRequest变量名称，记录排序方式
    /**
     * Rows before 1 are left out of sorting, which keeps header row 0 in place.
     */
    protected int sortRangeStart= 1;
    /**
     * sort() clamps this to the last row index, so with 10 rows it becomes 9 and stays 9
     * afterwards.
     */
    protected int sortRangeEnd=Integer.MAX_VALUE;
    //用于排序的行表，利用行表和原始数据的映射简化排序操作，在极端正式环境下会有效减少排序时的数据移动量
    protected int[] sortedLines;

                                    //使用原始表格数据模型构造
    public SortableTableDataModel(TableDataModel dataModel)
    {
	super(dataModel);
	for(int i=0;i<dataModel.getColumnCount();++i)
	    enabledCols.add(new Integer(i));
	sortedLines=new int[dataModel.getRowCount()];
	for(int i=0;i<dataModel.getRowCount();++i)
	    sortedLines[i]=i;                      //初始化行表中的映射
    }
                                    //使用原始表格数据模型和HttpRequest中的排序信息构造
    public SortableTableDataModel(HttpServletRequest request,TableDataModel dataModel)
    {
	super(dataModel);
	for(int i=0;i<dataModel.getColumnCount();++i)
	    enabledCols.add(new Integer(i));
	sortedLines=new int[dataModel.getRowCount()];
	for(int i=0;i<dataModel.getRowCount();++i)
	    sortedLines[i]=i;                      //初始化行表中的映射
	// The identity map already exists when the request settings are applied; sort() must still be
	// called to reorder rows.
	parseRequest(request);
    }

    public String getSortParm()
    {
	// With the default names, column 2 descending gives "currentSortedCol=2&sortMean=false".
	return currentSortedColID+"="+currentSortedCol+"&"+sortMeanID+"="+(isAsc?"true":"false");
    }

    public int getCurrentSortedCol()
    {
        return currentSortedCol;
    }

    public void setCurrentSortedCol(int currentSortedCol)
    {
        this.currentSortedCol = currentSortedCol;
    }

    public Set getEnabledCols()
    {
        return enabledCols;
    }

    public void setEnabledCols(Set enabledCols)
    {
        this.enabledCols = enabledCols;
    }

    public boolean isAsc()
    {
        return isAsc;
    }

    public void setAsc(boolean isAsc)
    {
        this.isAsc = isAsc;
    }

    public void setSortable(int colIndex,boolean enabled)
    {
        if(enabled)enabledCols.add(new Integer(colIndex));
        else enabledCols.remove(new Integer(colIndex));
    }

    public boolean isSortable(int colIndex)
    {
        // Column 0 is never sortable when containsFilter("CheckBoxTableDataModel") is true,
        // whatever enabledCols holds.
        if(colIndex==0&&this.containsFilter("CheckBoxTableDataModel"))return false;
        return enabledCols.contains(new Integer(colIndex));
    }

    public void setSortPageLink(String pageLink)
    {
        this.sortPageLink=pageLink;
    }

    public String getSortPageLink()
    {
        return sortPageLink;
    }

    public void parseRequest(HttpServletRequest request)
    {
        {
            // A missing parameter keeps the current value; a present but non-numeric column value
            // makes Integer.parseInt throw NumberFormatException.
            currentSortedCol = (request.getParameter(currentSortedColID) == null) ?
                               currentSortedCol : Integer.parseInt(request.getParameter(currentSortedColID));
            isAsc = (request.getParameter(sortMeanID) == null) ?
                        isAsc : request.getParameter(sortMeanID).equals("true");
        }
    }

    //对表格进行排序
    //在指定的行区间内使用选择排序方法对行表映射进行排序，
    //排序后可用sortedLines[row]获得实际数据行
    public TableDataModel sort()
    {
        if(currentSortedCol==-1)return this; //初始时不排序
        // The map is rebuilt on each call, so every sort starts from data order and not from the
        // previous result. Slots outside the range stay 0 and are not read, because the getters
        // bypass the map there.
        sortedLines=new int[dataModel.getRowCount()];
        if(sortRangeEnd>=dataModel.getRowCount())
            sortRangeEnd=dataModel.getRowCount()-1;
        for(int i=sortRangeStart;i<=sortRangeEnd;++i)
            sortedLines[i]=i; //初始化表格行数据到行表的映射
        Object identifier1,identifier2;
        // Exchange sort over the range. Position i holds the current candidate in identifier1, and
        // each later row j that should come first is swapped into i, after which identifier1
        // follows the new occupant. After the inner loop, i holds the smallest (ascending) or
        // largest (descending) remaining value. Null or non-Comparable values count as smallest,
        // so they go first when ascending and last when descending. Example, ascending, rows 1..3
        // holding 5, null, 2: i=1 swaps in the null, and i=2 swaps 2 ahead of 5, giving null, 2,
        // 5.
        for(int i=sortRangeStart;i<sortRangeEnd;++i)
        {
            //取行表的第i行的数据
            identifier1=dataModel.getCellData(sortedLines[i],currentSortedCol);
            for(int j=i+1;j<=sortRangeEnd;++j)
            {
                //取行表的第j行的数据
                identifier2=dataModel.getCellData(sortedLines[j],currentSortedCol);
                if(isAsc)
                {
                    // A null or non-Comparable value at i is already the smallest candidate, so
                    // ascending leaves it in place.
                    if(identifier1==null||!(identifier1 instanceof Comparable))
                        ;
                    else if(identifier2==null||!(identifier2 instanceof Comparable))
                    {
                        //这里的目的是null属于小候选，不参加大小的比较
                        int temp=sortedLines[i]; sortedLines[i]=sortedLines[j];
                        sortedLines[j]=temp;
                        identifier1=identifier2;
                    }
                    else if(identifier1 instanceof Comparable&&identifier2 instanceof Comparable&&
                            ((Comparable)identifier1).compareTo((Comparable)identifier2)>0)
                    {
                        //Comparable中compareTo结果大于0，则该元素是较大值，因此升序时交换
                        int temp=sortedLines[i]; sortedLines[i]=sortedLines[j];
                        sortedLines[j]=temp;
                        identifier1=identifier2;
                    }
                }
                else
                {
                    // When descending, a null or non-Comparable value at i gives way to whatever
                    // is at j.
                    if(identifier1==null||!(identifier1 instanceof Comparable))
                    {
                        //这里的目的是null属于小候选，不参加大小的比较
                        int temp=sortedLines[i]; sortedLines[i]=sortedLines[j];
                        sortedLines[j]=temp;
                        identifier1=identifier2;
                    }
                    else if(identifier2==null||!(identifier2 instanceof Comparable))
                    {
                        //这里的目的是null属于小候选，不参加大小的比较
                        ;
                    }
                    else if(identifier1 instanceof Comparable&&identifier2 instanceof Comparable&&
                            ((Comparable)identifier1).compareTo((Comparable)identifier2)<0)
                        //Comparable中compareTo结果小于0，则该元素是较小值，因此降序时交换
                    {
                        int temp=sortedLines[i]; sortedLines[i]=sortedLines[j];
                        sortedLines[j]=temp;
                        identifier1=identifier2;
                    }
                }
            }
        }
        return this;
    }

    public void setSortRowRange(int startRow,int endRow)
    {
        // Bounds are stored as given; the next sort() lowers an end beyond the last row.
        this.sortRangeStart=startRow;this.sortRangeEnd=endRow;
    }

    public int getSortRangeStart()
    {
        return sortRangeStart;
    }

    public int getSortRangeEnd()
    {
        return sortRangeEnd;
    }

    public String getCurrentSortedColID()
    {
        return currentSortedColID;
    }

    public void setCurrentSortedColID(String currentSortedColID)
    {
        this.currentSortedColID = currentSortedColID;
    }

    public String getSortMeanID()
    {
        return sortMeanID;
    }

    public void setSortMeanID(String sortMeanID)
    {
        this.sortMeanID = sortMeanID;
    }

    public Object getCellHTML(int row, int col)
    {
        //若为标题行 且允许排序，则输出带箭头的超链接
        if(row==0&&this.isSortable(col))
        {
            String tempSortPageLink=sortPageLink;
            // When sortPageLink already has a '?' after its first character, the sort parameters
            // are joined with '&'; otherwise '?' starts the query.
            if(tempSortPageLink.indexOf("?")>0)
                tempSortPageLink+="&";
            else tempSortPageLink+="?";
            // The current sort column links to the opposite direction, and its label gets an arrow
            // for the present one; any other sortable column links to ascending. Example: link
            // "list.jsp?p=2" with column 3 currently ascending gives href
            // "list.jsp?p=2&currentSortedCol=3&sortMean=false" and the label followed by "↑".
            return currentSortedCol==col?
                    "<a href=\""+tempSortPageLink+currentSortedColID+"="+col+"&"+sortMeanID+
                    "="+(isAsc?"false":"true")+"\">"+dataModel.getCellHTML(row,col)+
                    (isAsc?"↑":"↓")+"</a>":
                    "<a href=\""+tempSortPageLink+currentSortedColID+"="+col+"&"+sortMeanID+
                    "=true\">"+dataModel.getCellHTML(row,col)+"</a>";
        }
        else
        {
            // A non-sortable header cell also lands here; row 0 goes through the map only if the
            // range was set to include it.
            if(row>=sortRangeStart&&row<=sortRangeEnd)
                return dataModel.getCellHTML(sortedLines[row],col); //使用行表中的映射获取行表输出
            else
                return dataModel.getCellHTML(row,col);
        }
    }

    public Object getCellData(int row, int col)
    {
        // Rows are routed the same way as in getCellHTML, so data reads and rendered cells agree
        // on order.
        if (row >= sortRangeStart && row <= sortRangeEnd)
            return dataModel.getCellData(sortedLines[row], col); //使用行表中的映射获取行表输出
        else
            return dataModel.getCellData(row, col);
    }
}
