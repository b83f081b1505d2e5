package com.briratra.common.web.taglib.table.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

//日期输入控件，未给定值时默认显示当天日期
public class DefaultEndDate extends DateInputQueryFieldEditType
{
	private Logger logger = Logger.getLogger(DefaultEndDate.class);
	public DefaultEndDate()
	{
		
	}
	public DefaultEndDate(String onGoing)
	{
		super(onGoing);
	}
	public DefaultEndDate(String onInviting,int size,int maxLength)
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
        // The tag is left unclosed, as in the parent class.
        String html="<input name=\"value"+row+"\" type=\"text\" onfocus=\"calendar()\" value=\""+ 	      (fieldValue==null?"":escapeHtml(fieldValue))+"\" ";
        if(size>0)
            html+="size=\""+size+"\" ";
        if(maxLength>0)
            html+="maxlength=\""+maxLength+"\" ";
        return html;
    }

 
   public String getHTML(String id, String info)
    {
		Date now = new Date();
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		String datestring = "";
		if (info != null && !"".equals(info)) {
			datestring = info;
		} else {
			// A null or empty info is shown as today's date in yyyy-MM-dd, e.g. "2024-03-05".
			datestring = sf.format(now).toString();
		}
        String defaultInfo="";
        int size=30;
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
        // Uses datestring, so the configured default does not reach the output. No space follows
        // the closing quote of value.
        String html="<input name=\""+id+"\" type=\"text\"  "+" onclick=\""+"WdatePicker()\""+" class=\"Wdate"+"\""+" value=\""+ 	      escapeHtml(datestring)+"\"";
        if(size>0)
            html+="size=\""+size+"\" ";
        if(maxLength>0)
            html+="maxlength=\""+maxLength+"\" ";
        html+=">";
        return html;
    }
}
