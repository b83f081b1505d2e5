/*
 * Date input that differs from its parent only in markup: the row variant is editable and calls
 * calendar() on focus, and the id variant attaches a WdatePicker() click handler with class Wdate.
 * The id variant shows info as given, or an empty field when info is null or empty, never the
 * configured default. Size and maxLength still come from editTypeData, with 30 as the fallback.
 */
package com.briratra.common.web.taglib.table.util;

import org.apache.log4j.Logger;

//日期输入控件，未给定值时显示为空
public class DefaultNullDate extends DateInputQueryFieldEditType
{
	private Logger logger = Logger.getLogger(DefaultNullDate.class);
	public DefaultNullDate()
	{
		
	}
	public DefaultNullDate(String onGoing)
	{
		super(onGoing);
	}
	public DefaultNullDate(String onInviting,int size,int maxLength)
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
        // Row 2 gives the name "value2", and a null fieldValue gives an empty value; the returned
        // tag has no closing '>'.
        String html="<input name=\"value"+row+"\" type=\"text\" onfocus=\"calendar()\" value=\""+ 	      (fieldValue==null?"":escapeHtml(fieldValue))+"\" ";
        if(size>0)
            html+="size=\""+size+"\" ";
        if(maxLength>0)
            html+="maxlength=\""+maxLength+"\" ";
        return html;
    }

 
   public String getHTML(String id, String info)
    {
		String datestring = "";
		// A null or empty info leaves datestring empty.
		if (info != null && !"".equals(info)) {
			datestring = info;
		}
        String defaultInfo="";
        int size=30;
        int maxLength=30;
        // Settings are read as in the parent class, with locals hiding the inherited size and
        // maxLength fields.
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
        if(info==null)
            info=defaultInfo;
        String html="<input name=\""+id+"\" type=\"text\"  "+" onclick=\""+"WdatePicker()\""+" class=\"Wdate"+"\""+" value=\""+ 	      escapeHtml(datestring)+"\"";
        // A size or maxLength of zero or less leaves that attribute out.
        if(size>0)
            html+="size=\""+size+"\" ";
        if(maxLength>0)
            html+="maxlength=\""+maxLength+"\" ";
        html+=">";
        return html;
    }
}
