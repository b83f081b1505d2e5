/*
 * Handles each submission from the query-editing page as a Struts action, working on the
 * QueryModel kept in the session under "currentQueryModel". Request parameters choose one branch:
 * load a saved query and commit it, load one for editing, delete one or all saved queries, change
 * a row's field, delete a row, add a row, or rewrite every row from the form and then save, save
 * and commit, or just commit. Saved queries are looked up by the user's work number, the current
 * function code and the model's ID and version. Every branch that finds a model writes it back to
 * the request and session and forwards to "query" or "commitQuery".
 */
package com.briratra.common.web.taglib.table.util;

import com.briratra.common.web.rights.memoryright.Rights;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class QuerySubmitAction extends Action {
    /**
     * Reads a field index as a plain integer, or failing that as the number after "&fieldIndex=".
     * For example "7" gives 7 and "abc&fieldIndex=7" gives 7. The marker counts only when found
     * after the first character, so "&fieldIndex=3" or text without the marker gives 0.
     */
    private int getFieldIndex(String itemStr) {
        int index = 0;
        try {
            index = Integer.parseInt(itemStr);
        } catch (Exception ex) {
            int idx = itemStr.indexOf("&fieldIndex=");
            if (idx > 0) {
                // Parses everything after the marker, so trailing text such as "&x=1" makes this
                // parse throw NumberFormatException out of the method.
                index = Integer.parseInt(itemStr.substring(idx + "&fieldIndex=".length()));
            }
        }
        return index;
    }

    public ActionForward execute(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
            HttpServletResponse response) {
        HttpSession session = request.getSession();
        QueryModel queryModel = (QueryModel) session.getAttribute("currentQueryModel");
        // Without a model in the session no branch can run, so the action ends here with
        // "failure".
        if (queryModel == null) {
            return mapping.findForward("failure");
        }
        // Runs before every branch, so all edits below go to the instance getCopyInstance returns.
        queryModel.setQueryData(queryModel.getQueryData().getCopyInstance());
        // The request parameter wins; otherwise the address TableQueryAction stored in the session
        // is used.
        String submitAddr = request.getParameter("submitAddr");
        if (submitAddr == null) {
            submitAddr = (String) session.getAttribute("submitAddr");
        }
        // Loads the saved query named by "savedQueryName" when one is given. If the load returns
        // null the current model is kept. This branch always forwards to "commitQuery".
        if (request.getParameter("loadAndCommit") != null) {
            String savedQueryName = request.getParameter("savedQueryName");
            if (savedQueryName != null) {
                QueryModel loadedModel = QueryModelHelper.loadQueryModel(queryModel, Rights.getWorkNo(request),
                        Rights.getCurrent_Func_code(request), queryModel.getID(), queryModel.getVersion(),
                        savedQueryName);
                if (loadedModel != null) {
                    queryModel = loadedModel;
                    QueryModelHelper.setQueryModel(request, queryModel);
                }
            }
            // Clears the query data of whichever model is now current, loaded or not.
            if (request.getParameter("allFlag") != null) {
                queryModel.getQueryData().clear();
            }
            // The "!" prefix is added on every path that forwards to "commitQuery" and on none
            // that forwards to "query".
            request.setAttribute("submitAddr", ("!" + submitAddr));
            request.setAttribute("queryModel", queryModel);
            session.setAttribute("currentQueryModel", queryModel);
            // savedQueryName may still be null here and is passed on as is.
            QueryModelHelper.setSavedQueryName(request, queryModel, savedQueryName);
            return mapping.findForward("commitQuery");
        }
        if (request.getParameter("modifySavedQuery") != null) {
            // This branch reads the name from "savedQueryList", not from "savedQueryName".
            String savedQueryName = request.getParameter("savedQueryList");
            if (savedQueryName != null) {
                QueryModel loadedModel = QueryModelHelper.loadQueryModel(queryModel, Rights.getWorkNo(request),
                        Rights.getCurrent_Func_code(request), queryModel.getID(), queryModel.getVersion(),
                        savedQueryName);
                if (loadedModel != null) {
                    queryModel = loadedModel;
                    request.setAttribute("queryModel", queryModel);
                    session.setAttribute("currentQueryModel", queryModel);
                    QueryModelHelper.setQueryModel(request, queryModel);
                }
            }
            request.setAttribute("submitAddr", submitAddr);
            request.setAttribute("queryModel", queryModel);
            session.setAttribute("currentQueryModel", queryModel);
            QueryModelHelper.setSavedQueryName(request, queryModel, savedQueryName);
            return mapping.findForward("query");
        } else if (request.getParameter("deleteSavedQuery") != null) {
            String savedQueryName = request.getParameter("savedQueryList");
            if (savedQueryName != null) {
                QueryModelHelper.removeQueryModel(Rights.getWorkNo(request), Rights.getCurrent_Func_code(request),
                        queryModel.getID(), queryModel.getVersion(), savedQueryName);
                List<String> names = QueryModelHelper.loadAllQueryModelNames(Rights.getWorkNo(request),
                        Rights.getCurrent_Func_code(request), queryModel.getID(), queryModel.getVersion());
                if (names.size() > 0) {
                    QueryModel loadedModel = QueryModelHelper.loadQueryModel(queryModel, Rights.getWorkNo(request),
                            Rights.getCurrent_Func_code(request), queryModel.getID(), queryModel.getVersion(),
                            savedQueryName);
                    if (loadedModel != null) {
                        queryModel = loadedModel;
                        request.setAttribute("queryModel", queryModel);
                        session.setAttribute("currentQueryModel", queryModel);
                        QueryModelHelper.setQueryModel(request, queryModel);
                    }
                } else {
                    queryModel.getQueryData().clear();
                }
            }
            request.setAttribute("submitAddr", submitAddr);
            request.setAttribute("queryModel", queryModel);
            session.setAttribute("currentQueryModel", queryModel);
            // The saved name is reset to empty on this path whether or not a name was given.
            QueryModelHelper.setSavedQueryName(request, queryModel, "");
            QueryModelHelper.setQueryModel(request, queryModel);
            return mapping.findForward("query");
        } else if (request.getParameter("deleteAllSavedQuery") != null) {
            // This overload takes no name and removes every saved query for this user, function,
            // ID and version.
            QueryModelHelper.removeQueryModel(Rights.getWorkNo(request), Rights.getCurrent_Func_code(request),
                    queryModel.getID(), queryModel.getVersion());
            queryModel.getQueryData().clear();
            request.setAttribute("submitAddr", submitAddr);
            request.setAttribute("queryModel", queryModel);
            session.setAttribute("currentQueryModel", queryModel);
            QueryModelHelper.setQueryModel(request, queryModel);
            QueryModelHelper.setSavedQueryName(request, queryModel, "");
            return mapping.findForward("query");
        } else if (request.getParameter("forFieldSelect") != null) {
            // A missing or non-numeric "index" throws NumberFormatException here.
            int currIndex = Integer.parseInt(request.getParameter("index"));
            // 10000 is the index of the new-item row
            if (currIndex != 10000) {
                int fieldIndex = Integer.parseInt(request.getParameter("fieldIndex"));
                queryModel.getQueryData().getChildren().get(currIndex).setFieldId(fieldIndex);
                queryModel.getQueryData().getChildren().get(currIndex).setFieldValue("");
            }
            request.setAttribute("submitAddr", submitAddr);
            request.setAttribute("queryModel", queryModel);
            session.setAttribute("currentQueryModel", queryModel);
            QueryModelHelper.setQueryModel(request, queryModel);
            return mapping.findForward("query");
        } else {
            // "rowCount" must be present and numeric, because it is parsed before the submit
            // address is checked.
            int rowCount = Integer.parseInt(request.getParameter("rowCount"));
            if (submitAddr != null) {
                // Only the first row whose "delete"+m parameter was sent is removed. The action
                // returns at once, so other edits made on the form in the same request are not
                // applied.
                for (int m = 0; m < rowCount; m++) {
                    if (request.getParameter("delete" + m) != null) {
                        queryModel.getQueryData().removeChild(m);
                        request.setAttribute("submitAddr", submitAddr);
                        request.setAttribute("queryModel", queryModel);
                        session.setAttribute("currentQueryModel", queryModel);
                        QueryModelHelper.setQueryModel(request, queryModel);
                        return mapping.findForward("query");
                    }
                }
                if (request.getParameter("add") != null && !request.getParameter("add").equals("")) {
                    // The new row comes from the "new…" parameters, and its value comes from
                    // "value10000", which matches the 10000 index of the new-item row.
                    int itemIndex = getFieldIndex(request.getParameter("newitem"));
                    int operInt = Integer.parseInt(request.getParameter("newoper"));
                    String value = request.getParameter("value10000");
                    if (value == null) {
                        value = "";
                    }
                    int relationInt = Integer.parseInt(request.getParameter("newrelation"));
                    Integer relation;
                    // Any relation number other than OR's value becomes AND; a stray 5, for
                    // example, is treated as AND.
                    if (relationInt == QueryModel.QueryGroup.OR.intValue()) {
                        relation = QueryModel.QueryGroup.OR;
                    } else {
                        relation = QueryModel.QueryGroup.AND;
                    }
                    QueryModel.QueryLeaf leaf = new QueryModel.QueryLeaf(itemIndex, operInt, value);
                    queryModel.getQueryData().addChild(leaf, relation);
                    request.setAttribute("submitAddr", submitAddr);
                    request.setAttribute("queryModel", queryModel);
                    session.setAttribute("currentQueryModel", queryModel);
                    QueryModelHelper.setQueryModel(request, queryModel);
                    return mapping.findForward("query");
                } else {
                    // m walks the model's children and n walks the form rows. A child with field
                    // id -1 is removed and rowCount shrinks while m stays, so the next child moves
                    // into slot m but form row n+1 is read for it. With children [A, blank, B] and
                    // rowCount 3: (m0,n0) sets A from row 0; (m1,n1) removes the blank, making
                    // rowCount 2; (m1,n2) sets B from row 2; the loop then stops.
                    for (int m = 0, n = 0; m < rowCount; n++) {
                        QueryModel.QueryLeaf leaf = queryModel.getQueryData().getChildren()
                                .get(m);
                        // a field id of -1 marks a blank row
                        if (leaf.getFieldId() == -1) {
                            queryModel.getQueryData().removeChild(m);
                            rowCount -= 1;
                        } else {
                            leaf.setFieldId(getFieldIndex(request.getParameter("item" + n)));
                            leaf.setOperator(Integer.parseInt(request.getParameter("oper" + n)));
                            leaf.setFieldValue(request.getParameter("value" + n) == null ? "" : request
                                    .getParameter("value" + n));
                            int relationInt = Integer.parseInt(request.getParameter("relation" + n));
                            Integer relation;
                            if (relationInt == QueryModel.QueryGroup.OR.intValue()) {
                                relation = QueryModel.QueryGroup.OR;
                            } else {
                                relation = QueryModel.QueryGroup.AND;
                            }
                            // Relations are kept by child position, so the relation is stored at
                            // index m, the same slot as the leaf.
                            queryModel.getQueryData().getRelations().set(m, relation);
                            m++;
                        }
                    }
                    // Saves only when the name is non-blank, then returns to "query". The name is
                    // still passed to setSavedQueryName even when it is null or blank.
                    if (request.getParameter("saveOnly") != null) {
                        String savedQueryName = request.getParameter("savedQueryName");

                        if (savedQueryName != null && !savedQueryName.trim().equals("")) {
                            QueryModelHelper.saveQueryModel(queryModel, Rights.getWorkNo(request),
                                    Rights.getCurrent_Func_code(request), queryModel.getID(), queryModel.getVersion(),
                                    savedQueryName);
                        }
                        request.setAttribute("submitAddr", submitAddr);
                        request.setAttribute("queryModel", queryModel);
                        session.setAttribute("currentQueryModel", queryModel);
                        QueryModelHelper.setQueryModel(request, queryModel);
                        QueryModelHelper.setSavedQueryName(request, queryModel, savedQueryName);
                        return mapping.findForward("query");
                    } else if (request.getParameter("saveAndQuery") != null) {
                        // Same save rule as above, but forwards to "commitQuery".
                        String savedQueryName = request.getParameter("savedQueryName");
                        if (savedQueryName != null && !savedQueryName.trim().equals("")) {
                            QueryModelHelper.saveQueryModel(queryModel, Rights.getWorkNo(request),
                                    Rights.getCurrent_Func_code(request), queryModel.getID(), queryModel.getVersion(),
                                    savedQueryName);
                        }
                        request.setAttribute("submitAddr", ("!" + submitAddr));
                        request.setAttribute("queryModel", queryModel);
                        session.setAttribute("currentQueryModel", queryModel);
                        QueryModelHelper.setQueryModel(request, queryModel);
                        QueryModelHelper.setSavedQueryName(request, queryModel, savedQueryName);
                        return mapping.findForward("commitQuery");
                    } else {
                        // Neither save button was sent, so the query is committed without saving
                        // and without calling setQueryModel.
                        request.setAttribute("submitAddr", ("!" + submitAddr));
                        request.setAttribute("queryModel", queryModel);
                        session.setAttribute("currentQueryModel", queryModel);
                        return mapping.findForward("commitQuery");
                    }
                }
            } else {
                // Rows can't be edited without a submit address from the request or the session.
                return mapping.findForward("failure");
            }
        }
    }

}
