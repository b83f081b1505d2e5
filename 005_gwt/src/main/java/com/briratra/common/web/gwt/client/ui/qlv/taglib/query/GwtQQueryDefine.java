/*
 * Describes a query form: a list of query fields plus layout and hide settings, and converts
 * itself to and from a flat string. encode writes the field list and then the scalar settings, and
 * decode reads them back in exactly that order. Each field is written in place through
 * GwtQQueryField's own encode, so the field format is nested inside this one.
 */
package com.briratra.common.web.gwt.client.ui.qlv.taglib.query;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.ICustomSerializable;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataParser;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataPointer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GwtQQueryDefine implements IsSerializable, ICustomSerializable {
	private String id;

	/**
	 * Number of fields per row, used as given; nothing here checks its range.
	 */
	private int rowFields;

	private String version;

	/**
	 * Starts as an empty list but becomes null when decode reads a "0" flag.
	 */
	private List<GwtQQueryField> fields = new LinkedList<GwtQQueryField>();

	private boolean hideAfterQuery = false;

	private boolean supportQueryHide = false;

	public GwtQQueryDefine() {

	}

	public List<GwtQQueryField> getFields() {
		return fields;
	}

	public void addQueryField(GwtQQueryField field) {
		this.fields.add(field);
	}

	public void clearFields() {
		this.fields.clear();
	}

	public void removeField(GwtQQueryField field) {
		this.fields.remove(field);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getRowFields() {
		return rowFields;
	}

	public void setRowFields(int rowFields) {
		this.rowFields = rowFields;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean isHideAfterQuery() {
		return hideAfterQuery;
	}

	public void setHideAfterQuery(boolean hideAfterQuery) {
		this.hideAfterQuery = hideAfterQuery;
	}

	public boolean isSupportQueryHide() {
		return supportQueryHide;
	}

	public void setSupportQueryHide(boolean supportQueryHide) {
		this.supportQueryHide = supportQueryHide;
	}

	public void decode(DataPointer dataPointer) {
		String nullFlag = dataPointer.getNextValue(1);
		if (!nullFlag.equals("0")) {
			int size = DataParser.decodeInt(dataPointer);
			// Replaces the list with a new ArrayList sized from the stream, dropping any fields
			// added before decoding.
			this.fields = new ArrayList<GwtQQueryField>(size);
			for (int i = 0; i < size; i++) {
				GwtQQueryField field = new GwtQQueryField();
				field.decode(dataPointer);
				this.fields.add(field);
			}
		} else
			this.fields = null;
		// The scalar values follow the field list in the same order encode writes them, so
		// reordering either side breaks reading.
		this.hideAfterQuery = DataParser.decodeBoolean(dataPointer);
		this.id = DataParser.decodeString(dataPointer);
		this.rowFields = DataParser.decodeInt(dataPointer);
		this.supportQueryHide = DataParser.decodeBoolean(dataPointer);
		this.version = DataParser.decodeString(dataPointer);
	}

	/**
	 * A null field list is written as the single character "0". An empty list is written as "1"
	 * followed by the encoded 0, so decode can tell the two apart.
	 */
	public void encode(StringBuffer result) {
		if (this.fields != null) {
			result.append("1");
			result.append(DataParser.encodeAsString(this.fields.size()));
			for (int i = 0; i < this.fields.size(); i++)
				this.fields.get(i).encode(result);
		} else
			result.append("0");
		result.append(DataParser.encodeAsString(this.hideAfterQuery));
		result.append(DataParser.encodeAsString(this.id));
		result.append(DataParser.encodeAsString(this.rowFields));
		result.append(DataParser.encodeAsString(this.supportQueryHide));
		result.append(DataParser.encodeAsString(this.version));
	}
}
