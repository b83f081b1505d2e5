/*
 * Exports the rows of a query table to .xls files under the web application's zip/<session id>
 * folder. The constructors capture the request, the contextId request parameter and the
 * select-control flag. execute re-runs the query through the IActionDefine in batches of 60000
 * rows. Each batch is converted into a ListTableDataModel, optionally wrapped for radio-button
 * selection, then wrapped in a QueryTableDataModel built from the query model kept in
 * FunctionContext. That model is handed to ExcelGenerator through an inner SimpleExcelDataSource,
 * and the returned ExportCommandResult carries a file name while the success message is left in
 * request attribute "result".
 */
package com.briratra.common.web.qlv.command;

import com.briratra.common.excel.ExcelGenerator;
import com.briratra.common.excel.SimpleExcelDataSource;
import com.briratra.common.web.qlv.IActionDefine;
import com.briratra.common.web.qlv.ICommandResult;
import com.briratra.common.web.qlv.ITableCommand;
import com.briratra.common.web.qlv.ITableData;
import com.briratra.common.web.qlv.QLVException;
import com.briratra.common.web.qlv.QueryResult;
import com.briratra.common.web.query.CreateQueryTableRequest;
import com.briratra.common.web.taglib.table.common.TableDataModel;
import com.briratra.common.web.taglib.table.listTable.ListTableDataModel;
import com.briratra.common.web.taglib.table.listTable.QueryTableDataModel;
import com.briratra.common.web.taglib.table.listTable.RadioButtonTableDataModel;
import com.briratra.common.web.taglib.table.util.QueryModel;
import com.briratra.common.web.taglib.table.util.QueryModelHelper;
import com.briratra.common.web.util.FunctionContext;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * 列表数据导出Excel命令
 */
public class ExportCommand extends AbstractTableCommand
{
    
    /**
     * qlv表头数据维护接口的实现类
     */
    private IActionDefine actiondefine = null;
  
    /**
     * 日志
     */
    private static Logger logger = Logger.getLogger(ExportCommand.class);
    
    /**
     * Parsed from the request's contextId parameter, or -1 when it is missing or not an integer;
     * it keys the query model in FunctionContext and is echoed back by getCustomRequestArgs.
     */
    private int contextId = 0;
    /**
     * 导出结果中使用的文件名
     */
    private String exportfilename = null;
    
    /**
     * Request captured at construction; execute uses it for the query, the session folder and the
     * result attribute.
     */
    private HttpServletRequest request = null;
    
    private CreateQueryTableRequest queryReq=null;
    
    /**
     * 是否有用于选中的按钮组
     */
    private boolean haveSelectCtl=true;
    /**
     * 导出的文件名
     */
    private String generateFileNam = null;
    
    /**
     * Returned in a failed OkErrorCommandResult when the first query batch has no rows.
     */
    private String errorMessage="请先查询数据再导出！";
    
    /**
     * Put into request attribute "result" once every batch has been written.
     */
    private String successMessage="导出数据为excel成功！";
    /**
     * 构造函数，执行导出命令
     * 
     * @param actiondefine
     * @param request
     * @param exportfilename 导出文件名
     */
    public ExportCommand(IActionDefine actiondefine,String  commandId, String  commandName,HttpServletRequest request,boolean haveSelectCtl, int minselectedrows,int maxselectedrows,String exportfilename)
    {
    	this.setCommandId(commandId);
    	this.setCommandName(commandName);
    	// The constructor's exportfilename becomes generateFileNam, the base name of the file
    	// written to disk; the exportfilename field that goes into the result is filled in
    	// execute.
    	this.generateFileNam = exportfilename;
      
        this.setVisibleInTableRow(false);
        
        this.actiondefine = actiondefine;
        this.request = request;
        this.haveSelectCtl = haveSelectCtl;
        this.setMinSelectedRows(minselectedrows);
        this.setMaxSelectedRows(maxselectedrows);
        try
        {
            // Integer.parseInt throws on a null or non-numeric parameter, and the catch turns that
            // into -1.
            contextId = Integer.parseInt(request.getParameter("contextId"));
        }
        catch (Exception e) 
        {
            contextId = -1;
        }
        
    }
    /**
     * 构造函数，执行导出命令
     * 
     * @param actiondefine
     * @param request
     */
    public ExportCommand(IActionDefine actiondefine,String  commandId, String  commandName,HttpServletRequest request,boolean haveSelectCtl, int minselectedrows,int maxselectedrows)
    {
    	// Same setup as the first constructor but without a file name; the default error and
    	// success messages are kept.
    	this.setCommandId(commandId);
    	this.setCommandName(commandName);
      
        this.setVisibleInTableRow(false);
        
        this.actiondefine = actiondefine;
        this.request = request;
        this.haveSelectCtl = haveSelectCtl;
        this.setMinSelectedRows(minselectedrows);
        this.setMaxSelectedRows(maxselectedrows);
        try
        {
            contextId = Integer.parseInt(request.getParameter("contextId"));
        }
        catch (Exception e) 
        {
            contextId = -1;
        }
        
    }
    
    /**
     * 构造函数，执行导出命令
     * 
     * @param actiondefine
     * @param request
     * @param exportfilename 导出文件名
     * @param errorMessage 错误提示信息
     * @param successMessage 成功提示信息
     */
    public ExportCommand(IActionDefine actiondefine,String  commandId, String  commandName,HttpServletRequest request,boolean haveSelectCtl, int minselectedrows,int maxselectedrows,String exportfilename,String errorMessage,String successMessage)
    {
    	this.setCommandId(commandId);
    	this.setCommandName(commandName);
    	this.generateFileNam = exportfilename;
      
        this.setVisibleInTableRow(false);
        
        this.actiondefine = actiondefine;
        this.request = request;
        this.haveSelectCtl = haveSelectCtl;
        this.setMinSelectedRows(minselectedrows);
        this.setMaxSelectedRows(maxselectedrows);
        try
        {
            contextId = Integer.parseInt(request.getParameter("contextId"));
        }
        catch (Exception e) 
        {
            contextId = -1;
        }
        this.errorMessage=errorMessage;
        this.successMessage=successMessage;
    }
    
    /**
     * 重新查询表格的记录并导出为Excel
     */
    public ICommandResult execute(String[] ids) throws QLVException
    {
    	// A fresh request is built on each call; the window of rows 1 to 60000 is the first batch,
    	// and later batches move the start and end rows.
    	CreateQueryTableRequest queryReq = new CreateQueryTableRequest();
    	queryReq.setSupportQuery(true);    	
       	QueryResult qresult =null;
       //设置pageSize=60000,从第一行开始取60000行数据
       	queryReq.setPageSize(60000);
       	queryReq.setStartRow(1);
    	queryReq.setEndRow(60000);
    	List<SimpleExcelDataSource> list = null;
    	boolean isQuery = false;
    	int i=0;
    	// The first query runs before the loop so its row count decides both the empty case and
    	// whether more batches are fetched.
    	qresult= this.getActiondefine().processQuery(request, queryReq);  
    	//首次查询的记录条数
    	int countRow = qresult.getTableData().getRowCount();
      
     // Each pass writes one batch; isQuery is set true up front so the loop ends unless the paging
     // step at the bottom resets it.
     while(isQuery!=true)
     {  
    	isQuery = true;
    	i++;
    	//每页记录条数
    	int rowcount = qresult.getTableData().getRowCount();
    	// Only an empty first batch is an error; an empty later batch is handled by the paging
    	// check instead.
    	if(i==1 && rowcount==0)
        return new OkErrorCommandResult(false, this.errorMessage);
        
    	
        TableDataModel dataModel =convertTableDataModel(qresult.getTableData() );
        // After conversion the batch is dropped from qresult, so the converted model is the only
        // copy held here.
        qresult.setTableData(null);
       
         // With a selection control the model is wrapped for radio buttons before the query model
         // is derived from it.
         if(haveSelectCtl)
         {
        	 dataModel = new RadioButtonTableDataModel(dataModel);
         }  
       
        // The query model is shared per contextId in FunctionContext; when none exists, a default
        // is derived from the current model, filled from the request and stored so later passes
        // and requests reuse it.
        QueryModel  queryModel2 = (QueryModel)FunctionContext.getAttribute(contextId+"", request, "queryModel");//查询条件
        if(queryModel2==null)
        {
        	queryModel2 = QueryModelHelper.getDefaultQueryModel(dataModel);
        	queryModel2.fillCommonQueryData(request);
        	FunctionContext.setAttribute(contextId+"", request, "queryModel" ,  queryModel2);
        }
         
      
        TableDataModel dataModelresult = new QueryTableDataModel(dataModel, request,queryModel2,1,1,"");
        // Final locals so the inner class below can read them.
        final int ccount = dataModelresult.getColumnCount();
        Date now = new Date();
        final String funcname = this.getActiondefine().getFuncName(); 
        list = new ArrayList();
		
	   // Adapts the wrapped model to ExcelGenerator; row 0 of the model is treated as the header
	   // row, so every data row is shifted by one.
	   class ExImclass implements SimpleExcelDataSource
		{
	       String colarray[]=new String[ccount];
			public String[] getColNames()
			{
				
				for(int i=0;i<ccount;i++)
				{
				
					// Column names come from row 0 of the wrapped model, not from the ITableData
					// headers.
					colarray[i]=dataModelresult.getCellData(0,i).toString();
					
				}
			
				return colarray;
			}

			public int getColumnCount()
			{
				return ccount;
			}

			public String getEnglishTitle()
			{
				return null;
			}

			public int getRowCount()
			{    
				int rcount = dataModelresult.getRowCount();
				// Subtracts the header row: a model with 101 rows reports 100 data rows.
				return rcount-1;
			}

			public Object[] getRowData(int rowIndex)
			{
				Object cdata[] = new Object[ccount];   
				for(int i=0; i<ccount; i++)
				{		
					// rowIndex 0 reads model row 1, the first row after the header row.
					cdata[i] = dataModelresult.getCellData(rowIndex+1, i);
				}  	
				return cdata;
			}

			public String getSheetName()
			{
				return funcname+"sheet";
			}

			public String getSubTitle()
			{
				return null;
			}

			public String getTitle()
			{	    
				return funcname;
			}
			
		}
		
		list.add(new ExImclass());
		SimpleDateFormat dateFormata = new SimpleDateFormat("yyyyMMddHHmmss");   
	    // Fourteen digits from year down to seconds, added to file names.
	    String timeflag = dateFormata.format(now);
	
	    // The field starts null, so the first execute sets it to funcname plus the timestamp;
	    // later calls on the same instance keep that first name.
	    if(exportfilename ==null)
	    {
	        exportfilename = funcname+timeflag;
	    }
	    
	    // The disk file is named from generateFileNam, not exportfilename, so the name in the
	    // result can differ from the written file's name.
	    String generateFile = generateFileNam+timeflag;
	    
	
		// getRealPath("/") gives the web application's root directory on disk.
		String path = request.getSession().getServletContext().getRealPath("/");    
		// Each session writes into its own folder zip/<session id>, which QLVAction packs and deletes;
		// mkdirs also creates zip itself.
		File file = new File(path+File.separator+"zip"+File.separator+request.getSession().getId()+File.separator);
		if(!file.exists())
		    file.mkdirs();
		try 
		{
		    
			// A failure here is only logged, so execute carries on and still reports success.
			ExcelGenerator.createSimpleExcel(list,file.getAbsolutePath()+File.separator+ generateFile+".xls");
			list=null;
		} 
		catch (Exception e) 
		{
			logger.error("生成Excel文件失败", e);
		}
      
        // countRow is the first batch's count, so more batches are fetched only when the first one
        // filled the 60000-row page. After the first pass i is 1, giving rows 60001 to 120000;
        // after the second, i is 2, giving 120001 to 180000.
        if(countRow>=60000)
        {
      //取下一段60000行数据
   	   	queryReq.setStartRow(60000*i+1);
		queryReq.setEndRow(60000*i+60000);
		 qresult = getActiondefine().processQuery(request, queryReq);
		 int secondrowcount = qresult.getTableData().getRowCount();
		 if(secondrowcount==countRow && secondrowcount< queryReq.getPageSize())
    		 continue;
		 // An empty next batch ends the loop; otherwise isQuery false sends the new batch through
		 // another pass.
		 if(secondrowcount<=0)
			 continue;
		 isQuery = false;
        }
        
    	  
     }
     request.setAttribute("result", this.successMessage);
     return new ExportCommandResult(exportfilename);
    }
	public IActionDefine getActiondefine() {
		return actiondefine;
	}
	public void setActiondefine(IActionDefine actiondefine) {
		this.actiondefine = actiondefine;
	}

    public String getCustomRequestArgs() {
       // With contextId -1 this yields contextId=-1.
       String contextIds = Integer.valueOf(contextId).toString();
       return  "contextId=" + contextIds ;
    }
    
    /**
     * 将导出的表格数据转为ListTableModel
     * @param tableData
     * @return DataModel对象
     */
    protected ListTableDataModel convertTableDataModel(ITableData tableData)
    {
        // commandsInRow is a new empty list in this method, so headers get exactly getColumnCount
        // entries.
        List<ITableCommand> commandsInRow = new ArrayList<ITableCommand>();
       

        List<List> datas = new ArrayList<List>();

        String headers[];
        if (commandsInRow.size() > 0)
        {
            headers = new String[tableData.getColumnCount() + 1];
        }
        else
        {
            headers = new String[tableData.getColumnCount()];
        }
        for (int i = 0; i < tableData.getColumnCount(); i++)
        {
            headers[i] = tableData.getHeader(i);
        }
        if (commandsInRow.size() > 0)
        {
            headers[headers.length - 1] = "";
        }

        // Copies cell values row by row, in column order, into plain lists for ListTableDataModel.
        for (int i = 0; i < tableData.getRowCount(); i++)
        {
            List<Object> rowData = new ArrayList<Object>();
            for (int j = 0; j < tableData.getColumnCount(); j++)
            {
                rowData.add(tableData.getData(i, j));
            }
            if (commandsInRow.size() > 0)
            {
                StringBuffer commandStr = new StringBuffer();
                for (int k = 0; k < commandsInRow.size(); k++)
                {
                    ITableCommand command = commandsInRow.get(k);
                    // For a command with id edit and a row id 7 this builds <a
                    // href="javascript:edit_click( '7' )"> followed by the command name, </a> and
                    // a space.
                    commandStr.append("<a href=\"javascript:" + command.getCommandId() + "_click( '");
                    commandStr.append(tableData.getID(i).toString() + "' )\">");
                    commandStr.append(command.getCommandName() + "</a> ");
                    
                }
                rowData.add(commandStr.toString());
            }
           
            datas.add(rowData);           
        }
        ListTableDataModel dataModel = new ListTableDataModel();
        dataModel.setTableData(headers, datas);
       

        return dataModel;

    }
}
