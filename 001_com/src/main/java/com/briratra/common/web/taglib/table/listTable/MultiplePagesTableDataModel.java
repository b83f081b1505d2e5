/*
 * Shows one page of a wrapped TableDataModel's data rows at a time, keeping pageStartRow leading
 * rows and pageEndRow trailing rows on every page and adding one row of page links at the top or
 * bottom. Each constructor calls parseRequest to read page number, page size and fixed-row counts
 * from request parameters or the session. The constructors that take the row count from dataModel
 * then clamp currentPage and compute startRow, the offset of the first shown data row; those given
 * a row count keep startRow at 0. The cell, span, width and form accessors map each visible row to
 * a dataModel row through startRow, or answer for the link row themselves, and pass straight
 * through when the data fit on one page.
 */
package com.briratra.common.web.taglib.table.listTable;

import com.briratra.common.web.taglib.table.common.FilterTableDataModel;
import com.briratra.common.web.taglib.table.common.FormDefine;
import com.briratra.common.web.taglib.table.common.TableDataModel;
import com.briratra.common.web.taglib.table.common.Validator;

import java.util.LinkedList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 * <p>
 * Description: 分页显示的表格数据模型，在首行或末行加入翻页链接
 * </p>
 * 
 */
public class MultiplePagesTableDataModel extends FilterTableDataModel {
	/**
	 * Values for pageLinkPos: UP puts the link row at visible row 0, DOWN puts it at the last
	 * visible row.
	 */
	public final static int PAGELINK_POS_UP=1;
	public final static int PAGELINK_POS_DOWN=2;
	protected int pageLinkPos=PAGELINK_POS_UP;
	public int getPageLinkPos() {
		return pageLinkPos;
	}

	public void setPageLinkPos(int pageLinkPos) {
		this.pageLinkPos = pageLinkPos;
	}
	public int getDataRowCount() {
		return dataRowCount;
	}

	public int getStartRow() {
		return startRow;
	}

	// 当前显示的是第几页
	protected int currentPage = 1;

	// 每页显示几行
	protected int linesPerPage = 100;

	// 页面上显示几个页面的链接（比如1,2,3）
	protected int pageLinkNum = 5;

	// 显示超链接的URL,这个是要根据应用再设一下的。
	protected String showPageLink = "";

	// 开头不参与分页、每页都显示的行数
	protected int pageStartRow = 1;

	// 结尾不参与分页、每页都显示的行数
	protected int pageEndRow = 0;

	// 用户是否手工输的页号 true:用户手工输的 false:不是用户手工输的
	protected boolean userInputedPageNo = false;

	// 用户是否手工改选了的每页的行数 true:用户手工改选的 false:不是用户手工改选的
	protected boolean userSelectedPageSize = false;

	/**
	 * Session attribute name for a page size the user entered; parseRequest falls back to the
	 * request URI when none was given, so tables without their own key on the same URI share one
	 * saved size.
	 */
	protected String tableKey = null;

	protected int rowCount; // 原始数据的行数
	protected int startRow;// 当前显示的起始行（原始数据）
	protected int dataRowCount;// 显示的数据行的行数

	/**
	 * @return Returns the tableKey.
	 */
	public String getTableKey() {
		return tableKey;
	}

	/**
	 * @param tableKey
	 *            The tableKey to set.
	 */
	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	/**
	 * @return Returns the userInputedPageNo.
	 */
	public boolean isUserInputedPageNo() {
		return userInputedPageNo;
	}

	/**
	 * @param userSelectedPageNo
	 *            The userInputedPageNo to set.
	 */
	public void setUserInputedPageNo(boolean userSelectedPageNo) {
		this.userInputedPageNo = userSelectedPageNo;
	}

	/**
	 * @return Returns the userSelectedPageSize.
	 */
	public boolean isUserSelectedPageSize() {
		return userSelectedPageSize;
	}

	/**
	 * @param userSelectedPageSize
	 *            The userSelectedPageSize to set.
	 */
	public void setUserSelectedPageSize(boolean userSelectedPageSize) {
		this.userSelectedPageSize = userSelectedPageSize;
	}

	public int getPageEndRow() {
		return pageEndRow;
	}

	public void setPageEndRow(int pageEndRow) {
		this.pageEndRow = pageEndRow;
	}

	public int getPageStartRow() {
		return pageStartRow;
	}

	public void setPageStartRow(int pageStartRow) {
		this.pageStartRow = pageStartRow;
	}

	/**
	 * A valid directPage beats the currentPage parameter; for page size the order is a valid
	 * directLinesPerPage, then the session value, then the linesPerPage parameter, then the
	 * current field value.
	 */
	public void parseRequest(HttpServletRequest request) {
		if (tableKey == null) {
			tableKey = request.getRequestURI();
		}

		//用户直接输入的页号
		String directPage = request.getParameter("directPage");
		int tempCurrentPage = -1;
		if (directPage != null) {
			try{
				tempCurrentPage = Integer.parseInt(directPage) ;
			} catch(Exception e){
				//用户输入的不是数字，忽略之。
			}
			// A typed page of zero or below counts as not given, so the currentPage parameter is
			// used instead.
			if (tempCurrentPage < 1)
				tempCurrentPage = -1;
		}
		if (tempCurrentPage > 0) {
			currentPage = tempCurrentPage;
			userInputedPageNo = true;
		}else{
			// A currentPage parameter below 1 keeps the previous value, e.g. 0 leaves the default
			// 1.
			currentPage = request.getParameter("currentPage") == null ? currentPage
				: atLeast(Integer.parseInt(request.getParameter("currentPage")), 1, currentPage);
		}
		

		//用户直接输入的每页行数，如输入行数不合法，忽略之。
		String directLinesPerPage = request.getParameter("directLinesPerPage");
		int tempLinesPerPage = -1;
		if (directLinesPerPage != null) {
			try{
				tempLinesPerPage = Integer.parseInt(directLinesPerPage) ;
			} catch(Exception e){
				// Unparseable input leaves tempLinesPerPage at -1, which also fails the range
				// check below.
				invalidDirectPage = true;
			}
			if (tempLinesPerPage < 5 || tempLinesPerPage > 1000){
				tempLinesPerPage = -1;
				//用户输入的数值不在5到1000行之内，忽略
				invalidDirectPage = true;
			}
		}
		// A size saved in the session outranks the linesPerPage parameter carried in page links.
		if (tempLinesPerPage <= 0) {
			Integer savedLinesPerPage = (Integer) request.getSession().getAttribute(tableKey);
			if(savedLinesPerPage != null){
				linesPerPage = savedLinesPerPage;
				userSelectedPageSize = true;
			}else{
				linesPerPage = request.getParameter("linesPerPage") == null ? linesPerPage
					: atLeast(Integer.parseInt(request.getParameter("linesPerPage")), 1, linesPerPage);
			}
		} else {
			userSelectedPageSize = true;
			linesPerPage = tempLinesPerPage;
			// Saved so later requests without directLinesPerPage keep this size.
			request.getSession().setAttribute(tableKey, linesPerPage);
		}
		// Unlike page size, pageLinkNum may be 0, which yields no numbered links.
		pageLinkNum = request.getParameter("pageLinkNum") == null ? pageLinkNum
				: atLeast(Integer.parseInt(request.getParameter("pageLinkNum")), 0, pageLinkNum);

		// Request values replace the counts passed to the constructor and are not range-checked.
		pageStartRow = request.getParameter("pageStartRow") == null ? pageStartRow
				: Integer.parseInt(request.getParameter("pageStartRow"));

		pageEndRow = request.getParameter("pageEndRow") == null ? pageEndRow
			: Integer.parseInt(request.getParameter("pageEndRow"));
	}

	/**
	 * Returns value when it is at least min, else fallback; atLeast(0, 1, 100) gives 100.
	 */
	private static int atLeast(int value, int min, int fallback) {
		return value >= min ? value : fallback;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getPageLinkNum() {
		return pageLinkNum;
	}

	public void setPageLinkNum(int num) {
		this.pageLinkNum = num;
	}

	public int getLinesPerPage() {
		return linesPerPage;
	}

	public void setLinesPerPage(int linesPerPage) {
		this.linesPerPage = linesPerPage;
	}

	public String getShowPageLink() {
		return showPageLink;
	}

	public void setShowPageLink(String showPageLink) {
		this.showPageLink = showPageLink;
	}

	/**
	 * tableKey is set before init1 so parseRequest keeps it instead of using the request URI.
	 */
	public MultiplePagesTableDataModel(TableDataModel dataModel,
			HttpServletRequest request, int pageStart, int pageEnd, String tableKey) {
		super(dataModel);
		this.tableKey = tableKey;
		init1(dataModel, request, pageStart, pageEnd);
	}

	public MultiplePagesTableDataModel(TableDataModel dataModel,
			HttpServletRequest request, int pageStart, int pageEnd) {
		super(dataModel);
		init1(dataModel, request, pageStart, pageEnd);
	}
	
	/**
	 * Must run parseRequest before the clamp, because the request may change linesPerPage,
	 * pageStartRow and pageEndRow.
	 */
	private void init1(TableDataModel dataModel,
			HttpServletRequest request, int pageStart, int pageEnd) {
		this.pageStartRow = pageStart;
		this.pageEndRow = pageEnd;
		parseRequest(request);
		
		rowCount = dataModel.getRowCount() ;
		
		if (this.linesPerPage > 0) {
			// E.g. 253 rows with 1 leading and 2 trailing rows leave 250 data rows; at 100 per
			// page the last index is 2, so a requested page 9 becomes 3.
			int lastPageIndex = Math.floorDiv(rowCount - this.pageStartRow - this.pageEndRow, this.linesPerPage);
			if (this.currentPage - 1 > lastPageIndex)
				this.currentPage = lastPageIndex + 1;
		}
		this.startRow = this.linesPerPage * (this.currentPage - 1) ;
		// Steps back until startRow is no larger than the data-row count; this also covers
		// linesPerPage of 0 or below, where the clamp above is skipped.
		while(this.startRow > rowCount - this.pageStartRow - this.pageEndRow){
			this.currentPage--;
			this.startRow = this.linesPerPage * (this.currentPage - 1) ;
		}
		this.dataRowCount = rowCount - this.pageStartRow - this.pageEndRow ;
		construtorId = 1 ;
	}

	/**
	 * Set to 1 by init1 and 2 by init2.
	 */
	private int construtorId;

	public MultiplePagesTableDataModel(TableDataModel dataModel, int rowCount ,HttpServletRequest request,
			int pageStart, int pageEnd) {
		super(dataModel);
		init2(dataModel, rowCount, request, pageStart, pageEnd);
	}
	
	public MultiplePagesTableDataModel(TableDataModel dataModel, int rowCount ,HttpServletRequest request,
			int pageStart, int pageEnd, String tableKey) {
		super(dataModel);
		this.tableKey = tableKey;
		init2(dataModel, rowCount, request, pageStart, pageEnd);
	}
	
	/**
	 * The caller supplies rowCount; startRow stays 0, so visible rows map to dataModel rows from
	 * its first row on.
	 */
	private void init2(TableDataModel dataModel, int rowCount ,HttpServletRequest request,
			int pageStart, int pageEnd){
		this.pageStartRow = pageStart;
		this.pageEndRow = pageEnd;
		this.rowCount = rowCount;
		parseRequest(request);
		this.startRow = 0 ;
		construtorId = 2 ;
		this.dataRowCount = rowCount - this.pageStartRow - this.pageEndRow ;
	}
	
	/**
	 * Set by parseRequest when directLinesPerPage is unparseable or outside 5 to 1000; the link
	 * row then shows an alert.
	 */
	private boolean invalidDirectPage = false;
	
	/**
	 * True only when the data rows exceed one page.
	 */
	public boolean isPageEnabled(){
		if(dataRowCount <= linesPerPage)
			return false ;
		return true ;
	}
	
	/**
	 * Adds 1 for the link row; e.g. 253 rows, 1 leading, 2 trailing, 100 per page: page 1 gives
	 * 100+3+1=104, page 3 with startRow 200 gives 253+1-200=54.
	 */
	public int getRowCount(){
		if(dataRowCount <= linesPerPage)
			return dataModel.getRowCount(); 
		if(dataModel.getRowCount() - startRow < linesPerPage + (rowCount-dataRowCount)) 
			return dataModel.getRowCount()+ 1 - startRow ;
		else
			return linesPerPage + (rowCount-dataRowCount) + 1;
	}
	
	public int getColumnCount(){
		return dataModel.getColumnCount() ;
	}
	
	/**
	 * Visible row r (after shifting) maps to dataModel row r-1 for leading rows, r-1+startRow for
	 * data rows, and is counted back from the dataModel end for trailing rows.
	 */
	public int getSpanColumns(int row , int colIndex){
		if(dataRowCount <= linesPerPage)
			return dataModel.getSpanColumns(row, colIndex) ;
		// The link row is one cell spanning every column.
		if((row == 0 && this.pageLinkPos == MultiplePagesTableDataModel.PAGELINK_POS_UP) || (row == getRowCount() - 1 &&  this.pageLinkPos == MultiplePagesTableDataModel.PAGELINK_POS_DOWN))
			return getColumnCount();
		// Shifting the row makes the DOWN layout reuse the r-1 mapping written for a link row at
		// the top.
		if(this.pageLinkPos == MultiplePagesTableDataModel.PAGELINK_POS_DOWN)
			row ++ ;
		
		if(row -1 < pageStartRow)
			return dataModel.getSpanColumns(row-1, colIndex) ;
		else{
		// E.g. 104 visible rows, UP, row 102: 253-1-(103-102) gives dataModel row 251, the first
		// trailing row; on a short last page this branch is not reached and the data-row branch
		// runs on into the trailing rows.
		if(row -1 >= linesPerPage + pageStartRow)
			return dataModel.getSpanColumns(dataModel.getRowCount()-1-(getRowCount() -1 - row), colIndex) ;
		else
			return dataModel.getSpanColumns(row -1 + startRow, colIndex) ;}
	}
	
	/**
	 * Uses the same row mapping as getSpanColumns; the link row spans one row.
	 */
	public int getSpanRows(int row , int colIndex){
		if(dataRowCount <= linesPerPage)
			return dataModel.getSpanRows(row, colIndex) ;
		if((row == 0 && this.pageLinkPos == MultiplePagesTableDataModel.PAGELINK_POS_UP) || (row == getRowCount() - 1 &&  this.pageLinkPos == MultiplePagesTableDataModel.PAGELINK_POS_DOWN))
			return 1 ;
		if(this.pageLinkPos == MultiplePagesTableDataModel.PAGELINK_POS_DOWN)
			row ++ ;
		if(row -1 < pageStartRow)
			return dataModel.getSpanRows(row-1, colIndex) ;
		else{
		if(row -1 >= linesPerPage + pageStartRow){
			return dataModel.getSpanRows(dataModel.getRowCount() -1 - (getRowCount() -1 - row), colIndex) ;
		}else
			return dataModel.getSpanRows(row -1 + startRow, colIndex) ;
		}
	}
	
	/**
	 * Returns clones with row ranges shifted into visible rows; e.g. a form on rows 150..180 with
	 * startRow 100 becomes 51..81, the +1 allowing for the link row.
	 */
	public List<FormDefine> getForms(){
		if(dataRowCount <= linesPerPage)
			return dataModel.getForms();
		LinkedList<FormDefine> pagedForms = new LinkedList<FormDefine>() ;
		List forms = dataModel.getForms() ;
		for(int index = 0 ; index < forms.size() ; index ++){
			FormDefine form = (FormDefine)(((FormDefine)forms.get(index)).clone());
			// Bounds within 10000 of the int limits act as open ends and are not shifted, so the
			// subtraction cannot overflow.
			if(form.getEndRow() < Integer.MAX_VALUE - 10000){
				form.setEndRow(form.getEndRow() + 1 - this.startRow) ;
			}
			if(form.getStartRow() > Integer.MIN_VALUE + 10000){
				form.setStartRow(form.getStartRow() + 1 - this.startRow) ;
			}
			// A form that began on an earlier page but reaches this one starts at visible row 1.
			if(form.getEndRow() >= 1 && form.getStartRow() < 1){
				form.setStartRow(1) ;
			}
			pagedForms.add(form) ;
		}
		return pagedForms;
	}
	
	/**
	 * Same shift as getForms for one form.
	 */
	public FormDefine getForm(String formId){
		if(dataRowCount <= linesPerPage)
			return dataModel.getForm(formId);
		FormDefine form = (FormDefine)dataModel.getForm(formId).clone();
		if(form.getEndRow() < Integer.MAX_VALUE - 10000){
			form.setEndRow(form.getEndRow() + 1 - this.startRow) ;
		}
		if(form.getStartRow() > Integer.MIN_VALUE + 10000){
			form.setStartRow(form.getStartRow() + 1 - this.startRow) ;
		}
		if(form.getEndRow() >= 1 && form.getStartRow() < 1){
			form.setStartRow(1) ;
		}
		return form;
	}
	public List getFields(String formId){
		return dataModel.getFields(formId);
	}
	
	/**
	 * Paging state as a query string, the same parameters parseRequest reads.
	 */
	public String getPageParm() {
		StringBuilder sb = new StringBuilder();
		sb.append("linesPerPage=").append(linesPerPage);
		sb.append("&pageLinkNum=").append(pageLinkNum);
		sb.append("&pageStartRow=").append(pageStartRow);
		sb.append("&pageEndRow=").append(pageEndRow);
		sb.append("&currentPage=").append(currentPage);
		return sb.toString();
	}
	
	/**
	 * The link row holds first/previous/numbered/next/last links, a page-number box, a page-size
	 * box and a row count; other rows use the shared row mapping.
	 */
	public Object getCellHTML(int row, int colIndex){
		if(dataRowCount <= linesPerPage)
			return dataModel.getCellHTML(row ,colIndex);
		if((row == 0 && this.pageLinkPos == MultiplePagesTableDataModel.PAGELINK_POS_UP) || (row == getRowCount() - 1 &&  this.pageLinkPos == MultiplePagesTableDataModel.PAGELINK_POS_DOWN)){
			StringBuffer result = new StringBuffer();
			String pageLink = this.showPageLink;
			int startPage, endPage;
			// Rounds up: 250 rows at 100 per page gives 3 pages.
			int pageNum = dataRowCount % this.linesPerPage == 0 ? dataRowCount
					/ this.linesPerPage
					: dataRowCount / this.linesPerPage + 1;
			// Adds & when the URL already holds a ? after its first character, else starts a query
			// with ?.
			if (pageLink.indexOf("?") > 0)
				pageLink += "&";
			else
				pageLink += "?";
			pageLink += "linesPerPage=" + this.linesPerPage;
			pageLink += "&pageLinkNum=" + this.pageLinkNum;
			pageLink += "&pageStartRow=" + this.pageStartRow;
			pageLink += "&pageEndRow=" + this.pageEndRow;
			result.append("&nbsp;&nbsp;<a href=\"" + pageLink + "&currentPage="
					+ 1 + "\">首页</a>　");
			if (this.currentPage > 1 && pageNum > 1) {
				result.append("<a href=\"" + pageLink + "&currentPage="
						+ (this.currentPage - 1) + "\">上页</a>　");
			}
			// Centres a window of pageLinkNum pages on currentPage; e.g. page 7, pageLinkNum 5, 20
			// pages gives startPage 5 and endPage 10, so pages 5..9, with endPage capped at
			// pageNum+1.
			if (currentPage <= pageLinkNum / 2) {
				startPage = 1;
			} else
				startPage = currentPage - pageLinkNum / 2;
			endPage = startPage + pageLinkNum;
			if (endPage > pageNum)
				endPage = pageNum + 1;
			for (int page = startPage; page < endPage; page++) {
				if (page != this.currentPage) {
					result.append("<a href=\"" + pageLink + "&currentPage="
							+ page + "\">" + page + "</a>　");
				} else
					result.append(page + "　");
			}
			if (this.currentPage < pageNum) {
				result.append("<a href=\"" + pageLink + "&currentPage="
						+ (this.currentPage + 1) + "\">下页</a>　");
			}
			
			// The Go button reloads with the typed box value as directPage, which parseRequest
			// prefers over currentPage.
			String modifyPageNoJS = "window.location=" + "'" + pageLink
					+ "&directPage='"
					+ " + document.getElementById('directPage').value ";
			// The size button also carries currentPage so the user stays on the same page number,
			// subject to the clamp.
			String setLinesPerPageJS = "window.location=" + "'" + pageLink
					+ "&currentPage="+currentPage+ "&directLinesPerPage='"
					+ " + document.getElementById('directLinesPerPage').value ";

			result.append("<a href=\"" + pageLink + "&currentPage=" + (pageNum)
					+ "\">末页</a>　");
			result.append("转至第<input type=\"text\" name=\"directPage\" id=\"directPage\" size=\"1\" value=\"" + currentPage + "\"/>页"
					+ "<input type=\"button\" name=\"aa\" value=\"Go\" onClick=\""
					+ modifyPageNoJS + "\"/> 每页<input type=\"text\" name=\"directLinesPerPage\" id=\"directLinesPerPage\" size=\"1\" value=\""
					+ linesPerPage + "\"/>行" 
					+ "<input type=\"button\" name=\"bb\" value=\"设置\" onClick=\""
					+ setLinesPerPageJS + "\"/>");

			result.append("共" + dataRowCount + "条，第" + currentPage + "/" + pageNum + "页");
			// invalidDirectPage is only set during parseRequest, so the alert shows on the
			// response to the bad input.
			if(this.invalidDirectPage){
				result.append("<SCRIPT LANGUAGE=\"javascript\">window.alert('刚刚输入的每页行数有误，每页显示的行数只允许5到1000');</SCRIPT>");
			}
			return result.toString();
		}
		if(this.pageLinkPos == MultiplePagesTableDataModel.PAGELINK_POS_DOWN)
			row ++ ;
		if(row -1 < pageStartRow)
			return dataModel.getCellHTML(row-1, colIndex) ;
		else{
		if(row -1 >= linesPerPage + pageStartRow)
			return dataModel.getCellHTML(dataModel.getRowCount()-1-(getRowCount() -1 - row), colIndex) ;
		else
			return dataModel.getCellHTML(row -1 + startRow, colIndex) ;}
	}
	
	public String getFieldValue(String formId, String fieldId){
		return dataModel.getFieldValue(formId , fieldId);
	}
	
	public Validator getValidator() {
		return dataModel.getValidator();
	}
	
	public String getCurrentForm(){
		return dataModel.getCurrentForm() ;
	}
	
	/**
	 * The link row reports width 1; other rows use the shared mapping.
	 */
	public double getWidth(int row, int colIndex){
		if(dataRowCount <= linesPerPage)
			return dataModel.getWidth(row ,colIndex);
		if((row == 0 && this.pageLinkPos == MultiplePagesTableDataModel.PAGELINK_POS_UP) || (row == getRowCount() - 1 &&  this.pageLinkPos == MultiplePagesTableDataModel.PAGELINK_POS_DOWN))
			return 1;
		if(this.pageLinkPos == MultiplePagesTableDataModel.PAGELINK_POS_DOWN)
			row ++ ;
		if(row -1 < pageStartRow)
			return dataModel.getWidth(row-1, colIndex) ;
		else{
		if(row -1 >= linesPerPage + pageStartRow){
			return dataModel.getWidth(dataModel.getRowCount()-1-(getRowCount() -1 - row), colIndex) ;}
		else
			return dataModel.getWidth(row -1 + startRow, colIndex) ;}
	}
	
	/**
	 * The link row has no data, so it returns an empty string.
	 */
	public Object getCellData(int row, int colIndex){
		if(dataRowCount <= linesPerPage)
			return dataModel.getCellData(row ,colIndex);
		if((row == 0 && this.pageLinkPos == MultiplePagesTableDataModel.PAGELINK_POS_UP) || (row == getRowCount() - 1 &&  this.pageLinkPos == MultiplePagesTableDataModel.PAGELINK_POS_DOWN))
			return "";
		if(this.pageLinkPos == MultiplePagesTableDataModel.PAGELINK_POS_DOWN)
			row ++ ;
		if(row -1 < pageStartRow)
			return dataModel.getCellData(row-1, colIndex) ;
		else{
		if(row -1 >= linesPerPage + pageStartRow)
			return dataModel.getCellData(dataModel.getRowCount()-1-(getRowCount() -1 - row), colIndex) ;
		else
			return dataModel.getCellData(row -1 + startRow, colIndex) ;}
	}
	
	/**
	 * With the link row on top, dataModel row indices shift down by one.
	 */
	public int getDataStartRow(){
		if(dataRowCount <= linesPerPage || this.pageLinkPos == MultiplePagesTableDataModel.PAGELINK_POS_DOWN)
			return  dataModel.getDataStartRow() ;
		else
			return dataModel.getDataStartRow()+1 ;
	}
	public int getDataEndRow(){
		if(dataRowCount <= linesPerPage || this.pageLinkPos == MultiplePagesTableDataModel.PAGELINK_POS_DOWN)
			return  dataModel.getDataEndRow() ;
		else
			return dataModel.getDataEndRow()+1 ;
	}
	
	/**
	 * The link row counts as a header row when it is on top and dataRowCount is at least
	 * linesPerPage.
	 */
	public int getHeaderRowCount(){
		if(dataRowCount >= linesPerPage && this.pageLinkPos == MultiplePagesTableDataModel.PAGELINK_POS_UP)
			return dataModel.getHeaderRowCount()+1;
		else
			return dataModel.getHeaderRowCount();
	}
	
	/**
	 * The link row counts as a tail row when it is at the bottom and dataRowCount is at least
	 * linesPerPage.
	 */
	public int getTailRowCount(){
		if(dataRowCount >= linesPerPage && this.pageLinkPos == MultiplePagesTableDataModel.PAGELINK_POS_DOWN)
			return dataModel.getTailRowCount()+1;
		else
			return dataModel.getTailRowCount();
	}
}
