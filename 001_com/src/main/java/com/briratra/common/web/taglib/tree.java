/*
 * Renders a JSP custom tag whose end tag writes either a script that builds a
 * WebFXTree/WebFXTreeItem widget or plain HTML menu tables, chosen by the treetype attribute.
 * Input comes from the request attribute "tree_array", from other request attributes, from the
 * session permission model "workno_right" resolved through Rights, or from an ITreeDefine class
 * named by customTreeDefineClass. Most builders append to the shared buffer sb and the scratch
 * fields, which doEndTag resets first; the menu builders use their own local buffers. Function
 * menus are first linked into a parent/child tree by getFuncTree, optionally reshaped by plugins
 * per root, then rendered recursively.
 */
package com.briratra.common.web.taglib;

import com.briratra.common.web.plugins.common.DefaultExtendTreeProcessContext;
import com.briratra.common.web.plugins.common.IExtendTreeProcess;
import com.briratra.common.web.plugins.common.IPlugin;
import com.briratra.common.web.plugins.common.Plugins;
import com.briratra.common.web.plugins.common.model.EFunctionSModel;
import com.briratra.common.web.rights.memoryright.Rights;
import com.briratra.common.web.rights.model.FunctionSModel;
import com.briratra.common.web.rights.model.PersonnelRoleSModel;
import com.briratra.common.web.rights.model.ServiceRoleSModel;
import com.briratra.common.web.rights.model.WorkNoRightAModel;
import com.briratra.common.web.taglib.tree_extends.ITreeDefine;
import com.briratra.common.web.taglib.tree_extends.SelectMode;
import com.briratra.common.web.taglib.tree_extends.TreeNode;
import com.briratra.idtv.common.web.datapower.DataGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.Logger;

public class tree extends TagSupport{
	
	private static Logger logger = Logger.getLogger(tree.class);
	
	/**
	 * Passed as the func_code query parameter in the links made by the service_func_s and
	 * personnel_service_p trees.
	 */
	private String step;
	private String parentFuncCode;
	/**
	 * Selects the builder in doEndTag; a value matching no branch writes nothing, and a null value
	 * throws inside the try block, so only a log entry results.
	 */
	private String treetype;
	/**
	 * Must name a class with a public no-argument constructor that implements ITreeDefine; any
	 * failure to load or use it makes buildCustomTree return an empty string.
	 */
	private String customTreeDefineClass;//自定义树的定义类
	
	
    /**
     * Raw list taken from the request attribute "tree_array"; its element type depends on treetype
     * (FunctionSModel, ServiceRoleSModel, PersonnelRoleSModel or DataGroup) and is cast without
     * checks.
     */
    protected ArrayList tree_array ;
	/**
	 * Output buffer shared by most builders and by addTreeHead/addTreeTail; doEndTag replaces it
	 * on each call so text from an earlier use of the same tag instance is not repeated.
	 */
	protected StringBuffer sb  = new StringBuffer();
	/**
	 * Scratch markup for the node currently being built; overwritten per node, and reset where
	 * later code appends to it with +=.
	 */
	protected String str_middle_temp = "";
	
	/**
	 * Depth taken from a code's length divided by 3, e.g. "001002" has length 6 and gives level 2;
	 * several builders also use it as the suffix of the script variable name.
	 */
	protected int rightlevel = 1;
	protected int strLength = 0;
	/**
	 * Running index for checkAllSon2 across the recursive buildCustomTree calls, since the indexNo
	 * parameter is passed down unchanged and cannot carry the count.
	 */
	private int customIndexNo = 0;

	private static final long serialVersionUID = 1L;
	
	public String getTreetype() {
		return treetype;
	}

	public void setTreetype(String treetype) {
		this.treetype = treetype;
	}

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	/**
	 * Resets the shared state, picks a builder by treetype and writes its whole result at once;
	 * any exception, including a missing session or request attribute, is logged and swallowed so
	 * the rest of the page still renders without the tree.
	 */
	public int doEndTag() throws JspException {
		JspWriter out=pageContext.getOut();
		sb = new StringBuffer();
		rightlevel = 1;
		strLength = 0;
		
		HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
		try{
			// This type works from the session permissions only, so tree_array is not read for it.
			if(getTreetype().equals("workno_func")){//最全的主菜单树
				out.write(buildWorkno_func_tree());
			}else{
				// Read once here for every other type; builders that need different data read
				// their own request attributes.
				tree_array = (ArrayList)pageContext.getRequest().getAttribute("tree_array");
				if(getTreetype().equals("func")){
					out.write(buildFuncTree());
				}else if(getTreetype().equals("service_role")){
					out.write(buildService_roleTree());
				}else if(getTreetype().equals("dataPower_group")){
					out.write(buildDataGroup_roleTree());
				}else if(getTreetype().equals("personnel_role")){
					out.write(buildPersonnel_roleTree());
				}else if(getTreetype().equals("service_func_s")){
					// The context path is passed so the generated links are absolute within the
					// web application.
					out.write(buildService_func_s_Tree(request.getContextPath()));
				}else if(getTreetype().equals("service_func_f")){
					out.write(buildService_func_f_Tree());
				}else if(getTreetype().equals("personnel_service_p")){
					out.write(buildPersonnel_service_p_Tree(request.getContextPath()));
				}else if(getTreetype().equals("personnel_service_s")){
					out.write(buildPersonnel_service_s_Tree());
				}else if(getTreetype().equals("dataPower_group_s")){
					out.write(builddataPower_group_s_Tree());
				}else if(getTreetype().equals("get_personnel_code")){
					out.write(buildGetPersonnel_code_Tree());
				}else if(getTreetype().equals("main_menu")){//主菜单
					out.write(buildWorkno_func_main_menu());
				}else if(getTreetype().equals("childrenMenu")){//子菜单
					out.write(buildChildrenMenu());
				}else if(getTreetype().equals("custom")){
					out.write(buildCustomTree());
				}
			}
	    }catch(Exception e){
	        logger.error("tree create exception",e);
	    }
		return super.doEndTag();
	}
	
	
	/**
	 * Instantiates the definition, renders the root as a WebFXTree and its children recursively,
	 * then closes the script; on any exception the whole result is an empty string even though sb
	 * may already hold part of it.
	 */
	private String buildCustomTree() {
		int indexNo = 0;

		try{
			// Reflection needs a public no-argument constructor; a missing class or a cast failure
			// lands in the catch below.
			ITreeDefine treeDefine = 
				(ITreeDefine)Class.forName(this.customTreeDefineClass).newInstance();
			
			HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
			treeDefine.setRequest(request);//可以通过该类来获取树相关的信息
			// setRequest comes before init, so the definition already has the request while
			// initialising and before the root node is requested.
			treeDefine.init();
			sb.append("<script language=\"javascript\">");
			
			
			
			TreeNode root = treeDefine.getRootNode();
			
			// Cleared because the non-selectable branch appends with +=; without this, the
			// previous node's markup would prefix the root text.
			str_middle_temp = "";
			// If selection is allowed but the mode is none of CHECKBOX, RADIO or LINK, the scratch
			// stays empty and the root shows no text.
			if(root.isAllowSelect()){//如果允许选择
				SelectMode selectMode = treeDefine.getSelectMode();
				if(selectMode.getMode() == SelectMode.CHECKBOX){//多选
					String checked = "";
					if(selectMode.getSelection().isSelected(root)){
						checked = " checked";
					}
					
					// The markup sits inside a double-quoted JavaScript string, so HTML attributes
					// use single quotes; indexNo++ gives the root index 0 and leaves indexNo at 1
					// for the children.
					str_middle_temp = "<input type=\\'checkbox\\' name=\\'"+treeDefine.getSelectId()+"\\'"+checked+" value='"+root.getSelectValue().encode()+"' onclick='checkAllSon2("+(indexNo++)+")\\'>"+root.getNodeText();
				}else if(selectMode.getMode() == SelectMode.RADIO){//单选
					String checked = "";
					if(selectMode.getSelection().isSelected(root)){
						checked = " checked";
					}
					
					str_middle_temp = "<input type=\\'radio\\' name=\\'"+treeDefine.getSelectId()+"\\'"+checked+" value='"+root.getSelectValue().encode()+"'>"+root.getNodeText();
				}else if(selectMode.getMode() == SelectMode.LINK){//不选择
					str_middle_temp = selectMode.getNodeWrap().getNodePreText(root)
						+ root.getNodeText()
						+ selectMode.getNodeWrap().getNodePostText(root);
				}
			}else{
				str_middle_temp += root.getNodeText();
			}
			
			// The node id becomes part of a script variable name, so ids must be unique within the
			// tree and usable in an identifier.
			sb.append("var treenode"+root.getNodeId()+"=new WebFXTree(\"<b>"+str_middle_temp+"</b>\");\n");
			
			if(root.getChildren() != null && root.getChildren().size() > 0){
				// Seeds the shared counter: 1 after a root checkbox, otherwise 0, so child
				// checkboxes continue the numbering.
				customIndexNo = indexNo;
				buildCustomTree(indexNo, root.getChildren(), root, treeDefine);
			}
			// Written only after every item was added, then expanded so the first level is visible
			// on load.
			sb.append("document.write(treenode"+root.getNodeId()+")\n");
			sb.append("treenode"+root.getNodeId()+".expand()\n");
			sb.append("</script>");
		}catch(Exception ex){
			return "";
		}
		return sb.toString();
	}
	
	/**
	 * Numbering for checkAllSon2 is kept in customIndexNo, so every checkbox in the tree gets its
	 * own index in document order.
	 */
	private void buildCustomTree(int indexNo,List<TreeNode> children, TreeNode parent, ITreeDefine treeDefine){
		// Empty or missing child lists end the recursion.
		if(children == null || children.size() == 0) return;
		// An exception on any node silently stops the remaining siblings of this call, while what
		// was already appended to sb stays.
		try{

			SelectMode selectMode = treeDefine.getSelectMode();
			
			for(int i = 0;i < children.size(); i++){
				TreeNode current = children.get(i);
				
				str_middle_temp = "";
				if(current.isAllowSelect()){
					if(selectMode.getMode() == SelectMode.CHECKBOX){
						String checked = "";
						if(selectMode.getSelection().isSelected(current)){
							checked = " checked";
						}
						
						// Indices follow preorder: with a root checkbox 0, the first child gets 1,
						// its first child 2, and the second child of the root 3.
						str_middle_temp = "<input type=\\'checkbox\\' name=\\'"+treeDefine.getSelectId()+"\\'"+checked+" value='"+current.getSelectValue().encode() +"' onclick='checkAllSon2("+(customIndexNo++)+")\\'>"+current.getNodeText();
						
						// A hidden field named "<selectId>_label" carries the node text next to
						// each selectable node, so a form post gets labels alongside the encoded
						// values.
						str_middle_temp += "<input type=\\'hidden\\' name=\\'"+treeDefine.getSelectId()+"_label\\'"+checked+" value='"+current.getNodeText()+"'>";
					}else if(selectMode.getMode() == SelectMode.RADIO){
						String checked = "";
						if(selectMode.getSelection().isSelected(current)){
							checked = " checked";
						}
						
						str_middle_temp = "<input type=\\'radio\\' name=\\'"+treeDefine.getSelectId()+"\\'"+checked+" value='"+current.getSelectValue().encode() +"'>"+current.getNodeText();
						
						str_middle_temp += "<input type=\\'hidden\\' name=\\'"+treeDefine.getSelectId()+"_label\\'"+checked+" value='"+current.getNodeText()+"'>";
					}else if(selectMode.getMode() == SelectMode.LINK){//不选择
						str_middle_temp = selectMode.getNodeWrap().getNodePreText(current)
							+ current.getNodeText()
							+ selectMode.getNodeWrap().getNodePostText(current);
					}
				}else{
					// The scratch was cleared above, so += just yields the plain node text.
					str_middle_temp += current.getNodeText();
				}
				
				// Each item is declared before being added, and parents are processed before their
				// children, so the parent variable used on the next line already exists.
				sb.append("var treenode"+current.getNodeId()+"=new WebFXTreeItem(\"<b>"+str_middle_temp+"</b>\");\n");
				
				sb.append("treenode"+parent.getNodeId()+".add(treenode"+current.getNodeId()+");\n");
				if(current.getChildren() != null && current.getChildren().size() > 0){
					// indexNo is passed through unchanged; numbering is carried by customIndexNo
					// instead.
					buildCustomTree(indexNo,current.getChildren(), current, treeDefine);
				}
			}
			
			
		}catch(Exception ex){
			
		}
	}
	
	/**
	 * Opens the script and declares treenode0, the root every builder that uses this attaches its
	 * top-level items to; it must be paired with addTreeTail.
	 */
	protected void addTreeHead(String name){
		sb.append("<script language=\"javascript\">");
		sb.append("var treenode0=new WebFXTree(\"<b>"+name+"</b>\")\n");
	}
	
	public String getCustomTreeDefineClass() {
		return customTreeDefineClass;
	}

	public void setCustomTreeDefineClass(String customTreeDefineClass) {
		this.customTreeDefineClass = customTreeDefineClass;
	}

	/**
	 * Writes and expands treenode0 and closes the script tag opened by addTreeHead.
	 */
	protected void addTreeTail(){
		sb.append("document.write(treenode0)\n");
		sb.append("treenode0.expand()\n");
		sb.append("</script>");
	}
	
	/**
	 * Looks up each granted function code through Rights, links the results into a tree, lets
	 * plugins reshape each root, and renders the roots under a "main menu" root node in a local
	 * buffer rather than sb.
	 */
	protected String buildWorkno_func_tree(){
		HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
		HttpSession session = request.getSession();  
		String path = request.getContextPath();
		WorkNoRightAModel wrm = (WorkNoRightAModel)session.getAttribute("workno_right");
		// A missing "workno_right" session attribute makes wrm null; the resulting exception is
		// caught in doEndTag and nothing is written.
		String[] func_code = wrm.getFunc_array();		//从权限模块中拿到当前用户的权限数组
		
		List<FunctionSModel> funcList = new ArrayList<FunctionSModel>();
		for(int i = 0; i <func_code.length; i++ ){
			funcList.add(Rights.getFunc_hash(func_code[i]));
		}
		
		
		//加入运行期定义功能
		DefaultExtendTreeProcessContext context = new DefaultExtendTreeProcessContext();
		context.setHttpServletRequest(request);
		List<EFunctionSModel> funcRootList = getFuncTree(funcList);
		// Only roots with a plugin id are handed to a processor, which receives the root before
		// any rendering happens.
		for(int i = 0; i < funcRootList.size(); i++){
			EFunctionSModel root = funcRootList.get(i);
			
			if(root.getPluginId() != null){
				IPlugin plugin = Plugins.getInstance().getPlugin(root.getPluginId());
				if(plugin != null){
					IExtendTreeProcess treeProcess = plugin.getExtendTreeProcess(context);
					if(treeProcess != null){
						treeProcess.processFuncTree(root);
					}
				}
			}
		}
		
		StringBuffer result = new StringBuffer();
		
		result.append("<script language=\"javascript\">var treenode0=new WebFXTree(\"<b><a href='"+request.getContextPath()+"/common/jsp/frame/content.jsp', target='right'>主菜单</b>\");\r\n");;
		
		// Each root is rendered recursively with treenode0 as its parent variable.
		for(int i = 0; i < funcRootList.size(); i++){
			EFunctionSModel root = funcRootList.get(i);
			processTreeNode("treenode0",root,result,path);
		}
		result.append("document.write(treenode0);\r\n")
			  .append("treenode0.expand()\r\n")
			  .append("</script>");
		return result.toString();
	}
	/**
	 * Renders one function node and its subtree in preorder, adding each item to its parent's
	 * script variable.
	 */
	protected void processTreeNode(String parentNode,EFunctionSModel root,StringBuffer result,String contextPath){
		// A leafage flag of 2 or more hides the node together with its whole subtree; a null or
		// non-numeric flag throws, which aborts the entire tree in doEndTag.
		int leafage = Integer.parseInt(root.getLeafage_flag());
		if(leafage >= 2){
			return;
		}

		// A custom URL replaces the default menu link; both are prefixed with the context path
		// below.
		String url = root.getCustomUrl();
		if(url == null){
			url = "/common/jsp/frame/menu?func_code="+root.getFunc_code();
		}
		
		// Defaults to "treenode" plus the function code, e.g. code "001002" gives treenode001002;
		// children use this name as their parent variable.
		String varName = root.getCustomTreeNodeVarName() != null?root.getCustomTreeNodeVarName():"treenode"+root.getFunc_code();
		
		// The function name is HTML-encoded so quotes or angle brackets in it cannot end the
		// script string or the anchor early.
		result.append("var "+varName+"= new WebFXTreeItem(\"<a href='"+contextPath+url+"', target='right'>"+htmlEncode(root.getFunc_name())+"</a>\");\r\n");
		
		String openTreeNodeIcon = root.getOpenTreeNodeIcon();
		String closeTreeNodeIcon = root.getCloseTreeNodeIcon();
		
		// Icons are set only when a non-empty path is given; otherwise the widget's default icons
		// apply.
		if(openTreeNodeIcon != null && openTreeNodeIcon.equals("") == false){
			result.append(varName+".openIcon='"+contextPath+openTreeNodeIcon+"';");
		}
		if(closeTreeNodeIcon != null && closeTreeNodeIcon.equals("") == false){
			result.append(varName+".icon='"+contextPath+root.getCloseTreeNodeIcon()+"';");
		}
		
		result.append(parentNode+".add( "+varName+");\r\n");
		
		List<EFunctionSModel> children = root.getChildren();
		if(children != null){
			for(int i = 0; i < children.size(); i++){
				EFunctionSModel children0 = children.get(i);
				processTreeNode(varName,children0,result,contextPath);
			}
		}
	}
	
	/**
	 * Builds the same menu tree from code lengths instead of parent links: a code's level is its
	 * length divided by 3, and levels are emitted from the top down so a parent's variable exists
	 * before its children are added.
	 */
	protected String _buildWorkno_func_tree(){
		HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
		HttpSession session = request.getSession();  
		WorkNoRightAModel wrm = (WorkNoRightAModel)session.getAttribute("workno_right");
		String[] func_code = wrm.getFunc_array();		//从权限模块中拿到当前用户的权限数组
		String path = request.getContextPath();
		
		sb.append("<script language=\"javascript\">");
		
		str_middle_temp = "<a href='"+path+"/common/jsp/frame/content.jsp"+"', target='right'>主菜单";
		
		sb.append("var treenode0=new WebFXTree(\"<b>"+str_middle_temp+"</b>\")\n");
		int level = 0;
		// Finds the deepest level among the granted codes, e.g. codes "001" and "001002003" give
		// level 3 passes.
		for(int i = 0; i < func_code.length; i++ ){
			strLength = func_code[i].length();
			rightlevel = strLength/3;
			if(rightlevel > level){
				level = rightlevel;
			}
		}
		
//		去除无法加入树中的节点
		List<String> allFuncCode = new ArrayList<String>();
		for(int n = 0; n < func_code.length; n++){
			allFuncCode.add(func_code[n]);
		}
		List<String> errorFunCode = new ArrayList<String>();
		boolean isExists = true;
		
		// Pass l emits only the functions whose code length gives level l+1.
		for(int l = 0; l < level; l++){
			List<FunctionSModel> funclist = new ArrayList<FunctionSModel>();
			for(int j = 0; j <func_code.length; j++ ){
				FunctionSModel fsm = Rights.getFunc_hash(func_code[j]);
				strLength = fsm.getFunc_code().length();
				rightlevel = strLength/3;
				if(rightlevel==(l+1)){
					funclist.add(fsm);
				}
			}
			for(int i = 0; i <funclist.size(); i++){
				FunctionSModel fsm = funclist.get(i);
				// A function whose parent code is not granted records that parent; any code
				// starting with a recorded parent is skipped, e.g. granted "001002" without "001"
				// records "001", so "001002" and "001002003" are both left out.
				if(!fsm.getParent_code().equals("-1") && allFuncCode.size() != 0 && !allFuncCode.contains(fsm.getParent_code())){
					errorFunCode.add(fsm.getParent_code());
				}
				for(int e = 0; e < errorFunCode.size(); e++){
					if(fsm.getFunc_code().startsWith(errorFunCode.get(e))){
						isExists = false;
					}
				}
				// The flag is reset before skipping so the next function starts as included.
				if(!isExists){
					isExists = true;
					continue;
				}
				
				int leafage = Integer.parseInt(fsm.getLeafage_flag());
				if(leafage < 2){
					strLength = fsm.getFunc_code().length();
					rightlevel = strLength/3;
					str_middle_temp =  "<a href='"+path+"/common/jsp/frame/menu?func_code="+fsm.getFunc_code()+"', target='right'>"+htmlEncode(fsm.getFunc_name())+"</a>";
					sb.append("var treenode"+String.valueOf(fsm.getFunc_code())+"= new WebFXTreeItem(\""+str_middle_temp+"\")\n");
					if(l==0){
						sb.append("treenode0.add(treenode"+String.valueOf(fsm.getFunc_code())+")\n");
					}else{
						// The parent variable comes from the code minus its last three characters,
						// e.g. "001002" attaches to treenode001.
						String parentNode = fsm.getFunc_code().substring(0,fsm.getFunc_code().length()-3);
						sb.append("treenode"+parentNode+".add(" + "treenode"+String.valueOf(fsm.getFunc_code())+")\n");
					}
				}
			}
			
		}
		addTreeTail();
		return (sb.toString());
	}
	
	/**
	 * Wraps each non-null model in an EFunctionSModel, indexes the copies by function code, then
	 * links each to its parent from the index; parent code "-1" marks a root. Entries whose parent
	 * code is null or absent from the list are returned neither as roots nor as children. With
	 * duplicate codes the later copy wins the index, so children attach to it. Child order follows
	 * the input order.
	 */
	private List<EFunctionSModel> getFuncTree(List<FunctionSModel> funcList){
		List<EFunctionSModel> newFuncList = new ArrayList<EFunctionSModel>();
		Map<String,EFunctionSModel> funcsMap = new HashMap<String,EFunctionSModel>();
		
		List<EFunctionSModel> result = new ArrayList<EFunctionSModel>();
		for(int i = 0; i < funcList.size(); i++){
			if(funcList.get(i) != null){
				EFunctionSModel newFunc = new EFunctionSModel(funcList.get(i));
				newFunc.setPluginId(funcList.get(i).getPluginId());
				newFuncList.add(newFunc);
				
				funcsMap.put(newFunc.getFunc_code(),newFunc);
			}
		}
		
		for(int i = 0; i < newFuncList.size(); i++){
			EFunctionSModel newFunc = newFuncList.get(i);
			String funcCode = newFunc.getFunc_code();
			String parentFuncCode = newFunc.getParent_code();
			
			if("-1".equals(parentFuncCode)){
				result.add(newFunc);
			}else{
				if(parentFuncCode != null){
					EFunctionSModel parentModel = funcsMap.get(parentFuncCode);
					if(parentModel != null){
						parentModel.addChild(newFunc);
						newFunc.setParentModel(parentModel);
					}
				}
			}
		}
		
		return result;
	}
	/**
	 * Depth-first search through roots and their descendants, returning the first node with the
	 * given code, or null when none matches or the list is null.
	 */
	private EFunctionSModel findFunc(String funcCode,List<EFunctionSModel> funcRootList){
		if(funcRootList == null){
			return null;
		}
		
		for(int i = 0; i < funcRootList.size(); i++){
			EFunctionSModel funcModel = funcRootList.get(i);
			if(funcModel.getFunc_code().equals(funcCode)){
				return funcModel;
			}else{
				funcModel = findFunc(funcCode,funcModel.getChildren());
				if(funcModel != null){
					return funcModel;
				}
			}
		}
		
		return null;
	}
	/**
	 * Renders an HTML table linking the direct children of the user's current position; the
	 * plugins here are asked for a processor without a context object.
	 */
	private String buildChildrenMenu(){
		HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
		HttpSession session = request.getSession();  
		String path = request.getContextPath();
		WorkNoRightAModel wrm = (WorkNoRightAModel)session.getAttribute("workno_right");
		String[] func_code = wrm.getFunc_array();
		
		List<FunctionSModel> funcList = new ArrayList<FunctionSModel>();
		for(int i = 0; i <func_code.length; i++ ){
			funcList.add(Rights.getFunc_hash(func_code[i]));
		}
		
		List<EFunctionSModel> funcRootList = getFuncTree(funcList);
		
		//加入运行期定义功能
		for(int i = 0; i < funcRootList.size(); i++){
			EFunctionSModel root = funcRootList.get(i);
			if(root.getPluginId() != null){
				IPlugin plugin = Plugins.getInstance().getPlugin(root.getPluginId());
				if(plugin != null){
					IExtendTreeProcess treeProcess = plugin.getExtendTreeProcess();
					if(treeProcess != null){
						treeProcess.processFuncTree(root);
					}
				}
			}
		}

		
		String parentFuncCode = wrm.getCurrent_position();
		
		// Searches the whole processed tree, so a child added by a plugin can also be the current
		// position.
		EFunctionSModel parentFuncModel = findFunc(parentFuncCode,funcRootList);
		
		// An unknown current position yields an empty list, which renders an empty table.
		List<EFunctionSModel> newFuncList = parentFuncModel == null?new ArrayList<EFunctionSModel>():parentFuncModel.getChildren();
		
		if(parentFuncModel == null){
			newFuncList = new ArrayList<EFunctionSModel>();
		}
		
		StringBuffer result = new StringBuffer();
		result.append("<table  width=98% border='0'>\r\n ");
		
		for(int i = 0; i < newFuncList.size(); i++){
			EFunctionSModel newFuncModel = newFuncList.get(i);
			
			// An unparsable leafage flag is ignored and the entry is shown; only a numeric flag of
			// 2 or more hides it.
			try{
				int leafage = Integer.parseInt(newFuncModel.getLeafage_flag());
				if(leafage >= 2){
					continue;
				}
			}catch(Exception e){
				
			}
			
			result.append("<tr>\r\n ");
			result.append("<td align='left' colspan='5' width='2%'>&nbsp;</td>\r\n ");
			result.append("<td align='left' colspan='5' width='100%'>\r\n ");
			
			String url = newFuncModel.getCustomUrl();
			if(url == null){
				url = "/common/jsp/frame/menu?func_code="+newFuncModel.getFunc_code();
			}
			
			result.append("<a href='"+path+url+"'><span class='mediumHyperlinks'>"+htmlEncode(newFuncModel.getFunc_name())+"</span></a>&nbsp;\r\n ");
			result.append("</td></tr>\r\n ");
		}
		result.append("</table>\r\n ");
		
		return result.toString();
	}
	
	/**
	 * For each root writes a heading table and then a grid of its visible children, three links
	 * per row, each row led by a 1% spacer cell.
	 */
	private String buildWorkno_func_main_menu(){
		HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
		HttpSession session = request.getSession();  
		String path = request.getContextPath();
		WorkNoRightAModel wrm = (WorkNoRightAModel)session.getAttribute("workno_right");
		String[] func_code = wrm.getFunc_array();		//从权限模块中拿到当前用户的权限数组
		
		List<FunctionSModel> funcList = new ArrayList<FunctionSModel>();
		for(int i = 0; i <func_code.length; i++ ){
			funcList.add(Rights.getFunc_hash(func_code[i]));
		}
		
		List<EFunctionSModel> funcRootList = getFuncTree(funcList);
		
		//加入运行期定义功能
		for(int i = 0; i < funcRootList.size(); i++){
			EFunctionSModel root = funcRootList.get(i);
			
			if(root.getPluginId() != null){
				IPlugin plugin = Plugins.getInstance().getPlugin(root.getPluginId());
				if(plugin != null){
					IExtendTreeProcess treeProcess = plugin.getExtendTreeProcess();
					if(treeProcess != null){
						treeProcess.processFuncTree(root);
					}
				}
			}
		}
		
		StringBuffer result = new StringBuffer();
		
		for(int i = 0; i < funcRootList.size(); i++){
			EFunctionSModel root = funcRootList.get(i);
			
			result.append("<TABLE border=\"0\"  width=\"95%\">\r\n");
			result.append("<TR class=\"heading\">\r\n");
			result.append("<TD valign=\"middle\" align=\"left\" bgcolor=\"D4E3F6\" noWrap>\r\n");
			result.append(htmlEncode(root.getFunc_name())+"</TD>\r\n");
			result.append("</TR>\r\n");
			result.append("</TABLE>\r\n");
			List<EFunctionSModel> children = root.getChildren();
			if(children != null){
				// Walks backwards so removing an entry does not shift the indexes still to be
				// visited; entries are removed from the list returned by getChildren.
				for(int j = children.size() - 1; j >= 0; j--){
					try{
						int leafage = Integer.parseInt(children.get(j).getLeafage_flag() );
						if(leafage >= 2){
							children.remove(j);
						}
					}catch(Exception e){
						
					}
				}
			}
			
			if(children != null && children.size() > 0){
				
				result.append("<TABLE border=\"0\" width=\"95%\" class=\"dialog-content\">\r\n");
				
				for(int j = 0; j < children.size(); j++){
					EFunctionSModel func = children.get(j);
					// The first child opens a row; every index divisible by 3 closes the previous
					// row and opens the next.
					if(j == 0){
						result.append("<TR>\r\n");
						result.append("<TD width=\"1%\">&nbsp;</TD>\r\n");
					}else if(j % 3 == 0){
						result.append("</TR><TR>\r\n");
						result.append("<TD width=\"1%\">&nbsp;</TD>\r\n");
					}
					int colspan = 1;
					// The last cell of an incomplete row spans the rest of it: with 5 children,
					// j=4 gives colspan 4-2=2 and width 66%; with 4 children, j=3 gives colspan 3
					// and width 99%.
					if((j+1) % 3 != 0 && j == children.size() - 1){
						colspan = 4 - (j+1) % 3;
					}
					result.append("<TD width=\""+(33*colspan)+"%\" valign=\"middle\" align=\"left\" "+((j+1) % 3 != 0 && j == children.size() - 1?" colspan=\""+colspan+"\" ":"")+"nowrap>\r\n");
					
					String url = func.getCustomUrl();
					if(url == null){
						url = "/common/jsp/frame/menu?func_code="+func.getFunc_code();
					}
					result.append("<a href='"+path+url+"'><span class='mediumHyperlinks'>"+htmlEncode(func.getFunc_name())+"</span></a>\r\n");
					
					result.append("</TD>");
					
				}
				result.append("</TR>\r\n");
				result.append("</TABLE>\r\n");
				
			}
		}
		
		return result.toString();
	}
	
	/**
	 * Groups the granted codes by code length into headings (length 3) and links (length 6),
	 * writing into sb; num counts the cells in the current row and drawing tells whether a link
	 * table is open.
	 */
	private String _buildWorkno_func_main_menu(){
		HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
		HttpSession session = request.getSession();  
		String path = request.getContextPath();
		WorkNoRightAModel wrm = (WorkNoRightAModel)session.getAttribute("workno_right");
		String[] func_code = wrm.getFunc_array();		//从权限模块中拿到当前用户的权限数组
		
		int num=-1;
		boolean drawing=false;
		int level = 0;
		
		List<FunctionSModel> funcList = new ArrayList<FunctionSModel>();
		for(int i = 0; i < func_code.length; i++ ){
			if(level == 1){
				break;
			}
			strLength = func_code[i].length();
			rightlevel = strLength/3;
			// For a top-level code, adds it and then every granted code that starts with it at a
			// different level, so its descendants follow it in the list.
			if(rightlevel==(level+1)){
				FunctionSModel fsm = Rights.getFunc_hash(func_code[i]);
				funcList.add(fsm);
				
				
				for(int j = 0; j < func_code.length; j++){
					strLength = func_code[j].length();
					int childRightlevel = strLength / 3;
					if(func_code[j].startsWith(func_code[i]) && rightlevel != childRightlevel){
						fsm = Rights.getFunc_hash(func_code[j]);
						funcList.add(fsm);
					}
				}
				
			}
		}
		for(int i = 0; i < funcList.size(); i++){
			FunctionSModel fsm = funcList.get(i);
			if(fsm.getLeafage_flag()==null){
				continue;
			}
			
			if(fsm.getLeafage_flag().equals("2")){
				continue;
			}
			
			// A new heading first closes the open link table, padding an unfinished row, then
			// opens a heading table and a fresh link table.
			if(fsm.getFunc_code().length()==3){
				if(drawing){
					drawing=false;
					// With 1 or 2 cells in the row, the loop adds 2 or 1 padding pairs to fill the
					// three columns.
					if(num==1||num==2){
						for(int j = num; j < 3; j++){
							sb.append("<TD><TD>");
						}
						sb.append("</TR>\n");
						num=0;
					}
					sb.append("</TABLE>\n");
				}
				sb.append("</br>\n");
				sb.append("<TABLE border=\"0\"  width=\"95%\">\n");
				sb.append("<TR class=\"heading\">\n");
				sb.append("<TD valign=\"middle\" align=\"left\" bgcolor=\"D4E3F6\" noWrap>\n");
				sb.append(htmlEncode(fsm.getFunc_name()));
				sb.append("</TD>\n");
				sb.append("</TR>\n");
				sb.append("</TABLE>\n");
				num=0;
				sb.append("<TABLE border=\"0\" width=\"95%\" class=\"dialog-content\">\n");
			}
			// Link cells fill rows of three; num returns to 0 when a row closes.
			if(fsm.getFunc_code().length()==6){
				drawing=true;
				num++;
				if(num==1){
					sb.append("<TR>\n");
					sb.append("<TD width=\"1%\">&nbsp;</TD>\n");
				}
				sb.append("<TD width=\"33%\" valign=\"middle\" align=\"left\" nowrap>\n");
				sb.append("<a href='"+path+"/common/jsp/frame/menu?func_code="+fsm.getFunc_code()+"'><span class='mediumHyperlinks'>"+htmlEncode(fsm.getFunc_name())+"</span></a>\n");
				sb.append("</TD>\n");
				if(num==3){
					sb.append("</TR>\n");
					num=0;
				}
			}
			
		}
		// Pads the last row the same way before the table is closed.
		for(int j = num; j < 3; j++){				//最后若还有没补全的TD，补全table
			sb.append("<TD><TD>");
		}
		sb.append("</TABLE>\n");
		return sb.toString();
		
		
	}
	

	/**
	 * Computes each function's depth by following parent codes through the list, then emits one
	 * depth per pass so parents are declared before children; every node gets a select_id checkbox
	 * with its function code as value.
	 */
	private String buildFuncTree(){
			addTreeHead("所有功能");
			int level = 0;
			
			Map<String,FunctionSModel> funcsMap = new HashMap<String,FunctionSModel>();
			for(int i = 0; i < tree_array.size(); i++){
				FunctionSModel fsm = (FunctionSModel)tree_array.get(i);
				funcsMap.put(fsm.getFunc_code(), fsm);
			}
			
			for(int i = 0; i < tree_array.size(); i++ ){
				FunctionSModel fsm = (FunctionSModel)tree_array.get(i);

				
				int tempLevel = 1;
				FunctionSModel fsmTemp = fsm;
				// Depth counts the ancestors found in the list, e.g. A with parent "-1" has depth
				// 1 and B with parent A has depth 2, since "-1" is not in the map.
				while(fsmTemp.getParent_code() != null){
					fsmTemp = funcsMap.get(fsmTemp.getParent_code());
					if(fsmTemp == null){
						break;
					}
					tempLevel++;
				}
				
				if(level < tempLevel){
					level = tempLevel;
				}
			}
			//去除无法加入树中的节点
			List<String> allFuncCode = new ArrayList<String>();
			for(int n = 0; n < tree_array.size(); n++){
				allFuncCode.add(((FunctionSModel)tree_array.get(n)).getFunc_code());
			}
			List<String> errorFunCode = new ArrayList<String>();
			boolean isExists = true;
			for(int i = 0; i < level; i++){
				List<FunctionSModel> list = new ArrayList<FunctionSModel>();
				for(int j = 0; j < tree_array.size(); j++){
					FunctionSModel fsm = (FunctionSModel)tree_array.get(j);
					
					int tempLevel = 1;
					FunctionSModel fsmTemp = fsm;
					while(fsmTemp.getParent_code() != null){
						fsmTemp = funcsMap.get(fsmTemp.getParent_code());
						if(fsmTemp == null){
							break;
						}
						tempLevel++;
					}
					
					if(tempLevel==(i+1)){
						list.add(fsm);
					}
				}
				for(int k = 0; k < list.size(); k++){
					FunctionSModel fsm = list.get(k);
					// Same pruning as in _buildWorkno_func_tree: a parent missing from the list is
					// recorded and every code starting with it is skipped.
					if(!fsm.getParent_code().equals("-1") && allFuncCode.size() != 0 && !allFuncCode.contains(fsm.getParent_code())){
						errorFunCode.add(fsm.getParent_code());
					}
					for(int e = 0; e < errorFunCode.size(); e++){
						if(fsm.getFunc_code().startsWith(errorFunCode.get(e))){
							isExists = false;
						}
					}
					if(!isExists){
						isExists = true;
						continue;
					}
					str_middle_temp = "<input type=\'checkbox\' name=\'select_id\' value=\'" + fsm.getFunc_code()+"\'>"+htmlEncode(fsm.getFunc_name());
					sb.append("var treenode"+String.valueOf(fsm.getFunc_code())+"= new WebFXTreeItem(\""+str_middle_temp+"\")\n");
					// Depth-1 nodes attach to treenode0; deeper ones attach to the variable named
					// after their parent code.
					if(i==0){
						sb.append("treenode0.add(treenode"+String.valueOf(fsm.getFunc_code())+")\n");
					}else{
						String parentNode = fsm.getParent_code();
						sb.append("treenode"+parentNode+".add(" + "treenode"+String.valueOf(fsm.getFunc_code())+")\n");
					}
				}
			}
			addTreeTail();
			return sb.toString();
	}	
	
	/**
	 * Names each variable only by level, e.g. "001" becomes treenode1 under treenode0 and "001002"
	 * becomes treenode2 under treenode1, so the list must put each role right after its parent's
	 * latest sibling of that level. Status "0" appends an unavailable marker.
	 */
	private String buildService_roleTree(){
			addTreeHead("所有功能角色");
			for(int i = 0; i <tree_array.size(); i++ ){
					ServiceRoleSModel ssm = (ServiceRoleSModel)tree_array.get(i);
					strLength = ssm.getService_role_code().length();
					rightlevel = strLength/3;
					str_middle_temp = "<input type=\'checkbox\' name=\'select_id\' value=\'" + ssm.getService_role_code()+"\'>"+htmlEncode(ssm.getService_role_name())+(ssm.getStatus().equals("0")?"(不可用)":"");
					sb.append("var treenode"+String.valueOf(rightlevel)+"= new WebFXTreeItem(\""+str_middle_temp+"\")\n");
					sb.append("treenode"+(rightlevel-1)+".add(" + "treenode"+String.valueOf(rightlevel)+")\n");
			}
			addTreeTail();
			return sb.toString();
	}
	/**
	 * Lists every data group flat under treenode0, using its id for the variable name and as
	 * checkbox value.
	 */
	private String buildDataGroup_roleTree(){
		addTreeHead("所有数据权限组");
		for(int i = 0; i <tree_array.size(); i++ ){
				DataGroup dg = (DataGroup)tree_array.get(i);
				str_middle_temp = "<input type=\'checkbox\' name=\'select_id\' value=\'" + dg.getId()+"\'>"+htmlEncode(dg.getName());
				sb.append("var treenode"+String.valueOf(dg.getId())+"= new WebFXTreeItem(\""+str_middle_temp+"\")\n");
				sb.append("treenode0.add(" + "treenode"+String.valueOf(dg.getId())+")\n");
		}
		addTreeTail();
		return sb.toString();
}
	
	
	/**
	 * Same level-based naming as the service role tree, with personnel role codes.
	 */
	private String buildPersonnel_roleTree(){
		addTreeHead("所有人事角色");
		for(int i = 0; i <tree_array.size(); i++ ){
				PersonnelRoleSModel psm = (PersonnelRoleSModel)tree_array.get(i);
				strLength = psm.getPersonnel_role_code().length();
				rightlevel = strLength/3;
				str_middle_temp = "<input type=\'checkbox\' name=\'select_id\' value=\'" + psm.getPersonnel_role_code()+"\'>"+htmlEncode(psm.getPersonnel_role_name())+(psm.getStatus().equals("0")?"(不可用)":"");
				sb.append("var treenode"+String.valueOf(rightlevel)+"= new WebFXTreeItem(\""+str_middle_temp+"\")\n");
				sb.append("treenode"+(rightlevel-1)+".add(" + "treenode"+String.valueOf(rightlevel)+")\n");
		}
		addTreeTail();
		return sb.toString();
	}
	/**
	 * Each role is a link that loads its function list into the "inright" frame, passing the role
	 * code as id and step as func_code.
	 */
	private String buildService_func_s_Tree(String contextPath){
		addTreeHead("所有功能角色");
		for(int i = 0; i <tree_array.size(); i++ ){
				ServiceRoleSModel ssm = (ServiceRoleSModel)tree_array.get(i);
				strLength = ssm.getService_role_code().length();
				rightlevel = strLength/3;
				String href = "<a href='"+contextPath+"/common/jsp/rights/list.do?listtype=service_func_f&id="+ssm.getService_role_code()+"&func_code="+getStep()+"', target='inright'>"+htmlEncode(ssm.getService_role_name())+(ssm.getStatus().equals("0")?"(不可用)":"")+"</a>";
				sb.append("var treenode"+String.valueOf(rightlevel)+"= new WebFXTreeItem(\""+href+"\")\n");
				sb.append("treenode"+(rightlevel-1)+".add(" + "treenode"+String.valueOf(rightlevel)+")\n");
		}
		addTreeTail();
		return sb.toString();
	}
	
	/**
	 * Same depth passes and pruning as buildFuncTree, but pre-checks the functions found in the
	 * request attribute "check_array" and calls checkAllSon on click.
	 */
	private String buildService_func_f_Tree(){
		ArrayList check_array = (ArrayList)pageContext.getRequest().getAttribute("check_array");
		addTreeHead("功能");
		int level = 0;
		
		Map<String,FunctionSModel> funcsMap = new HashMap<String,FunctionSModel>();
		for(int i = 0; i < tree_array.size(); i++){
			FunctionSModel fsm = (FunctionSModel)tree_array.get(i);
			funcsMap.put(fsm.getFunc_code(), fsm);
		}
		
		for(int i = 0; i < tree_array.size(); i++ ){
			FunctionSModel fsm = (FunctionSModel)tree_array.get(i);

			
			int tempLevel = 1;
			FunctionSModel fsmTemp = fsm;
			while(fsmTemp.getParent_code() != null){
				fsmTemp = funcsMap.get(fsmTemp.getParent_code());
				if(fsmTemp == null){
					break;
				}
				tempLevel++;
			}
			
			if(level < tempLevel){
				level = tempLevel;
			}
		}
		//去除无法加入树中的节点
		List<String> allFuncCode = new ArrayList<String>();
		for(int n = 0; n < tree_array.size(); n++){
			allFuncCode.add(((FunctionSModel)tree_array.get(n)).getFunc_code());
		}
		List<String> errorFunCode = new ArrayList<String>();
		boolean isExists = true;
		for(int i = 0; i <level; i++ ){
			List<FunctionSModel> list = new ArrayList<FunctionSModel>();
			for(int j = 0; j < tree_array.size(); j++){
				FunctionSModel fsm = (FunctionSModel)tree_array.get(j);
				
				int tempLevel = 1;
				FunctionSModel fsmTemp = fsm;
				while(fsmTemp.getParent_code() != null){
					fsmTemp = funcsMap.get(fsmTemp.getParent_code());
					if(fsmTemp == null){
						break;
					}
					tempLevel++;
				}
				
				if(tempLevel==(i+1)){
					list.add(fsm);
				}
			}
		
			for(int k = 0; k < list.size(); k++){
				FunctionSModel fsm = list.get(k);
				// Unlike buildFuncTree, a null parent code is tolerated here and just skips the
				// missing-parent check.
				if(fsm.getParent_code() != null && !fsm.getParent_code().equals("-1") && allFuncCode.size() != 0 && !allFuncCode.contains(fsm.getParent_code())){
					errorFunCode.add(fsm.getParent_code());
				}
				for(int e = 0; e < errorFunCode.size(); e++){
					if(fsm.getFunc_code().startsWith(errorFunCode.get(e))){
						isExists = false;
					}
				}
				if(!isExists){
					isExists = true;
					continue;
				}
				String checked = "";
				// Linear search of the checked list per node, matching on function code and
				// stopping at the first hit.
				for(int j = 0; j < check_array.size(); j++){
					FunctionSModel fsmc = (FunctionSModel)check_array.get(j);
					if(fsm.getFunc_code().equals(fsmc.getFunc_code())){
						checked = "checked";
						break;
					}
				}
				// The item text sits in a single-quoted JavaScript string here, so every HTML
				// quote is written as \' to stay inside it.
				str_middle_temp = "<input type=\\\'checkbox\\\' name=\\\'select_id\\\'"+checked+" value=\\\'" + fsm.getFunc_code()+"\\\' onclick=\\\'checkAllSon(this)\\\'>"+htmlEncode(fsm.getFunc_name());
				sb.append("var treenode"+String.valueOf(fsm.getFunc_code())+"= new WebFXTreeItem('"+str_middle_temp+"')\n");
				if(i==0){
					sb.append("treenode0.add(treenode"+String.valueOf(fsm.getFunc_code())+")\n");
				}else{
					String parentNode = fsm.getParent_code();
					sb.append("treenode"+parentNode+".add(" + "treenode"+String.valueOf(fsm.getFunc_code())+")\n");
				}
			}
		}
		addTreeTail();
		return sb.toString();
	}
	
	/**
	 * Each personnel role links to its service-role list in the "inright" frame; variables are
	 * named by level as in buildService_roleTree.
	 */
	private String buildPersonnel_service_p_Tree(String contextPath){
		addTreeHead("所有人事角色");
		for(int i = 0; i <tree_array.size(); i++ ){
				PersonnelRoleSModel ssm = (PersonnelRoleSModel)tree_array.get(i);
				strLength = ssm.getPersonnel_role_code().length();
				rightlevel = strLength/3;
				str_middle_temp = "<a href='"+contextPath+"/common/jsp/rights/list.do?listtype=personnel_service_s&id="+ssm.getPersonnel_role_code()+"&func_code="+getStep()+"', target='inright'>"+htmlEncode(ssm.getPersonnel_role_name())+(ssm.getStatus().equals("0")?"(不可用)":"")+"</a>";
				sb.append("var treenode"+String.valueOf(rightlevel)+"= new WebFXTreeItem(\""+str_middle_temp+"\")\n");
				sb.append("treenode"+(rightlevel-1)+".add(" + "treenode"+String.valueOf(rightlevel)+")\n");
		}
		addTreeTail();
		return sb.toString();
	}
	
	/**
	 * Checks the service roles present in the request attribute "check_array", matched by role
	 * code; quotes are escaped for the single-quoted script string.
	 */
	private String buildPersonnel_service_s_Tree(){
		ArrayList check_array = (ArrayList)pageContext.getRequest().getAttribute("check_array");
		addTreeHead("功能角色");
		for(int i = 0; i <tree_array.size(); i++ ){
				ServiceRoleSModel fsm = (ServiceRoleSModel)tree_array.get(i);
				strLength = fsm.getService_role_code().length();
				rightlevel = strLength/3;
				String checked = "";
				for(int j = 0; j < check_array.size(); j++){
					ServiceRoleSModel fsmc = (ServiceRoleSModel)check_array.get(j);
					if(fsm.getService_role_code().equals(fsmc.getService_role_code())){
						checked = "checked";
						break;
					}
				}
				str_middle_temp = "<input type=\\\'checkbox\\\' name=\\\'select_id\\\'"+checked+" value=\\\'" + fsm.getService_role_code()+"\\\'>"+htmlEncode(fsm.getService_role_name())+(fsm.getStatus().equals("0")?"(不可用)":"");
				sb.append("var treenode"+String.valueOf(rightlevel)+"= new WebFXTreeItem('"+str_middle_temp+"')\n");
				sb.append("treenode"+(rightlevel-1)+".add(" + "treenode"+String.valueOf(rightlevel)+")\n");
		}
		addTreeTail();
		return sb.toString();
	}
	
	/**
	 * Reads "dataGroup_array" and "check_dataGroup_array" instead of tree_array and lists the
	 * groups flat under treenode0, pre-checking those found by checkIn.
	 */
	private String builddataPower_group_s_Tree(){
		
		List<DataGroup> dataGroup_array = (List)pageContext.getRequest().getAttribute("dataGroup_array");
		List<DataGroup> check_dataGroup_array = (List)pageContext.getRequest().getAttribute("check_dataGroup_array");
		
		addTreeHead("数据权限组");
		for(int i = 0; i <dataGroup_array.size(); i++ ){
				DataGroup dg = dataGroup_array.get(i);
				if(checkIn(dg,check_dataGroup_array)){
					str_middle_temp = "<input type=\'checkbox\' name=\'select_id\' checked value=\'" + dg.getId()+"\'>"+htmlEncode(dg.getName());
				}else{
					str_middle_temp = "<input type=\'checkbox\' name=\'select_id\' value=\'" + dg.getId()+"\'>"+htmlEncode(dg.getName());
				}
				sb.append("var treenode"+String.valueOf(dg.getId())+"= new WebFXTreeItem(\""+str_middle_temp+"\")\n");
				sb.append("treenode0.add(" + "treenode"+String.valueOf(dg.getId())+")\n");
				
		}
		addTreeTail();
		return sb.toString();
	}
	
	/**
	 * Replaces HTML-special characters, backslash, CR and LF with entities so a name stays inside
	 * both its HTML attribute or text and the script string it is embedded in, e.g. "O'Neil & Co"
	 * becomes "O&#39;Neil &amp; Co"; null returns null.
	 */
	private static String htmlEncode(String s) {
		if(s == null){
			return null;
		}
		StringBuilder out = new StringBuilder(s.length());
		for(int i = 0; i < s.length(); i++){
			char c = s.charAt(i);
			switch(c){
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				case '\\': out.append("&#92;"); break;
				case '\r': out.append("&#13;"); break;
				case '\n': out.append("&#10;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}

	private boolean checkIn(DataGroup dg, List<DataGroup> checkDataGroupArray) {
		// Linear scan that returns true at the first matching entry.
		for(DataGroup dgg : checkDataGroupArray){
			// A match needs both the same id and the same name; the ids are longs, so == compares
			// their values.
			if(dgg.getId()==dg.getId() && dgg.getName().equals(dg.getName())){
				return true;
			}
		}
		return false;
	}

	/**
	 * Renders personnel roles as radio buttons whose value joins the encoded name and the code
	 * with "|", e.g. "Sales|001002", so one selection yields both; variables are named by level.
	 */
	private String buildGetPersonnel_code_Tree(){
		addTreeHead("所有人事角色");
		for(int i = 0; i <tree_array.size(); i++ ){
				PersonnelRoleSModel psm = (PersonnelRoleSModel)tree_array.get(i);
				strLength = psm.getPersonnel_role_code().length();
				rightlevel = strLength/3;
				str_middle_temp = "<input type=\'radio\' name=\'select_id\' value=\'" + htmlEncode(psm.getPersonnel_role_name())+"|"+psm.getPersonnel_role_code()+"'>"+htmlEncode(psm.getPersonnel_role_name());
				sb.append("var treenode"+String.valueOf(rightlevel)+"= new WebFXTreeItem(\""+str_middle_temp+"\")\n");
				sb.append("treenode"+(rightlevel-1)+".add(" + "treenode"+String.valueOf(rightlevel)+")\n");
		}
		addTreeTail();
		return sb.toString();
	}

	public String getParentFuncCode() {
		return parentFuncCode;
	}

	public void setParentFuncCode(String parentFuncCode) {
		this.parentFuncCode = parentFuncCode;
	}
	
}
