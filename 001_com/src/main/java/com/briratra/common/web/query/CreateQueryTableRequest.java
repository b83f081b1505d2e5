/*
 * Carries the settings a query result page needs: first-column selection controls, sorting, query
 * and paging switches, the links and model and form names used to render, a custom query
 * definition, and paging positions. Its only logic keeps the checkbox and radio button options
 * apart, since turning either on turns the other off.
 */
package com.briratra.common.web.query;

import com.briratra.common.web.taglib.query.QQueryDefine;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 封装查询结果页面调用所需要的各种参数。
 */
public class CreateQueryTableRequest {
    
    private boolean needCheckBoxInFirstColumn = false; //如果true，在结果的第一列打印Checkbox
    
    private boolean needRadioButtonInFirstColumn = false; //如果true，在结果的第一列打印一个RadioButton，和上面的选项是互斥的

    private String checkboxOrRadioButtionID = "id";
    
    /**
     * Typed as a list of strings here, but its getter and setter use the raw List type, so other
     * element types can be stored.
     */
    private List<String> checkboxOrRadioButtionIDList = null;
    
    private boolean sortable = false;
    
    /**
     * Query and page support are on by default, while sorting is off.
     */
    private boolean supportQuery = true;
    
    private boolean supportPage = true;
    
    /**
     * The link fields start as empty strings rather than null.
     */
    private String sortPageLink = "";
    
    private String multiplePageLink = "";
    
    private String queryLink = "";
    
    /**
     * The model and form names start as "viewModel", "dataModel" and "queryResultForm" unless a
     * setter replaces them.
     */
    private String viewModelName = "viewModel";
    
    private String dataModelName = "dataModel";
    
    private String formName = "queryResultForm";
    
    /**
     * Stays 0 until set, as it has no initializer.
     */
    private int contextId;
    
    private QQueryDefine customQueryDefine;
    
    /**
     * Rows per page, 100 unless set.
     */
    private int pageSize = 100;
    
    private String pagePositionInfo;
    
    /**
     * Both sets start empty and use raw types, so any element type can be added; a setter may
     * replace them with null.
     */
    private Set checkedset = new HashSet();
    
    private Set readonlySet = new HashSet();


	public Set getCheckedset() {
		return checkedset;
	}

	public void setCheckedset(Set checkedset) {
		this.checkedset = checkedset;
	}

	public Set getReadonlySet() {
		return readonlySet;
	}

	public void setReadonlySet(Set readonlySet) {
		this.readonlySet = readonlySet;
	}

	/**
	 * Row count, start row, end row and current page all start at -1 and stay so until their
	 * setters are called.
	 */
	private int rowCount = -1;
    
    private int startRow = -1;
    
    private int endRow = -1;
    
    private int currentPage = -1;
    
    public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getEndRow() {
		return endRow;
	}

	public void setEndRow(int endRow) {
		this.endRow = endRow;
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public int getStartRow() {
		return startRow;
	}

	public void setStartRow(int startRow) {
		this.startRow = startRow;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public String getDataModelName() {
		return dataModelName;
	}

	public void setDataModelName(String dataModelName) {
		this.dataModelName = dataModelName;
	}

	public String getViewModelName() {
		return viewModelName;
	}

	public void setViewModelName(String viewModelName) {
		this.viewModelName = viewModelName;
	}

	public String getQueryLink() {
		return queryLink;
	}

	public void setQueryLink(String queryLink) {
		this.queryLink = queryLink;
	}

	public String getMultiplePageLink() {
		return multiplePageLink;
	}

	public void setMultiplePageLink(String multiplePageLink) {
		this.multiplePageLink = multiplePageLink;
	}

	public String getSortPageLink() {
		return sortPageLink;
	}

	public void setSortPageLink(String sortPageLink) {
		this.sortPageLink = sortPageLink;
	}

	public String getCheckboxOrRadioButtionID() {
		return checkboxOrRadioButtionID;
	}

	public void setCheckboxOrRadioButtionID(String checkboxOrRadioButtionID) {
		this.checkboxOrRadioButtionID = checkboxOrRadioButtionID;
	}

	public List getCheckboxOrRadioButtionIDList() {
		return checkboxOrRadioButtionIDList;
	}

	public void setCheckboxOrRadioButtionIDList(List checkboxOrRadioButtionIDList) {
		this.checkboxOrRadioButtionIDList = checkboxOrRadioButtionIDList;
	}

	public boolean isNeedCheckBoxInFirstColumn() {
		return needCheckBoxInFirstColumn;
	}
	
	/**
	 * Setting true also clears the radio button option; setting false leaves it unchanged, so both
	 * can end up false but never both true through these setters.
	 */
	public void setNeedCheckBoxInFirstColumn(boolean needCheckBoxInFirstColumn) {
		this.needCheckBoxInFirstColumn = needCheckBoxInFirstColumn;
		if(needCheckBoxInFirstColumn) {
			this.needRadioButtonInFirstColumn = false;
		}
	}

	public boolean isNeedRadioButtonInFirstColumn() {
		return needRadioButtonInFirstColumn;
	}

	/**
	 * Mirrors the checkbox setter: true clears the checkbox option, false touches nothing else.
	 */
	public void setNeedRadioButtonInFirstColumn(boolean needRadioButtonInFirstColumn) {
		this.needRadioButtonInFirstColumn = needRadioButtonInFirstColumn;
		if(needRadioButtonInFirstColumn) {
			this.needCheckBoxInFirstColumn = false;
		}
	}
	
	public boolean isSortable() {
		return sortable;
	}

	public void setSortable(boolean sortable) {
		this.sortable = sortable;
	}

    public boolean isSupportPage() {
		return supportPage;
	}

	public void setSupportPage(boolean supportPage) {
		this.supportPage = supportPage;
	}

	public boolean isSupportQuery() {
		return supportQuery;
	}

	public void setSupportQuery(boolean supportQuery) {
		this.supportQuery = supportQuery;
	}

	public int getContextId() {
		return contextId;
	}

	public void setContextId(int contextId) {
		this.contextId = contextId;
	}

	public QQueryDefine getCustomQueryDefine() {
		return customQueryDefine;
	}

	public void setCustomQueryDefine(QQueryDefine customQueryDefine) {
		this.customQueryDefine = customQueryDefine;
	}

	public String getPagePositionInfo() {
		return pagePositionInfo;
	}

	public void setPagePositionInfo(String pagePositionInfo) {
		this.pagePositionInfo = pagePositionInfo;
	}

}
