/*
 * Holds the string constants shared by the table tags and static factories that build table view
 * models sized to a data model's row and column counts. List tables get the sized model wrapped in
 * a CommonListTableViewModel, while free tables get the bare AbstractTableViewModel.
 */
package com.briratra.common.web.taglib.table.util;

import com.briratra.common.web.taglib.table.common.AbstractTableViewModel;
import com.briratra.common.web.taglib.table.common.TableDataModel;
import com.briratra.common.web.taglib.table.common.TableViewModel;
import com.briratra.common.web.taglib.table.freeTable.FreeTableDataModel;
import com.briratra.common.web.taglib.table.listTable.CommonListTableViewModel;
import com.briratra.common.web.taglib.table.listTable.ListTableDataModel;

/**
 * 初始化 Table Model 的 helper 类
 */
public class TableHelper {

    public static final String CHECKBOX_ID = "CHECKBOX_ID";
    public static final String RADIOBUTTON_ID = "RADIOBUTTON_ID";
    public static final String CURRENT_SORTED_COL_ID = "currentSortedCol";
    public static final String SORT_MEAN_ID = "sortMean";
    public static final String ASC_MEAN_VALUE = "ASC";
    public static final String DESC_MEAN_VALUE = "DESC";
    public static final String CURRENT_FORM_ID = "currentForm";


    /**
     * 得到表格的HTML代码，目前总是返回空串
     */
    public static String getTableHTML(TableDataModel dataModel, TableViewModel viewModel) {
        return "";
    }

    /**
     * 得到一个 CommonListTableViewModel 初始化的对象
     */
    public static TableViewModel getCommonListTableViewModel(ListTableDataModel dataModel) {
        // The inner model takes its size from the list data model's row and column counts at call
        // time.
        return new CommonListTableViewModel(new AbstractTableViewModel(dataModel.getRowCount(),
                dataModel.getColumnCount()));
    }

    /**
     * 得到一个 AbstractTableViewModel 初始化的对象
     */
    public static TableViewModel getCommonFreeTableViewModel(FreeTableDataModel dataModel) {
        // Free tables get the sized base model without the list-table wrapper.
        return new AbstractTableViewModel(dataModel.getRowCount(), dataModel.getColumnCount());
    }
}
