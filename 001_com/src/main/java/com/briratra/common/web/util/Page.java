/*
 * Holds one page of operator models plus paging flags and a total count; FunctionContext's getPage
 * fills the list, the total and the next and previous flags.
 */
package com.briratra.common.web.util;

import com.briratra.common.web.rights.model.OperatorSModel;

import java.util.ArrayList;
import java.util.List;

public class Page {
    /**
     * Starts as an empty list, so a page never filled still returns a non-null list; setPageList
     * replaces it by reference.
     */
    private List<OperatorSModel> PageList =new ArrayList<OperatorSModel>();
    private int iCurrentPage;
    /**
     * Stays at 0 unless setIPerPageCount is called; FunctionContext's getPage sets neither this
     * nor iCurrentPage.
     */
    private int iPerPageCount;
    private boolean bHasNextPage;
    private boolean bHasPreviousPage;
    private int totalCount;

    public int getTotalCount() {
      return totalCount;
    }

    public void setTotalCount(int totalCount) {
      this.totalCount = totalCount;
    }

    public List<OperatorSModel> getPageList(){
        return this.PageList;
    }
    public void setPageList(List<OperatorSModel> PageList){
        this.PageList = PageList;
    }
    public int getICurrentPage(){
        return this.iCurrentPage;
    }
    /**
     * setFunc_code is the only method that assigns iCurrentPage.
     */
    public void setFunc_code(int iCurrentPage){
        this.iCurrentPage = iCurrentPage;
    }
    public int getIPerPageCount(){
        return this.iPerPageCount;
    }
    public void setIPerPageCount(int iPerPageCount){
        this.iPerPageCount = iPerPageCount;
    }
    public boolean getBHasNextPage(){
        return this.bHasNextPage;
    }
    public void setBHasNextPage(boolean bHasNextPage){
        this.bHasNextPage = bHasNextPage;
    }
    public boolean getBHasPreviousPage(){
        return this.bHasPreviousPage;
    }
    public void setBHasPreviousPage(boolean bHasPreviousPage){
        this.bHasPreviousPage = bHasPreviousPage;
    }
}
