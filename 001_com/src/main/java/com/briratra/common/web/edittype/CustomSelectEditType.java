/*
 * Renders a select list from two lists matched by index: valueIds supplies the option values and
 * valueLabels the text shown. The field value picks the selected option by string match, and when
 * the value is null, defaultIds picks it instead. A read-only field submits its value through a
 * hidden input under the real id, while the disabled select gets a suffixed name.
 */
package com.briratra.common.web.edittype;

import com.briratra.common.web.gwt.client.ui.edittype.IGwtEditTypeDefine;
import com.briratra.common.web.gwt.client.ui.edittype.SelectGwtEditTypeDefine;

import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

public class CustomSelectEditType extends AbstractFieldEditType {
	/**
	 * Both lists must have the same length, because getHTML walks valueIds and reads valueLabels
	 * at the same index.
	 */
	private List<String> valueIds = new LinkedList<String>();
	private List<String> valueLabels = new LinkedList<String>();
	private String defaultIds = null;
	private boolean isNeedPleaseSelect = false;

	public CustomSelectEditType(List<String> valueIds, List<String> valueLabels) {
		this.valueIds = valueIds;
		this.valueLabels = valueLabels;
	}

	public CustomSelectEditType() {
	}

	public CustomSelectEditType(String[] valueIdsArray,
			String[] valueLabelsArray, String defaultIds,boolean isNeedPleaseSelect) {
		this(valueIdsArray, valueLabelsArray);
		this.defaultIds = defaultIds;
		this.isNeedPleaseSelect = isNeedPleaseSelect;
	}

	public CustomSelectEditType(String[] valueIdsArray,
			String[] valueLabelsArray) {
		// When the lengths differ, the constructor returns early and both lists stay empty. The
		// select then shows no options apart from the optional placeholder.
		if (valueIdsArray.length != valueLabelsArray.length) {
			return;
		}
		for (int i = 0; i < valueIdsArray.length; i++) {
			valueIds.add(valueIdsArray[i]);
			valueLabels.add(valueLabelsArray[i]);
		}
	}

	public CustomSelectEditType(String[] valueIdsArray,
			String[] valueLabelsArray,boolean isNeedPleaseSelect) {
		// The early return also skips the isNeedPleaseSelect assignment below, so a length
		// mismatch leaves the placeholder off.
		if (valueIdsArray.length != valueLabelsArray.length) {
			return;
		}
		for (int i = 0; i < valueIdsArray.length; i++) {
			valueIds.add(valueIdsArray[i]);
			valueLabels.add(valueLabelsArray[i]);
		}
		this.isNeedPleaseSelect = isNeedPleaseSelect;
	}
	
	@Override
	public String getHTML(boolean editable,boolean containHidden,String id, Object value) {
		StringBuffer result = new StringBuffer();
		String dis = "";
		// Browsers do not submit disabled controls, so the hidden input carries the value under
		// id. The select is renamed with "_AAAA", so id in the request holds only the hidden
		// value.
		if (!editable) {
			dis += "disabled";
			result.append("<input type=\"hidden\" name=\"" + id + "\" value=\""
					+ (value == null ? "" : escapeHtml(value.toString())) + "\"/>");
			result.append("<select name=\"" + id + "_AAAA\"" + " " + dis + ">");
		}
		if (editable) {
			result.append("<select name=\"" + id + "\"" + " " + dis + ">");
		}
		// The placeholder has an empty value and comes before every real option.
		if (isNeedPleaseSelect){
			result.append("<option value=\"\">---请选择---</option>");
		}		
		for (int i = 0; i < valueIds.size(); i++) {
			result.append("<option value=\"");
			result.append(valueIds.get(i));
			result.append("\"");
			// Example: with valueIds ["1","2"], the Integer 2 selects option "2". A null value
			// with defaultIds "1" selects option "1".
			if (value != null && valueIds.get(i).equals(value.toString())) {
				result.append(" selected=\"selected\"");
			}else if (value == null && defaultIds != null && valueIds.get(i).equals(defaultIds)){
				result.append(" selected=\"selected\"");				
			}
			result.append(">");
			result.append(valueLabels.get(i));
			result.append("</option>");
		}
		result.append("</select>");
		return result.toString();
	}

	public List<String> getValueIds() {
		return valueIds;
	}

	public void setValueIds(List<String> valueIds) {
		this.valueIds = valueIds;
	}

	public List<String> getValueLabels() {
		return valueLabels;
	}

	public void setValueLabels(List<String> valueLabels) {
		this.valueLabels = valueLabels;
	}

	@Override
	public String encodeAsString() {
		StringBuffer result = new StringBuffer();
		// Example: ids [a,b] and labels [A,B] encode as "a,b,$A,B,". Every entry is followed by a
		// comma, so ids and labels must not contain "," or "$".
		for (int i = 0; i < valueIds.size(); i++) {
			result.append(valueIds.get(i).toString() + ",");
		}
		result.append("$");
		for (int i = 0; i < valueLabels.size(); i++) {
			result.append(valueLabels.get(i).toString() + ",");
		}
		return result.toString();
	}

	@Override
	public void decodeFromString(String editType) {
		// The "$" separators are not returned as tokens, so each pass rebuilds valueIds from one
		// part and valueLabels from the next. Empty entries between commas are dropped. If no
		// second part follows, the second nextToken throws NoSuchElementException.
		StringTokenizer tokens = new StringTokenizer(editType, "$");
		while (tokens.hasMoreTokens()) {
			valueIds = new LinkedList<String>();
			String temp = tokens.nextToken();
			StringTokenizer tokens2 = new StringTokenizer(temp, ",");
			while (tokens2.hasMoreTokens()) {
				valueIds.add(tokens2.nextToken());
			}
			valueLabels = new LinkedList<String>();
			temp = tokens.nextToken();
			tokens2 = new StringTokenizer(temp, ",");
			while (tokens2.hasMoreTokens()) {
				valueLabels.add(tokens2.nextToken());
			}
		}
	}

	@Override
	public IGwtEditTypeDefine adaptToGwtEditType() {
		return new SelectGwtEditTypeDefine(valueIds,valueLabels);
	}

	/**
	 * Replaces the five characters that HTML treats as special in text and quoted attributes; for
	 * example, a"b becomes a&quot;b.
	 */
	private static String escapeHtml(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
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
