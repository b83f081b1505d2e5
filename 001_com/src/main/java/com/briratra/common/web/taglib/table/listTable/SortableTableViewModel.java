/*
 * Wraps a table view model by handing it to the FilterTableViewModel base constructor and adds no
 * behaviour of its own.
 */
package com.briratra.common.web.taglib.table.listTable;

import com.briratra.common.web.taglib.table.common.FilterTableViewModel;
import com.briratra.common.web.taglib.table.common.TableViewModel;

//可排序表格可视类，SortableTableViewModel继承FilterTableViewModel。
public class SortableTableViewModel extends FilterTableViewModel
{
    public SortableTableViewModel(TableViewModel viewModel,
                                  SortableTableDataModel dataModel)
    {
        super(viewModel);
    }
}
