/*
 * Converts an edit type to and from the form "Name(args)", where args is the output of its
 * encodeAsString. Classes in this package are written by their simple name. Decoding adds this
 * package to a name with no dot, builds the class through its no-argument constructor and passes
 * the text inside the parentheses to decodeFromString.
 */
package com.briratra.common.web.edittype;

public class EditType {
	public static String encodeEditType(IFieldEditType editType){
		int pos = editType.getClass().getName().lastIndexOf(".");
		if(editType.getClass().getName().substring(0, pos).equals("com.briratra.common.web.edittype")){
			return editType.getClass().getName().substring(pos+1)+"("+editType.encodeAsString()+")";
		}else{
			return editType.getClass().getName()+"("+editType.encodeAsString()+")";
		}
	}

	public static IFieldEditType decodeEditType(String value) throws Exception{
		if(value==null){
			return null;
		}
		int pos = value.indexOf("(");
		if(pos<0){
			return null;
		}
		String type = value.substring(0, pos);
		if(type.indexOf(".")<0){
			type = "com.briratra.common.web.edittype."+type;
		}
		IFieldEditType editType = (IFieldEditType)Class.forName(type).newInstance();
		// Example: "InputEditType(250$50)" yields an InputEditType with maxLength 250 and size 50.
		// The last character is dropped as the closing parenthesis without being checked.
		editType.decodeFromString(value.substring(pos+1,value.length()-1));
		return editType;
	}
}
