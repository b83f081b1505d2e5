/*
 * Renders a read-only date text field whose value is picked through a script call when the field
 * gets focus. The row variant names the input "value" plus the row number and uses the inherited
 * size and maxLength. The id variant reads default, size and maxLength from editTypeData, falling
 * back to an empty default and to 30 for each number. Both escape the shown value with escapeHtml.
 */
package com.briratra.common.web.taglib.table.util;

import com.briratra.common.web.gwt.client.ui.edittype.IGwtEditTypeDefine;
import com.briratra.common.web.gwt.client.ui.edittype.InputGwtEditTypeDefine;

 //使用EditTypeData构造输出当前域编辑控件的HTML代码
public class DateInputQueryFieldEditType extends QueryFieldEditType
{
    public DateInputQueryFieldEditType()
    {
    }
    public DateInputQueryFieldEditType(String onGoing)
    {
	    super(onGoing);
    }
    public DateInputQueryFieldEditType(String onInviting,int size,int maxLength)
    {
	    super(onInviting,size,maxLength);
    }
	
    private static String escapeHtml(String s)
    {
        if (s == null)
            return null;
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray())
        {
            switch (c)
            {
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

    public String getHTML(int row,String fieldValue)
    {
        // Row 4 gives the name "value4", and a null fieldValue gives an empty value; the returned
        // tag has no closing '>'.
        String html="<input name=\"value"+row+"\" type=\"text\" readonly onfocus=\"calendar()\" value=\""+ 	      (fieldValue==null?"":escapeHtml(fieldValue))+"\" ";
        // A size or maxLength of zero or less leaves that attribute out.
        if(size>0)
            html+="size=\""+size+"\" ";
        if(maxLength>0)
            html+="maxlength=\""+maxLength+"\" ";
        return html;
    }

    public String getHTML(String id, String info)
    {
        String defaultInfo="";
        int size=30;
        // These locals hide the inherited size and maxLength fields, so only editTypeData settings
        // apply here.
        int maxLength=30;
        if(editTypeData!=null)
        {
            try
            {
                defaultInfo=getPropValue(editTypeData,"default");
            }
            catch(Exception e)
            {
                defaultInfo="";
            }
            if(defaultInfo==null)
                defaultInfo=""; //若默认值没有定义则置空字符串
            try
            {
                // Any exception from reading or parsing the setting falls back to 30; for example,
                // size "abc" gives 30.
                size=Integer.parseInt(getPropValue(editTypeData,"size"));
            }
            catch(Exception e)
            {
                size=30;
            }
            try
            {
                maxLength=Integer.parseInt(getPropValue(editTypeData,"maxLength"));
            }
            catch(Exception e)
            {
                maxLength=30;
            }
        }
        // The default applies only when info is null; an empty string is kept as given.
        if(info==null)
            info=defaultInfo;
        String html="<input name=\""+id+"\" type=\"text\" readonly onfocus=\"setday(this,"+id+")\" value=\""+ 	      escapeHtml(info)+"\" ";
        if(size>0)
            html+="size=\""+size+"\" ";
        if(maxLength>0)
            html+="maxlength=\""+maxLength+"\" ";
        html+=">";
        return html;
    }
    public IGwtEditTypeDefine adaptToGwtEditType()
    {
        return new InputGwtEditTypeDefine();
    }    
}
