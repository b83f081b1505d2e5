/*
 * Base for validators: it parses "name=value;name=value" define strings into a map and holds the
 * validation context set by the caller. By default a validator has no GWT client-side counterpart.
 */
package com.briratra.common.web.qlv.validate;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public abstract class AbstractValidate implements IValidate {
	protected Map<String,String> parseDefineStr(String defineStr){
		Map<String,String> result = new HashMap<String,String>();
		StringTokenizer tokens = new StringTokenizer(defineStr,";");
		while(tokens.hasMoreTokens()){
			String token = tokens.nextToken().trim();
			
			// Tokens with no '=' or beginning with '=' are skipped. Only the first '=' splits, so
			// "a=b=c" maps a to "b=c", and a repeated name keeps its last value.
			int pos = token.indexOf("=");
			if(pos > 0){
				String name = token.substring(0,pos);
				String value = token.substring(pos + 1);
				
				result.put(name, value);
			}
		}
		
		return result;
	}
	protected ValidateContext context;
	
	public void setValidateContext(ValidateContext context) {
		this.context = context;
	}

	public com.briratra.common.web.gwt.client.ui.qlv.validate.IValidate adaptToGwt() {
		return null;
	}

}
