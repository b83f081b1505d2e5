package com.briratra.idtv.web.plugin.example;

import com.briratra.idtv.common.web.datapower.DataPowerExtendPoint;
import com.briratra.idtv.common.web.datapower.TreeData;
import com.briratra.idtv.common.web.datapower.TreeDataSourceModel;

/**
 * Example of a WebFrame.dataPowerDefine extension: getTreeModel gives the tree of data (type 9, a
 * root and two children) whose nodes a data-power group may be granted; the data-power page
 * (datapower.do?methodToCall=skip) writes it as common/jsp/rights/exampleDataPower.jsp.
 * Registered in CommonWebFramePlugin's static block.
 */
public class ExampleDataPowerExtendPoint extends DataPowerExtendPoint {

	public static final int DATA_TYPE = 9;

	public TreeDataSourceModel getTreeModel() {
		TreeDataSourceModel model = new TreeDataSourceModel();
		model.setDataType(DATA_TYPE);
		model.setDataPowerName("示例数据");
		model.setTreeTitle("示例数据");
		// The name without folder or extension. The page is
		// common/jsp/rights/exampleDataPower.jsp.
		model.setJspName("exampleDataPower");
		// Parent id 0 marks the root. Nodes 2 and 3 hang under node 1.
		model.getTreeData().add(node(1L, 0L, "示例区域"));
		model.getTreeData().add(node(2L, 1L, "区域A"));
		model.getTreeData().add(node(3L, 1L, "区域B"));
		return model;
	}

	private TreeData node(Long dataId, Long parentId, String name) {
		TreeData data = new TreeData();
		data.setDataId(dataId);
		data.setParentId(parentId);
		data.setDataName(name);
		return data;
	}
}
