package com.briratra.common.web.taglib.table.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * the representation of the table's data.
 * the table's structor and datas can be describe in this class.
 */
public class AbstractTableDataModel implements TableDataModel
{
    /**
    * number of rows
    * @see #getRowCount
    */
    protected int rowCount = 0;

    /**
    * number of columns
    * @see #getColumnCount
    */
    protected int columnCount = 0;

    /**
    * array of column span
    * @see #getSpanColumns
    */
    protected int[][] spanColumns;

    /**
    * array of row span
    * @see #getSpanRows
    */
    protected int[][] spanRows;

    /**
    * array of column width
    * @see #getWidth
    */
    protected double[][] columnWidth;

    /**
    * array of from defines
    * @see #getForms
    */
    protected List<FormDefine> forms = new ArrayList<FormDefine>();

    /**
    * array of from fields
    * @see #getFields
    */
    protected Map<String, List<String>> formFields = new HashMap<String, List<String>>();

    /**
    * array of cells
    * @see #getCellHTML
    */
    protected Object[][] cellHTMLs;

    /**
    * array of filed values
    * @see #getFieldValue
    */
    protected Map<String, String> fieldsValue = new HashMap<String, String>();

     /**
    * validator
    * @see #getValidator
    */
    protected Validator validator;
    
    /**
    * current form id
    * @see #getCurrentForm
    */
   protected String currentForm = "";
    
   /**
    * array of cells
    * @see #getCellData
    */
    protected Object[][] cellDatas = null;

    /**
     * array of cell id
     * @see #getCellId
     */
     protected String[][] cellIds;
    
    /**
     * default constructor
     */
    protected AbstractTableDataModel() {        
    }
    
    /**
     * constructor.
     */
    public AbstractTableDataModel(int rowCount,int columnCount) {
        // Grids are created lazily from these counts, so both counts must be final before any
        // setter is called.
        this.rowCount = rowCount;
        this.columnCount = columnCount;
    }

    /**
     * initialize the table modle for a new request.
     * @param request the http servelet request.
     */
    public void parseRequest(HttpServletRequest request)
    {
        String currentForm = request.getParameter("currentForm");
        // The active form is set to the posted form id on every request; only the field values of
        // the submitted form are copied in below.
        setCurrentForm(currentForm);
        if(currentForm == null) return;
        List fields = getFields(currentForm);
        // A form id that was posted but never registered through setFormFields or addFormField
        // leaves all field values unchanged.
        if(fields == null) return;
        for(int i=0;i<fields.size();i++){
            String fieldName = (String)fields.get(i);
            // Values are stored under the form id joined directly to the field name, the same key
            // that getFieldValue and removeFormField use. A field missing from the request is
            // stored as null.
            setFieldValue(currentForm, fieldName, request.getParameter(fieldName));
        }        
    }
    
    /** reset the content of this object.
     */
    public void reset() {
        // Clears everything except cellIds, which keeps its previous grid across a reset.
        columnCount = 0;
        rowCount = 0;
        spanColumns = null;
        spanRows = null;
        columnWidth = null;
        forms.clear();
        formFields.clear();;
        cellHTMLs = null;
        fieldsValue.clear();;
        validator = null;
        currentForm = "";
        cellDatas = null;
    }

    /**
     * get the row count of this table.
     * @return the row count of this table.
     */
    @Override
    public int getRowCount() {
        return rowCount;
    }

    /**
     * get the column count of this table.
     * @return the column count of this table.
     */
    @Override
    public int getColumnCount() {
        return columnCount;
    }

    /**
    * get the column span of this cell
    * @param row the row index
    * @param colIndex the column index
    * @return the column span of this cell
    */
    @Override
    public int getSpanColumns(int row,int colIndex) {
        if(spanColumns == null) return 1;
        else return spanColumns[row][colIndex];
    }

    /**
     * set the column span of this cell
     * @param row the row index
    * @param colIndex the column index
    * @param num the column span
     */
    public void setSpanColumns(int row,int colIndex,int num) {
        if(spanColumns == null) {
            // The span grid is sized from rowCount and columnCount as they are at the first call.
            // Later changes to those counts do not resize it, so indexes must stay inside the
            // original bounds.
            spanColumns = new int[rowCount][columnCount];
            for(int i=0;i<rowCount;i++)
                for(int j=0;j<columnCount;j++) {
                    // Every cell starts with a span of 1, which matches what getSpanColumns
                    // returns before any span has been set.
                    spanColumns[i][j] = 1;
                }
        }
        spanColumns[row][colIndex] = num;         
    }

    /**
     * get the row span of this cell
     * @param row the row index
     * @param colIndex the column index
     * @return the row span of this cell
     */
    @Override
    public int getSpanRows(int row,int colIndex) {
        if(spanRows == null) return 1;
        else return spanRows[row][colIndex];
    }

    /**
     * set the row span of this cell
     * @param row the row index
     * @param colIndex the column index
     * @param num the row span
     */
    public void setSpanRows(int row,int colIndex,int num) {
        if(spanRows == null) {
            // The span grid is sized on first use and filled with 1, the same value getSpanRows
            // returns while nothing is set.
            spanRows = new int[rowCount][columnCount];
            for(int i=0;i<rowCount;i++)
                for(int j=0;j<columnCount;j++) {
                    spanRows[i][j] = 1;
                }
        }
        spanRows[row][colIndex] = num;         
    }

    /**
     * get the form list.
     * @return the form list.
     */
    @Override
    public List<FormDefine> getForms() {
        return forms;
    }
    
    /**
     * add a new form
     */
    public void addForm(FormDefine form) {
        forms.add(form);
    }
    
    /**
     * get the form define autual
     * @param formId the form id
     * @return the form define autual
     */
    @Override
    public FormDefine getForm(String formId)
    {
        for(int i=0;i<forms.size();i++)
            if(forms.get(i).getFormId().equals(formId)) return forms.get(i);
        return null;
    }    

    /**
     * set the form related fields
     * @param formId the form id
     * @param fields the list of fields
     */
    public void setFormFields(String formId,List<String> fields)
    {        
        // Replaces any existing list for this form. The list passed in is stored by reference, not
        // copied.
        formFields.put(formId, fields);
    }

    /**
    * add a field to form
    * @param formId the form id
    * @param fieldId the field index
    */
    public void addFormField(String formId,String fieldId)
    {
        // Creates the field list on first use, so fields can be added without calling
        // setFormFields first.
        List<String> fields = formFields.get(formId);;
        if(fields == null) {
            fields = new ArrayList<String>();
            formFields.put(formId, fields);
        }
        fields.add(fieldId);
    }

    /**
    * remove a form field
    * @param formId the form id
    * @param field the filed id
    */
    public void removeFormField(String formId,String field)
    {
        List fields = formFields.get(formId);
        if(fields == null) return;
        fields.remove(field);
        // The stored value is removed under the same concatenated key that setFieldValue uses.
        fieldsValue.remove(formId + field);
    }

    /**
     * get the field list in this form
     * @param formId the form id
     * @return the list of fields
     */
    @Override
    public List getFields(String formId)
    {
        return formFields.get(formId);
    }

    /**
     * get the cell content html
     * @param row the row index
     * @param colIndex the column index
     * @return the cell content html
     */
    @Override
    public Object getCellHTML(int row,int colIndex)
    {
        // With no content grid yet, every cell reads as an empty string. Once the grid exists, a
        // cell explicitly set to null reads as null.
        if(cellHTMLs == null) return "";
        if(cellHTMLs[row][colIndex] == null) return null;
        return cellHTMLs[row][colIndex];
    }

    /**
     * get the cell id
     * @param row the row index
     * @param colIndex the column index
     * @return the cell id
     */
    @Override
    public String getCellId(int row, int colIndex) {
        // With no id grid yet, every id reads as an empty string. Once the grid exists, an id
        // explicitly set to null reads as null.
        if(cellIds == null) return"";
        if(cellIds[row][colIndex] == null) return null;
        return cellIds[row][colIndex];
    }

    /**
     * set the cell content html
     * @param row the row index
     * @param colIndex the column index
     * @param html the content html of the cell
     */
    public void setCellHTML(int row,int colIndex,Object html)
    {
        if(cellHTMLs == null) {
            cellHTMLs = new Object[rowCount][columnCount];
            for(int i=0;i<rowCount;i++)
                for(int j=0;j<columnCount;j++) {
                    cellHTMLs[i][j] = "";
                }
        }
        cellHTMLs[row][colIndex] = html; 
        if(cellDatas == null) {
            // Until data is set explicitly, cell data shares the same array as the HTML content,
            // so getCellData returns the HTML objects. The setData methods break this sharing on
            // their first call.
            cellDatas = cellHTMLs;
        }
    }

    /**
     * set the cell Id
     * @param row the row index
     * @param colIndex the column index
     * @param id the id of the cell
     */
    public void setCellId(int row, int colIndex, String id) {
        if(cellIds == null) {
            cellIds = new String[rowCount][columnCount];
            for(int i=0;i<rowCount;i++)
                for(int j=0;j<columnCount;j++) {
                    cellIds[i][j] = "";
                }
        }
        cellIds[row][colIndex] = id;
    }

    /**
     * set the content html of some row
     * @param row the row index
     * @param htmls the contents of the row
     */
    public void setRowHTMLs(int row,List htmls)
    {
        setRowHTMLs(row, htmls.toArray());
    }
    

    /**
     * set the content html of some row
     * @param row the row index
     * @param htmls the contents of the row
     */
    public void setRowHTMLs(int row,Object[] htmls)
    {
        if(cellHTMLs == null) {
            cellHTMLs = new Object[rowCount][columnCount];
            for(int i=0;i<rowCount;i++)
                for(int j=0;j<columnCount;j++) {
                    cellHTMLs[i][j] = "";
                }
        }
        // The row is replaced with a fresh array, so columns past the end of htmls become null
        // rather than keeping their old value or the "" default.
        cellHTMLs[row] = new Object[columnCount];
        // Extra input entries beyond columnCount are ignored. A shorter input fills only its
        // leading columns.
        for(int i=0;i<columnCount && htmls.length>i;i++)
            cellHTMLs[row][i] = htmls[i];
        if(cellDatas == null) {
            cellDatas = cellHTMLs;
        }
    }

    /**
     * set the ids of some row
     * @param row the row index
     * @param ids the ids of the row
     */
    public void setRowIds(int row, String[] ids) {
        if(cellIds == null) {
            cellIds = new String[rowCount][columnCount];
            for(int i=0;i<rowCount;i++)
                for(int j=0;j<columnCount;j++) {
                    cellIds[i][j] = "";
                }
        }
        // The row is replaced with a fresh array, so ids past the end of the input become null.
        cellIds[row] = new String[columnCount];
        for(int i=0;i<columnCount && ids.length>i;i++)
            cellIds[row][i] = ids[i];
    }
    
    /**
     * set the content html of some column
     * @param colIndex the column index
     * @param htmls the contents of the column
     */
    public void setColumnHTMLs(int colIndex,List htmls)
    {
        setColumnHTMLs(colIndex,htmls.toArray());
    }

    /**
     * set the ids of some columns
     * @param colIndex the column index
     * @param ids the contents of the column
     */
    public void setColumnIds(int colIndex,List<String> ids) {
        setColumnIds(colIndex, ids.toArray(new String[0]));
    }
    
    /**
     * set the content html of some column
     * @param colIndex the column index
     * @param htmls the contents of the column
     */
    public void setColumnHTMLs(int colIndex,Object[] htmls)
    {
        if(cellHTMLs == null) {
            cellHTMLs = new Object[rowCount][columnCount];
            for(int i=0;i<rowCount;i++)
                for(int j=0;j<columnCount;j++) {
                    cellHTMLs[i][j] = "";
                }
        }
              
        // Only the first min(rowCount, htmls.length) rows are written. The remaining rows keep
        // their earlier content.
        for(int i=0;i<rowCount && htmls.length>i;i++)         
            cellHTMLs[i][colIndex] = htmls[i];        
        if(cellDatas == null) {
            cellDatas = cellHTMLs;
        }
    }

    /**
     * set the ids of some columns
     * @param colIndex the column index
     * @param ids the contents of the column
     */
    public void setColumnIds(int colIndex,String[] ids) {
        if(cellIds == null) {
            cellIds = new String[rowCount][columnCount];
            for(int i=0;i<rowCount;i++)
                for(int j=0;j<columnCount;j++) {
                    cellIds[i][j] = "";
                }
        }
        for(int i=0;i<rowCount && ids.length>i;i++)
            cellIds[i][colIndex] = ids[i];
    }

    /**
     * decorate the cell.
     * for example: <br>
     * <ol>
     * <li>the content: 15</li>
     * <li>the changed content: <b><i>15</i></b></li></ol>
     * @param row the row index
     * @param colIndex the column index
     * @param preHTML the perifx html
     * @param postHTML the postfix html
     */
    public void decorateCell(int row,int colIndex,String preHTML,String postHTML)
    {
        if(cellHTMLs == null) {
            cellHTMLs = new Object[rowCount][columnCount];
            for(int i=0;i<rowCount;i++)
                for(int j=0;j<columnCount;j++) {
                    cellHTMLs[i][j] = "";
                }
        }
        // String concatenation wraps the current content. A null cell becomes the text "null"
        // between the two fragments.
        cellHTMLs[row][colIndex] = preHTML + cellHTMLs[row][colIndex] + postHTML;
    }

    /**
     * get the form field's value
     * @param formId the form id
     * @param fieldId the field id
     * @return field's value
     */
    @Override
    public String getFieldValue(String formId,String fieldId)
    {
       // Uses the same formId + fieldId key as setFieldValue. For example, form "f1" with field
       // "name" is stored under "f1name".
       return fieldsValue.get(formId + fieldId);
    }

    /**
     * set the form field's value
     * @param formId the form id
     * @param fieldId the field id
     * @param value the fileld value
     */
    public void setFieldValue(String formId,String fieldId,String value)
    {
        fieldsValue.put(formId + fieldId, value);
    }

    /**
     * return the validator
     * @return the validator
     */
    @Override
    public Validator getValidator() {
        return validator;
    }

    /**
     * set the validator
     * @param validator the target validator
     */
    public void setValidator(Validator validator) {
        this.validator = validator;
    }

    /**
     * get the current active form
     * @return teh current active form
     */
    @Override
    public String getCurrentForm() {
        return currentForm;
    }

    /**
     * set the current active form
     * @param form the current active form id
     */
    public void setCurrentForm(String form) {
        currentForm = form;
    }

    /**
     * get the relative width of the cell.
     * @param row the row index
     * @param colIndex the column index
     * @return the relative width(related to other column's width) of the cell.
     */
    @Override
    public double getWidth(int row,int colIndex) {
        // With no widths set, each column gets an equal share. For example, 4 columns gives 0.25
        // each. Zero columns yields infinity.
        if (columnWidth == null) return 1.0/columnCount;
        return columnWidth[row][colIndex];
    }

    /**
     * set the relative width of the cell.
     * @param row the row index
     * @param colIndex the column index
     * @param per the relative width
     */
    public void setWidth(int row,int colIndex, double per) {
        if (columnWidth == null)
        {
            columnWidth = new double[rowCount][columnCount];
            for(int i=0;i<rowCount;i++)
                for(int j=0;j<columnCount;j++)
                    columnWidth[i][j] = 1.0/columnCount;
        }
        columnWidth[row][colIndex] = per;
    }

    /**
     * set the relative width of the cell.
     * @param colIndex the column index
     * @param per the relative width
     */
    public void setWidth(int colIndex, double per) {
        if (columnWidth == null) {
            columnWidth = new double[rowCount][columnCount];
            for(int i = 0; i < rowCount; i++)
                for(int j = 0; j < columnCount; j++)
                    columnWidth[i][j] = 1.0/columnCount;
        }
        // Applies the same width to every row of the column.
        for(int i = 0; i < getRowCount(); i++)
            setWidth(i, colIndex, per);
    }

    /**
     * get the cell data object.
     * @param row the row index
     * @param colIndex the column index
     * @return the cell data object
     */
    @Override
    public Object getCellData(int row,int colIndex) {
        if(cellDatas == null)  return null;
        return cellDatas[row][colIndex];
    }

    /**
     * set the cell data object
     * @param row the row index
     * @param colIndex the column index
     * @param value the cell's data object
     */
    public void setCellData(int row,int colIndex,Object value) {
        // While cellDatas still aliases cellHTMLs, it is dropped here so the first data write
        // builds a separate grid and never overwrites the HTML content.
        if(cellDatas == cellHTMLs) cellDatas = null;
        if(cellDatas == null) {
            cellDatas = new Object[rowCount][columnCount];
            for(int i = 0; i < rowCount; i++)
                for(int j = 0; j < columnCount; j++) {
                    // A fresh data grid starts with null cells, so cells not set read as null and
                    // not as HTML content.
                    cellDatas[i][j] = null;
                }
        }
        cellDatas[row][colIndex] = value;
    }

    /**
     * set the data objects of some row
     * @param row the row index
     * @param datas the data objects of the row
     */
    public void setRowDatas(int row,List datas) {
        setRowDatas(row, datas.toArray());
    }

    /**
     * set the data objects of some row
     * @param row the row index
     * @param datas the data objects of the row
     */
    public void setRowDatas(int row,Object[] datas) {
        if(cellDatas == cellHTMLs) cellDatas = null;
        if(cellDatas == null) {
            cellDatas = new Object[rowCount][columnCount];
            for(int i=0;i<rowCount;i++)
                for(int j=0;j<columnCount;j++) {
                    cellDatas[i][j] = null;
                }
        }
        // Writes at most columnCount entries and leaves the rest of the row unchanged.
        for(int i=0;i<columnCount && datas.length>i;i++)
            cellDatas[row][i] = datas[i];
    }

    /**
     * set the data objects of some column
     * @param colIndex  the column index
     * @param datas the data objects of the column
     */
    public void setColumnDatas(int colIndex,List datas) {
        setColumnDatas(colIndex, datas.toArray());
    }

    /**
     * set the data objects of some column
     * @param colIndex the column index
     * @param datas the data objects of the column
     */
    public void setColumnDatas(int colIndex, Object[] datas) {
        if(cellDatas == cellHTMLs) cellDatas = null;
        if(cellDatas == null) {
            cellDatas = new Object[rowCount][columnCount];
            for(int i = 0; i < rowCount; i++)
                for(int j = 0; j < columnCount; j++) {
                    cellDatas[i][j] = null;
                }
        }
        // Writes at most rowCount entries into the column.
        for(int i=0;i<rowCount && datas.length>i;i++)
            cellDatas[i][colIndex] = datas[i];
    }

    /**
     * get the frist row that contains truly data
     */
    @Override
    public int getDataStartRow() {return 1;}
    
    /**
     * get the last row + 1 that contains truly data
     */
    @Override
    public int getDataEndRow() {return getRowCount()-getTailRowCount();}
    
    /**
     * get the row number of header.
     */
    @Override
    public int getHeaderRowCount() {return 1;}
    
    /**
     * get the row number of tail
     */
    @Override
    public int getTailRowCount() {return 0;}
}
