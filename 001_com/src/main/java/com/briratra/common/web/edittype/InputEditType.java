/*
 * Renders a text input, or escaped plain text when read-only, and round-trips maxLength and size
 * as "maxLength$size". An optional map adds extra attributes, such as event handlers, to the
 * editable input. The map is not part of the encoded string, so an instance restored from a string
 * has no map.
 */
package com.briratra.common.web.edittype;

import com.briratra.common.web.gwt.client.ui.edittype.IGwtEditTypeDefine;
import com.briratra.common.web.gwt.client.ui.edittype.InputGwtEditTypeDefine;

import java.util.Map;

public class InputEditType extends AbstractFieldEditType {
	private int maxLength = 250;

	private int size = 50;
	
	private Map<String,String> eventMap = null;

	@Override
	public String getHTML(boolean editable,boolean containHidden,String id, Object value) {
		if(!editable){
			if(!containHidden){
				return value==null?"":escapeHtml(value.toString());
			}
			
			return value==null?"":(escapeHtml(value.toString())+"<input type=\"hidden\" name=\""+id+"\" value=\""+(value==null?"":escapeHtml(value.toString()))+"\"/>");
		}
		StringBuffer result = new StringBuffer();
		result.append("<input type=\"text\" name=\""+id+"\" id=\""+id+"\" value=\"");
		result.append(value==null?"":escapeHtml(value.toString()));
		result.append("\" size=\"");
		result.append(getSize()+"\"");
		
		if(eventMap!=null && eventMap.size()>0){
			for(Map.Entry<String,String> me:eventMap.entrySet()){
				// Keys and values are written as given, with no escaping, so each value must
				// already be valid inside double quotes. For example, the entry onchange ->
				// check(this) adds onchange="check(this)".
				result.append(" "+me.getKey()+"=\""+me.getValue()+"\"");
			}
		}
		
		result.append(" maxlength=\""+getMaxLength()+"\"/>");
		return result.toString();
	}

	public InputEditType(){
	}

	public InputEditType(Map<String,String> eventMap){
		this.eventMap = eventMap;
	}
	
	public InputEditType(int maxLength){
		this.maxLength = maxLength;
	}

	public InputEditType(int maxLength,int size){
		this.maxLength = maxLength;
		this.size = size;
	}
	
	public InputEditType(int maxLength,int size,Map<String,String> eventMap){
		this.maxLength = maxLength;
		this.size = size;
		this.eventMap = eventMap;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	@Override
	public String encodeAsString(){
		// Example: the defaults encode as "250$50".
		return maxLength+"$"+size;
	}

	@Override
	public void decodeFromString(String editType){
		// "80$40" sets both fields. "80" alone has no "$", so substring(0,-1) throws before any
		// field is set, and the swallowed exception leaves the old values in place.
		try{
			int pos = editType.indexOf("$");
			maxLength = Integer.parseInt(editType.substring(0,pos));
			size = Integer.parseInt(editType.substring(pos+1));
		}catch(Exception e){
		}
	}

	@Override
	public IGwtEditTypeDefine adaptToGwtEditType(){
		// The GWT definition takes size before maxLength.
		return new InputGwtEditTypeDefine(size,maxLength);
	}

	private static String escapeHtml(String s){
		StringBuilder sb = new StringBuilder(s.length());
		for(int i=0;i<s.length();i++){
			char c = s.charAt(i);
			switch(c){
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
}
