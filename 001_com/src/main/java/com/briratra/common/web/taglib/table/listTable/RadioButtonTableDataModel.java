/*
 * Puts a radio-button column at index 0 in front of a wrapped data model's columns and shifts
 * every other column index down by one before forwarding. Rows map one to one onto the wrapped
 * model. What each radio cell renders depends on the per-row values, the set of enabled rows and
 * the checked row. All the radios share one id and name, so a browser groups them and allows only
 * one selection.
 */
package com.briratra.common.web.taglib.table.listTable;

import com.briratra.common.web.taglib.table.common.FormFilterTableDataModel;
import com.briratra.common.web.taglib.table.common.TableDataModel;
import com.briratra.common.web.taglib.table.common.Validator;

import java.util.HashSet;
import java.util.Set;

/**
 * 单选框的数据模型
 *
 * 功能: 让表格包含一个单选框列
 *
 */
public class RadioButtonTableDataModel extends FormFilterTableDataModel
{
    /** radioButton所在的列,默认是0 */
    protected int colPos = 0;

    /** 可用的行(即显示为可选的).  other:(不可选,不需要选择该行) */
    protected Set enabledRows = new HashSet();


    /** radiobutton的ID */
    protected String radioButtonID = "RADIOBUTTON_ID";

     /** 表头行不可用时显示的文字 */
  protected String headerHTML = "选择";


    /**  选择的行，初始为-1，将显示无选择项*/
    protected int checkedRow = -1;

    /** radioButton列的宽度 */
    protected double colWidth = 30;


    /**
     * Value attribute for each row's radio, sized to the wrapped row count in the constructor.
     * Unset entries render as an empty value.
     */
    protected String values[];


  /**
   * row must be below the wrapped model's row count, or the array access throws.
   */
  public void setValue(int row, String value) {
      values[row] = value;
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

  public RadioButtonTableDataModel(TableDataModel dataModel) {
    super(dataModel);

    //分配空间
    values = new String[dataModel.getRowCount()];

    // Starting at 1 leaves row 0 disabled, so by default it shows headerHTML instead of a radio.
    for (int i = 1; i < dataModel.getRowCount(); i++) {
        enabledRows.add(new Integer(i));
    }
  }

    /**
      * 设置新的radioButtonID
      * @param newId String
      */
     public void setRadioButtonId( String newId )
     {
       this.radioButtonID = newId;
     }


   /**
    * 获得用户所设计的单选框的id.供后续使用
    * @return String
    */
   public String getRadioButtonId()
   {
     return radioButtonID;
   }

    /**
     * 设置列位置
     * @param colPos int
     */
    public void setColPos(int colPos)
    {
        this.colPos = colPos;
    }

    /**
       * 取得列位置
       * @return int
       */
      public int getColPos()
      {
          return this.colPos;
      }

    /**
     * 设置某行是否可用
     * @param row int
     * @param enabled boolean
     */
    public void setRowEnabled(int row, boolean enabled)  {
      // Since enabledRows is a set, enabling an already enabled row or disabling a disabled one
      // changes nothing.
      if (enabled)
      {  enabledRows.add(new Integer(row));
      }
      else
      {
        enabledRows.remove(new Integer(row));
      }
    }

    /**
     * 设置选择行
     * @param row int
     */
    public void setCheckedRow(int row)  {
       this.checkedRow = row;
    }


    /**
     * 取得选择行
     * @return int
     */
    public int getCheckedRow()
    {
        return this.checkedRow;
    }

    /**
     * 取得某行是否可用
     * @param row int
     * @return boolean
     */
    public boolean isEnabledRow(int row)
    {
        return enabledRows.contains(new Integer(row));
    }

    /**
     * 返回列数(比TableDataModel多出一列)
     * @return int
     */
    public int getColumnCount()
    {
        return dataModel.getColumnCount() + 1;//第1列为radioButton列
    }

    /**
     * 取得跨列数,radioButton列固定为1
     * @param row int
     * @param colIndex int
     * @return int
     */
    public int getSpanColumns(int row, int colIndex) {
      // The radio column never spans more than one column. Other columns ask the wrapped model
      // with the shifted index.
      if (colIndex == 0) {
        return 1;
      }
      else
      {
          return dataModel.getSpanColumns(row,
                                        colIndex - 1 /*因为dataModel的getSpanColumns只看相对自己的列*/ );
      }
    }


    /**
     * Row spans work like column spans: 1 for the radio column, and the wrapped model's span at
     * the shifted index otherwise.
     */
    public int getSpanRows(int row, int colIndex) {
      if (colIndex == 0) {
        return 1;
      }
      else
      {
          return dataModel.getSpanRows(row, colIndex - 1 /*因为dataModel的getSpanRows只看相对自己的列*/);
      }
    }

    /**
     *  取得单元格HTML
     */
    public Object getCellHTML(int row, int colIndex)
    {
        if (colIndex == 0)
        {
            if (row == 0)
            {
              //如果该属性不可用的话,表头0行显示表头文字而不是单选框
              if (!isEnabledRow(0))
              {
                  return headerHTML;
              }
              else
              {
                  // A radio is marked checked only when checkedRow equals its row, so the default
                  // of -1 leaves every radio unchecked.
                  return "<input type=\"radio\" id=\""+this.radioButtonID + "\" name=\"" +this.radioButtonID+"\" value=\""+ (values[row] == null ? "" : values[row])+"\""
                      + (getCheckedRow() == row ? " checked":"") + ">";

              }
            }
            else
            {

                //如果该属性不可用的话,那么其radio按钮也不用显示
                if (isEnabledRow(row))
                {
                    return "<input type=\"radio\" id=\""+ this.radioButtonID + "\" name=\"" + this.radioButtonID+"\" value=\""+(values[row] == null ? "" : values[row])+"\""

                    //getCheckedRow()表示已经选取的行值
                    +  (getCheckedRow() == row ? " checked":"")  + ">";
                }
                else
                {
                    return "";
                }
            }
        }
        else
        {
            // Non-radio cells come from the wrapped model at one column to the left.
            return dataModel.getCellHTML(row, colIndex - 1);
        }

    }



    /**
     * 取得校验器
     * @return Validator
     */
    public Validator getValidator()
    {
        // Validation comes wholly from the wrapped model; the radio column adds no rules.
        return dataModel.getValidator();
    }


    /**
     * 取得宽度,radioButton列返回上面设置的宽度
     * @param row int
     * @param colIndex int
     * @return double
     */
    public double getWidth(int row, int colIndex)
    {
        if (colIndex == 0)
        {
            // Every row of the radio column uses the same colWidth.
            return colWidth;
        }
        else
        {
            return dataModel.getWidth(row, colIndex-1);
        }

    }

    /**
     *  取得单元格数据
     */
    public Object getCellData(int row, int colIndex)
    {
        // The radio column's data reflects the enabled set, not which row is checked.
        if (colIndex == 0)
        {
            //如果该属性可用的话，显示'1'
            if (this.isEnabledRow(row))
            {
               return "1";
            }
            else
            {
               return "0";
            }
        }
        else
        {
            return dataModel.getCellData(row, colIndex - 1);
        }
    }

    /**
     *  取得单元格id; the radio column has none
     */
    public String getCellId(int row, int colIndex)
    {
        // The radio column has no cell id, so only the shifted columns are forwarded.
        if (colIndex == 0)
        {
            return "";
        }
        return dataModel.getCellId(row, colIndex - 1);
    }
}
