/*
 * Splits a list into one-based pages of pageSize items and exposes the current page as a sublist.
 * The constructor stores the list and its size, then calls setToPage. setToPage clamps the
 * requested page, then computes start and end, then the page slice. This order is required because
 * each step reads the fields the previous step set.
 */
package com.briratra.common.web.util;

import java.util.ArrayList;
import java.util.List;

public class Pager{

    private int start = 0;

    private int end = 0;

    private int pageSize = 10;

    private List allList = new ArrayList();

    private List pageList = new ArrayList();

    private int totalSize = 0;

    public Pager(List allList, String strToPage)
    {
	setAllList(allList);
	setToPage(strToPage);
    }

    public int getTotalPage()
    {
      // Ceiling division: 25 items at 10 per page give 2 + 1 = 3 pages; an empty list gives 0.
      return getTotalSize() / pageSize + (getTotalSize() % pageSize == 0 ? 0
        : 1);
    }

    public void setStartEnd(int toPage)
    {
      int tmpEnd = 0;

      // Page 3 of 25 items gives start 20 and tmpEnd 29, which is clamped to end 24.
      start = pageSize * (toPage - 1);

      tmpEnd = pageSize * (toPage) - 1;

      if (tmpEnd > getTotalSize() - 1)
      {
        end = getTotalSize() - 1;
      }
      else
      {
        end = tmpEnd;
      }
    }


    public int getPageSize()
    {
      return pageSize;
    }

    public void setPageSize(int pageSize)
    {
      // A size of 0 falls back to 10. Only the size changes, so start, end and pageList keep the
      // values from the last setToPage.
      this.pageSize = (pageSize == 0) ? 10 : pageSize;
    }

    public List getAllList()
    {
      return allList;
    }

    public void setAllList(List allList)
    {
      this.allList = allList;

      setTotalSize(allList.size());
    }

    public List getPageList()
    {
      return pageList;
    }

    public void setPageList()
    {
      // subList returns a view backed by allList; an empty list gives start 0 and end -1, so the
      // slice is empty.
      pageList = allList.subList(getStart(), getEnd() + 1);
    }

    public int getTotalSize()
    {
      return totalSize;
    }

    public void setTotalSize(int totalSize)
    {
      this.totalSize = totalSize;
    }

    private int toPage = 0;

    public void setToPage(String strToPage)
    {
      if (strToPage == null)
      {
        strToPage = "1";
      }

      try
      {
        toPage = Integer.valueOf(strToPage).intValue();
      }
      catch (Exception e)
      {
        toPage = 1;
      }

      if (toPage < 1)
      {
        toPage = 1;
      }

      // 列表为空时保持第1页，避免起始下标为负
      if (toPage > getTotalPage() && getTotalPage() > 0)
      {
        toPage = getTotalPage();
      }

      setCurPage(toPage);
      setStartEnd(toPage);
      setPageList();
    }

    private int curPage = 0;

    public int getCurPage()
    {
      return curPage;
    }

    public void setCurPage(int curPage)
    {
      this.curPage = curPage;
    }

    public int getStart()
    {
      return start;
    }

    public int getEnd()
    {
      return end;
    }

    public int getPrePage()
    {
      int tmpPage = getCurPage() - 1;

      if (tmpPage < 1)
      {
        tmpPage = 1;
      }

      return tmpPage;
    }

    public int getNextPage()
    {
      int tmpPage = getCurPage() + 1;

      if (tmpPage > getTotalPage())
      {
        tmpPage = getTotalPage();
      }

      return tmpPage;
    }

}
