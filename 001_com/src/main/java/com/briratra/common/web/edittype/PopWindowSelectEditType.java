/*
 * Makes the pop-up select field open a browser window on a configured page, passing the field id
 * as a query parameter. It also emits a script that copies the window's result back into the
 * inputs. getHTML relies on the parent render having filled returnIdsMap before it builds that
 * script. When isClear is set, it adds a button that blanks every mapped input.
 */
package com.briratra.common.web.edittype;

import java.util.Iterator;
import java.util.Map;

/**
 * 弹出新窗口输入类型
 */
public class PopWindowSelectEditType extends PopSelectEditType{

	/**
	 * 弹出新窗口页面路径
	 */
	private String popPageUrl;

	/**
	 * 弹出新窗口风格
	 */
	private String popWindowStyle = "dialogHeight:200px;dialogWidth:150px;dialog:458px;dialogLeft:166px;edge:Raised;center:Yes;help:Yes;resizable:Yes;scrollbars:Yes;status:Yes;";
	/**
	 * 是否增加清空按钮
	 */
	private boolean isClear = false;
	

	public boolean isClear() {
		return isClear;
	}

	public void setClear(boolean isClear) {
		this.isClear = isClear;
	}

	public PopWindowSelectEditType( int maxLength , String popPageUrl , String popWindowStyle ) {
		setMaxLength( maxLength );
		this.popPageUrl = popPageUrl;
		this.popWindowStyle = popWindowStyle;
	}

	public PopWindowSelectEditType( int maxLength , int size , String popPageUrl, String popWindowStyle ) {
		setMaxLength( maxLength );
		setSize( size );
		this.popPageUrl = popPageUrl;
		this.popWindowStyle = popWindowStyle;
	}

	public PopWindowSelectEditType( int maxLength , int size , String buttonLabel , String popPageUrl , String popWindowStyle ) {
		setMaxLength( maxLength );
		setSize( size );
		setButtonLabel( buttonLabel );
		this.popPageUrl = popPageUrl;
		this.popWindowStyle = popWindowStyle;
	}

	/**
	 * The id is appended with &, so popPageUrl must already carry a query string for id to be read
	 * as a parameter.
	 */
	protected String getPopJS( String id ){
		return "window.open( '" + popPageUrl + "&id=" + id + "' , 'popWindow' , '" + popWindowStyle + "' );";
	}

	/**
	 * 根据页面原始内容、原始值生成页面
	 */
	public String getHTML( boolean editable , boolean containHidden ,
			String id , Object value ) {
		// Must run first: the parent render refills returnIdsMap, which both generated functions
		// read.
		String html = super.getHTML( editable , containHidden , id , value );
		String popJs="";		
		if(isClear){
			html+="<input type='button' value='\u7f6e\u7a7a' onclick='remove_" + id + "()'>";			
			//生成函数定义
			popJs += "function remove_" + id + "(){";
			// Blanks each input listed in returnIdsMap; in the default mapping these are the
			// hidden value and the label box.
			for( Map.Entry<String,String> me : returnIdsMap.entrySet() ){
				popJs += "document.getElementById('" + me.getKey() + "').value='';";
			}			
			popJs += "}";	
		}
		
		// The generated setPopResult_<id> takes text such as id=7;name=Foo;%extra and drops
		// everything from the first %. It then splits the rest on ; and = into valuesMap, so id
		// maps to 7 and name to Foo. The loop stops at a segment with no trailing ; and also at an
		// empty segment, because it needs a separator position above zero.
		popJs += "function setPopResult_" + id + "(popResult){";
		//生成函数定义
		popJs += "var resultPos = popResult.indexOf( '%' );";
		popJs += "if( resultPos >= 0 ){ popResult = popResult.substring(0,resultPos);}";
		popJs += "var resultPos = popResult.indexOf( ';' );";
		popJs += "var index = 0;";
		popJs += "var valuesMap = new Array();";
		popJs += "while( resultPos > 0){";

		popJs += "\tvar item=popResult.substring(0,resultPos);";
		popJs += "\tpopResult=popResult.substr(resultPos + 1);";
		
		popJs += "\tvar pos2 =item.indexOf('=');";
		
		popJs += "\tvar item1 =item.substring(0,pos2);";
		popJs += "\tvar item2 =item.substr(pos2+1);";
		popJs += "\tvaluesMap[item1] = item2;";
		popJs += "\tresultPos = popResult.indexOf( ';' );";
		popJs += "}";
		
		// Each mapped input gets the result value under its key; with the default map, the hidden
		// input receives id and the label box receives name.
		Iterator<String> iter = returnIdsMap.keySet().iterator();
		while( iter.hasNext() ){
			String inputId = iter.next();
			String argId = returnIdsMap.get( inputId );
			popJs += "\tdocument.getElementById( '" + inputId + "').value=valuesMap['" + argId + "'];";
		}

		popJs += "}";
		
		return html + "\r\n" + "<script language=\"JavaScript\">" + popJs + "</script>\r\n";
		
	}
	
}
