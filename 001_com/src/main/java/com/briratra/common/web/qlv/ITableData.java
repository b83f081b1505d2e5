/*
 * Read-only grid addressed by row and column, with column headers, an HTML and a data value per
 * cell, and an id per row.
 */
package com.briratra.common.web.qlv;

import java.util.List;

public interface ITableData {

    int getRowCount();

    int getColumnCount();

    String getHeader(int column);

    Object getHTML(int row, int column);

    Object getData(int row, int column);

    Object getID(int row);

    List<Object> getIdsList();
}
