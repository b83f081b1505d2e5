package com.briratra.idtv.common.web.datapower;

import java.util.ArrayList;
import java.util.List;

/**
 * 生成树形结构的资源模型
 * 
 */
public class TreeDataSourceModel {
    /**
     * 详细数据的类型
     */
    private int dataType;

    /**
     * 项目组业务中数据权限组的名字
     */
    private String dataPowerName;
    /**
     * 树形结构的标题
     */
    private String treeTitle;

    /**
     * 树形结构的数据集， 分级后的数据结构，根据其parent属性，构建树形结构的数据
     */
    private List<TreeData> treeData;
    /**
     * 编辑器输出jsp文件名
     */
    private String jspName;

    /**
     * All fields start unset: dataType is 0 and the strings are null. makePage needs jspName set,
     * or the file is named "null.jsp".
     */
    public TreeDataSourceModel() {
        super();
    }

    /**
     * @return the dataType
     */
    public int getDataType() {
        return dataType;
    }

    /**
     * @param dataType
     *            the dataType to set
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * @return 返回的权限名称
     */
    public String getDataPowerName() {
        return dataPowerName;
    }

    /**
     * @param dataPowerName
     *            权限组的名字
     */
    public void setDataPowerName(String dataPowerName) {
        this.dataPowerName = dataPowerName;
    }

    /**
     * @return the treeData
     */
    public List<TreeData> getTreeData() {
        // Created lazily so this getter never returns null. setTreeData(null) is undone on the
        // next read.
        if (treeData == null)
            treeData = new ArrayList<TreeData>();
        return treeData;
    }

    /**
     * @param treeData
     *            the treeData to set
     */
    public void setTreeData(List<TreeData> treeData) {
        this.treeData = treeData;
    }

    /**
     * @return 返回树的标题
     */
    public String getTreeTitle() {
        return treeTitle;
    }

    /**
     * @param treeTitle
     *            树形结构的标题
     */
    public void setTreeTitle(String treeTitle) {
        this.treeTitle = treeTitle;
    }

    /**
     * @return the jspName
     */
    public String getJspName() {
        return jspName;
    }

    /**
     * @param jspName
     *            the jspName to set
     */
    public void setJspName(String jspName) {
        this.jspName = jspName;
    }
}
