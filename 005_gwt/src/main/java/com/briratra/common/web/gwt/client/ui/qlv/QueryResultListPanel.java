/*
 * Builds a grid from the bound query model's table data and runs table commands by submitting a
 * form that wraps that grid. init() reads the headers, typed first-row items, HTML cells and row
 * ids from the table model. It turns them into a record definition and in-memory store, and adds a
 * checkbox column plus one toolbar button per table command. It then places the grid inside a new
 * form panel. executeCommand() needs that form panel, so init() must have run with a model bound;
 * it posts the form, expects a "ResultId:" reply, fetches the command result by RPC, and passes
 * it, or a failure alert, to the listener.
 */
package com.briratra.common.web.gwt.client.ui.qlv;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtext.client.core.EventObject;
import com.gwtext.client.data.ArrayReader;
import com.gwtext.client.data.BooleanFieldDef;
import com.gwtext.client.data.DateFieldDef;
import com.gwtext.client.data.FieldDef;
import com.gwtext.client.data.FloatFieldDef;
import com.gwtext.client.data.IntegerFieldDef;
import com.gwtext.client.data.MemoryProxy;
import com.gwtext.client.data.RecordDef;
import com.gwtext.client.data.Store;
import com.gwtext.client.data.StringFieldDef;
import com.gwtext.client.util.JavaScriptObjectHelper;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.PagingToolbar;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.Toolbar;
import com.gwtext.client.widgets.ToolbarButton;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.event.PanelListenerAdapter;
import com.gwtext.client.widgets.form.Form;
import com.gwtext.client.widgets.form.event.FormListenerAdapter;
import com.gwtext.client.widgets.grid.BaseColumnConfig;
import com.gwtext.client.widgets.grid.CheckboxColumnConfig;
import com.gwtext.client.widgets.grid.CheckboxSelectionModel;
import com.gwtext.client.widgets.grid.ColumnConfig;
import com.gwtext.client.widgets.grid.ColumnModel;
import com.gwtext.client.widgets.grid.GridPanel;
import com.gwtext.client.widgets.grid.GridView;
import com.gwtext.client.widgets.layout.FitLayout;
import com.briratra.common.web.gwt.client.WebFrame;
import com.briratra.common.web.gwt.client.ui.qlv.command.AlertCommandResult;
import com.briratra.common.web.gwt.client.ui.qlv.taglib.table.BooleanDataItem;
import com.briratra.common.web.gwt.client.ui.qlv.taglib.table.FloatDataItem;
import com.briratra.common.web.gwt.client.ui.qlv.taglib.table.GwtListTableDataModel;
import com.briratra.common.web.gwt.client.ui.qlv.taglib.table.IDataItem;
import com.briratra.common.web.gwt.client.ui.qlv.taglib.table.IntegerDataItem;
import com.briratra.common.web.gwt.client.ui.qlv.taglib.table.StringDataItem;
import com.briratra.common.web.gwt.client.ui.qlv.util.QLVFormPanel;

import java.util.Date;
import java.util.List;

/**
 * 列查询结果UI组件
 */
public class QueryResultListPanel extends Panel{
	/**
	 * 绑定本容器的列查询结果模型
	 */
	private IQLVModel qlvModel;
	/**
	 * 采用表单方式提交实现流式输出同GWT服务的交换，该表单同结果表格容器实例化一一对应的关系
	 * 实际的结果表格容器实际上是绑定在该表单提供了修饰功能，表单的设置可以影响结果表格显示效果。
	 */
	private QLVFormPanel formPanel;
	/**
	 * 自己所在的列查询上下文环境
	 */
	private QLVContext qlvContext;
	/**
	 * Incremented on every toolbar command click in init(); the value before the increment, as a
	 * string, becomes that run's request id, so the first click sends "0" and the next "1".
	 */
	private int requestId = 0;
	
	public IQLVModel getQlvModel() {
		return qlvModel;
	}
	public void setQlvModel(IQLVModel qlvModel) {
		this.qlvModel = qlvModel;
	}
	/**
	 * 执行表格命令
	 * @param context 表格命令所对应的列查询上下文实例
	 * @param tableCommand 要执行的表格命令
	 * @param requestId 请求的ID，用于区分命令执行的回调监听侦
	 * @param listener 命令执行完毕回调侦
	 */
	public void executeCommand(final QLVContext context,final ITableCommand tableCommand,final String requestId,final ITableCommandListener listener) {
		// formPanel is only created by init(), and init() returns early when no model is bound, so
		// calling this first yields an alert result instead of a submit.
		if(formPanel == null){
			listener.commandFinished(context, tableCommand, requestId, new AlertCommandResult("非法的表单，无法正常执行命令："+tableCommand.getCommandName()));
			return;
		}
		// Example: action URL "/list.do" and command id 7 give
		// "/list.do?methodToCall=executeTableCommand&commandId=7&isFromGwt=true".
		String url = qlvModel.getActionUrl()+"?methodToCall=executeTableCommand&commandId="+tableCommand.getCommandId()+"&isFromGwt=true";
		// Custom arguments are appended after an "&", as the query page does.
		if(tableCommand.getCustomRequestArgs()!=null && !tableCommand.getCustomRequestArgs().equals("")){
			url = url + "&" + tableCommand.getCustomRequestArgs();
		}
		formPanel.setTimeout(10);
		// A fresh listener is handed to the form on each call, capturing this call's context,
		// command, request id and listener so the response is reported against them.
		formPanel.setCurrentListener(new FormListenerAdapter(){
			public void onActionComplete(Form form, int httpStatus, String responseText) {
				// The reply text after the prefix is the result id, e.g. "ResultId:42" yields
				// "42", which is then used to fetch the actual command result by RPC.
				if(responseText!=null && responseText.startsWith("ResultId:")){
					String resultId = responseText.substring("ResultId:".length());
					WebFrame.ws.getRemoteQLVServiceResult(resultId, new AsyncCallback(){
						public void onFailure(Throwable caught) {
							listener.commandFinished(context, tableCommand, requestId, new AlertCommandResult("由于未知原因命令执行失败，请稍候再试"));
						}
						public void onSuccess(Object result) {
							// Any RPC result that is not an ICommandResult, null included, becomes
							// the generic failure alert, so the listener receives a result on
							// every path.
							if(result instanceof ICommandResult){
								listener.commandFinished(context, tableCommand, requestId, (ICommandResult) result);
							}else{
								listener.commandFinished(context, tableCommand, requestId, new AlertCommandResult("由于未知原因命令执行失败，请稍候再试"));
							}
						}
					});
				}else{
					// Any other response text, including null, is treated as a failed command.
					listener.commandFinished(context, tableCommand, requestId, new AlertCommandResult("由于未知原因命令执行失败，请稍候再试"));
				}
			}
			// A failed submit is reported to the listener as a failure alert.
			public void onActionFailed(Form form, int httpStatus, String responseText) {
				listener.commandFinished(context, tableCommand, requestId, new AlertCommandResult("由于未知原因命令执行失败，请稍候再试"));
				
			}
		});
		// Posting the form rather than calling the service directly sends the grid's form fields
		// along with the query-string arguments built above.
		formPanel.getForm().submit(url);
	}
	/**
	 * 初始化结果表格容器
	 */
	public void init() {
		// Without a model nothing is rebuilt, and on a first call formPanel stays null.
		if(qlvModel==null) return;
		//清空所有组件
		this.clear();
		//初始化本类参数等

		this.setLayout(new FitLayout());
		this.setBorder(false);
		
		GWT.log("start init table...", null);
		//创建表格数据模型
		final GwtListTableDataModel tableModel = qlvModel.getTableModel();
		//构造表格复选和单选选择模型
		final CheckboxSelectionModel cbSelectionModel = new CheckboxSelectionModel();
		//创建结果表格列记录，传入是否需要多选框标识
		int columnSize = tableModel.getHeaders().size();
		// When the model supplies row ids, one extra record field is reserved at the end; e.g. 3
		// headers plus ids give 4 fields, field0 to field2 and fieldId.
		List<String> idsList = tableModel.getCheckboxOrRadioButtionIDList();
		if(idsList!=null && idsList.size()>0){
			columnSize = columnSize+1;
		}
		final FieldDef[] fieldDefs = new FieldDef[columnSize];
		//依次填充表头列定义
		List<List<IDataItem>> tableDatas = tableModel.getDatas();
		List<List<String>> tableHtmls = tableModel.getHtmls();
		List<IDataItem> firstTableRow = null;
		// With no rows, every field falls back to a string field.
		if(tableDatas.size()>0){
			firstTableRow = tableDatas.get(0);
		}
		for(int i=0;i<fieldDefs.length;i++){
			if(firstTableRow==null)
				fieldDefs[i] = new StringFieldDef("field"+i);
			else
			{
				// The field type is taken from the first row only, so every row is assumed to hold
				// the same item type per column. The extra id slot has no item (it becomes
				// "fieldId" below).
				IDataItem fieldObj = i < firstTableRow.size() ? firstTableRow.get(i) : null;
				if(fieldObj instanceof Date)
					fieldDefs[i] = new DateFieldDef("field"+i,"Y-m-dTH:i:s");
				else if(fieldObj instanceof StringDataItem)
					fieldDefs[i] = new StringFieldDef("field"+i);
				else if(fieldObj instanceof FloatDataItem)
					fieldDefs[i] = new FloatFieldDef("field"+i);
				else if(fieldObj instanceof BooleanDataItem)
					fieldDefs[i] = new BooleanFieldDef("field"+i);
				else if(fieldObj instanceof IntegerDataItem)
					fieldDefs[i] = new IntegerFieldDef("field"+i);
				else
					fieldDefs[i] = new StringFieldDef("field"+i);
			}
		}
		// Overwrites the last slot, which the loop above had typed from the first row or defaulted
		// to string, with the integer id field.
		if(idsList!=null && idsList.size()>0){
			fieldDefs[fieldDefs.length-1] = new IntegerFieldDef("fieldId");
		}
		RecordDef recordDef = new RecordDef(fieldDefs);
		//生成表格
		final GridPanel grid = new GridPanel();
	    grid.setAutoScroll(true);
		//组装表格数据
		GWT.log("init data...",null);
		// Rows are filled from the HTML list rather than the typed items; the row's id goes into
		// "fieldId", which the grid's check box posts as "id".
		Object[][] data = new Object[tableDatas.size()][fieldDefs.length];
		// Each row copies only as many HTML cells as there are headers; tableHtmls and idsList
		// must have at least as many entries as tableDatas, or get() throws.
		for (int i = 0; i < data.length; i++) {
			for(int j=0;j<tableModel.getHeaders().size();j++)
				data[i][j] = tableHtmls.get(i).get(j);
			if(idsList!=null && idsList.size()>0)
				data[i][fieldDefs.length-1] = idsList.get(i);
		}
		GWT.log("init data finish",null);
		//设置表格数据源
		MemoryProxy proxy = new MemoryProxy(data);
		// create the Data Store
		ArrayReader reader = new ArrayReader(recordDef);
		Store store = new Store(proxy, reader);
		store.load();
		grid.setStore(store);
		//定义表头
		int realColumnSize = tableModel.getHeaders().size();
		// The column count follows the model's checkbox/radio flags, not whether ids exist, and
		// the fieldId record field gets no visible column.
		if(tableModel.isNeedCheckBoxInFirstColumn() || tableModel.isNeedRadioButtonInFirstColumn())
			realColumnSize = realColumnSize+1;
		BaseColumnConfig[] columns = new BaseColumnConfig[realColumnSize];
		//第一列需要跟GwtListTableDataModel.needCheckBoxInFirstColumn逻辑一致需要特殊处理
		int index = 0;
		if(tableModel.isNeedCheckBoxInFirstColumn()||tableModel.isNeedRadioButtonInFirstColumn()){
			// Both flags produce the same checkbox column, driven by the shared cbSelectionModel
			// that is set on the grid below.
			columns[index++] = new CheckboxColumnConfig(cbSelectionModel);
		}
		//其他列根据在GwtListTableDataModel的headerd信息进行填充
		for(int i=0;i<tableModel.getHeaders().size();i++){
			// Column i binds to record field "field"+i, so header order must match the order of
			// the HTML cells in each row.
			columns[index++] = new ColumnConfig(tableModel.getHeaders().get(i), "field"+i);
			((ColumnConfig)columns[index-1]).setSortable(true);
		}
		ColumnModel columnModel = new ColumnModel(columns);
		
		
		grid.setColumnModel(columnModel);
	    grid.setFrame(false);
	    grid.setStripeRows(true);

	    grid.setSelectionModel(cbSelectionModel);
	    
	    GridView gridView = new GridView(); 
	    gridView.setForceFit(true);
	    // Written straight onto the underlying view object to set the label of the grid's
	    // column-chooser menu.
	    JavaScriptObjectHelper.setAttribute(gridView.getJsObj(), "columnsText", "显示的列");

	    grid.setIconCls("grid-icon");
	    grid.setView(gridView);
	    
		Toolbar topToolbar = new Toolbar();
		//生成表格命令
		final List<ITableCommand> tableCommandsList = qlvModel.getTableCommandsList();
		for(int i=0;i<tableCommandsList.size();i++)
		{
			final ITableCommand tableCommand = tableCommandsList.get(i);
			// One button per command, in list order; each click asks the UI factory for a command
			// UI and does nothing if the factory returns null.
			ToolbarButton commandButton = new ToolbarButton(tableCommand.getCommandName(),new ButtonListenerAdapter(){
				public void onClick(Button button, EventObject e) {
					//执行tableCommand对应初始化对话框（包括选择ID的执行和未选择的执行）
					ITableCommandUI commandUI = QLVContext.getQlvUIFactory().createTableCommandUI(tableCommand);
					if(commandUI!=null){
						ITableCommandListener listener = new ITableCommandListener()
						{
							public void commandFinished(QLVContext context,
									ITableCommand tableCommand, String requestId,
									ICommandResult commandResult) {
								//命令执行完成后出现的类，可能是提示、可能是显示新对话框、或者供客户侧继续运行的回调
								ICommandResultUI commandResultUI = QLVContext.getQlvUIFactory().createCommandResultUI(commandResult);
								// The result UI from the factory is used without a null check, so
								// the factory must return one for every result type.
								commandResultUI.processClient(context,commandResult);
							}
						};
						// Runs in the panel's own qlvContext field, set through setQlvContext, not
						// in any context passed by the caller.
						commandUI.execute(qlvContext, tableCommand, requestId++ + "", listener);
					}
				}
			});
			topToolbar.addButton(commandButton);
		}
	    grid.setTopToolbar(topToolbar);
	    // add pagingToolbar to the grid's bottom  
	    PagingToolbar pagingToolbar = new PagingToolbar(store);
	    pagingToolbar.setPageSize(100);//设置每页显示的条数
	    pagingToolbar.setDisplayInfo(true);
	    pagingToolbar.setDisplayMsg("当前页面信息 {0} - {1} 总 {2}");

	    pagingToolbar.setEmptyMsg("没有任何数据");
	    // Reloads the store with start 1 and limit 100, matching the paging toolbar's page size of
	    // 100.
	    store.load(1, 100);//按分页大小装载数据
	    grid.setBottomToolbar(pagingToolbar);
	    grid.setAutoScroll(true);
	    
		// A new form panel is created on every init(), replacing the one executeCommand submits,
		// and the grid is its only child.
		formPanel = new QLVFormPanel();
		formPanel.setBorder(false);
		formPanel.setLayout(new FitLayout());
		formPanel.add(grid);
		formPanel.addListener(new PanelListenerAdapter(){
			// Keeps the nested grid sized to the form panel whenever the form body resizes, then
			// re-lays it out.
			public void onBodyResize(Panel panel, String width, String height) {
				grid.setHeight(panel.getHeight());
				grid.setWidth(panel.getWidth());
				grid.doLayout();
			}
		});
		
	    // The clear() at the start of init() removes the previous form panel, so only this one
	    // remains in the container.
	    this.add(formPanel);
	    GWT.log("init finish",null);
	}
	public QLVContext getQlvContext() {
		return qlvContext;
	}
	public void setQlvContext(QLVContext qlvContext) {
		this.qlvContext = qlvContext;
	}
}
