/*
 * Renders an editable date text field that calls setday(this) when focused. getHTML by row names
 * the input "value" plus the row number and takes size and maxLength from the inherited fields.
 * getHTML by id reads default, size and maxLength from editTypeData, using an empty default and 30
 * for each number when a setting fails to read or parse. Both escape the shown value with
 * escapeHtml.
 */
package com.briratra.common.web.taglib.table.util;

import com.briratra.common.web.gwt.client.ui.edittype.IGwtEditTypeDefine;
import com.briratra.common.web.gwt.client.ui.edittype.InputGwtEditTypeDefine;

//日期输入编辑控件，获得焦点时调用setday(this)选择日期
public class DateInputQueryFieldEditType2 extends QueryFieldEditType
{
	public DateInputQueryFieldEditType2()
	{
		
	}
	public DateInputQueryFieldEditType2(String onGoing)
	{
		super(onGoing);
	}
	public DateInputQueryFieldEditType2(String onInviting,int size,int maxLength)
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
        // A null fieldValue gives an empty value; unlike the id variant, the returned tag ends
        // without a closing '>'.
        String html="<input name=\"value"+row+"\" type=\"text\" onfocus=\"setday(this)\" value=\""+ 	      (fieldValue==null?"":escapeHtml(fieldValue))+"\" ";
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
        // These locals hide the inherited fields, so only editTypeData settings shape this
        // variant.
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
                // Any exception from reading or parsing falls back to 30; for example, maxLength
                // "abc" gives 30.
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
        // Only a null info takes the default; an empty string stays empty.
        if(info==null)
            info=defaultInfo;
        String html="<input name=\""+id+"\" type=\"text\" onfocus=\"setday(this)\" value=\""+ 	      escapeHtml(info)+"\" ";
        // A size or maxLength of zero or less leaves that attribute out.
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
