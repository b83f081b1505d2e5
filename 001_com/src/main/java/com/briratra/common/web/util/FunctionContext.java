/*
 * Keeps an in-memory registry of function definitions keyed by function code, plus a per-session
 * attribute map tied to a context id. add fills the registry. The query methods read it, and the
 * database-backed ones filter or page rows against the registered codes. A caller presenting a
 * context id that differs from the session's stored id gets a fresh map, so values survive only
 * while the same id is passed. Context ids come from one synchronized counter shared by all
 * sessions.
 */
package com.briratra.common.web.util;

import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.common.web.rights.model.FunctionSModel;
import com.briratra.common.web.rights.model.OperatorSModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import sitech.www.frame.jdbc.SqlParameter;
import sitech.www.frame.jdbc.SqlQuery;
import sitech.www.frame.util.DataAccessException;

public class FunctionContext
{

	 //已注册的功能定义
	static private Map<String,FunctionSModel>funcodeModelMap =new HashMap<String,FunctionSModel>();
	/**
	 * Keeps registration order beside the map; queryAll() hands out this list itself, so callers
	 * see later additions.
	 */
	static private List<FunctionSModel> funcModelList =new ArrayList<FunctionSModel>();
	//key of Session or global model
	private static final String CONTEXT_ID_KEY = "$CONTEXT_ID_KEY$";
	private static final String CONTEXT_VALUE_KEY = "$CONTEXT_VALUE_KEY$";
	private static int contextId = 1;	

	/**
	 * clear context object
	 *
	 * @param request HttpServletRequest
	 */
	public synchronized static void clearAttributes(String contextId, HttpServletRequest request)
	{
		// Replacing the map discards every value stored under the previous id before the new id is
		// stamped.
		request.getSession().setAttribute(CONTEXT_VALUE_KEY, new HashMap());
		request.getSession().setAttribute(CONTEXT_ID_KEY, contextId);
	}

	public static void add(FunctionSModel fsm) throws AppException{
		// A null model is ignored. A code already in the map raises AppException before either
		// collection changes, which keeps the map and the list in step.
		if(fsm!=null){
			//判断是否已经存在了该功能
			if(FunctionContext.funcodeModelMap.get(fsm.getFunc_code())!=null){
				throw new AppException("com.sitech.spms.rights.dao.FunctionDAO", "add", "rights.func.add.duplicate", "该功能已经存在!");
			}
			FunctionContext.funcModelList.add(fsm);
			FunctionContext.funcodeModelMap.put(fsm.getFunc_code(),fsm);
		}
	}
	public static FunctionSModel query(String funcCode){
		return FunctionContext.funcodeModelMap.get(funcCode);
	}
	public static List<FunctionSModel> queryAll(){
		return FunctionContext.funcModelList ;
	}
	/**
	 * Drops right codes missing from the registry and registered functions whose status differs;
	 * the result is a new list in query order.
	 */
	public static List<FunctionSModel> queryAll(DAOTransaction dt,String serviceRoleCode,String status)throws SQLException, DataAccessException{
		String sql="select right_code from ECR_SERVICE_RRIGHT_REC where role_code = ?";
		SqlParameter[] tempSqlParameter = new SqlParameter[1];	
		tempSqlParameter[0] = new SqlParameter("role_code", java.sql.Types.VARCHAR, serviceRoleCode);
		List<FunctionSModel> arrayList=new ArrayList<FunctionSModel>();
		List list = SqlQuery.findList(dt.getConnection(), sql, tempSqlParameter);
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			String[] item = (String [])iter.next();
			FunctionSModel fsm = FunctionContext.funcodeModelMap.get(item[0]);
			if (fsm!=null&&fsm.getStatus().equals(status)) {
				arrayList.add(fsm);
			}
		}
		return arrayList  ;
	}
	
	public static Page queryFuncOperatorPage(DAOTransaction dt,int iCurrentPage,int iPerPageCount,String code )throws SQLException,DataAccessException{
		// An unregistered code returns null without touching the database; otherwise every
		// matching operator row is loaded and paged in memory.
		if(FunctionContext.funcodeModelMap.get(code)!=null){
			String sql="select a.login_no,a.LOGIN_NAME,a.PASS_WORD,a.PERSONNEL_CODE,a.PERSONNEL_name,a.EFFECT_BEGIN_TIME,a.EFFECT_END_TIME,a.CAN_LOGIN_Begin_TIME,a.CAN_LOGIN_end_TIME,a.LOGIN_IP,a.LOGIN_FLAG,a.STATUS,a.OPERATOR_TYPE,a.PHONE,a.EMAIL from ecr_operator_rec a,ecr_personnel_rright_rec b,ECR_SERVICE_RRIGHT_REC c where a.personnel_code=b.personnel_role_code and b.service_role_code=c.role_code and c.right_code=?  order by a.login_name";
			SqlParameter tempSqlParameter = new SqlParameter("code", java.sql.Types.VARCHAR, code);		
			List list = SqlQuery.findList(dt.getConnection(), sql, tempSqlParameter);
			return getPage( iCurrentPage, iPerPageCount, list);
		}else{
			return null;
		}
	}
	
	/**
	 * iCurrentPage is zero-based, and iCurrentPage*iPerPageCount rows are skipped. For 25 rows at
	 * 10 per page, page 1 gives 20 < 25, so the second loop takes rows 10 to 19 and reports a next
	 * page. With 15 rows, 20 >= 15, so the first branch takes rows 10 to 14 and reports none.
	 */
	private static Page getPage(int iCurrentPage,int iPerPageCount,List list) throws SQLException{
		Page page = new Page();
        ArrayList<OperatorSModel> arraylist = new ArrayList<OperatorSModel>();        
        page.setTotalCount(list.size());
        if(iCurrentPage>0)
        {
           page.setBHasPreviousPage(true);
        }
        else
        {
            page.setBHasPreviousPage(false);
        }
        if((iCurrentPage + 1) * iPerPageCount >= list.size())
        {
            page.setBHasNextPage(false);	    
            int i = 0;
            for (Iterator iter = list.iterator(); iter.hasNext();)
            {
		if(i<iCurrentPage*iPerPageCount)
		{
			iter.next();
      		}
		else
		{
			String item[] = (String [])iter.next();	
                	// Cuts the last nine characters off the effect end and begin time columns
                	// before building the model; a shorter value throws.
                	item[6]=item[6].substring(0,item[6].length()-9);
                	item[5]=item[5].substring(0,item[5].length()-9);
			OperatorSModel fsm = new OperatorSModel(item[0],item[1],item[2],item[3],item[4],item[5],item[6],item[7],item[8],item[9],item[10],item[11],item[12],item[13],item[14]);
                	arraylist.add(fsm);
		}
                i++;
            }
        page.setPageList(arraylist);
        return page;
	}// end if
        page.setBHasNextPage(true);
        int i = 0;
        for (Iterator iter = list.iterator(); iter.hasNext();)
        {
		if(i<iCurrentPage*iPerPageCount)
		{
			iter.next();
		}
		else
		{
			String item[] = (String [])iter.next();
			item[6]=item[6].substring(0,item[6].length()-9);
                	item[5]=item[5].substring(0,item[5].length()-9);
			OperatorSModel fsm = new OperatorSModel(item[0],item[1],item[2],item[3],item[4],item[5],item[6],item[7],item[8],item[9],item[10],item[11],item[12],item[13],item[14]);
		
                	arraylist.add(fsm);
		}
                i++;  
             // Stops once the page's last row is taken, leaving later rows unread.
             if(i==(iCurrentPage + 1) * iPerPageCount)
             {
                  break;
             }
       	}
        page.setPageList(arraylist);
        return page; 
	}
	/**
	 * get the new ContextId
	 *
	 * @return int
	 */
	public synchronized static int newContextId()
	{
		// Wraps before overflow: when the counter reaches Integer.MAX_VALUE it resets, so that
		// call returns 0 and the next call returns 1.
		if (contextId >= Integer.MAX_VALUE)
		{
			contextId = 0;
		}
		return contextId++;
	}

	public synchronized static void refreshContext(HttpServletRequest request)
	{
		// Stores the id as a String, matching the String ids that setAttribute and getAttribute
		// compare with equals.
		request.getSession().setAttribute(CONTEXT_ID_KEY, newContextId() + "");
		request.getSession().setAttribute(CONTEXT_VALUE_KEY, new HashMap());
	}

	public synchronized static void setAttribute(String contextId, HttpServletRequest request, String key, Object value)
	{
		// A missing or different stored id wipes the context first, so a value set under one id is
		// never visible under another.
		if (request.getSession().getAttribute(CONTEXT_ID_KEY) == null || !request.getSession().getAttribute(CONTEXT_ID_KEY).equals(contextId))
		{
			clearAttributes(contextId, request);
		}

		Map userContext = (Map) request.getSession().getAttribute(CONTEXT_VALUE_KEY);
		userContext.put(key, value);
		request.getSession().setAttribute(CONTEXT_ID_KEY, contextId);
	}

	public synchronized static Object getAttribute(String contextId, HttpServletRequest request, String key)
	{
		if (request.getSession().getAttribute(CONTEXT_ID_KEY) == null || !request.getSession().getAttribute(CONTEXT_ID_KEY).equals(contextId))
		{
			clearAttributes(contextId, request);
		}

		Map userContext = (Map) request.getSession().getAttribute(CONTEXT_VALUE_KEY);

		request.getSession().setAttribute(CONTEXT_ID_KEY, contextId);
		return userContext.get(key);
	}

}
