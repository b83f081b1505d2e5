/*
 * Renders one data-permission group as a checkbox tree inside a generated JSP page, and lets
 * subclasses hook the form head, the extra text beside each node and the page URL. makePage loads
 * every group-to-detail relation and keeps those of the requested group. For each tree node it
 * looks up or creates the stored detail record, and it pre-checks the node's checkbox when that
 * detail id is related to the group. Each checkbox id joins zero-padded ids from the root down to
 * the node, built by getParentId and generateId. The page text is written as UTF-8 to a file under
 * the context path, and the static CHECK_LIMIT switch, shared by all instances, is reset
 * afterwards.
 */
package com.briratra.idtv.common.web.datapower;

import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.extentpoint.IDataPowerExtentPoint;
import com.briratra.common.web.startup.StartUpTool;
import com.briratra.idtv.common.web.datapower.bo.DataDetailBO;
import com.briratra.idtv.common.web.datapower.bo.DataGroupDetailRelationBO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 数据权限扩展点的抽象基类
 * 
 */
public abstract class DataPowerExtendPoint implements IDataPowerExtentPoint {
    /**
     * 详细数据的逻辑关系对象
     */
    DataDetailBO bo = new DataDetailBO();
    /**
     * 日志记录
     */
    private Logger logger = Logger.getLogger(DataPowerExtendPoint.class);
    /**
     * 权限是下而上控制还是上而下控制，默认为下而上控制
     */
    public static boolean CHECK_LIMIT = false;

    /**
     * Returns what the shared bo finds for the given type and id; when that lookup throws
     * AppException the error is only logged and null is returned, so callers must handle null.
     */
    @Override
    public List<DataDetail> getPowerModel(int type, Long id) {
        List<DataDetail> result = null;
        try {
            result = bo.queryOperatorPowerDataDetail(type, id);
        } catch (AppException e) {
            logger.error("权限查找失败");
        }
        return result;
    }

    /**
     * Always null here; makePage passes its path to setURL, which does nothing in this class, so a
     * subclass must override both to expose the page location.
     */
    @Override
    public String getURL() {

        return null;

    }

    /**
     * 组织jsp页面内容
     * 
     * @param treevalue
     *            数据组ID
     * @param model
     *            树形结构数据源模型
     */
    @Override
    public void makePage(String treevalue, TreeDataSourceModel model) {
        // jsp文件路径
        String realPath = StartUpTool.getContextRealPath();
        // getTreeData never returns null, so an empty model yields a page with only the titled
        // root.
        List<TreeData> treeDataList = model.getTreeData();
        // The file name is getJspName taken verbatim, e.g. "area" gives
        // <realPath>/common/jsp/rights/area.jsp, and an existing file of that name is overwritten.
        String path = realPath + "/common/jsp/rights/" + model.getJspName()
                + ".jsp";
        StringBuffer sb = new StringBuffer();
        // 组织jsp文件头
        getJspHead(sb);
        // The group id goes inside a quoted attribute, hence the escaping; it is posted with
        // data_type and the select_id checkboxes.
        sb.append("<input type='hidden' name='data_group_id' value='"
                + escapeText(treevalue) + "'> \n");
        sb.append("<input type='hidden' name='data_type' value='"
                + model.getDataType() + "'> \n");

        sb.append("<div> ");
        // The title sits in a double-quoted JavaScript string, so quotes and backslashes are
        // turned into entities and cannot end the literal.
        sb.append("<script language=\"javascript\"> var treenodeArea=new WebFXTree(\""
                + escapeText(model.getTreeTitle()) + "\") ;\n");

        // 详细数据与数据组的关系数据源
        Map<Long, String> detialIdDataInfoMap = new HashMap<Long, String>();
        // 详细数据和数据组的关系对象
        DataGroupDetailRelationBO relationBO = new DataGroupDetailRelationBO();
        // 遍历关联集合，查找每一个子节点是否对应，以标点的形式显示
        List<DataGroupDetailRelation> allRelList = null;
        try {
            // On failure the list stays null, the loop below is skipped and every checkbox renders
            // unchecked.
            allRelList = relationBO.queryAll();
        } catch (Exception e) {
            logger.error("查询关系异常", e);
        }
        DataGroupDetailRelation ddModel = null;
        // Long.parseLong(treevalue) runs only when at least one relation exists, and a non-numeric
        // treevalue then throws out of makePage. The map keeps one dataInfo per detail id, so a
        // later relation for the same detail replaces an earlier one.
        for (int i = 0; allRelList != null && i < allRelList.size(); i++) {
            ddModel = allRelList.get(i);
            // 判断数据组的关联数据
            if (ddModel.getDataGroupId().equals(Long.parseLong(treevalue))) {
                detialIdDataInfoMap.put(ddModel.getDataDetailId(),
                        ddModel.getDataInfo());
            }
        }
        for (TreeData data : treeDataList) {
            // A fresh DataDetailBO per node, shadowing the field of the same name.
            DataDetailBO bo = new DataDetailBO();

            // 插入数据的最大的ID
            Long maxId = null;

            try {
                // 查找表中最大的ID
                maxId = bo.findMaxId();
            } catch (AppException e1) {
                logger.error("插入数据细节时查找最大id失败", e1);
            }
            // A null or 0 result, including a failed lookup, becomes 1; the value is used
            // unchanged as the id of a newly created detail.
            if (maxId == null || maxId == 0) {
                maxId = Long.parseLong("1");
            }
            DataDetail detail = null;
            try {
                // Types above 50 match the stored detail by the node's getEquTypeId, the others by
                // getDataId; a missing detail is created with both ids recorded so later calls
                // find it.
                if (model.getDataType() > 50)
                    detail = bo.queryDetail(model.getDataType(),
                            data.getEquTypeId());
                else
                    detail = bo.queryDetail(model.getDataType(),
                            data.getDataId());
                // Creating the record here gives the node a detail id to use as its checkbox
                // value.
                if (detail == null) {
                    detail = new DataDetail();
                    detail.setId(maxId);
                    detail.setDataid(data.getDataId());
                    detail.setDatatype(model.getDataType());
                    detail.setEquTypeId(data.getEquTypeId());
                    bo.addDataDetail(detail);
                }
            } catch (AppException e) {
                logger.error("处理数据细节出错", e);
            } catch (SQLException e) {
                logger.error("处理数据细节出错错", e);
            }

            // Seeded with the node's own parent; getParentId then appends each ancestor's parent.
            List<Long> parentIds = new ArrayList<Long>();
            parentIds.add(data.getParentId());
            // 查找此节点的所有的父节点
            parentIds = getParentId(data.getParentId(), treeDataList, parentIds);
            // With nodes A(id 1, parent 0), B(5, parent 1) and C(7, parent 5), C's list becomes
            // [5,1,0]. generateId reverses it, skips the leading 0 and yields
            // "0000000001"+"0000000005"+"0000000007", so a child's id always starts with its
            // parent's id.
            String id = generateId(data.getDataId(), parentIds);
            try {
                // The two branches differ only in "checked", set when the group already relates to
                // this detail. The variable areaRootNode<dataId> is linked by the loop at the end,
                // and inner quotes are written as \' because the label sits in a single-quoted
                // JavaScript string.
                if (!detialIdDataInfoMap.containsKey(detail.getId())) {
                    sb.append("var areaRootNode"
                            + data.getDataId()
                            + "= new WebFXTreeItem( '"
                            + "<input type=\\'checkbox\\'  id =\\'"
                            + id
                            + "\\'    name=\\'select_id\\' value=\\'"
                            + detail.getId() + "\\'  ");
                    // CHECK_LIMIT picks the client-side handler; it is only reset after the page
                    // is done, so every node of one page uses the same handler.
                    if (CHECK_LIMIT)
                        sb.append(" onclick=\\'checkSonById(this)\\'>");
                    else
                        sb.append(" onclick=\\'checkAllSonById(this)\\'> ");
                    sb.append(escapeText(data.getDataName()));
                } else {
                    sb.append(
                            "var areaRootNode"
                                    + data.getDataId()
                                    + "= new WebFXTreeItem( '"
                                    + "<input type=\\'checkbox\\'  id =\\'"
                                    + id
                                    + "\\' checked  name=\\'select_id\\' value=\\'"
                                    + detail.getId() + "\\'  ");
                    if (CHECK_LIMIT)
                        sb.append(" onclick=\\'checkSonById(this)\\'>");
                    else
                        sb.append(" onclick=\\'checkAllSonById(this)\\'> ");
                    sb.append(escapeText(data.getDataName()));
                }
                // 显示单元详细数据的其他一些信息
                String otherInfos = showOtherInfos(data, detail,
                        detialIdDataInfoMap.get(detail.getId()));
                sb.append(otherInfos);
                // Closes the label string and the WebFXTreeItem call.
                sb.append(" ')\n ");
            } catch (NumberFormatException e) {
                logger.error("处理数据细节和数据组关系时出错", e);
            }
        }
        // Linking runs only after every node is declared, so a child may come before its parent in
        // the list; a parent id of null or 0 attaches the node to the root.
        for (TreeData data : treeDataList) {
            if (data.getParentId() != null && data.getParentId() != 0)
                sb.append("areaRootNode" + data.getParentId() + ".add(areaRootNode"
                        + data.getDataId() + ")\n");
            else
                sb.append("treenodeArea.add(areaRootNode" + data.getDataId()
                        + ")\n");
        }
        sb.append("document.write(treenodeArea) ;\n");
        sb.append("treenodeArea.expand() ;\n");
        sb.append("</script>");
        sb.append("</div>");
        sb.append("<div class=\"area\"><table><tr><td><input type=\"submit\" value=\"提交\"/></td><td><input type=\"button\"value=\"返回\" onclick=\"history.back()\" /></td></tr></table></div>");
        sb.append("</form>");
        sb.append("</body></html>");
        // A createNewFile failure is ignored because FileOutputStream creates or truncates the
        // file anyway; a missing directory instead ends in a printed FileNotFoundException and no
        // page.
        File file = new File(path);
        try {
            file.createNewFile();
        } catch (IOException e) {

        }
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        PrintWriter outFile = null;
        try {
            fos = new FileOutputStream(file);
            // Matches pageEncoding="utf-8" in the JSP head.
            osw = new OutputStreamWriter(fos, "utf-8");
            outFile = new PrintWriter(osw);
            outFile.write(sb.toString());

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing osw flushes the encoded text into fos; the PrintWriter itself reports
                // write errors through checkError instead of throwing.
                if (osw != null)
                    osw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        setURL(path);
        // Reset after every run, so a caller wanting the other handler must set it again before
        // each call; being static, it is shared by concurrent callers.
        CHECK_LIMIT = false;
    }

    /**
     * 组成字符id 根据逻辑树的结构从上到下，对应逻辑关系
     * 
     * @param dataId
     *            ID
     * @param parentIds
     *            父节点ID链表
     * @return 返回ID字符串供Javascript调用
     */
    private String generateId(Long dataId, List<Long> parentIds) {

        String result = "";
        // Reverses the caller's list in place so the root comes first; index 0 is the topmost
        // ancestor's own parent and is skipped.
        Collections.reverse(parentIds);
        for (int i = 1; i < parentIds.size(); i++) {
            result += generateId(parentIds.get(i));
        }
        result += generateId(dataId);
        return result;
    }

    /**
     * 查找一个节点的所有父节点信息
     * 
     * @param parentId
     *            父节点ID
     * @param treeDataList
     *            所有的树结构信息
     * @param parentIdList
     *            父节点信息ID链表
     * @return 父节点信息ID链表
     */
    private List<Long> getParentId(Long parentId, List<TreeData> treeDataList,
            List<Long> parentIdList) {
        // Linear search per level; the recursion stops when no node has the id, e.g. 0 or null
        // above a root node.
        for (TreeData data : treeDataList) {
            if (data.getDataId().equals(parentId)) {
                parentIdList.add(data.getParentId());
                parentIdList = getParentId(data.getParentId(), treeDataList,
                        parentIdList);
                break;
            }
        }
        return parentIdList;
    }

    /**
     * 组织JSP文件的头
     * 
     * @param sb
     */
    private void getJspHead(StringBuffer sb) {
        sb.append(" <%@ page language=\"java\" pageEncoding=\"utf-8\"%> \n<%@ page import=\"java.util.*\"%> \n<%@ taglib uri=\"/common/taglib/c.tld\" prefix=\"c\" %> \n"
                + "<html>  \n<head> \n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"> \n<meta http-equiv='Expires' content='0'> \n <meta http-equiv='Pragma'  content='no-cache'> \n"
                + "<meta http-equiv='Cache-Control' content='no-cache'> \n<script language=\"javascript\" src=\"<%=request.getContextPath()%>/common/js/xtree/xtree.js\"></script> \n"
                + "<script language=\"javascript\" src=\"<%=request.getContextPath()%>/common/js/toolbar.js\"></script> \n"
                + "<link href=\"<%=request.getContextPath()%>/common/css/zi.css\" " +
                "rel=\"stylesheet\" " +
                "type=\"text/css\"> \n"
                + "<style type=\"text/css\"> \n.area { \n" + "text-align: center;"
                + "}\n.area ul { \n" + "width: 200px;"
                + "margin: 0px 0px;"
                + "padding: 0px 0px;"
                + "} \n.area ul li { \n"
                + "float: left;"
                + "height: 40px;"
                + "width: 50px;"
                + "font-size: 12px;"
                + "list-style: none;} \n.area input {"
                + "margin-left: 5px;" + "margin-right: 5px;} "
                + " \n</style> \n" + "</head> \n"
                + " <body> \n <div style=\"background: "
                + "#DAEAF5; padding: 5px 5px; " + "border: 2px #B5EBEE solid;\"> \n");
        
        // Appended last so the hidden inputs and checkboxes written next become fields of this
        // form; makePage adds the closing tag.
        sb.append(getFormHead());
    }

    /**
     * 设置jsp的路径，此处为空实现
     */
    @Override
    public void setURL(String URL) {

    }

    /**
     * 生成用于树形结构的id数据
     * 
     * @param id
     *            数据ID
     * @return 左侧补零至10位的ID字符串
     */
    private String generateId(Long id) {
        // Left-pads to 10 digits, e.g. 42 gives "0000000042"; ids with more digits are appended
        // unpadded.
        StringBuffer place = new StringBuffer();
        int size = id.toString().length();
        for (int i = 0; i < 10 - size; i++) {
            place.append("0");
        }
        place.append(id + "");
        return place.toString();
    }
    
    /**
     * 将文本转换为字符实体形式，用于写入jsp页面
     * 
     * @param value
     *            文本
     * @return 转换后的文本
     */
    private static String escapeText(String value) {
        // null passes through and is later concatenated as the text "null".
        if (value == null)
            return null;
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Entities keep the text from ending the surrounding quoted string or attribute, and
            // replacing $, # and < stops ${, #{ or <% from being read as JSP markup when the page
            // is compiled.
            switch (c) {
            case '&': out.append("&amp;"); break;
            case '<': out.append("&lt;"); break;
            case '>': out.append("&gt;"); break;
            case '"': out.append("&quot;"); break;
            case '\'': out.append("&#39;"); break;
            case '\\': out.append("&#92;"); break;
            case '$': out.append("&#36;"); break;
            case '#': out.append("&#35;"); break;
            case '\r': out.append("&#13;"); break;
            case '\n': out.append("&#10;"); break;
            default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Hook returning nothing by default; override it to show extra text beside each node's name.
     */
    public String showOtherInfos(TreeData data, DataDetail detail,
            String dataInfo) {
        return "";
    }
    
    /**
     * Posts to datapower.do with methodToCall=commintDDRelation; an override must still open a
     * form, since makePage appends the closing tag.
     */
    public  String getFormHead() {
        return " <form name=\"userForm\" method=\"post\" action=\"<%=request.getContextPath() %>/common/jsp/sys/datapower.do?methodToCall=commintDDRelation\" >\n";
    }
}
