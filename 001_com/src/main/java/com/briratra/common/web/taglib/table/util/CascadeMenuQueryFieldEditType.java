/*
 * Renders and reads back a pair of linked drop-down lists, firstArea and secondArea, whose options
 * the browser fetches through DWR calls to FirstAndSecondAreaManager. The field value has the form
 * "first,second", with "----" as the empty choice. getHTML splits it to preselect one option per
 * list and emits the script that refills the lists; parseRequest joins the two submitted
 * selections back into that form. getProvinces and getCity walk the "item" children of
 * editTypeData. Values placed in the page go through escapeHtml or escapeJsString first.
 */
package com.briratra.common.web.taglib.table.util;

import com.briratra.common.web.gwt.client.ui.edittype.IGwtEditTypeDefine;
import com.briratra.common.web.gwt.client.ui.edittype.InputGwtEditTypeDefine;
import com.briratra.common.web.taglib.query.QEditTypeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

//使用EditTypeData构造输出当前域编辑控件的HTML代码
public class CascadeMenuQueryFieldEditType extends QueryFieldEditType
{
    private List<String>values=new ArrayList<String>();
    private List<String>names=new ArrayList<String>();
    private Map<String,String>map=new HashMap<String, String>();
    private String classname=null;
    /**
     * After the full constructor this holds the smaller of the two list sizes; getProvinces and
     * getCity then add to it as they walk items.
     */
    private int num;
    private String belong=null;
    
    
    public CascadeMenuQueryFieldEditType()
    {
    }
    
    public CascadeMenuQueryFieldEditType(int size,List<String>values,List<String>names,String classname,String belong)
    {
        this.size=size;
        this.values=values;
        this.names=names;
        this.classname=classname;
        this.belong=belong;
        // Example: 3 names and 5 values give num 3.
        num = (names.size() < values.size()) ? names.size(): values.size();
    }
    
    /**
     * 返回所有省份信息
     * @return Set
     */
    public Set getProvinces()
    {
        // The Set drops duplicate belong values, so each appears once.
        Set<String>belongs=new HashSet<String>();
        List<QEditTypeData> item = editTypeData.getChild("item");
        if (item == null)
        {
            // Without item children the result is an empty set, not null.
            return belongs;
        }
        else
        {
            for (int i = 0; i < item.size(); i++)
            {            
                QEditTypeData data = (item.get(i));
                // An item whose getProp throws is skipped silently and does not count toward num.
                try
                {
                    String name=data.getProp("belong");
                    belongs.add(name);
                    num = num + 1;
                }
                catch (Exception e)
                {
                }
            }
        }
        return belongs;
    }
    /**
     * 统计item子元素的数目，返回值总是null
     * @param privince Set
     * @return List
     */
    public List getCity(Set privince)
    {
        List<QEditTypeData> item = editTypeData.getChild("item");
        if (item == null)
        {
            return null;
        }
        else
        {
            for (int i = 0; i < item.size(); i++)
            {
                try
                {
                    num = num + 1;
                }
                catch (Exception e)
                {
                }
            }
        }
        
        return null;
    }

    public String getHTML(String id, String value)
    {
        String firstData="";
        String secondData="";
        String firstEntityData="";
        String secondEntityData="";
        String html = "";
        // Example: "A,B" preselects A and B, and "----,x" leaves both lists at "----". A non-empty
        // value without a comma writes no option elements.
        if(!value.equals("")){
           String[] entity = value.split(",");
           if(entity.length>1){
               if(!entity[0].equals("----")){
                   firstData+=entity[0];
                   secondData+=entity[1];
               }
                if(firstData!=null&&firstData.equals(""))
                 firstData += "----";
                if(secondData!=null&&secondData.equals(""))
                 secondData += "----";
                
                if((firstData != null|| !firstData.equals(""))){
                    firstEntityData+=( "<option "
                               + ">" + escapeHtml(firstData) + "</option>");
                    }
                if((secondData != null|| !secondData.equals(""))){
                    secondEntityData+=( "<option "
                               + ">" + escapeHtml(secondData) + "</option>");
                    } 
           }
        }else{
            // An empty value also writes no option elements; only the script adds the "----"
            // entries.
            firstData += "----";
            secondData += "----";
        } 
        // On page load the script clears both lists and re-adds the preset values. It then
        // asynchronously appends "----" and the first-level data. Choosing a first-level entry
        // clears the second list and, unless the entry is "----", fetches that entry's
        // second-level options. Assigning window.onload replaces any handler set on it earlier.
        html=
            "<script type=\"text/javascript\">"+
            "window.onload=function(){"+
            "dwr.util.removeAllOptions(\"firstArea\");"+
            "dwr.util.removeAllOptions(\"secondArea\");"+
            "DWRUtil.addOptions(\"firstArea\",[\""+escapeJsString(firstData)+"\"]);"+
            "DWRUtil.addOptions(\"secondArea\",[\""+escapeJsString(secondData)+"\"]);"+
            "FirstAndSecondAreaManager.getFirstArea({"+
            "callback:function(data)"+
              "{"+
                  "DWRUtil.addOptions(\"firstArea\",[\"----\"]);"+
                  "DWRUtil.addOptions(\"secondArea\",[\"----\"]);"+
                  "dwr.util.addOptions($('firstArea'),data);"+
              "}"+
            "}"+
            ");"+
            "$('firstArea').onchange=function()"+
            "{"+
                "dwr.util.removeAllOptions(\"secondArea\");"+
                "if($('firstArea').value==\"----\")"+
                "{"+
              "DWRUtil.addOptions(\"secondArea\",[\"----\"]);\t"+
                "return;"+
                "}"+
                "FirstAndSecondAreaManager.getSecondArea($('firstArea').value,{"+
                "callback:function(data)"+
                    "{DWRUtil.addOptions(\"secondArea\",[\"----\"]);"+
                    "dwr.util.addOptions($('secondArea'),data);}"+
                "}"+
                ");"+
            "}"+
        "}"+
            "</script>"+
            "<select id=\"firstArea\" name=\"firstArea\">"+
            
         firstEntityData+
            "</select>"+
            "<select id=\"secondArea\" name=\"secondArea\">"+
            
        secondEntityData+
            "</select>";
            

        return html;
    }
    /**
     * Replaces the five HTML-special characters with entities so a value cannot break out of the
     * option text; null passes through as null.
     */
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

    private static String escapeJsString(String s)
    {
        if (s == null)
            return null;
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray())
        {
            switch (c)
            {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                default:
                    if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == 0x2028 || c == 0x2029)
                        sb.append(String.format("\\u%04x", (int) c));
                    else
                        sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Produces the "first,second" form that getHTML splits; for example, firstArea "X" with no
     * secondArea gives "X,----".
     */
    public String parseRequest(HttpServletRequest request,String id)
    {
        String firstArea=request.getParameter("firstArea");
        String secondArea=request.getParameter("secondArea");
        // A missing parameter stands as "----", the lists' own empty choice.
        return (firstArea == null ? "----" : firstArea) + "," + (secondArea == null ? "----" : secondArea);
    }
    
    public IGwtEditTypeDefine adaptToGwtEditType()
    {
        return new InputGwtEditTypeDefine();
    }

}
