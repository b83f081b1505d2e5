/*
 * Holds the base state of a function's action definition: its id and name, the query define id,
 * the current query request and the table data fetched for the current page, plus table commands
 * and views. Subclasses supply the rest of the extended interface; this class only stores these
 * values and looks them up.
 */
package com.briratra.common.web.qlv.impl;

import com.briratra.common.web.qlv.IExtendActionDefine;
import com.briratra.common.web.qlv.ITableCommand;
import com.briratra.common.web.qlv.ITableData;
import com.briratra.common.web.qlv.view.IViewDefine;
import com.briratra.common.web.query.CreateQueryTableRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractActionDefine implements IExtendActionDefine {
        
        protected String funcId;
        protected String funcName;
        
        /**
         * 当前查询请求
         */
        protected CreateQueryTableRequest currentQueryReq;
        protected String queryDefineId;
        
        /**
         * 当前页面取出的表数据
         */
        protected ITableData currentTableData;
       
        /**
         * Commands are kept in insertion order, and lookup by id is a linear scan that stops at
         * the first match.
         */
        protected List<ITableCommand> tableCommandList = new ArrayList<ITableCommand>();
        
        /**
         * Views are keyed by their own id, so adding a second view with the same id replaces the
         * first.
         */
        protected Map<String, IViewDefine> viewDefineMap = new HashMap<String, IViewDefine>();
        
        public AbstractActionDefine(String funcId){
                this.funcId = funcId;
        }
        
        /**
         * The no-argument constructor leaves funcId null until setFuncId is called.
         */
        public AbstractActionDefine(){
                
        }
        
        public CreateQueryTableRequest getCurrentQueryReq() {
                return currentQueryReq;
        }

        public ITableData getCurrentTableData() {
                return currentTableData;
        }

        public void setFuncId(String funcId) {
                this.funcId = funcId;
        }
        
        public String getFuncId(){
                return this.funcId;
        }

        public String getFuncName() {
                return funcName;
        }

        public void setFuncName(String funcName) {
                this.funcName = funcName;
        }

        public void setQueryDefineId(String queryDefineId) {
                this.queryDefineId = queryDefineId;
        }
        
        public String getQueryDefineId(){
                return this.queryDefineId;
        }
        
        /**
         * Returns the first command whose id equals commandId, or null when none matches.
         */
        public ITableCommand getTableCommand(String commandId){
                for(int i = 0; i < tableCommandList.size(); i++){
                        if(tableCommandList.get(i).getCommandId().equals(commandId)){
                                return tableCommandList.get(i);
                        }
                }
                
                return null;
        }
        
        /**
         * Returns the live list, so changes made by the caller change this definition.
         */
        public List<ITableCommand> getTableCommandList(){
                return tableCommandList;
        }
        
        /**
         * Keeps the caller's list itself, so later addTableCommand calls append to that list.
         */
        public void setTableCommandList(List<ITableCommand> tableCommandList){
                this.tableCommandList = tableCommandList;
        }
        
        public void addTableCommand(ITableCommand command){
                this.tableCommandList.add(command);
        }

        public IViewDefine getViewDefine(String id) {
                return viewDefineMap.get(id);
        }

        public void addViewDefine(IViewDefine viewDefine) {
                this.viewDefineMap.put(viewDefine.getId(), viewDefine);
                
        }
}
