/*
 * Struts action for the parameter configuration screen, which lists, adds, edits, deletes and
 * reorders parameters under a menu. initData builds an anonymous query definition. Its
 * processQuery takes the menu code and pid from the request or the session and loads that menu's
 * parameters, or all parameters when pid is "0". It returns a table of name, identifier and
 * HTML/JavaScript sort buttons. initData then registers add, delete, modify and view commands and
 * a submit command that checks names and fills defaults. select stores pid and menuCode in the
 * session for the later query. sortUp, sortDown and sortTitle1 take the parameters posted by the
 * sort buttons and reorder rows through ParameterTableBo.
 */
package com.briratra.idtv.common.web.parameterconfig;

import com.briratra.common.web.edittype.InputEditType;
import com.briratra.common.web.edittype.RemarkFilter;
import com.briratra.common.web.edittype.TextAreaEditType;
import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.qlv.IActionDefine;
import com.briratra.common.web.qlv.ICommandResult;
import com.briratra.common.web.qlv.QLVAction;
import com.briratra.common.web.qlv.QLVException;
import com.briratra.common.web.qlv.QueryResult;
import com.briratra.common.web.qlv.command.AddNewCommand;
import com.briratra.common.web.qlv.command.OkErrorCommandResult;
import com.briratra.common.web.qlv.impl.AbstractActionDefine;
import com.briratra.common.web.qlv.impl.DefaultTableData;
import com.briratra.common.web.qlv.view.impl.CommonViewDefine;
import com.briratra.common.web.qlv.view.impl.IViewField;
import com.briratra.common.web.qlv.view.impl.ViewField;
import com.briratra.common.web.qlv.view.impl.ViewModel;
import com.briratra.common.web.qlv.view.impl.ViewPartModel;
import com.briratra.common.web.query.CreateQueryTableRequest;
import com.briratra.common.web.rights.memoryright.Rights;
import com.briratra.idtv.common.web.parameterconfig.bo.ParameterTableBo;
import com.briratra.idtv.common.web.parameterconfig.model.ParameterTable;
import com.briratra.idtv.web.plugin.ParameterTableCache;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.hibernate.Session;

public class ParameterAction extends QLVAction
{
    private static Logger logger = Logger.getLogger(ParameterAction.class);
    private IActionDefine actionDefine;
    
    @Override
    protected void initData(final HttpServletRequest request)
    {
        // The definition must be assigned here before getActionDefine is called below, because the
        // rest of initData configures this same object.
        actionDefine = new AbstractActionDefine() {
            public QueryResult processQuery(HttpServletRequest request, CreateQueryTableRequest queryReq) throws QLVException {
                logger.info("处理查询开始");
                //从request中获取点击集团时候的集团menuCode
                String menuCode = request.getParameter("menuId");
                if (menuCode == null) {
                    menuCode = (String)request.getSession().getAttribute("menuCode");
                }
                
	            String pid = request.getParameter("pid");
	            
	            if (pid == null) {
	            	pid = (String)request.getSession().getAttribute("pid");
	            }
	            // pid "0" clears the menu code, so the query below lists every parameter and the
	            // header has no menu name.
	            if (pid.equals("0")) {
	            	menuCode = null;
	            }
                
                //将menuCode保存到session当中去
                request.getSession().setAttribute("menuCode", menuCode);
                
                ParameterTableCache paraCache = ParameterTableCache.getInstance();
                String menuName = paraCache.getParameterValue(menuCode);
                // With no cached name the headers read just "名称", "标识符" and "排序".
                menuName = StringUtils.isNotEmpty(menuName) ? menuName : "";

                List<ParameterTable> pptList = null;
                try
                {
                	if (StringUtils.isNotEmpty(menuCode))
					{
						// Only the part after the last "." is the menu id: "a.b.c" gives "c", and
						// with no dot lastIndexOf is -1, so the whole code is used.
						pptList = new ParameterTableBo().queryAllByMenuId(menuCode.substring(menuCode.lastIndexOf(".") + 1));
					}
                	else
					{
                		pptList = new ParameterTableBo().queryAll();
					}
				}
                catch (Exception e)
				{
                	// On a failed lookup pptList stays null, and an empty table is returned
                	// instead of an error.
                	logger.error("查找可见的参数失败",e);
				}
                logger.info("处理查询成功");
                String[] headers = {menuName + "名称", menuName + "标识符", "排序"};
                List<List<Object>> datas = new ArrayList<List<Object>>();
                List<Object> ids = new ArrayList<Object>();
                ParameterTable model = null;
                ParameterTable titleModel = null;
                ParameterTable preModel = null;
                ParameterTable postModel = null;
                
                // Paging defaults. Each one is replaced by its request parameter when present,
                // parsed with Integer.parseInt, and copied into the sort URLs so the same page
                // comes back after a reorder.
                int linesPerPage = 10;
				int pageLinkNum = 5;
				int pageStartRow =1;
				int pageEndRow = 0;
				int currentPage = 1;
				if(request.getParameter("linesPerPage") == null){
					linesPerPage = linesPerPage ; 
				}else{
					linesPerPage = Integer.parseInt(request.getParameter("linesPerPage"));  
				}
				if(request.getParameter("pageLinkNum") == null){
					pageLinkNum = pageLinkNum ; 
				}else{
					pageLinkNum =  Integer.parseInt(request.getParameter("pageLinkNum"));  
				}
				
				if(request.getParameter("pageStartRow") == null){
					pageStartRow = pageStartRow ; 
				}else{
					pageStartRow =  Integer.parseInt(request.getParameter("pageStartRow"));  
				}
				if(request.getParameter("pageEndRow") == null){
					pageEndRow = pageEndRow ; 
				}else{
					pageEndRow =  Integer.parseInt(request.getParameter("pageEndRow"));  
				}if(request.getParameter("currentPage") == null){
					currentPage = currentPage ; 
				}else{
					currentPage =  Integer.parseInt(request.getParameter("currentPage"));  
				}
                if (pptList != null) {
                    for (int i = 0; i < pptList.size(); i ++) {
                        model = pptList.get(i);
                        //id的设定
                        
                            if( i >= 1)
                            {
                            	titleModel = pptList.get(0);
                            	titleSeq = titleModel.getSeqNo().intValue();
                            	titleId = titleModel.getId().intValue();
                            	preModel = pptList.get(i-1);
                            	preSeq = preModel.getSeqNo().intValue();
                            	preId = preModel.getId();
                            }
                            // On the last row this branch is skipped, so postId keeps the value
                            // set on the row before, which is the last row's own id. For three
                            // rows with ids 7, 8, 9, row 9 sees postId 9 and gets no down button
                            // at 369.
                            if(i < pptList.size() - 1)
                            {
                            	postModel = pptList.get(i+1);
                            	postSeq = postModel.getSeqNo().intValue();
                            	postId = postModel.getId();
                            }
                        List<Object> rowData = new ArrayList<Object>();
                        rowData.add(model.getName());//第一列是名称
                        rowData.add(model.getValue());//第二列是标识符
                        
                        seq = model.getSeqNo().intValue();
                        id = model.getId();
                            
                        String result = null;
                        // A single row gets no script and no buttons. For two or more rows at
                        // least one neighbour is set, so result is built.
                        if (pptList.size() > 1) {
                            if (preModel != null || postModel != null) {
                                
                                // Defines three per-row functions, preSort, postSort and postTitle
                                // suffixed with the row id. Each points queryResultForm at
                                // param.do with methodToCall sortUp, sortDown or sortTitle1, the
                                // neighbour's or first row's id and seq, this row's id and seq,
                                // the table name, forward select.success and the current paging
                                // values.
                                result = new String("<script language=\"JavaScript\">" + "function preSort" + id + "(){" 
                                        + "queryResultForm.action='" + request.getContextPath() + "/common/jsp/sys/param.do?methodToCall=sortUp"
                                        + "&preId=" + preId 
                                        + "&preSeq=" + preSeq
                                        + "&sortId=" + id 
                                        + "&sortSeq=" + seq 
                                        + "&table=pms_parameter" 
                                        +"&forward=" + "select.success"
										+"&linesPerPage=" + linesPerPage
										+"&pageLinkNum=" + pageLinkNum
										+ "&pageStartRow=" + pageStartRow
										+ "&pageEndRow=" + pageEndRow
										+ "&currentPage=" + currentPage
										+ "';queryResultForm.submit();" + "}</script>"
          
                                          + "<script language=\"JavaScript\">" + "function postSort" + id + "(){" 
                                        + "queryResultForm.action='" + request.getContextPath() + "/common/jsp/sys/param.do?methodToCall=sortDown"
                                        + "&postId=" + postId 
                                        + "&postSeq=" + postSeq
                                        + "&sortId=" + id 
                                        + "&sortSeq=" + seq
                                        + "&table=pms_parameter"
                                        +"&forward=" + "select.success"
                                    	+"&linesPerPage=" + linesPerPage
    									+"&pageLinkNum=" + pageLinkNum
    									+ "&pageStartRow=" + pageStartRow
    									+ "&pageEndRow=" + pageEndRow
    									+ "&currentPage=" + currentPage
                                        +"';" + "queryResultForm.submit();" + "}</script>"
                                        
                                          + "<script language=\"JavaScript\">" + "function postTitle" + id + "(){" 
                                        + "queryResultForm.action='" + request.getContextPath() + "/common/jsp/sys/param.do?methodToCall=sortTitle1"
                                        + "&titleId=" + titleId 
                                        + "&titleSeq=" + titleSeq
                                        + "&sortId=" + id 
                                        + "&sortSeq=" + seq
                                        + "&table=pms_parameter"
                                        +"&forward=" + "select.success"
                                    	+"&linesPerPage=" + linesPerPage
    									+"&pageLinkNum=" + pageLinkNum
    									+ "&pageStartRow=" + pageStartRow
    									+ "&pageEndRow=" + pageEndRow
    									+ "&currentPage=" + currentPage
                                        +  "';" + "queryResultForm.submit();" + "}</script>");
                            	
                            }
                        } else {
                            result = new String("");
                        }
                        
                        // preId stays -1 only until a previous row has been seen, so the first row
                        // of a fresh definition gets neither the up button nor the move-to-top
                        // button.
                        if (preId != -1) {
                            result += " <input class=\"anniu\" type=\"submit\" name=\" \" " + "value=" + "\" \""
                                    + " onclick=\"preSort" + id + "();\"/> ";
                            
                            result += "<input class=\"anniu2\" type=\"submit\" name=\" \" " + "value=" + "\" \""
                                    + " onclick=\"postTitle" + id + "();\"/>";
                        }
                        // The down button needs a real next row: it is hidden when postId is still
                        // -1 or still holds this row's own id (the last-row case above).
                        if (postId != id && postId  != -1) {
                            result += "<input class=\"anniu1\" type=\"submit\" name=\" \" " + "value=" + "\" \""
                                    + " onclick=\"postSort" + id + "();\"/>";
                        }
                                

                        // The third column ("排序") holds the raw HTML and script.
                        rowData.add(result);
                        
                        // ids is kept parallel to datas, so each table row is matched to its
                        // parameter id.
                        ids.add(model.getId());
                        datas.add(rowData);
                    }
                }
                
                QueryResult queryResult = new QueryResult();
                queryResult.setTableData(new DefaultTableData(headers, datas, ids));
                queryResult.setQueryRequest(queryReq);
                
                return queryResult;
            }
            
            // Neighbour state shared between rows of processQuery. An id of -1 means "no neighbour
            // yet".
            int preSeq = 0;
            int seq = 0;
            int postSeq = 0;
            Long preId = -1l;
            Long id = -1l; 
            Long postId = -1l;
            int  titleSeq = -1;
            int  titleId = -1;
        };
        try
        {
        //从request中获取点击集团时候的集团menuCode
        String menuCode = request.getParameter("menuId");
        if (menuCode == null) {
            menuCode = (String)request.getSession().getAttribute("menuCode");
        }
        String pid = request.getParameter("pid");
        
        if (pid == null) {
        	pid = (String)request.getSession().getAttribute("pid");
        }
        if (pid.equals("0")) {
        	menuCode = null;
        }
        
        ParameterTableCache paraCache = ParameterTableCache.getInstance();
        String menuName = paraCache.getParameterValue(menuCode);
        menuName = StringUtils.isNotEmpty(menuName) ? menuName : "";

        //将menuCode保存到session当中去
        request.getSession().setAttribute("menuCode", menuCode);
        
        // The cast holds because getActionDefine returns the AbstractActionDefine just assigned
        // above.
        AbstractActionDefine realActionDefine = (AbstractActionDefine)getActionDefine();
        realActionDefine.setFuncId("parameterConfig");
        realActionDefine.setFuncName(menuName+"管理");
        realActionDefine.setQueryDefineId("commonQueryDefine.common.parameter");
        // Same last-segment rule as in processQuery. It is final so the anonymous commands below
        // can capture it, and it is null when no menu is selected.
        final String finalMenuCode = menuCode == null ? null : menuCode.substring(menuCode.lastIndexOf(".") + 1);
        
        realActionDefine.addTableCommand(new AddNewCommand(getViewModel(menuName,finalMenuCode,request)));
        // Refuses to delete a row whose editProp is not "0". Because the check runs per id,
        // earlier ids in the same selection may already be gone.
        realActionDefine.addTableCommand(new DeleteParameterCommand(false,"确定要删除吗？"){
        	protected ICommandResult doMoreWorkBeforeDelete(Session session,Object model) {
        		ParameterTable paraModel = (ParameterTable)model;
        		String editProp = paraModel.getEditProp();
        		if (!editProp.equals("0")) {
        			return new OkErrorCommandResult(false, "该参数不允许变更！");
        		}
        		return null;
        	}
        });
        realActionDefine.addTableCommand(new ParameterModifyCommand(getViewModel(menuName,finalMenuCode,request),false));
        realActionDefine.addTableCommand(new ParameterViewCommand(getViewModel(menuName,finalMenuCode,request),false));
        // The submit command passed here is replaced at once by the subclass set on the next line.
        CommonViewDefine commonViewDefine = new CommonViewDefine(new ParameterSubmitCommand(),ParameterTable.class,getViewModel(menuName,finalMenuCode,request),false);
        commonViewDefine.setSubmitCommand(new ParameterSubmitCommand(){
        	
        	// Returns true when the string holds two spaces in a row. It looks at the character
        	// after the first space and otherwise recurses on the rest. For "a b c" it checks 'b',
        	// recurses on "b c", checks 'c', recurses on "c", finds no space and returns false.
        	// For "a  b" the character after the first space is a space, so it returns true.
        	public boolean istwoSpacle(String name){
         		int pos = name.indexOf(" ");
        		if(name.charAt(pos+1) == ' '){
        			return true;
        		}else{
        			if(pos != -1){
        				
        				String result = name.substring(pos+1);
                		boolean resultBoolean = istwoSpacle(result);
                		if(resultBoolean == true){
                			return true;
                		}
                		
        			}
        			
        		}
        		
        		return false;
        		
        	}
   		
            
        	// Runs before a new parameter is saved: it rejects names or identifiers with two
        	// spaces in a row (checked after trim), then fills the fields the form does not carry.
        	// The new row gets the current menu id, the edit time, the operator's work number and
        	// "0" for code, editProp and editType.
        	protected ICommandResult doMoreWorkBeforeAdd(Session session, Object form,Object model)
            {	
            	boolean result=false;
            	ParameterTable paraModel = (ParameterTable)model;
            	String  name = paraModel.getName();
            	String  value = paraModel.getValue();
            	  result = istwoSpacle(name.trim());
            	if(result==true){
            		return new OkErrorCommandResult(false, "名称不能连续有一个以上空格");
            	}
            	  result = istwoSpacle(value.trim());
            	if(result==true){
            		return new OkErrorCommandResult(false, "代码不能连续有一个以上空格");
            	}
            	paraModel.setMenuId(finalMenuCode);
            	paraModel.setEditTime(new Date());
                paraModel.setEditor(Rights.getWorkNo(request));
                paraModel.setCode("0");
                paraModel.setEditProp("0");
                paraModel.setEditType("0");
                try
                {
					// Puts the new row at the end of its menu: if the highest seqNo there is 4,
					// the new row gets 5. If the lookup fails the error is only logged, seqNo is
					// left unset and the add still goes ahead.
					paraModel.setSeqNo(new ParameterTableBo().findMaxSeqNo(finalMenuCode)+1);
				}
                catch (SQLException e)
				{
					e.printStackTrace();
					logger.error("查询序号失败！",e);
				}
                catch (AppException e)
				{
					e.printStackTrace();
					logger.error("查询序号失败！",e);
				}
            	return null;
            }
            
            // Editing is refused under the same editProp rule as deleting.
            protected ICommandResult doMoreWorkBeforeModify(Session session,Object form,Object model, Object originalModel) {
            	ParameterTable paraModel = (ParameterTable)model;
        		String editProp = paraModel.getEditProp();
        		if (!editProp.equals("0")) {
        			return new OkErrorCommandResult(false, "该参数不允许变更！");
        		}
        		return null;
        	}
            
        });
        realActionDefine.addViewDefine(commonViewDefine);
        }
        catch (Exception e)
		{
		}
	}

	
    @Override
	protected IActionDefine getActionDefine()
    {
        return actionDefine;
    }

    /**
     * Builds the add, edit and view form. Name and identifier must be 1 to 25 characters and are
     * each checked for duplicates in PMS_PARAMETER among rows with the same MENU_ID as menuId. The
     * name also carries a character rule listing *, @, # and ^. The description is an optional
     * text area of up to 125 characters. Labels are prefixed with the menu name.
     */
    private ViewModel getViewModel(String menuName,String menuId,HttpServletRequest request)
    {
        ViewModel viewModel = new ViewModel();
        viewModel.addViewPart(new ViewPartModel(menuName, new IViewField[][] 
        {
        		{
                 new ViewField("name", menuName+"名称", 3, new RemarkFilter(new InputEditType(25, 30), false), p( new String[]
                 {
          
                		 "string(1..25 not null)",
                		 "duplicate(tableName=PMS_PARAMETER" + ";" + "columnName=NAME" + ";" + "isString=true" + ";" + "parentIdColumnName=MENU_ID" + ";" + "parentId='"+ menuId + "';)",
                		 "charater(*,@,#,^)"
                 })),
                 new ViewField("value", menuName+"标识符", 3, new RemarkFilter(new InputEditType(25, 30), false), p( new String[]
                 {
                		 "string(1..25 not null)",
                		 "duplicate(tableName=PMS_PARAMETER" + ";" + "columnName=VALUE" + ";" + "isString=true" + ";" + "parentIdColumnName=MENU_ID" + ";" + "parentId='"+ menuId + "';)",
                 })),
        		},
        		{
                new ViewField("description", "说明", 3, new TextAreaEditType(10, 120), 3, p("string(1..125 null)")),
        		},

        }));

        return viewModel;
    }

    public ActionForward select(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response)
    			throws Exception {
	//   加权限判断
	Rights.moveTo(request,Rights.getCorrespond_Func_code(request, "common.parameterConfig.select"));
	// Users who fail the rights check for common.parameterConfig.select are sent to the login
	// forward.
	if(!Rights.check(request)){
		return mapping.findForward("login");
	}
         //从request中获取点击集团时候的集团menuCode
			 String pid = request.getParameter("pid");
			 if (pid == null) {
				 pid = (String)request.getSession().getAttribute("pid");
	         }
	         String menuId = request.getParameter("menuId");
			 // The menu id is taken from the request first, then the session's "menuId", then its
			 // "menuCode".
			 if (menuId == null) {
				 menuId = (String)request.getSession().getAttribute("menuId");
	         }
	         if (menuId == null) {
	        	 menuId = (String)request.getSession().getAttribute("menuCode");
	         }
			
			// A missing pid means the top level "0", which the query treats as "all parameters".
			if (pid == null) {
				pid = "0";
			}
			// When refreshTreeFlag is given, the page is told to refresh the tree at node
			// "parameterNode" plus pid, e.g. "parameterNode12".
			if (request.getParameter("refreshTreeFlag") != null) {
				request.setAttribute("refreshTree", "true");
				request.setAttribute("refreshTreeMenuItemId", "parameterNode" + pid);
			}
	        // These session values are what processQuery and initData read when the request
	        // carries no pid or menuId.
	        request.getSession().setAttribute("pid", pid);
	        request.getSession().setAttribute("menuCode", menuId);
	        
	        return mapping.findForward("select.success");
    }
    
    // 向上排序
    public ActionForward sortUp(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response)throws Exception {
        //传过来的参数
        String preseq = request.getParameter("preSeq");
        String preid = request.getParameter("preId");
        String seq = request.getParameter("sortSeq");
        String id = request.getParameter("sortId"); 
        String table = request.getParameter("table");
        String forward = request.getParameter("forward");
        logger.info("向上排序,当前id:"+id+"当前序号:"+seq+"上面的id:"+preid+"上面的序号:"+preseq);
        // Passes the row above's seq and id along with this row's. sortDown calls the same method
        // with the row below's pair, so only the neighbour passed sets the direction.
        new ParameterTableBo().sort(table, preseq, seq, preid, id);
        // The forward name comes from the request; the generated buttons always send
        // select.success.
        return mapping.findForward(forward);
    }
    //向下排序
    public ActionForward sortDown(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		String seq = request.getParameter("sortSeq");
        String id = request.getParameter("sortId");
        String postseq = request.getParameter("postSeq");
        String postid = request.getParameter("postId"); 
        String table = request.getParameter("table");
        String forward = request.getParameter("forward");
        logger.info("向下排序,当前id:"+id+"当前序号:"+seq+"下面的id:"+postid+"下面的序号:"+postseq);
        // Same call as sortUp but with the next row's seq and id as the neighbour.
        new ParameterTableBo().sort(table, postseq, seq, postid, id);
        return mapping.findForward(forward);
    }  
    
    //置顶排序
    public ActionForward sortTitle1(ActionMapping mapping, ActionForm actionForm,
			HttpServletRequest request, HttpServletResponse response)
    		throws Exception {
        //传过来的参数
        String id = request.getParameter("sortId"); 
        String titleseq = request.getParameter("titleSeq");
        String table = request.getParameter("table");
        String forward = request.getParameter("forward");
        logger.info("置顶排序,当前id:"+id+"顶部序号:"+titleseq);
        // Passes the first row's seq and this row's id to putTitle2 to move the row to the top.
        new ParameterTableBo().putTitle2(table, titleseq, id);
        return mapping.findForward(forward);
    }
    
}
