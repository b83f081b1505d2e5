/*
 * Filters the rows of a wrapped table data model against the leaf conditions of a query model and
 * exposes only the rows that pass. The constructor does all the work. It records the user and
 * query identifiers, resolves the saved query name through the request and publishes the query
 * model. It then fills queryResultRows with the indexes of the kept source rows, always keeping
 * the leading dataStartRow and trailing dataEndRow rows. Afterwards the row accessors here
 * translate a filtered row index into its source row through that array, and getRowCount reports
 * how many entries were filled.
 */
package com.briratra.common.web.taglib.table.listTable;

import com.briratra.common.web.rights.memoryright.Rights;
import com.briratra.common.web.taglib.table.common.FilterTableDataModel;
import com.briratra.common.web.taglib.table.common.TableDataModel;
import com.briratra.common.web.taglib.table.util.QueryField;
import com.briratra.common.web.taglib.table.util.QueryModel;
import com.briratra.common.web.taglib.table.util.QueryModelHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class QueryTableDataModel extends FilterTableDataModel
{
    /**
     * Maps each filtered row to its source row in the wrapped model, in ascending source order.
     * Example: source rows 0 to 4, one leading row, no trailing rows, and rows 2 and 4 matching
     * give [0, 2, 4], so filtered row 2 reads source row 4. The array is sized to the source row
     * count, which is enough because each source row is added at most once.
     */
    private int[] queryResultRows;
    private int dataStartRow; //前缀行专用的变量,如果有显示其它额外行变换成得数据行发生变化,通过这2个值去掉这些额外行
    private int dataEndRow;  //同上,追加行开始新值

    /**
     * Write cursor into queryResultRows during construction. Its final value becomes hereRowCount.
     */
    private int resultRowCount;
    /**
     * Holds the submit address in GBK URL-encoded form once the constructor has run.
     */
    private String querySubmitAddr = "";
    /**
     * Number of filtered rows. Entries of queryResultRows at or past this index are left at 0 and
     * are not part of the result.
     */
    private int hereRowCount;

    private String workNo;
    private String funcId;
    private String ID;
    private String version;
    /**
     * Query model names loaded for this user, function, query ID and version when the model is
     * built.
     */
    private List names;
    /**
     * Not null after construction, because a missing name becomes an empty string.
     */
    private String savedQueryName;
      

    /**
     * Reports the filtered count, not the wrapped model's count, so callers iterate only over kept
     * rows.
     */
    public int getRowCount()
    {
        return hereRowCount;
    }

    /**
     * Filtering removes rows only, so the column count is the wrapped model's.
     */
    public int getColumnCount()
    {
        return dataModel.getColumnCount();
    }
    
    /**
     * row is a filtered index from 0 to getRowCount() - 1 and is translated through
     * queryResultRows before forwarding. The same holds for the other row accessors below.
     */
    public int getSpanColumns(int row, int colIndex)
    {
        return dataModel.getSpanColumns(queryResultRows[row],colIndex);
    }
    
    public int getSpanRows(int row, int colIndex)
    {
        return dataModel.getSpanRows(queryResultRows[row],colIndex);
    }
    
    public double getWidth(int row, int colIndex)
    {
        return dataModel.getWidth(queryResultRows[row], colIndex);
    }

    public Object getCellData(int row, int colIndex)
    {
        return dataModel.getCellData(queryResultRows[row],colIndex);
    }

    /**
     * Only filtered cell (0,0) carries the script, so it is emitted once per table. Every other
     * cell comes straight from the mapped source row.
     */
    public Object getCellHTML(int row, int colIndex)
    {      
        
        
        if (row == 0 && colIndex == 0)
        {
            // 第一个单元格前附加跳转菜单用的脚本
            String javaScriptFunction =

                "<script language=\"JavaScript\" type=\"text/JavaScript\"><!--\r\n" +
                "function MM_jumpMenu2(targ,selObj,restore){ //v3.0\r\n" +
                "eval(targ+\".location='\"+selObj.options[selObj.selectedIndex].value+\"'\");\r\n" +
                "if (restore) selObj.selectedIndex=0;\r\n" +
                "}\r\n" +
                "//-->\r\n </script>" ;

            return javaScriptFunction+dataModel.getCellHTML(queryResultRows[row], colIndex);

        }
        else
        {

            return dataModel.getCellHTML(queryResultRows[row], colIndex);
        }
    }

    /**
     * Encodes with the GBK charset. An UnsupportedEncodingException is rethrown unchecked, so
     * callers handle no checked exception.
     */
    public static String encodeURL(String aURLFragment)
    {
        String result = null;

        try
        {
            result = URLEncoder.encode(aURLFragment, "GBK");
        }
        catch (UnsupportedEncodingException ex)
        {
            throw new RuntimeException("GBK not supported", ex);
        }
        return result;
    }

    /**
     * Reverses encodeURL with the same GBK charset and the same exception handling.
     */
    public static String decodeURL(String aURLFragment)
    {
        String result = null;

        try
        {
            result = URLDecoder.decode(aURLFragment, "GBK");
        }
        catch (UnsupportedEncodingException ex)
        {
            throw new RuntimeException("GBK not supported", ex);
        }
        return result;
    }

    /**
     * Number of fields in the query model, recorded by the constructor.
     */
    private int queryFieldSize = 0;

    /**
     * dataStartRow and dataEndRow give how many leading and trailing rows of dataModel bypass the
     * filter. Their sum must not exceed the source row count, or the leading and trailing loops
     * add more rows than queryResultRows can hold.
     */
    public QueryTableDataModel(TableDataModel dataModel,HttpServletRequest request,QueryModel queryModel,int dataStartRow,int dataEndRow, String querySubmitAddr)
    {
        super(dataModel);
                                        workNo = Rights.getWorkNo(request);
        funcId = Rights.getCurrent_Func_code(request);
                               ID = queryModel.getID();
                          version = queryModel.getVersion();

          queryFieldSize = queryModel.getFields().size();
              names = QueryModelHelper.loadAllQueryModelNames(workNo,funcId,ID,version);
      // A name passed as a request attribute takes priority and is written back through the
      // helper. Otherwise the helper supplies the saved name for this query ID and version.
      savedQueryName = (String) request.getAttribute("savedQueryName");

         if (savedQueryName == null)
         {
           savedQueryName = QueryModelHelper.getSavedQueryName(request,queryModel.getID(),queryModel.getVersion() );
         }
         else
         {
           QueryModelHelper.setSavedQueryName(request ,queryModel ,savedQueryName);
         }
      savedQueryName = (savedQueryName==null ? "" : savedQueryName.toString());

        this.querySubmitAddr = encodeURL(querySubmitAddr);
        this.dataStartRow = dataStartRow;
        this.dataEndRow = dataEndRow;
        // The query model is published both in the session under currentQueryModel and through
        // QueryModelHelper, before any filtering happens.
        request.getSession().setAttribute("currentQueryModel",queryModel);
      QueryModelHelper.setQueryModel(request,queryModel );
         List queryFields = queryModel.getFields();
            QueryModel.QueryGroup queryGroup = queryModel.getQueryData();
            List queryLeafs = queryGroup.getChildren();
            List queryRelations = queryGroup.getRelations();
        this.queryResultRows = new int[dataModel.getRowCount()];

        // Leading rows, such as header rows, are kept without testing.
        for (int i = 0; i < dataStartRow; i++)
        {
            queryResultRows[this.resultRowCount++] = i;
        }
        // Each middle row is tested leaf by leaf. result holds the current outcome, and matched
        // records that the row was already added, so no row is added twice.
        for (int i = dataStartRow; i < dataModel.getRowCount() - dataEndRow; i++)
        {
            boolean result = true;
            boolean matched = false;
            // With no leaves at all, every middle row is kept.
            if (queryLeafs.size() != 0)
            {
                for (int j = 0; j < queryLeafs.size(); j++)
                {
                     QueryModel.QueryLeaf queryLeaf = (QueryModel.QueryLeaf) queryLeafs.get(j);
                     int fieldId  = queryLeaf.getFieldId();
                    int operator = queryLeaf.getOperator();
                 String fieldValue = queryLeaf.getFieldValue();
                 // A leaf whose field ID or column index is out of range is skipped without
                 // touching result or consulting its relation, so the previous outcome carries
                 // forward.
                 if ( fieldId < 0 || fieldId >= queryFields.size()) continue;
                QueryField field = (QueryField) queryFields.get(fieldId);
                int fieldIndex = field.getFieldIndex();
                if (fieldIndex < 0 || fieldIndex >= dataModel.getColumnCount()) continue;//要忽略
                // Cell data is compared in its toString form.
                String cellData = dataModel.getCellData(i,fieldIndex)==null ? null : dataModel.getCellData(i,fieldIndex).toString();
                // Null or blank cells bypass the operator switch. Only IS_NULL accepts them; every
                // other operator fails the leaf.
                if (cellData != null && !cellData.toString().trim().equals(""))
                {
                    // 字段类型2按数值比较,其余按字符串比较
                    switch (operator)
                    {
                       // Numeric fields parse both sides as double, so an unparsable value or a
                       // null fieldValue lands in the catch and fails the leaf. Other fields use
                       // String.compareTo, which is lexicographic: as text, "10" is not larger
                       // than "9".
                       case QueryModel.QueryLeaf.LARGER: // 大于
                           if (field.getFieldType() == QueryField.NUMBER)
                           {
                               try
                               {
                                 if (Double.parseDouble(cellData) > Double.parseDouble(fieldValue) )
                                 {
                                     result = true;
                                 }
                                 else
                                 {
                                     result = false;
                                 }
                                 break;
                               }
                               catch (Exception ex)
                               {
                                   result = false;
                                   break;
                               }
                           }
                           else
                           {
                               try
                               {
                                   if (cellData.compareTo( fieldValue)>0 )
                                   {
                                       result = true;
                                   }
                                   else
                                   {
                                       result = false;
                                   }
                                   break;
                               }
                               catch (Exception ex)
                               {
                                   result = false;
                                   break;
                               }

                           }

                       case QueryModel.QueryLeaf.LARGER_EQUAL: // 大于等于
                          if (field.getFieldType() == QueryField.NUMBER)
                          {
                              try
                              {
                                if (Double.parseDouble(cellData) >= Double.parseDouble(fieldValue) )
                                {
                                    result = true;
                                }
                                else
                                {
                                    result = false;
                                }
                                break;
                              }
                              catch (Exception ex)
                              {
                                  result = false;
                                  break;
                              }
                          }
                          else
                          {
                             try
                             {
                                 if (cellData.compareTo( fieldValue)>=0 )
                                 {
                                   result = true;
                                 }
                                 else
                                 {
                                   result = false;
                                 }
                                 break;
                            }
                           catch (Exception ex)
                           {
                               result = false;
                               break;
                           }
                    }

                           // Text equality is exact and case-sensitive. Numeric equality compares
                           // parsed doubles, so "1.0" equals "1".
                           case QueryModel.QueryLeaf.EQUAL: // 等于

                              if (field.getFieldType() == QueryField.NUMBER)
                              {
                                  try
                                  {
                                    if (Double.parseDouble(cellData) == Double.parseDouble(fieldValue) )
                                    {
                                        result = true;
                                    }
                                    else
                                    {
                                        result = false;
                                    }
                                    break;
                                  }
                                  catch (Exception ex)
                                  {
                                      result = false;
                                      break;
                                  }
                              }
                              else
                              {
                                 try
                                 {
                                     if (cellData.equals(fieldValue))
                                     {
                                       result = true;
                                     }
                                     else
                                     {
                                       result = false;
                                     }
                                     break;
                                }
                               catch (Exception ex)
                               {
                                   result = false;
                                   break;
                               }
                        }

                      case QueryModel.QueryLeaf.SMALLER: // 小于
                              if (field.getFieldType() == QueryField.NUMBER)
                              {
                                  try
                                  {
                                    if (Double.parseDouble(cellData) < Double.parseDouble(fieldValue) )
                                    {
                                        result = true;
                                    }
                                    else
                                    {
                                        result = false;
                                    }
                                    break;
                                  }
                                  catch (Exception ex)
                                  {
                                      result = false;
                                      break;
                                  }
                              }
                              else
                              {
                                 try
                                 {
                                     if (cellData.compareTo( fieldValue)<0 )
                                     {
                                       result = true;
                                     }
                                     else
                                     {
                                       result = false;
                                     }
                                     break;
                                }
                               catch (Exception ex)
                               {
                                   result = false;
                                   break;
                               }
                        }

                    case QueryModel.QueryLeaf.SMALLER_EQUAL: // 小于等于
                            if (field.getFieldType() == QueryField.NUMBER)
                            {
                                try
                                {
                                  if (Double.parseDouble(cellData) <= Double.parseDouble(fieldValue) )
                                  {
                                      result = true;
                                  }
                                  else
                                  {
                                      result = false;
                                  }
                                  break;
                                }
                                catch (Exception ex)
                                {
                                    result = false;
                                    break;
                                }
                            }
                            else
                            {
                               try
                               {
                                   if (cellData.compareTo( fieldValue)<=0 )
                                   {
                                     result = true;
                                   }
                                   else
                                   {
                                     result = false;
                                   }
                                   break;
                              }
                             catch (Exception ex)
                             {
                                 result = false;
                                 break;
                             }
                      }



                        // Case-sensitive prefix test on the cell text, using startsWith.
                        case QueryModel.QueryLeaf.LEFT_LIKE: // 以...开头
                            if (field.getFieldType() == QueryField.NUMBER) break;
                            try
                            {
                              if (cellData.startsWith( fieldValue) )
                              {
                                  result = true;
                              }
                              else
                              {
                                  result = false;
                              }
                              break;
                            }
                            catch (Exception ex)
                            {
                                result = false;
                                break;
                            }

                        // Case-sensitive suffix test on the cell text, using endsWith.
                        case QueryModel.QueryLeaf.RIGHT_LIKE: // 以...结尾
                              if (field.getFieldType() == QueryField.NUMBER) break;
                              try
                              {
                                if (cellData.endsWith( fieldValue) )
                                {
                                    result = true;
                                }
                                else
                                {
                                    result = false;
                                }
                                break;
                              }
                              catch (Exception ex)
                              {
                                  result = false;
                                  break;
                              }

                       // Accepts any cell that reached the switch, since blank cells are handled
                       // before it.
                       case QueryModel.QueryLeaf.ISNOT_NULL: // 不限
                           result = true;
                           break;
                       // Substring test on text. Numeric fields always fail this operator.
                       case QueryModel.QueryLeaf.FULL_LIKE: // 包含
                              if (field.getFieldType() == QueryField.NUMBER)
                              {
                                  result = false;
                                  break;
                              }
                              try
                              {
                                if (cellData.indexOf(fieldValue ) >= 0)
                                {
                                    result = true;
                                }
                                else
                                {
                                    result = false;
                                }
                                break;
                              }
                              catch (Exception ex)
                              {
                                  result = false;
                                  break;
                              }

                        // Any operator not listed above fails the leaf.
                        default: result = false;

                    }

                }
                else if (operator == QueryModel.QueryLeaf.IS_NULL) // 为空
                {
                    result = true;
                }
                else
                {
                    result = false;
                }

                // The relation at index j joins leaf j to leaf j+1, but it is read for the last
                // leaf too, so queryRelations needs at least one entry per leaf.
                Integer relation = (Integer)queryRelations.get(j);
                // Evaluation runs left to right, short-circuits and has no precedence. A false
                // leaf before AND rejects the row at once, and a true leaf before OR accepts it at
                // once. Example: for A AND B OR C with A false, C is never checked.
                if (j < queryLeafs.size() - 1)
                {
                    if (relation == QueryModel.QueryGroup.AND)
                    {
                        if (!result)
                        {
                            break;
                        }
                    }
                    else if (relation == QueryModel.QueryGroup.OR)
                    {
                        if (result)
                        {
                            matched = true;
                            queryResultRows[this.resultRowCount++] = i;
                            break;
                        }
                    }
                }
                else
                {
                    // The last leaf decides any row not settled by an earlier relation.
                    if (result)
                    {
                        matched = true;
                        queryResultRows[this.resultRowCount++] = i;
                        break;
                    }
                }
                }
            }
            else
            {
                matched = true;
                queryResultRows[resultRowCount++] = i;
            }
            // Adds rows whose leaf loop ended without adding them while result is still true. This
            // happens, for instance, when the trailing leaves were skipped as out of range.
            if (!matched && result)
            {
                queryResultRows[resultRowCount++] = i;
            }

        }
        // Trailing rows are kept without testing and appended after the middle rows, so source
        // order is preserved.
        for (int i = dataModel.getRowCount() - dataEndRow; i < dataModel.getRowCount(); i++)
        {
            queryResultRows[this.resultRowCount++] = i;
        }
      this.hereRowCount = this.resultRowCount;
    }

    /**
     * Returns the wrapped model's value, not the dataStartRow given to the constructor.
     */
    public int getDataStartRow()
    {
        return dataModel.getDataStartRow();
    }

    /**
     * Returns the wrapped model's value, not the dataEndRow given to the constructor.
     */
    public int getDataEndRow()
    {
        return dataModel.getDataEndRow();
    }

}
