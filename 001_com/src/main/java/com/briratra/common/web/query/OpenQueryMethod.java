/*
 * Builds list tables for a request from a CreateQueryTableRequest, with optional checkbox or
 * radio-button columns, sorting, query filtering and paging. getQueryContextId picks or creates
 * the context id that keys the saved query model. fillPageInfo copies the page number and row
 * range from request parameters into the CreateQueryTableRequest. processQuery wraps a
 * ListTableDataModel in decorator models and stores the outermost model and its view model as
 * request attributes. processGwtQuery must run after processQuery on the same request: it reads
 * that stored data model back, matches its rows to ITableData rows by cell text, and copies them
 * with the paging settings into a GwtListTableDataModel.
 */
package com.briratra.common.web.query;

import com.briratra.common.web.gwt.client.ui.qlv.taglib.table.BooleanDataItem;
import com.briratra.common.web.gwt.client.ui.qlv.taglib.table.FloatDataItem;
import com.briratra.common.web.gwt.client.ui.qlv.taglib.table.GwtListTableDataModel;
import com.briratra.common.web.gwt.client.ui.qlv.taglib.table.IDataItem;
import com.briratra.common.web.gwt.client.ui.qlv.taglib.table.IntegerDataItem;
import com.briratra.common.web.gwt.client.ui.qlv.taglib.table.StringDataItem;
import com.briratra.common.web.qlv.ITableData;
import com.briratra.common.web.taglib.table.common.AbstractTableViewModel;
import com.briratra.common.web.taglib.table.common.FormDefine;
import com.briratra.common.web.taglib.table.common.FormFilterTableDataModel;
import com.briratra.common.web.taglib.table.common.TableDataModel;
import com.briratra.common.web.taglib.table.common.TableViewModel;
import com.briratra.common.web.taglib.table.listTable.CheckBoxTableDataModel;
import com.briratra.common.web.taglib.table.listTable.CommonListTableViewModel;
import com.briratra.common.web.taglib.table.listTable.ListTableDataModel;
import com.briratra.common.web.taglib.table.listTable.MultiplePagesTableDataModel;
import com.briratra.common.web.taglib.table.listTable.MultiplePagesTableViewModel;
import com.briratra.common.web.taglib.table.listTable.QueryTableDataModel;
import com.briratra.common.web.taglib.table.listTable.RadioButtonTableDataModel;
import com.briratra.common.web.taglib.table.listTable.SortableTableDataModel;
import com.briratra.common.web.taglib.table.listTable.SortableTableViewModel;
import com.briratra.common.web.taglib.table.util.QueryModel;
import com.briratra.common.web.taglib.table.util.QueryModelHelper;
import com.briratra.common.web.util.FunctionContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public class OpenQueryMethod {
  /**
   * A missing, non-numeric or -1 contextId starts a new context and clears the saved query name;
   * any other integer, negative ones included, is returned unchanged and so reuses that context's
   * stored query model.
   */
  public static int getQueryContextId(HttpServletRequest request) {
    int queryContextId = -1;
    try {
      queryContextId = Integer
          .parseInt(request.getParameter("contextId"));
    } catch (Exception e) {
      queryContextId = -1;
    }
    // 是否新context
    if (queryContextId == -1) {
      queryContextId = FunctionContext.newContextId();
      // 把原先存在在request加的保存查询名称条件清空
      QueryModelHelper.clearSavedQueryName(request);
    }
    return queryContextId;
  }

  public static void fillPageInfo(
      CreateQueryTableRequest createQueryTableRequest,
      HttpServletRequest request) {
    // 填充一下CreateQueryTableRequest中变动的信息
    MultiplePagesTableDataModel paging = new MultiplePagesTableDataModel(
        new ListTableDataModel(), 1, request, 1, 0); // 用于获得paging参数,注意1,1是传进去的假参数
    createQueryTableRequest.setCurrentPage(paging.getCurrentPage());
    if (!paging.isUserSelectedPageSize()) {
      // With no page size chosen by the user, the request's own page size sets the range, e.g.
      // page 3 with page size 20 gives rows 41 to 60.
      createQueryTableRequest.setEndRow(paging.getCurrentPage()
          * createQueryTableRequest.getPageSize());
      createQueryTableRequest.setStartRow((paging.getCurrentPage() - 1)
          * createQueryTableRequest.getPageSize() + 1);
    } else {
      // A page size chosen by the user replaces the request's page size, so processQuery and the
      // GWT result later see the same value.
      createQueryTableRequest.setPageSize(paging.getLinesPerPage());
      createQueryTableRequest.setEndRow(paging.getCurrentPage()
          * paging.getLinesPerPage());
      createQueryTableRequest.setStartRow((paging.getCurrentPage() - 1)
          * paging.getLinesPerPage() + 1);
    }
  }

  /**
   * 把表格数据转换成GWT端使用的列表数据模型
   * 
   * @param createQueryTableRequest
   * @param request
   * @param tableData
   * @param queryContextId
   */
  public static GwtListTableDataModel processGwtQuery(
      CreateQueryTableRequest createQueryTableRequest,
      HttpServletRequest request, ITableData tableData,
      int queryContextId) {

    GwtListTableDataModel res = new GwtListTableDataModel();
	res.setCheckboxOrRadioButtionID(createQueryTableRequest.getCheckboxOrRadioButtionID());
	// The rows are those of the data model processQuery left in the request (filtered through the
	// context's query as on the JSP page), found in the table data by their cell values.
	TableDataModel model = (TableDataModel) request.getAttribute(createQueryTableRequest.getDataModelName());
	// Model columns are shifted by one when processQuery put a checkbox or radio-button column in
	// front of the data columns.
	int firstCol = createQueryTableRequest.isNeedCheckBoxInFirstColumn() || createQueryTableRequest.isNeedRadioButtonInFirstColumn() ? 1 : 0;
	List<Integer> rows = new ArrayList<Integer>();
	// For each model row in display order, the first unused table-data row whose every cell has
	// the same text is taken; a model row with no match adds nothing, so the result holds only
	// rows left after filtering, sorting and paging.
	for (int r = 0; r < model.getRowCount(); r++) {
		for (int j = 0; j < tableData.getRowCount(); j++) {
			// Skipping rows already taken lets two identical model rows map to two distinct
			// identical table-data rows instead of the same one twice.
			boolean same = !rows.contains(j);
			for (int i = 0; same && i < tableData.getColumnCount(); i++) {
				// Cells are compared as text, so Integer 5 matches "5" and two null cells match as
				// "null".
				same = String.valueOf(tableData.getData(j, i)).equals(String.valueOf(model.getCellData(r, i + firstCol)));
			}
			if (same) {
				rows.add(j);
				break;
			}
		}
	}
	// The GWT side takes the row ids as strings: GWT RPC cannot send other id types (Long).
	List<String> ids = null;
	if (createQueryTableRequest.getCheckboxOrRadioButtionIDList() != null) {
		ids = new ArrayList<String>();
		// IDs are picked by table-data row index, so each id stays with its row after the
		// reordering above.
		for (int j : rows) {
			ids.add(String.valueOf(createQueryTableRequest.getCheckboxOrRadioButtionIDList().get(j)));
		}
	}
	res.setCheckboxOrRadioButtionIDList(ids);
	res.setCheckedset(createQueryTableRequest.getCheckedset());
	res.setContextId(queryContextId);
	res.setCurrentPage(createQueryTableRequest.getCurrentPage());
	res.setEndRow(createQueryTableRequest.getEndRow());
	res.setMultiplePageLink(createQueryTableRequest.getMultiplePageLink());
	res.setNeedCheckBoxInFirstColumn(createQueryTableRequest.isNeedCheckBoxInFirstColumn());
	res.setNeedRadioButtonInFirstColumn(createQueryTableRequest.isNeedRadioButtonInFirstColumn());
	res.setPageSize(createQueryTableRequest.getPageSize());
	res.setQueryLink(createQueryTableRequest.getQueryLink());
	res.setRowCount(createQueryTableRequest.getRowCount());
	res.setSortable(createQueryTableRequest.isSortable());
	res.setSortPageLink(createQueryTableRequest.getSortPageLink());
	res.setStartRow(createQueryTableRequest.getStartRow());
	res.setSupportPage(createQueryTableRequest.isSupportPage());
	res.setSupportQuery(createQueryTableRequest.isSupportQuery());
	
	List<List<IDataItem>> datas = new ArrayList<List<IDataItem>>();
	List<List<String>> htmls = new ArrayList<List<String>>();
    List<String> headers = new ArrayList<String>();
    String str = null;
    IDataItem item=null;   
    // Headers come from the table data alone, so no header is added for the checkbox or
    // radio-button column.
    for(int i=0;i<tableData.getColumnCount();i++)
    {      
    	str = tableData.getHeader(i);
    	headers.add(str);
    }
    for(int j : rows){
    	List<IDataItem> rowData = new ArrayList<IDataItem>();
    	List<String> rowHtml = new ArrayList<String>();
        for(int i=0;i<tableData.getColumnCount();i++)
        {      
        	Object obj = tableData.getData(j, i);        	
        	// String, Float, Boolean and Integer cells keep their type; any other value is sent as
        	// its toString text.
        	if(obj instanceof String)
        	{ 
        		item=new StringDataItem((String)obj);
        		rowData.add(item);
        	}
        	else if(obj instanceof Float)
         	{ 
         		item = new FloatDataItem(((Float)obj).floatValue());
         		rowData.add(item);
         	}
        	else if(obj instanceof Boolean)
         	{ 
         		item = new BooleanDataItem(((Boolean)obj).booleanValue());
         		rowData.add(item);
         	}
        	else if(obj instanceof Integer)
         	{ 
         		item = new IntegerDataItem(((Integer)obj).intValue());
         		rowData.add(item);
         	}
        	else{
        		item = new StringDataItem(obj.toString());        		
        		rowData.add(item);
        	}
        	//html value
        	rowHtml.add(tableData.getHTML(j, i).toString());        	
        }  
        datas.add(rowData);
        htmls.add(rowHtml);
    }
	res.setHeaders(headers);
	res.setDatas(datas);
	res.setHtmls(htmls);
	
	return res;
  }
  
  public static void processQuery(
      CreateQueryTableRequest createQueryTableRequest,
      HttpServletRequest request, ListTableDataModel dataModel,
      int queryContextId) {
    // Only one selection column is built; when both are asked for, the checkbox wins and the
    // request is changed so later checks see radio off.
    if (createQueryTableRequest.isNeedCheckBoxInFirstColumn()
        && createQueryTableRequest.isNeedRadioButtonInFirstColumn()) {
      // 同时需要checkbox和radioButton时,只保留checkbox
      createQueryTableRequest.setNeedRadioButtonInFirstColumn(false);
    }

    TableDataModel model = dataModel;

    if (createQueryTableRequest.isNeedCheckBoxInFirstColumn()) {
      // Each wrapper below takes the previous model, so the order of these blocks sets the
      // decorator nesting.
      model = new CheckBoxTableDataModel(model);
      ((CheckBoxTableDataModel) model)
          .setCheckBoxId(createQueryTableRequest.getCheckboxOrRadioButtionID());
      ((CheckBoxTableDataModel) model).addForm(new FormDefine(
          createQueryTableRequest.getFormName(), "temp",
          0, 0,
          Integer.MAX_VALUE, Integer.MAX_VALUE));
      for (int i = 0; i < model.getRowCount(); i++) {
        // Row 0 gets an empty value and row i gets ID i-1, e.g. row 3 takes the third ID; rows
        // beyond the ID list get "".
        if (i == 0) {
          ((CheckBoxTableDataModel) model).setValue(i, "");
        } else {
          ((CheckBoxTableDataModel) model).setValue(i, createQueryTableRequest
              .getCheckboxOrRadioButtionIDList().size() > i - 1 ? createQueryTableRequest
              .getCheckboxOrRadioButtionIDList().get(i - 1).toString() : "");
          // The same checked and read-only sets are applied on each pass, so the result matches
          // setting them once.
          Set checkedSet = createQueryTableRequest.getCheckedset();
          Set readonlySet = createQueryTableRequest.getReadonlySet();
          ((CheckBoxTableDataModel) model).setCheckedRows(checkedSet);
          ((CheckBoxTableDataModel) model).setReadonlyRows(readonlySet);
        }
      }
    }
    if (createQueryTableRequest.isNeedRadioButtonInFirstColumn()) {
      model = new RadioButtonTableDataModel(model);
      ((RadioButtonTableDataModel) model)
          .setRadioButtonId(createQueryTableRequest
              .getCheckboxOrRadioButtionID());
      ((RadioButtonTableDataModel) model).addForm(new FormDefine(
          createQueryTableRequest.getFormName(), "temp",
          0, 0,
          Integer.MAX_VALUE, Integer.MAX_VALUE));
      List<Object> ids = createQueryTableRequest
          .getCheckboxOrRadioButtionIDList();
      for (int i = 0; i < model.getRowCount(); i++) {
        if (i == 0) {
          ((RadioButtonTableDataModel) model).setValue(i, "");
        } else {
          // Same mapping as the checkbox case: row i takes ID i-1, or "" when the list is too
          // short.
          String id = (ids.size() > i - 1) ? ids.get(i - 1).toString() : "";
          ((RadioButtonTableDataModel) model).setValue(i, id);
        }
      }
    }
    if (!createQueryTableRequest.isNeedCheckBoxInFirstColumn()
        && !createQueryTableRequest.isNeedRadioButtonInFirstColumn()) {
      // 没有checkbox和radioButton时用FormFilterTableDataModel包装
      model = new FormFilterTableDataModel(model);
      ((FormFilterTableDataModel) model).addForm(new FormDefine(
          createQueryTableRequest.getFormName(), "temp",
          0, 0,
          Integer.MAX_VALUE, Integer.MAX_VALUE));
    }

    SortableTableDataModel sortAbleModel = null;
    if (createQueryTableRequest.isSortable()) {
      // 必须new这个才生sortParm参数
      model = new SortableTableDataModel(request, model);

      sortAbleModel = (SortableTableDataModel) model;
      // Sorting happens here, before the query and paging wrappers, and produces the sort
      // parameter later appended to page links.
      sortAbleModel.sort();
      sortAbleModel.setSortPageLink(createQueryTableRequest.getSortPageLink());
    }

    if (createQueryTableRequest.isSupportQuery()) {
      // The query model is kept per context id, so later requests carrying the same contextId
      // reuse the same query conditions.
      QueryModel queryModel = (QueryModel) FunctionContext.getAttribute(
          queryContextId + "", request, "queryModel");

      if (queryModel == null) {
        // Built only on the first request of a context, from the model's columns as wrapped so
        // far.
        queryModel = QueryModelHelper.getDefaultQueryModel(model);

        // 去掉第一列自带的checkbox和radiobutton
        if (createQueryTableRequest.isNeedRadioButtonInFirstColumn()) {
          // The leading selection column is not a query field; the earlier reset ensures at most
          // one of these removals runs.
          queryModel.getFields().remove(0);
        }
        if (createQueryTableRequest.isNeedCheckBoxInFirstColumn()) {
          queryModel.getFields().remove(0);
        }
        // The new model is filled from request parameters before being stored, so it starts with
        // the conditions of this request.
        queryModel.fillCommonQueryData(request);
        FunctionContext.setAttribute(queryContextId + "", request, "queryModel",
            queryModel);
      }
      // 放在sortableDataModel之外
      model = new QueryTableDataModel(model, request, queryModel, 1, 0,
          createQueryTableRequest.getQueryLink());

    }

    // Paging is the outermost data wrapper, which the casts to MultiplePagesTableDataModel further
    // down rely on.
    if (createQueryTableRequest.isSupportPage()) {
      // A row count of zero or more is passed as the total, and the current page from fillPageInfo
      // is applied; a negative count uses the constructor without a total.
      if (createQueryTableRequest.getRowCount() >= 0) {
        model = new MultiplePagesTableDataModel(model,
            createQueryTableRequest.getRowCount(), request, 1, 0);
        MultiplePagesTableDataModel paging = (MultiplePagesTableDataModel) model;
        paging.setShowPageLink(createQueryTableRequest.getMultiplePageLink());

        if (!paging.isUserSelectedPageSize()) {
          paging.setLinesPerPage(createQueryTableRequest.getPageSize());

        }
        // sortAbleModel is set whenever sorting is on, so it is not null here; the appended sort
        // parameter keeps the sort order across page links.
        if (createQueryTableRequest.isSortable()) {
          paging.setShowPageLink(createQueryTableRequest.getMultiplePageLink()
              + "&" + sortAbleModel.getSortParm()); // 在sort结束后加排序参数
        }
        paging.setCurrentPage(createQueryTableRequest.getCurrentPage());
      } else {
        model = new MultiplePagesTableDataModel(model, request, 1, 0);
        MultiplePagesTableDataModel paging = (MultiplePagesTableDataModel) model;
        paging.setShowPageLink(createQueryTableRequest.getMultiplePageLink());

        if (!paging.isUserSelectedPageSize()) {
          paging.setLinesPerPage(createQueryTableRequest.getPageSize());
        }
        if (createQueryTableRequest.isSortable()) {
          paging.setShowPageLink(createQueryTableRequest.getMultiplePageLink()
              + "&" + sortAbleModel.getSortParm()); // 在sort结束后加排序参数
        }
      }
    }

    // processGwtQuery reads this attribute back, so the name must match between the two calls.
    request.setAttribute(createQueryTableRequest.getDataModelName(), model);

    // The view models wrap in a fixed order: base, sorting, common list rendering, then paging
    // outermost.
    TableViewModel result = new AbstractTableViewModel(model);
    if (createQueryTableRequest.isSortable()) {
      result = new SortableTableViewModel(result, sortAbleModel); // 排序
    }
    result = new CommonListTableViewModel(result); // 替换默认的
    if (createQueryTableRequest.isSupportPage()) {
      result = new MultiplePagesTableViewModel(result,
          (MultiplePagesTableDataModel) model); // 分页
    }
    request.setAttribute(createQueryTableRequest.getViewModelName(), result);
    // 返回页面查询传contextID参数
    request.setAttribute("contextId", new Integer(
        queryContextId));
  }
}
