/*
 * Keeps a process-wide cache of function records keyed by function code, and answers permission
 * questions for a web request using the WorkNoRightAModel stored in the session under
 * "workno_right". The cache fills in bulk from WorkNoRightBO the first time a lookup misses. check
 * validates the request's func_code parameter against the operator's granted codes and the
 * function's page path, moving the operator's current position. The other helpers query or move
 * that position, resolve aliases, and follow parent codes through the cache to build ancestor
 * codes and breadcrumb names.
 */
package com.briratra.common.web.rights.memoryright;

import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.rights.bo.RightsCheckLogBO;
import com.briratra.common.web.rights.bo.WorkNoRightBO;
import com.briratra.common.web.rights.model.FunctionSModel;
import com.briratra.common.web.rights.model.WorkNoRightAModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public final class Rights {
	//保存Function语料的哈希表
	//key func_code
	static private ConcurrentMap<String, FunctionSModel> func_hash = new ConcurrentHashMap<String, FunctionSModel>();
	
	/**
	 * 加载功能语料
	 *
	 */
	public synchronized static void loadFunc_hash(){
		// Adds or replaces entries without clearing the map first. If the query throws
		// AppException, the trace is printed and any entries already put remain.
		WorkNoRightBO wrb = new WorkNoRightBO();
		FunctionSModel fsm = null;
		try {
			List<FunctionSModel> func_array = wrb.queryFunctionAll();
			
			if (func_array != null){
				for (int i = 0; i < func_array.size(); i++){
					fsm = func_array.get(i);
					setFunc_hash(fsm.getFunc_code(), fsm);
				}
			}
		} catch (AppException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 添加功能语料
	 * @param funcCode
	 * @param fsm
	 */
	public synchronized static void setFunc_hash(String funcCode, FunctionSModel fsm){
		func_hash.put(funcCode, fsm);
	}
	/**
	 * Set when a lookup still misses after a full reload. It is private and only ever set to true,
	 * so from then on misses return null without running the query again.
	 */
	private static boolean syncFuncFail = false;
	/**
	 * 取功能语料
	 * @param funcCode
	 * @return
	 */
	public synchronized static FunctionSModel getFunc_hash(String funcCode){
		// Null returns at once, since ConcurrentHashMap.get rejects null keys.
		if (funcCode == null){
			return null;
		}
		FunctionSModel result = func_hash.get(funcCode);
		if (syncFuncFail){
			return result;
		}
		// The first miss reloads the whole cache and retries once; the call is reentrant because
		// both methods lock the same class.
		if (result == null){
			loadFunc_hash();
			result =  func_hash.get(funcCode);
			if (result == null){
				syncFuncFail = true;
			}
		}
		return result;
	}
	
	/**
	 * 清除功能语料 
	 * @param funcCode
	 */
	public synchronized static void deleteFunc_hash(String funcCode){
		func_hash.remove(funcCode);
	}
	
	/**
	 * 检查对应别名进入某个页面的权限
	 * 归对应的别名查出功能号，再使用功能号检查权限
	 * @param request
	 * @param funcAlias
	 * @return
	 */
	public static boolean checkOnlyByAlias(HttpServletRequest request, String funcAlias){
		String funcCode = getCorrespond_Func_code(request, funcAlias);
		if (funcCode == null){
			return false;
		}
		return checkOnly(request, funcCode);
	}
	
	/**
	 * 只检查对应功能号的权限，不负责身份匹配等其他信息
	 * @param request
	 * @return
	 */
	public static boolean checkOnly(HttpServletRequest request, String funcCode){
		// Tests only membership in the operator's granted codes; it neither moves the current
		// position nor raises the active flag.
		if (funcCode == null){
			return false;
		}
		request.getContextPath();
		HttpSession session = request.getSession();
		WorkNoRightAModel wam = (WorkNoRightAModel)session.getAttribute("workno_right");
		if (wam != null){
			return wam.haveFuncRight(funcCode);
		}
		return false;
	}
	
	/**
	 * 检查传进来的request参数所描述的功能对应的权限情况
	 * 参数必须以funcCode的方式传递
	 * 名字是“func_code”
	 * @param request
	 * @return boolean
	 */
	public static boolean check(HttpServletRequest request){
		return check(request, true);
	}
	public static boolean check(HttpServletRequest request, boolean saveLog){
		// With no func_code the call only confirms that the operator already has a current
		// position. With one, the position moves there and the request URL must match that
		// function's page.
		String func_code = request.getParameter("func_code");
		String contextPath = request.getContextPath();

		HttpSession session = request.getSession();
		WorkNoRightAModel wam = (WorkNoRightAModel)session.getAttribute("workno_right");

		if (wam != null){
			//空值       就是初始检查是否有权限进入该功能
			//功能号     就是检查是否有该功能号的权限
			if (func_code == null || func_code.length() == 0){
				//检查产生空值，说明浏览页面
				if (wam == null || wam.getCurrent_position() == null){
					// Reached when the position was set to null, which movePrevious does from a
					// top-level function.
					session.setAttribute("errorMessage", "您没有对应的操作权限，请重新输入登录名!");
					return false;
				}
				// Marks the model active and writes it back under the same session key, then
				// optionally logs the visit through RightsCheckLogBO.
				wam.setActived(true);
				session.setAttribute("workno_right", wam);
				//检查成功，保存下当前操作员的轨迹
				if (saveLog){
					new RightsCheckLogBO().log(request);
				}
				return true;
			}else{
				//检查是否存在
				if (wam.setCurrent_position(func_code)){
					FunctionSModel current_model = getFunc_hash(wam.getCurrent_position());
					// Prefix match of URI plus query against context path plus src_file. Example:
					// context "/app", src_file "/pay/list.jsp" and request
					// "/app/pay/list.jsp?func_code=F01" match; "/app/other.jsp?func_code=F01"
					// fails.
					String url = request.getRequestURI() + "?" + request.getQueryString();
					if(url.startsWith(contextPath+current_model.getSrc_file())){
						wam.setActived(true);
						session.setAttribute("workno_right", wam);
						return true;
					}else{
						session.setAttribute("errorMessage", "权限匹配错误,请重新输入登录名!");
						return false;
					}
				}else{
					//setCurrent_position没有找到对应的功能，就是没有权限
					session.setAttribute("errorMessage", "权限不足，请重新输入登录名!");
					return false;
				}
				
			}
			
		}
		// Only reached when the session holds no "workno_right" model.
		session.setAttribute("errorMessage", "您尚未通过系统鉴权，请输入登录名"); 
		return false;
	}

	/**
	 * 直接移向上级节点
	 * @param request
	 * @return
	 */
	public static boolean movePrevious(HttpServletRequest request){
		HttpSession session = request.getSession();
		WorkNoRightAModel wam = (WorkNoRightAModel)session.getAttribute("workno_right");
		if (wam != null){
			return wam.movePrevious();
		}
		return false;	
	}
	
	public static boolean moveTo(HttpServletRequest request, String func_code){
		HttpSession session = request.getSession();
		WorkNoRightAModel wam = (WorkNoRightAModel)session.getAttribute("workno_right");
		if (wam != null){
			return wam.setCurrent_position(func_code);
		}
		return false;	
		
	}
	/**
	 * 查询关联的功能列表中是否含有这项功能
	 * @param request
	 * @param funcname
	 * @return
	 */
	public static boolean nameContainedInNextList(HttpServletRequest request, String funcname){
		HttpSession session = request.getSession();
		WorkNoRightAModel wam = (WorkNoRightAModel)session.getAttribute("workno_right");
		if (wam != null){
			return wam.nameContainedInNextList(funcname);
		}
		return false;
	}

	/**
	 * 查询关联的功能列表中是否含有这项功能，使用别名进行检索
	 * @param request
	 * @param alias
	 * @return
	 */
	public static boolean aliasContainedInNextList(HttpServletRequest request, String alias){
		HttpSession session = request.getSession();
		WorkNoRightAModel wam = (WorkNoRightAModel)session.getAttribute("workno_right");
		if (wam != null){
			return wam.aliasContainedInNextList(alias);
		}
		return false;
	}
	
	public static String getCurrent_Func_code(HttpServletRequest request){
		HttpSession session = request.getSession();
		WorkNoRightAModel wam = (WorkNoRightAModel)session.getAttribute("workno_right");
		if (wam != null){
			return wam.getCurrent_position();
		}
		return null;
	}
	/**
	 * 向上级寻找第level级的功能代码，第0级表示当前功能代码
	 * @param request, level
	 * @return
	 */
	public static String getPre_Func_code(HttpServletRequest request, int leveltimes){
		// Follows leveltimes parent links from the current code. Example: C under B under A, where
		// A has no parent. Level 0 gives C, 1 gives B, 2 gives A, and 3 gives "" because A's
		// parent code is null.
		String precode = getCurrent_Func_code(request);
		FunctionSModel model = getFunc_hash(precode);
		for (int level=0; level < leveltimes; level++) {
			// A parent code absent from the cache leaves model null, so the remaining levels are
			// skipped and the result is "".
			if (model != null){
				if (model.getParent_code() == null){
					return "";
				}
				model = getFunc_hash(model.getParent_code());
			}
		}
		if (model != null){
			return model.getFunc_code();
		}else{
			return "";
		}
	}
	/**
	 * 根据一个别名字段，找到对应的功能代码
	 * @param request
	 * @param alias
	 * @return
	 */
	public static String getCorrespond_Func_code(HttpServletRequest request, String alias){
		HttpSession session = request.getSession();
		WorkNoRightAModel wam = (WorkNoRightAModel)session.getAttribute("workno_right");
		if (wam != null){
			// Searches only the operator's granted functions and returns the first match in their
			// order.
			return wam.getCorrespond_Func_code(alias);
		}
		return null;
	}
	
	/**
	 * 通过session找到工号
	 * @param request
	 * @return
	 */
	public static String getWorkNo(HttpServletRequest request){
		HttpSession session = request.getSession();
		WorkNoRightAModel wam = (WorkNoRightAModel)session.getAttribute("workno_right");
		if (wam != null){
			return wam.getWorkNo();
		}
		return null;
	}
	
	/**
	 * 通过功能号得到对应的中文描述
	 * 并且根据所在的层次，所属的树状结构找到全部的描述 例如 收款费用管理-->收费相关业务-->收款记录查询
	 * @param func_code
	 * @return
	 */
	public static String getFuncDesc(String func_code)
	{
		// Builds the breadcrumb from ancestors only, leaving out the function's own name. Example:
		// C under B under A returns "A-->B", and a top-level function returns "".
		if (func_code == null || func_code.length()==0){
			return "";
		}
	    String position = "";
	    FunctionSModel model = getFunc_hash(func_code);
	    // Records visited codes so that a parent chain looping back on itself stops instead of
	    // running forever.
	    Set<String> funcCodeSet = new HashSet<String>();
	    funcCodeSet.add(func_code);
	    while (model != null && model.getParent_code() != null)
	    {
	    	model = getFunc_hash(model.getParent_code());
	    	if(model == null || funcCodeSet.contains(model.getFunc_code())){
				break;
			}
			funcCodeSet.add(model.getFunc_code());
	    	if (position.equals("")){
	            position = model.getFunc_name(); 
	    	}
	        else {
	            position = model.getFunc_name()+"-->"+position;
	        }
	    }
	    return position;
	}
	
	
	public static void main(String[] args) {
		loadFunc_hash();
	}
}
