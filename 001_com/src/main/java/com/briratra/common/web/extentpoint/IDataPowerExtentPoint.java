package com.briratra.common.web.extentpoint;

import com.briratra.common.web.plugins.extentpoint.IExtentPoint;
import com.briratra.idtv.common.web.datapower.DataDetail;
import com.briratra.idtv.common.web.datapower.TreeDataSourceModel;

import java.util.List;

/**
 * 数据访问权限扩展点.<br>
 * 
 */
public interface IDataPowerExtentPoint extends IExtentPoint {
    /**
     * 设置读取结构化数据访问权限文件的地址，文件组织形式示例如下：
     * <PowerTree>
     * 	<Actions>
     * 	  <Action objectId="MainPage" name="主页" /> 
     * 	  <Action objectId="DetailPage" name="详细页面" /> 
     *    <Action objectId="EditPage" name="编辑页面" />
     * </Actions>
     * <DataPowerTree> 
     * 	<Node nodeId="1" name="旧区分类"> 
     * 		<Node nodeId="2" name="旧区">
     * 			<Node nodeId="3" name="A旧区"/>
     * 			<Node nodeId="4" name="B旧"/> 
     * 			<Node nodeId="5" name="C旧区">
     * 				<Node nodeId="6" name="CD旧区"/> 
     * 			</Node>
     * 		</Node>
     *  </Node> 
     * 	<Node nodeId="7" name="旧改公司分类">
     * 		<Node nodeId="8" name="旧改公司A"/>
     * 		<Node nodeId="9" name="旧改公司B"/>
     * </Node>
     * </DataPowerTree>
     * </PowerTree>
     * @param value
     */
    public void setURL(String value);
    
    /**
     * 获取数据访问权限文件的地址
     * @return
     */
    public String getURL();
    
    /**
     * Returns the data power tree in the same model type that makePage takes. When such a model
     * goes to makePage, every parent node must appear before its children.
     */
    public TreeDataSourceModel getTreeModel();
    
    /**
	 * 获取指定类型及ID对应的数据权限模型
	 * @param type
	 * @param id
	 * @return
	 */
    public List<DataDetail> getPowerModel(int type, Long id);
    
    /**
     * 根据页面名称和传入的树创建相关权限数据,父节点必须在子节点之前出现.
     * @param pageName
     * @param model
     */
    public void makePage(String pageName, TreeDataSourceModel model);

}
