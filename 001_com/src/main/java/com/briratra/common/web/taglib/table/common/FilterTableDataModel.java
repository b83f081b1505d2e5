/*
 * Wraps another TableDataModel and answers each interface method by forwarding it to that model,
 * so a subclass can override only the methods whose output it changes. Wrappers can be stacked:
 * getRealDataModel walks down the chain to the innermost model, and containsFilter searches the
 * chain for a class by name.
 */
package com.briratra.common.web.taglib.table.common;

import com.briratra.common.web.taglib.table.listTable.CheckBoxTableDataModel;

import java.util.List;

public class FilterTableDataModel implements TableDataModel {
    /**
     * The wrapped model, which may itself be another FilterTableDataModel wrapper.
     */
    protected TableDataModel dataModel;
    /**
     * constructor
     * @param dataModel 目标被加工的TableDataModel对象
     */
    protected FilterTableDataModel(TableDataModel dataModel) {
        this.dataModel = dataModel;
    }
    
    /**
     * 获取最内层的TableDataModel，即实始的对象，不包括外层的装饰模式类
     * @return 最内层的TableDataModel
     */
    public TableDataModel getRealDataModel() {
        // Recursion stops at the first model that is not a FilterTableDataModel, e.g. wrapper A
        // around wrapper B around a plain model returns the plain model.
        if(dataModel instanceof FilterTableDataModel)
            return ((FilterTableDataModel)dataModel).getRealDataModel();
        else return dataModel;
    }

    /**
     * 检查是否包含目标TABLE DATA MODEL或其外延物
     * @param className 要检查的类名
     * @return 如果找到返回TRUE,否则返回FALSE
     */
    public boolean containsFilter(String className) {
        // Substring match on the fully qualified class name, so "CheckBox" matches a class named
        // CheckBoxTableDataModel. The search goes deeper only through CheckBoxTableDataModel
        // wrappers; any other wrapped type that does not match ends it with false.
        if(dataModel.getClass().getName().indexOf(className) >= 0)
            return true;
        else if(dataModel instanceof CheckBoxTableDataModel)
            return ((FilterTableDataModel)dataModel).containsFilter(className);
        else return false;
    }
    
    @Override
    public int getRowCount() {
        // Table size comes from the wrapped model, so row and column indices passed to the other
        // methods are the wrapped model's indices.
        return dataModel.getRowCount();
    }

    @Override
    public int getColumnCount() {
        return dataModel.getColumnCount();
    }

    @Override
    public int getSpanColumns(int row,int colIndex)
    {
        return dataModel.getSpanColumns(row, colIndex);
    }

    @Override
    public int getSpanRows(int row,int colIndex)
    {
        return dataModel.getSpanRows(row, colIndex);
    }

    @Override
    public List<FormDefine> getForms() {
        return dataModel.getForms();
    }

    @Override
    public FormDefine getForm(String formId) { 
        return dataModel.getForm(formId);
    }

    @Override
     public List getFields(String formId) {
        return dataModel.getFields(formId);
    }

    @Override
    public Object getCellHTML(int row,int colIndex) {
        return dataModel.getCellHTML(row, colIndex);
    }

    @Override
    public String getFieldValue(String formId,String fieldId) {
        return dataModel.getFieldValue(formId, fieldId);
    }

    @Override
    public Validator getValidator() {
        return dataModel.getValidator();
    }

    @Override
    public String getCurrentForm() {
        return dataModel.getCurrentForm();
    }

    @Override
    public double getWidth(int row,int colIndex) {
        return dataModel.getWidth(row, colIndex);
    }

    @Override
    public Object getCellData(int row,int colIndex) {
        return dataModel.getCellData(row, colIndex);
    }

    /**
     * The header, tail and data-row bounds also come from the wrapped model unless a subclass
     * overrides them.
     */
    @Override
    public int getDataStartRow() { return dataModel.getDataStartRow();}
    @Override
    public int getDataEndRow() { return dataModel.getDataEndRow();}
    @Override
    public int getHeaderRowCount() { return dataModel.getHeaderRowCount();}
    @Override
    public int getTailRowCount() { return dataModel.getTailRowCount();}

    @Override
    public String getCellId(int row, int colIndex) {
        return dataModel.getCellId(row, colIndex);
    }
}
