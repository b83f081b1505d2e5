/*
 * A function-tree node: it adds parent and child links, a custom URL, a custom tree-node variable
 * name and open/closed icons to the inherited function record. Nodes are built either from an
 * existing FunctionSModel or from its nine raw fields, then linked with addChild and
 * setParentModel. Both find methods look only at the node itself and its direct children and
 * return the first match, so a deeper node must be searched for from a lower node.
 */
package com.briratra.common.web.plugins.common.model;

import com.briratra.common.web.rights.model.FunctionSModel;

import java.util.ArrayList;
import java.util.List;

public class EFunctionSModel  extends FunctionSModel{
	private EFunctionSModel parentModel;
	private List<EFunctionSModel> children;
	//是否是插件自定义方式，对于插件定义自己模块比如快速查询那种方式，就把设置link吧
	private String customUrl = null;
	
	//自定义方式，屏蔽掉<e:menu>方式的默认写入操作
	private String customTreeNodeVarName =  null;
	
	
	private String openTreeNodeIcon = null;
	
	private String closeTreeNodeIcon = null;
	
	public String getOpenTreeNodeIcon() {
		return openTreeNodeIcon;
	}
	public void setOpenTreeNodeIcon(String openTreeNodeIcon) {
		this.openTreeNodeIcon = openTreeNodeIcon;
	}
	public String getCloseTreeNodeIcon() {
		return closeTreeNodeIcon;
	}
	public void setCloseTreeNodeIcon(String closeTreeNodeIcon) {
		this.closeTreeNodeIcon = closeTreeNodeIcon;
	}
	public String getCustomUrl() {
		return customUrl;
	}
	public void setCustomUrl(String customUrl) {
		this.customUrl = customUrl;
	}
	public String getCustomTreeNodeVarName() {
		return customTreeNodeVarName;
	}
	public void setCustomTreeNodeVarName(String customTreeNodeVarName) {
		this.customTreeNodeVarName = customTreeNodeVarName;
	}
	
	
	
	/**
	 *  根据别名在本模块及其直接子模块中查找模块
	 */
	public EFunctionSModel findFuncByAlias(String funcAlias) {
		if(getAlias() != null &&  getAlias().equals(funcAlias)){
			return this;
		}
		if(children == null){
			return null;
		}
		for(int i = 0; i < children.size(); i++){
			if(children.get(i).getAlias() != null && children.get(i).getAlias().equals(funcAlias)){
				return children.get(i);
			}
		}
		return null;
	}
	
	/**
	 *  根据模块编码在本模块及其直接子模块中查找模块
	 */
	public EFunctionSModel findFunc(String funcCode) {
		// The node's own code is compared before the children's, so a match on this node wins over
		// a child with the same code.
		if(getFunc_code().equals(funcCode)){
			return this;
		}
		if(children == null){
			return null;
		}
		for(int i = 0; i < children.size(); i++){
			if(children.get(i).getFunc_code().equals( funcCode)){
				return children.get(i);
			}
		}
		return null;
	}
	
	

	public EFunctionSModel(FunctionSModel source) {
		super(source.getFunc_code(), 
				source.getFunc_name(),
				source.getSrc_file(),
				source.getDesc_info(),
				source.getParent_code(),
				source.getLeafage_flag(),
				source.getStatus(),
				source.getAlias(),
				source.getSeq_no());
		// The plugin id is not a super constructor argument, so it is copied separately; tree
		// links, custom URL and icon fields start null.
		setPluginId(source.getPluginId());
	}
	
	public EFunctionSModel(String func_code, 
			String func_name, String src_file, String desc_info,
			String parent_code, String leafage_flag, String status,
			String alias, String seq_no) {
		super(func_code, func_name, src_file, desc_info, parent_code,
				leafage_flag, status, alias, seq_no);
	}



	public EFunctionSModel getParentModel() {
		return parentModel;
	}

	public void setParentModel(EFunctionSModel parentModel) {
		this.parentModel = parentModel;
	}

	public List<EFunctionSModel> getChildren() {
		return children;
	}

	public void setChildren(List<EFunctionSModel> children) {
		this.children = children;
	}
	public void addChild(EFunctionSModel funcModel) {
		// The list is created on the first child; the child's parentModel is not set here and has
		// to be linked separately.
		if(children == null){
			children = new ArrayList<EFunctionSModel>();
		}
		
		this.children.add(funcModel);
	}
	
	
	
	
}
