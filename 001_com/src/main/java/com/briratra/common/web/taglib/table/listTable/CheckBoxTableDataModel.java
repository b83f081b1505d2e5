/*
 * Adds a checkbox column at index 0 in front of a wrapped table data model, and shifts every other
 * column index down by one before delegating. Per-row state is kept in three sets of Integer row
 * numbers. Enabled rows show a checkbox, checked rows render it checked, and read-only rows get an
 * onclick that reverts each click. values supplies each checkbox's value attribute. Row 0 is the
 * header: unless it is enabled, it shows headerHTML. The constructor enables every data row, so
 * callers adjust the sets and values before rendering.
 */
package com.briratra.common.web.taglib.table.listTable;

import com.briratra.common.web.taglib.table.common.FormFilterTableDataModel;
import com.briratra.common.web.taglib.table.common.TableDataModel;
import com.briratra.common.web.taglib.table.common.Validator;

import java.util.HashSet;
import java.util.Set;

public class CheckBoxTableDataModel extends FormFilterTableDataModel{
  protected int colPos = 0;

  /**
   * Row numbers that get a checkbox. The constructor fills in rows 1 through getRowCount()-1 and
   * leaves header row 0 out.
   */
  protected Set enabledRows = new HashSet();

  /**
   * Used, escaped, as both the id and the name of every rendered row checkbox.
   */
  protected String checkBoxID = "CHECKBOX_ID";

  /**
   * Shown in the header cell while row 0 is not enabled. Checking this box checks every element
   * named "id", and unchecking it toggles each of them.
   */
  protected String headerHTML = "<input type=\"checkbox\" id=\"select\" name=\"select\" onclick=\"javascript:allchecked_click()\"> <script language=\"JavaScript\"> function allchecked_click(){ var allCB=document.getElementsByName(\"id\");var len=allCB.length;if(window.document.getElementById(\"select\").checked){for(i=0;i<len;i++){allCB[i].checked=true;}}else{for(i=0;i<len;i++){allCB[i].checked=!allCB[i].checked;}}}</script>";

  protected Set checkedRows = new HashSet();

  protected Set readonlyRows = new HashSet();

  /**
   * Returned by getWidth for column 0; it stays 0.0 until setColWidth is called.
   */
  protected double colWidth;
  /**
   * Checkbox value per row, sized to the wrapped model's row count at construction; a null entry
   * renders value="".
   */
  protected String[] values;

  public Set getReadonlyRows() {
      return readonlyRows;
  }

  /**
   * Replaces the set outright. Lookups use new Integer(row), so a supplied set must hold Integer
   * row numbers for the read-only state to match.
   */
  public void setReadonlyRows(Set readonlyRows) {
      this.readonlyRows = readonlyRows;
  }

  public Set getCheckedRows() {
      return checkedRows;
  }

  public void setCheckedRows(Set checkedRows) {
      this.checkedRows = checkedRows;
  }

  public Set getEnabledRows() {
      return enabledRows;
  }

  public void setEnabledRows(Set enabledRows) {
      this.enabledRows = enabledRows;
  }

  public double getColWidth() {
      return colWidth;
  }

  public void setColWidth(double colWidth) {
      this.colWidth = colWidth;
  }

  public String getHeaderHTML() {
      return headerHTML;
  }

  public void setHeaderHTML(String headerHTML) {
      this.headerHTML = headerHTML;
  }

  public void setCheckBoxId(String id){
    checkBoxID = id;
  }

  public String getCheckBoxId(){
    return checkBoxID;
  }

  public void setColPos(int colPos) {
    this.colPos = colPos;
  }

  public int getColPos() {
    return colPos;
  }

  /**
   * Set semantics make enabling twice harmless, and disabling a row that is not enabled does
   * nothing. The same holds for setChecked and setReadonly.
   */
  public void setRowEnabled(int row, boolean flag) {
    if (flag)
        enabledRows.add(new Integer(row));
    else
        enabledRows.remove(new Integer(row));
  }

  public void setChecked(int row, boolean flag) {
      if (flag)
          checkedRows.add(new Integer(row));
      else
          checkedRows.remove(new Integer(row));
  }

  public void setReadonly(int row, boolean flag) {
      if (flag)
          readonlyRows.add(new Integer(row));
      else
          readonlyRows.remove(new Integer(row));
  }
  public boolean isCheckedRow(int row) {
      return checkedRows.contains(new Integer(row));
  }
  public boolean isEnabledRow(int row) {
    return enabledRows.contains(new Integer(row));
  }
  public boolean isReadonlyRow(int row) {
      return readonlyRows.contains(new Integer(row));
  }
  public CheckBoxTableDataModel(TableDataModel dataModel) {
      super(dataModel);
      // Sized from the wrapped model, so setValue with a row outside 0..rowCount-1 throws
      // ArrayIndexOutOfBoundsException.
      values = new String[dataModel.getRowCount()];
      for ( int i=1;i<getRowCount();i++)
          enabledRows.add(new Integer(i));
  }

  public void setValue(int row, String value) {
      values[row] = value;
  }

  /**
   * Escapes the five HTML-significant characters so that an id or value cannot break out of its
   * quoted attribute; for example, a"b becomes a&quot;b. A null input returns null, and string
   * concatenation then renders it as the text null.
   */
  private static String escapeAttribute(String text) {
      if (text == null)
          return null;
      StringBuilder sb = new StringBuilder(text.length());
      for (int i = 0; i < text.length(); i++) {
          char c = text.charAt(i);
          switch (c) {
              case '&': sb.append("&amp;"); break;
              case '<': sb.append("&lt;"); break;
              case '>': sb.append("&gt;"); break;
              case '"': sb.append("&quot;"); break;
              case '\'': sb.append("&#39;"); break;
              default: sb.append(c);
          }
      }
      return sb.toString();
  }
  public int getColumnCount(){
	// One extra column for the checkboxes, so a wrapped table of 4 columns reports 5.
	return dataModel.getColumnCount()+1;
  }

  /**
   * The checkbox cell never spans. Other indexes are shifted: colIndex 3 asks the wrapped model
   * about its column 2.
   */
  public int getSpanColumns(int row,int colIndex){
	if (colIndex==0)
		return 1;
    return dataModel.getSpanColumns(row,colIndex-1);
  }
  public int getSpanRows(int row,int colIndex){
	if (colIndex==0)
		return 1;
    return dataModel.getSpanRows(row,colIndex-1);
  }

  /**
   * Column 0 has four cases. Row 0 shows headerHTML while disabled, and a normal checkbox once
   * enabled. Any other row shows a checkbox if enabled and an empty string otherwise. For example,
   * row 2 enabled and checked, with values[2]="7" and the default id, gives <input type="checkbox"
   * id="CHECKBOX_ID" name="CHECKBOX_ID" value="7" checked>.
   */
  public Object getCellHTML(int row,int colIndex){
	if (colIndex==0) {
      if (row == 0){
        if (!isEnabledRow(0))
          return headerHTML;
        // For read-only rows, the inline onclick sets checked back to its inverted value, which
        // undoes the user's click.
        return "<input type=\"checkbox\" id=\""+ escapeAttribute(checkBoxID) + "\" name=\""+escapeAttribute(checkBoxID)+"\" value=\""+(values[row]==null?"":escapeAttribute(values[row]))+"\""+(isCheckedRow(row)?" checked":"")+(isReadonlyRow(row)?" onclick=\"this.checked=!checked;\"":"")+">";
      }
      else if (isEnabledRow(row))
          return "<input type=\"checkbox\" id=\""+ escapeAttribute(checkBoxID) + "\" name=\""+escapeAttribute(checkBoxID)+"\" value=\""+(values[row]==null?"":escapeAttribute(values[row]))+"\""+(isCheckedRow(row)?" checked":"")+(isReadonlyRow(row)?" onclick=\"this.checked=!checked;\"":"")+">";
      else
          return "";
    }
    return dataModel.getCellHTML(row,colIndex-1);
  }

  public Validator getValidator(){
    return dataModel.getValidator();
  }

  /**
   * Column 0 uses colWidth; other widths come from the wrapped column at index-1.
   */
  public double getWidth(int row, int columnIndex) {
      if ( columnIndex == 0)
          return colWidth;
      else
          return dataModel.getWidth(row, columnIndex-1);
  }
  /**
   * The checkbox column's data reflects enablement, not checked state: "1" for an enabled row and
   * "0" otherwise.
   */
  public Object getCellData(int row,int colIndex){
	if (colIndex==0){
      if (isEnabledRow(row))
        return "1";
      return "0";
    }
    return dataModel.getCellData(row,colIndex-1);
  }

  /**
   * The checkbox column has no id; other columns map to wrapped index colIndex-1.
   */
  public String getCellId(int row,int colIndex){
	if (colIndex==0)
		return "";
    return dataModel.getCellId(row,colIndex-1);
  }
}
