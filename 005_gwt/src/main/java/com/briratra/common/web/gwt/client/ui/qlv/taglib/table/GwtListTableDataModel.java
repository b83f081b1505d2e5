/*
 * Holds what a list table page needs and turns it into a flat string and back. That covers header
 * text, typed cell rows, per-cell HTML, first-column selection settings, sort, query and page
 * links, and paging counters. encode appends the fields to a StringBuffer in a fixed order, and
 * decode reads them from a DataPointer in that same order, so the two methods must always change
 * together. Optional lists and the checked set are each written as a one-character flag, "1"
 * present or "0" null, then a size and the elements. Each cell also carries a class id from the
 * registered QLV model factory, which decode uses to create the matching IDataItem before that
 * item decodes itself.
 */
package com.briratra.common.web.gwt.client.ui.qlv.taglib.table;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.ICustomSerializable;
import com.briratra.common.web.gwt.client.ui.QLVModelFactoryRegistry;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataParser;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataPointer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class GwtListTableDataModel implements IsSerializable,ICustomSerializable{


	//页面显示需要数据
	private List<String> headers;
	/**
	 * One inner list per table row. Each element is a typed cell that encodes itself, and its type
	 * is recorded as a class id on the wire.
	 */
	private List<List<IDataItem>> datas;
	/**
	 * Per-row lists of HTML strings, sent with the same flag, row-size and cell-size layout as
	 * datas, but as plain strings with no class id.
	 */
	private List<List<String>> htmls;

	private boolean needCheckBoxInFirstColumn=false;
	private boolean needRadioButtonInFirstColumn=false;
	/**
	 * Defaults to "id". decode always overwrites it with the encoded string, because this field
	 * has no presence flag.
	 */
	private String checkboxOrRadioButtionID="id";
	/**
	 * Starts as null. encode then writes "0", and decode restores null, so callers must check for
	 * null before iterating.
	 */
	private List<String> checkboxOrRadioButtionIDList = null;
	private boolean sortable=false;
	private boolean supportQuery=true;
	private boolean supportPage=true;
	private String sortPageLink="";
	private String multiplePageLink="";
	private String queryLink="";
	private int contextId;
	private int pageSize=100;

	/**
	 * Starts as an empty set, but decode sets it to null when the stream carries the "0" flag.
	 */
	private Set<String> checkedset = new HashSet<String>();

	/**
	 * rowCount, startRow, endRow and currentPage all start at -1 and travel as plain ints, so -1
	 * survives a round trip unchanged.
	 */
	private int rowCount=-1;
	private int startRow=-1;
	private int endRow=-1;
	private int currentPage=-1;

	public List<String> getHeaders() {
		return headers;
	}


	public void setHeaders(List<String> headers) {
		this.headers = headers;
	}


	public List<List<IDataItem>> getDatas() {
		return datas;
	}


	public void setDatas(List<List<IDataItem>> datas) {
		this.datas = datas;
	}


	public List<List<String>> getHtmls() {
		return htmls;
	}


	public void setHtmls(List<List<String>> htmls) {
		this.htmls = htmls;
	}


	public boolean isNeedCheckBoxInFirstColumn() {
		return needCheckBoxInFirstColumn;
	}


	public void setNeedCheckBoxInFirstColumn(boolean needCheckBoxInFirstColumn) {
		this.needCheckBoxInFirstColumn = needCheckBoxInFirstColumn;
	}


	public boolean isNeedRadioButtonInFirstColumn() {
		return needRadioButtonInFirstColumn;
	}


	public void setNeedRadioButtonInFirstColumn(boolean needRadioButtonInFirstColumn) {
		this.needRadioButtonInFirstColumn = needRadioButtonInFirstColumn;
	}


	public String getCheckboxOrRadioButtionID() {
		return checkboxOrRadioButtionID;
	}


	public void setCheckboxOrRadioButtionID(String checkboxOrRadioButtionID) {
		this.checkboxOrRadioButtionID = checkboxOrRadioButtionID;
	}


	public List<String> getCheckboxOrRadioButtionIDList() {
		return checkboxOrRadioButtionIDList;
	}


	public void setCheckboxOrRadioButtionIDList(List<String> checkboxOrRadioButtionIDList) {
		this.checkboxOrRadioButtionIDList = checkboxOrRadioButtionIDList;
	}


	public boolean isSortable() {
		return sortable;
	}


	public void setSortable(boolean sortable) {
		this.sortable = sortable;
	}


	public boolean isSupportQuery() {
		return supportQuery;
	}


	public void setSupportQuery(boolean supportQuery) {
		this.supportQuery = supportQuery;
	}


	public boolean isSupportPage() {
		return supportPage;
	}


	public void setSupportPage(boolean supportPage) {
		this.supportPage = supportPage;
	}


	public String getSortPageLink() {
		return sortPageLink;
	}


	public void setSortPageLink(String sortPageLink) {
		this.sortPageLink = sortPageLink;
	}


	public String getMultiplePageLink() {
		return multiplePageLink;
	}


	public void setMultiplePageLink(String multiplePageLink) {
		this.multiplePageLink = multiplePageLink;
	}


	public String getQueryLink() {
		return queryLink;
	}


	public void setQueryLink(String queryLink) {
		this.queryLink = queryLink;
	}


	public int getContextId() {
		return contextId;
	}


	public void setContextId(int contextId) {
		this.contextId = contextId;
	}


	public int getPageSize() {
		return pageSize;
	}


	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}


	/**
	 * After decode this can be null rather than empty if the encoder's set was null.
	 */
	public Set<String> getCheckedset() {
		return checkedset;
	}


	public void setCheckedset(Set<String> checkedset) {
		this.checkedset = checkedset;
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


	public int getEndRow() {
		return endRow;
	}


	public void setEndRow(int endRow) {
		this.endRow = endRow;
	}




	public int getCurrentPage() {
		return currentPage;
	}


	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}



	/**
	 * Rebuilds every field in exactly the order encode wrote them; one read too many or too few
	 * shifts every later field. Each optional collection begins with a flag read via
	 * getNextValue(1). "0" sets the field to null and reads nothing more for it; any other
	 * character means a size followed by that many elements.
	 */
	public void decode(DataPointer dataPointer) {
		String nullFlag = dataPointer.getNextValue(1);
		if(nullFlag.equals("0")){
			this.headers=null;

		}else{
			int headersSize = DataParser.decodeInt(dataPointer);
			this.headers = new ArrayList<String>();

			for(int i=0;i < headersSize ;i++){
				this.headers.add(DataParser.decodeString(dataPointer));
			}

		}

		nullFlag = dataPointer.getNextValue(1);
		if(nullFlag.equals("0")){
			this.datas = null;
		}else{
			int datasSize = DataParser.decodeInt(dataPointer);
			// Each row reads its own cell count before its cells. For example, rows of 3 and 2
			// cells are read as 2, then 3 and three cells, then 2 and two cells.
			this.datas = new ArrayList<List<IDataItem>>(datasSize);
			for(int i = 0;i<datasSize;i++){
				int itemSize = DataParser.decodeInt(dataPointer);
				List<IDataItem> list = new ArrayList<IDataItem>();
				for(int idx =0;idx< itemSize;idx++){
					int classId = DataParser.decodeInt(dataPointer);
					// A class id of -1 has no item body after it, so nothing is created or read.
					// That slot is dropped, and the decoded row comes out shorter than its encoded
					// cell count.
					if(classId!=-1){
						// The factory turns the class id into an item instance, which then reads
						// its own value from the same pointer.
						IDataItem item = QLVModelFactoryRegistry.getQlvModelFactory().createDataItemInst(classId);
						item.decode(dataPointer);
						list.add(item);
					}
				}
				this.datas.add(list);
			}

		}

		nullFlag = dataPointer.getNextValue(1);

		if(nullFlag.equals("0")){
			this.htmls = null;
		}else{
			int listSize = DataParser.decodeInt(dataPointer);
			this.htmls = new ArrayList<List<String>>(listSize);
			for(int i = 0;i<listSize;i++){
				int itemSize = DataParser.decodeInt(dataPointer);
				List<String> strList = new ArrayList<String>();
				for(int idx =0;idx< itemSize;idx++){
					strList.add(DataParser.decodeString(dataPointer));
				}
				this.htmls.add(strList);

			}
		}
		// Fixed fields follow the three optional lists: the two first-column flags and the
		// selection id string, then the id list with its own flag.
		this.needCheckBoxInFirstColumn = DataParser.decodeBoolean(dataPointer);
		this.needRadioButtonInFirstColumn=DataParser.decodeBoolean(dataPointer);
		this.checkboxOrRadioButtionID = DataParser.decodeString(dataPointer);

		nullFlag = dataPointer.getNextValue(1);
		if(nullFlag.equals("0")){
			checkboxOrRadioButtionIDList=null;
		}else{
			int listSize = DataParser.decodeInt(dataPointer);
			checkboxOrRadioButtionIDList=new ArrayList<String>(listSize);
			for(int i=0;i< listSize;i++){
				checkboxOrRadioButtionIDList.add(DataParser.decodeString(dataPointer));
			}


		}
		// Switches, link strings, context id and page size are read in this fixed order with no
		// flags.
		this.sortable = DataParser.decodeBoolean(dataPointer);
		this.supportQuery=DataParser.decodeBoolean(dataPointer);
		this.supportPage=DataParser.decodeBoolean(dataPointer);
		this.sortPageLink = DataParser.decodeString(dataPointer);
		this.multiplePageLink= DataParser.decodeString(dataPointer);
		this.queryLink= DataParser.decodeString(dataPointer);

		this.contextId = DataParser.decodeInt(dataPointer);
		this.pageSize = DataParser.decodeInt(dataPointer);

		// A "0" flag leaves checkedset null rather than the empty set it starts as. Otherwise the
		// set is rebuilt from the encoded size and strings, and duplicate strings collapse.
		nullFlag = dataPointer.getNextValue(1);
		if(nullFlag.equals("0")){
			checkedset=null;
		}else{
			int setSize = DataParser.decodeInt(dataPointer);
			this.checkedset = new HashSet<String>(setSize);
			for(int i=0;i < setSize;i++){
				checkedset.add(DataParser.decodeString(dataPointer));
			}
		}
		// The four paging counters are the last values this model reads.
		this.rowCount=DataParser.decodeInt(dataPointer);
		this.startRow=DataParser.decodeInt(dataPointer);
		this.endRow=DataParser.decodeInt(dataPointer);
		this.currentPage=DataParser.decodeInt(dataPointer);
	}



	/**
	 * Appends the fields in the order decode expects: headers, datas, htmls, selection settings
	 * and id list, switches and links, context id, page size, checked set, then the paging
	 * counters. Null lists and a null checked set become the single character "0".
	 */
	public void encode(StringBuffer result) {
		//所有值进行编解码,分别为字符，数据栏， html栏和情况状态等共20项
		if(headers!=null){
			// For example, headers ["Name","Age"] become "1", the encoded 2, then each encoded
			// string, while a null list is just "0".
			result.append("1");
			result.append(DataParser.encodeAsString(this.headers.size()));
			for(int i =0; i< this.headers.size();i++){
				result.append(DataParser.encodeAsString(this.headers.get(i)));
			}

		}
		else{
			result.append("0");
		}
		if(datas != null ){
			result.append("1");
			// Writes the row count, then for each row its cell count, then each cell as a class id
			// followed by the cell's own encoding.
			result.append(DataParser.encodeAsString(this.datas.size()));
			for(int i =0; i< this.datas .size();i++){
				List<IDataItem> itemList = this.datas.get(i);
				result.append(DataParser.encodeAsString(itemList.size()));
				for(int j =0;j< itemList.size();j++){
					// The class id comes from the registered factory, and decode relies on the
					// same factory to rebuild an item of the matching type.
					int classId = QLVModelFactoryRegistry.getQlvModelFactory().getDataItemClassId(itemList.get(j));
					result.append(DataParser.encodeAsString(classId));
					// For -1 only the id is written, and decode skips that slot, so such a cell
					// does not come back after a round trip.
					if(classId!=-1){
						itemList.get(j).encode(result);
					}
				}
			}
		}else{
			result.append("0");
		}
		// HTML rows use the same layout as datas, but each cell is a plain encoded string.
		if(htmls!=null)	{
			result.append("1");
			result.append(DataParser.encodeAsString(this.htmls.size()));
			for(int i =0; i< this.htmls .size();i++){
				List<String> itemList = this.htmls.get(i);
				result.append(DataParser.encodeAsString(itemList.size()));
				for(int j =0;j< itemList.size();j++){
					result.append(DataParser.encodeAsString(itemList.get(j)));

				}

			}
		}else{
			result.append("0");
		}
		result.append(DataParser.encodeAsString(this.needCheckBoxInFirstColumn));
		result.append(DataParser.encodeAsString(this.needRadioButtonInFirstColumn));
		result.append(DataParser.encodeAsString(this.checkboxOrRadioButtionID));
		// The id list gets its own presence flag, matching the check decode makes right after
		// reading checkboxOrRadioButtionID.
		if(this.checkboxOrRadioButtionIDList!=null){
			result.append("1");
			result.append(DataParser.encodeAsString(this.checkboxOrRadioButtionIDList.size()));
			for(int i=0;i< this.checkboxOrRadioButtionIDList.size();i++){
				result.append(DataParser.encodeAsString(this.checkboxOrRadioButtionIDList.get(i)));
			}
		}else{
			result.append("0");
		}

		result.append(DataParser.encodeAsString(this.sortable));
		result.append(DataParser.encodeAsString(this.supportQuery));
		result.append(DataParser.encodeAsString(this.supportPage));
		result.append(DataParser.encodeAsString(this.sortPageLink));
		result.append(DataParser.encodeAsString(this.multiplePageLink));
		result.append(DataParser.encodeAsString(this.queryLink));
		result.append(DataParser.encodeAsString(this.contextId));
		result.append(DataParser.encodeAsString(this.pageSize));

		// A null set is written as "0", which decode turns back into null rather than an empty
		// set.
		if(this.checkedset!=null){
			result.append("1");
			result.append(DataParser.encodeAsString(this.checkedset.size()));
			// Elements go out in the set's iteration order; decode adds them back into a set, so
			// that order does not affect the result.
			Iterator<String> iter = checkedset.iterator();
			while(iter.hasNext()){
				result.append(DataParser.encodeAsString(iter.next()));
			}

		}else{
			result.append("0");
		}

		// The paging counters go last, matching the final four reads in decode.
		result.append(DataParser.encodeAsString(this.rowCount));
		result.append(DataParser.encodeAsString(this.startRow));
		result.append(DataParser.encodeAsString(this.endRow));
		result.append(DataParser.encodeAsString(this.currentPage));
	}

}
