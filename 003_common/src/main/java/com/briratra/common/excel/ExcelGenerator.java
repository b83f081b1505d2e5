/*
 * Writes one or more tabular data sources into a JXL workbook, either to a named file or to an
 * output stream. Each source becomes a sheet with a merged title row, a merged subtitle row, a
 * column-header row and then data rows. Numeric values become number cells and everything else
 * becomes text. A null list or null file name returns FAILURE without writing. A source whose
 * column names do not match its column count throws InvalidDataSourceException.
 */
package com.briratra.common.excel;

import com.briratra.common.excel.exceptions.InvalidDataSourceException;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class ExcelGenerator {

	/**
	 * Return codes: SUCCESS after the workbook is written and closed, FAILURE for null arguments.
	 */
	public static final int SUCCESS = 1;
	public static final int FAILURE = -1;

	public static int createSimpleExcel(List<SimpleExcelDataSource> dataList,
			String fileName) throws IOException, WriteException,
			InvalidDataSourceException {
		if ((dataList == null) || (fileName == null)) {
			return FAILURE;
		}
		File temp = new File(fileName);
		// Creates the file if it does not exist yet.
		temp.createNewFile();
		WritableWorkbook workbook = Workbook.createWorkbook(temp);
		for (int l = 0; l < dataList.size(); l++) {
			SimpleExcelDataSource data = dataList.get(l);
			// Each sheet is inserted at index 0, so sheets end up in reverse order: sources A, B,
			// C give sheets C, B, A.
			WritableSheet sheet = workbook.createSheet(data.getSheetName(), 0);
			int colCount = data.getColumnCount();
			String colNames[] = data.getColNames();
			// Checked before any cell of this source is written; a mismatch leaves the call before
			// the workbook is written.
			if ((colNames == null) || (colCount != colNames.length)) {
				throw new InvalidDataSourceException();
			}
			// Title (row 0) and subtitle (row 1) span every header column, e.g. columns 0 to 3 for
			// four names.
			sheet.mergeCells(0, 0, colNames.length - 1, 0);
			sheet.mergeCells(0, 1, colNames.length - 1, 1);
			WritableFont font = new WritableFont(WritableFont.ARIAL, 20);
			font.setBoldStyle(WritableFont.BOLD);
			WritableCellFormat format = new WritableCellFormat(font);
			format.setAlignment(Alignment.CENTRE);
			Label label1 = new Label(0, 0, data.getTitle());
			label1.setCellFormat(format);
			sheet.addCell(label1);

			label1 = new Label(0, 1, data.getSubTitle());
			font = new WritableFont(WritableFont.ARIAL, 16);
			font.setBoldStyle(WritableFont.NO_BOLD);
			format = new WritableCellFormat(font);
			label1.setCellFormat(format);
			format.setAlignment(Alignment.CENTRE);
			sheet.addCell(label1);

			font = new WritableFont(WritableFont.ARIAL, 10);
			font.setBoldStyle(WritableFont.BOLD);
			format = new WritableCellFormat(font);
			format.setWrap(true);
			format.setVerticalAlignment(VerticalAlignment.TOP);
			// Headers occupy row 2 in bold, wrapped, top-aligned 10-point Arial.
			for (int i = 0; i < colCount; i++) {
				Label label = new Label(i, 2, colNames[i], format);
				sheet.addCell(label);
			}
			int rowCount = data.getRowCount();
			for (int i = 0; i < rowCount; i++) {
				Object[] rowData = data.getRowData(i);
				// A row that is null or of the wrong length is skipped, but later rows keep their
				// index, so that sheet row stays blank.
				if ((rowData == null) || (rowData.length != colCount)) {
					continue;
				}
				for (int j = 0; j < colCount; j++) {
					if ((rowData[j] instanceof Integer)
							|| (rowData[j] instanceof Long)
							|| (rowData[j] instanceof Double)) {
						// Data row i lands on sheet row i + 3, below the title, subtitle and
						// header rows; the value goes through its decimal string into a double.
						Number number = new Number(j, i + 3, new Double(
								rowData[j].toString()).doubleValue());
						sheet.addCell(number);
					} else {
						// A null value writes an empty text cell.
						Label label = new Label(j, i + 3, rowData[j] == null ? ""
								: rowData[j].toString());
						sheet.addCell(label);
					}
				}
			}
		}
		workbook.write();
		workbook.close();
		return SUCCESS;
	}

	/**
	 * Same layout as the file variant, written to the given stream; here title, subtitle and
	 * headers get no alignment, wrap or bold header format.
	 */
	public static int createSimpleExcel(List<SimpleExcelDataSource> dataList,
			OutputStream os) throws IOException, WriteException,
			InvalidDataSourceException {
		if (dataList == null) {
			return FAILURE;
		}
		WritableWorkbook workbook = Workbook.createWorkbook(os);
		for (int l = 0; l < dataList.size(); l++) {
			SimpleExcelDataSource data = dataList.get(l);
			WritableSheet sheet = workbook.createSheet(data.getSheetName(), 0);
			int colCount = data.getColumnCount();
			String colNames[] = data.getColNames();
			if ((colNames == null) || (colCount != colNames.length)) {
				throw new InvalidDataSourceException();
			}
			sheet.mergeCells(0, 0, colNames.length - 1, 0);
			sheet.mergeCells(0, 1, colNames.length - 1, 1);
			WritableFont font = new WritableFont(WritableFont.ARIAL, 20);
			font.setBoldStyle(WritableFont.BOLD);
			WritableCellFormat format = new WritableCellFormat(font);
			Label label1 = new Label(0, 0, data.getTitle());
			label1.setCellFormat(format);
			sheet.addCell(label1);

			label1 = new Label(0, 1, data.getSubTitle());
			font = new WritableFont(WritableFont.ARIAL, 16);
			font.setBoldStyle(WritableFont.NO_BOLD);
			format = new WritableCellFormat(font);
			label1.setCellFormat(format);
			sheet.addCell(label1);
			for (int i = 0; i < colCount; i++) {
				Label label = new Label(i, 2, colNames[i]);
				sheet.addCell(label);
			}
			int rowCount = data.getRowCount();
			for (int i = 0; i < rowCount; i++) {
				Object[] rowData = data.getRowData(i);
				if ((rowData == null) || (rowData.length != colCount)) {
					continue;
				}
				for (int j = 0; j < colCount; j++) {
					// Only Integer and Long become number cells here; a Double is written as text
					// via toString.
					if ((rowData[j] instanceof Integer)
							|| (rowData[j] instanceof Long)) {
						Number number = new Number(j, i + 3, new Double(
								rowData[j].toString()).doubleValue());
						sheet.addCell(number);
					} else {
						Label label = new Label(j, i + 3, rowData[j] == null ? ""
								: rowData[j].toString());
						sheet.addCell(label);
					}
				}
			}
		}
		workbook.write();
		workbook.close();
		return SUCCESS;
	}
}
