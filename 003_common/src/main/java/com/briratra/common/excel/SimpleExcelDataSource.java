/*
 * Supplies one sheet's name, titles, column names and row values to ExcelGenerator.
 */
package com.briratra.common.excel;

public abstract interface SimpleExcelDataSource {
	String[] getColNames();

	int getColumnCount();

	int getRowCount();

	Object[] getRowData(int rowNo);

	String getSheetName();
	
	String getTitle();
	
	String getSubTitle();
	
	String getEnglishTitle();
}
