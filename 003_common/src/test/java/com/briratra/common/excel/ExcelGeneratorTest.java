/*
 * Checks that ExcelGenerator.createSimpleExcel writes a sheet that jxl can read back. The title
 * and the column names must sit above the rows taken from the data source.
 */
package com.briratra.common.excel;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Collections;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Test;

public class ExcelGeneratorTest {

	@Test
	public void writesAReadableSheet() throws Exception {
		SimpleExcelDataSource data = new SimpleExcelDataSource() {
			public String[] getColNames() { return new String[] { "name", "count" }; }
			public int getColumnCount() { return 2; }
			public int getRowCount() { return 2; }
			// Row n gives "row" + n and n × 10, so row 1 gives "row1" and 10.
			public Object[] getRowData(int rowNo) { return new Object[] { "row" + rowNo, Integer.valueOf(rowNo * 10) }; }
			public String getSheetName() { return "report"; }
			public String getTitle() { return "Title"; }
			public String getSubTitle() { return "Subtitle"; }
			public String getEnglishTitle() { return "Title"; }
		};
		File file = File.createTempFile("report", ".xls");
		assertEquals(ExcelGenerator.SUCCESS, ExcelGenerator.createSimpleExcel(Collections.singletonList(data), file.getPath()));

		Workbook workbook = Workbook.getWorkbook(file);
		Sheet sheet = workbook.getSheet("report");
		// getCell takes (column, row). Rows 0 and 1 come before the column names in row 2, so data
		// row n lands on sheet row n + 3; for example, row1 is on row 4.
		assertEquals("Title", sheet.getCell(0, 0).getContents());
		assertEquals("count", sheet.getCell(1, 2).getContents());
		assertEquals("row1", sheet.getCell(0, 4).getContents());
		// The Integer 10 reads back as the text "10" through getContents.
		assertEquals("10", sheet.getCell(1, 4).getContents());
		workbook.close();
		file.delete();
	}
}
