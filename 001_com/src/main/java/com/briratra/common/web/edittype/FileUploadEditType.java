/*
 * Renders a file input and, when a value exists, shows the stored value next to it. maxLength,
 * size and an optional formFieldId round-trip through a "$"-separated string. With formFieldId
 * set, the file input takes that name while a hidden input named id carries the stored value, so
 * the request holds the upload and the old value under separate names. The shown value sits in a
 * small table with a link to a generated script that removes the row and clears the element whose
 * id is the field id.
 */
package com.briratra.common.web.edittype;

import com.briratra.common.web.gwt.client.ui.edittype.FileUploadGwtEditTypeDefine;
import com.briratra.common.web.gwt.client.ui.edittype.IGwtEditTypeDefine;

public class FileUploadEditType extends AbstractFieldEditType{
	private int maxLength = 50;
	private int size = 30;
	private String formFieldId = null;

	@Override
	public String getHTML(boolean editable,boolean containHidden,String id, Object value) {
		if(!editable){
			if(!containHidden){
				return value==null?"":escapeHtml(value.toString());
			}
			
			return value==null?"":(escapeHtml(value.toString())+"<input type=\"hidden\" name=\""+id+"\" value=\""+(value==null?"":escapeHtml(value.toString()))+"\"/>");
		}
		StringBuffer result = new StringBuffer();	
		// The hidden input also gets id as its id attribute, which is the element the generated
		// delete script looks up and clears.
		if(formFieldId != null){
			result.append("<input type=\"hidden\" id=\""+id+"\" name=\""+id+"\" value=\""+(value==null?"":escapeHtml(value.toString()))+"\"/>");
		}
		
		result.append("<input type=\"file\" name=\""+(formFieldId==null?id:formFieldId)+"\" value=\"");
		result.append(value==null?"":escapeHtml(value.toString()));
		result.append("\" size=\"");
		result.append(getSize());
		// Returning false from onkeydown and onpaste keeps the file name from being typed or
		// pasted, so it can only be chosen.
		result.append("\" maxlength=\""+getMaxLength()+"\"" +
				" onkeydown=\"" +
				"return false\"" +
				" onpaste=\"" +
				"return false\"" +
				"/>");
		
		if(value!=null){
			// Names derive from id: field "photo" gives table "photo1" and function
			// deleteActionphoto. The id must therefore be usable in a JavaScript identifier.
			result.append("<table id=\""+id+"1\"><tr><td>");
			result.append(value==null?"":escapeHtml(value.toString()));
			result.append("<a href='javascript:deleteAction"+id+"()'>删除</a>");
			result.append("</td></tr></table>");
			result.append("<script language=\"JavaScript\">" +
					" function deleteAction"+id+"(){var " +
							id+"1 = document.getElementById( '"+ id+"1' ) ;" +
							id+"1.deleteRow(0) ;" +
							"document.getElementById( '"+ id+"' ).value=\"\";" +
						"}" +
					"</script>");
		}
		return result.toString();
	}

	public FileUploadEditType(){
	}

	public FileUploadEditType(int maxLength){
		this.maxLength = maxLength;
	}

	public FileUploadEditType(int maxLength,int size){
		this.maxLength = maxLength;
		this.size = size;
	}

	public FileUploadEditType(String formFieldId){
		this.formFieldId = formFieldId;
	}
	
	public FileUploadEditType(int maxLength,String formFieldId){
		this.maxLength = maxLength;
		this.formFieldId = formFieldId;
	}
	
	public FileUploadEditType(int maxLength,int size,String formFieldId){
		this.maxLength = maxLength;
		this.size = size;
		this.formFieldId = formFieldId;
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
		// formFieldId, when set, follows as a third part.
		return maxLength+"$"+size+(formFieldId==null?"":"$"+formFieldId);
	}

	@Override
	public void decodeFromString(String editType){
		try{
			// fieldPos is -1 when there is no third part, so size takes the rest of the string and
			// formFieldId becomes null. Parse failures are swallowed, and fields set before the
			// failure keep their new values.
			int pos = editType.indexOf("$");
			int fieldPos = editType.indexOf("$", pos+1);
			maxLength = Integer.parseInt(editType.substring(0,pos));
			size = Integer.parseInt(fieldPos<0?editType.substring(pos+1):editType.substring(pos+1,fieldPos));
			formFieldId = fieldPos<0?null:editType.substring(fieldPos+1);
		}catch(Exception e){
		}
	}
	
	@Override
	public IGwtEditTypeDefine adaptToGwtEditType(){
		// The GWT definition takes size before maxLength, the reverse of the constructor order
		// here.
		return new FileUploadGwtEditTypeDefine(size,maxLength,formFieldId);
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
