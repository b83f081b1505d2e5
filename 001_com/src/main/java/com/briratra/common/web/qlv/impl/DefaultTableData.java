/*
 * Table data with headers, cell values, row ids and a set of hidden column indexes. Callers
 * address columns by visible index, and each accessor maps that to the physical index by skipping
 * hidden columns. Cells start out in htmls; the first write copies every row into datas, after
 * which getData and getRowCount read the copy while getHTML keeps returning the original values.
 */
package com.briratra.common.web.qlv.impl;

import com.briratra.common.web.qlv.ITableData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DefaultTableData implements ITableData {
	private String[] headers;
	private List<List<Object>> datas;
	
	/**
	 * The cell lists passed to the constructor; writes go to the copy in datas and leave these
	 * unchanged.
	 */
	private List<List<Object>> htmls;
	
	
	private List<Object> ids;
	
	/**
	 * 默认所有col都显示，可以设置某一列不显示
	 */
	private Set<Integer> hiddenCols = new HashSet<Integer>();

	/**
	 * Indexes outside 0 to headers.length-1 are ignored, and because the set holds each index
	 * once, hiding a column twice has no further effect.
	 */
	public void setColVisile(Integer index,boolean visible){
		if(index >= 0 && index < headers.length){
			if(visible){
				this.hiddenCols.remove(index);
			}else{
				this.hiddenCols.add(index);
			}
		}
	}
	
	public void setColVisile(String name,boolean visible) {
		int index = -1;
		for(int i = 0; i < headers.length; i++){
			if(headers[i].equals(name)){
				index = i;
				break;
			}
		}
		
		// An unknown header name is ignored.
		if(index == -1) return;
		
		if(index >= 0 && index < headers.length){
			if(visible){
				this.hiddenCols.remove(index);
			}else{
				this.hiddenCols.add(index);
			}
		}
	}
	
	/**
	 * datas stays null here, so reads fall back to htmls until a write creates the copy.
	 */
	public DefaultTableData(String[] headers, List<List<Object>> datas, List<Object> ids){
		this.headers = headers;
		this.htmls = datas;
		this.ids =  ids;
	}
	
	public int getColumnCount() {
		// Counts visible columns only: five headers with column 1 hidden gives 4.
		return this.headers.length - this.hiddenCols.size();
	}

	public Object getData(int row, int col) {
		int crtCol;
		// The target is raised each time a hidden column is passed. With columns 1 and 2 hidden,
		// visible col 1 runs: crtCol 0 no match; crtCol 1 hidden, so col becomes 2; crtCol 2
		// hidden, so col becomes 3; crtCol 3 equals col, giving physical column 3.
		for(crtCol = 0; crtCol <= col; crtCol++){
			if(this.hiddenCols.contains(crtCol)) col++;
			if(crtCol == col) break;
		}
		
		if(this.datas == null)
			return htmls.get(row).get(crtCol);
		else 
			return this.datas.get(row).get(crtCol);
	}

	public void setCellData(int row, int col, Object cellData) {
		int crtCol;
		for(crtCol = 0; crtCol <= col; crtCol++){
			if(this.hiddenCols.contains(crtCol)) col++;
			if(crtCol == col) break;
		}
		
		assert(htmls != null);
		
		// Lazy copy: each row list is copied, so later sets leave htmls untouched.
		if(this.datas == null){
			datas = new ArrayList<List<Object>>();
			for(int i = 0; i < htmls.size(); i++){
				List<Object> rowData = new ArrayList<Object>();
				rowData.addAll(htmls.get(i));
				datas.add(rowData);
			}
		}
		
		assert(row > 0 && row < datas.size());
		List<Object> rowData = datas.get(row);
		
		assert(crtCol > 0 && crtCol < rowData.size());
		rowData.set(crtCol, cellData);
	}
	
	public void setCellDatas(int col, List<Object> cellDatas) {
		int crtCol;
		for(crtCol = 0; crtCol <= col; crtCol++){
			if(this.hiddenCols.contains(crtCol)) col++;
			if(crtCol == col) break;
		}
		
		assert(htmls != null);
		
		if(this.datas == null){
			datas = new ArrayList<List<Object>>();
			for(int i = 0; i < htmls.size(); i++){
				List<Object> rowData = new ArrayList<Object>();
				rowData.addAll(htmls.get(i));
				datas.add(rowData);
			}
		}
		
		// Row i receives cellDatas.get(i), starting from row 0, so rows past the end of the list
		// keep their values.
		assert(cellDatas != null && cellDatas.size() < datas.size());
		
		for(int i = 0; i < cellDatas.size(); i++){
			List<Object> rowData = datas.get(i);
			rowData.set(crtCol,cellDatas.get(i));
		}
	}
	
	public String getHeader(int col) {
		int crtCol;
		for(crtCol = 0; crtCol <= col; crtCol++){
			if(this.hiddenCols.contains(crtCol)) col++;
			if(crtCol == col) break;
		}
		
		// The header of the visible column, mapped the same way as the cells.
		return headers[crtCol];
	}

	public List<Object> getIds() {
		return ids;
	}

	public void setIds(List<Object> ids) {
		this.ids = ids;
	}

	public int getRowCount() {
		// Rows are counted from whichever list getData currently reads.
		return (this.datas == null) ? htmls.size() : this.datas.size();
	}

	public Object getID(int row) {
		return ids.get(row);
	}

	public List<Object> getIdsList() {
		return ids;
	}

	public Object getHTML(int row, int col) {
		int crtCol;
		for(crtCol = 0; crtCol <= col; crtCol++){
			if(this.hiddenCols.contains(crtCol)) col++;
			if(crtCol == col) break;
		}
		
		// Reads the original values even after cells have been written.
		return htmls.get(row).get(crtCol);
	}

}
