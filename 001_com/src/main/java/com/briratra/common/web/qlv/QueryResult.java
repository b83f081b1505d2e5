/*
 * Carries what a query hands to the table view: the table data, the request that produced it, and
 * a title with extra code.
 */
package com.briratra.common.web.qlv;

import com.briratra.common.web.query.CreateQueryTableRequest;

public class QueryResult {
    private ITableData tableData;

    private CreateQueryTableRequest queryRequest;
    
    private String addcode;
    
    private String title;

    /**
     * Joins title and code with ";", e.g. title "T" and code "x" give "T;x"; if the setter was
     * never called, Java string concatenation yields "null;null".
     */
    public String getAddcode() {
		return title+";"+addcode;
	}

	/**
	 * Title and code are always set together, so getAddcode never mixes a new title with an old
	 * code.
	 */
	public void setAddcode(String title,String addcode) {
		this.title = title;
		this.addcode = addcode;
	}

	public CreateQueryTableRequest getQueryRequest() {
        return queryRequest;
    }

    public void setQueryRequest(CreateQueryTableRequest queryRequest) {
        this.queryRequest = queryRequest;
    }

    public ITableData getTableData() {
        return tableData;
    }

    public void setTableData(ITableData tableData) {
        this.tableData = tableData;
    }
}
