/*
 * Struts dispatch action for data-permission pages. skip walks each extension registered under the
 * data-power point, has it build its page from the request's tree value, and exposes parallel name
 * and URL lists plus a page count. commintDDRelation replaces a data group's detail relations: it
 * first deletes the group's existing relations of the given type, then adds one relation per
 * selected detail id.
 */
package com.briratra.idtv.common.web.datapower;

import com.briratra.common.web.exception.AppException;
import com.briratra.common.web.extentpoint.IDataPowerExtentPoint;
import com.briratra.common.web.plugins.extentpoint.ExtentionRegistry;
import com.briratra.common.web.plugins.extentpoint.IExtentPoint;
import com.briratra.idtv.common.web.datapower.bo.DataGroupDetailRelationBO;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * 包名:com.briratra.idtv.common.web.datapower
 * 
 * 
 * 
 */
public class DataPowerAction extends DispatchAction {
    private Logger logger = Logger.getLogger(DataPowerAction.class);
    public ActionForward skip(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // Each entry is cast to IDataPowerExtentPoint below, so every extension under this name
        // must implement it.
        List<IExtentPoint> extList = ExtentionRegistry.findExtentions("WebFrame.dataPowerDefine");
        List<PageName> pns = new ArrayList<PageName>();
        List<PageUrl> pus = new ArrayList<PageUrl>();
        for(int i = 0; i < extList.size(); i++){
            PageName pn = new PageName();
            PageUrl pu = new PageUrl();
            IDataPowerExtentPoint DPExtentPoit = (IDataPowerExtentPoint)extList.get(i);
            TreeDataSourceModel model = DPExtentPoit.getTreeModel();
            // Name and URL entries share the loop index as their id, so PageName i and PageUrl i
            // describe the same extension.
            pn.setId(i);
            pn.setName(model.getDataPowerName());
            pu.setId(i);
            // Read from request attributes rather than parameters; it is null unless something
            // earlier in the request set it.
            String value =(String) request.getAttribute("treevalue");
            // Called before getURL is read.
            DPExtentPoit.makePage(value,model);
            String path=request.getContextPath();
            // A null URL falls back to a JSP named after the model: context path "/app" and JSP
            // name "users" give "/app/common/jsp/rights/users.jsp".
            pu.setUrl(DPExtentPoit.getURL()==null?path + "/common/jsp/rights/" + model.getJspName() + ".jsp":DPExtentPoit.getURL());
            pns.add(pn);
            pus.add(pu);
        }
        Long idvalue = new Long(extList.size());
        // Stored in the session as a string, so three extensions give "3".
        request.getSession().setAttribute("idvalue", "" + idvalue);
        int PageCount = extList.size();
        request.setAttribute("PageCount", PageCount+"");
        request.setAttribute("PageName", pns);
        request.setAttribute("PageUrl", pus);
        return mapping.findForward("select.success");
    }
    
    public ActionForward commintDDRelation(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
        // data_group_id must parse as a long once relations are built; a missing or non-numeric
        // value throws NumberFormatException.
        String id = request.getParameter("data_group_id");
        String type = request.getParameter("data_type");
        String[] value = request.getParameterValues("select_id");
        DataGroupDetailRelationBO bo = new DataGroupDetailRelationBO();
        /* 先删除原有关系 */
        try {
            // Deleting first makes the submitted selection replace the group's relations of this
            // type, and a failure here stops the method before anything is added.
            bo.deleteDataGroupDetailRelationByGroupId(id, type);
        } catch (AppException e2) {
            logger.error("删除数据组合数据细节时", e2);
            throw new RuntimeException(e2);
        }
        /* 添加新的关系 */
        if (value != null && value.length > 0) {
            for (String v : value) {
                Long relationId = null;
                try {
                    // A new id is fetched for each selected value; if that fails, the error is
                    // only logged and the relation continues with a null id.
                    relationId = bo.queryMaxID();
                } catch (AppException e1) {
                    logger.error("存取数据组合数据细节时，查询id出错", e1);
                }
                DataGroupDetailRelation relation = new DataGroupDetailRelation();
                relation.setId(relationId);
                relation.setDataGroupId(Long.parseLong(id));
                relation.setDataDetailId(Long.parseLong(v));
                try {
                    // The relation is added only when this check returns true; any exception in
                    // the check or the add ends the loop with a RuntimeException.
                    if(bo.queryHaveOrNotData(relation.getDataGroupId(), relation.getDataDetailId())){
                        bo.addDataGroupDetailRelation(relation);  
                    }
                } catch (Exception e) {
                    logger.error("存取DataGroup and DataDetail Relation 出错",e);
                    throw new RuntimeException(e);
                }
            }
        }
        return mapping.findForward("pageChoose.success");
    }
}
