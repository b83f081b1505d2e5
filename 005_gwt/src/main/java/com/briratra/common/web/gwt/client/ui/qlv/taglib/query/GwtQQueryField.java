/*
 * Describes one query condition: which field it targets, how it is labelled, laid out and edited,
 * its value, and the comparison to apply. Operators and data types are int codes, set either
 * directly or from text through the string overloads. encode and decode share one field order and
 * nest the edit-type definition, which is written with a class id. The registry's factory turns
 * that class id back into an instance.
 */
package com.briratra.common.web.gwt.client.ui.qlv.taglib.query;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.ICustomSerializable;
import com.briratra.common.web.gwt.client.ui.QLVModelFactoryRegistry;
import com.briratra.common.web.gwt.client.ui.edittype.IGwtEditTypeDefine;
import com.briratra.common.web.gwt.client.ui.edittype.InputGwtEditTypeDefine;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataParser;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataPointer;

public class GwtQQueryField implements IsSerializable, ICustomSerializable {

	/**
	 * Comparison codes for oper. The string setter can produce only some of them, and IS_NULL and
	 * ISNOT_NULL can be set only through setOper(int).
	 */
	public static final int LARGER = 1;
	public static final int LARGER_EQUAL = 2;
	public static final int EQUAL = 3;
	public static final int SMALLER = 4;
	public static final int SMALLER_EQUAL = 5;
	public static final int LEFT_LIKE = 6;
	public static final int RIGHT_LIKE = 7;
	public static final int IS_NULL = 8;
	public static final int ISNOT_NULL = 9;
	public static final int FULL_LIKE = 18;

	public static final int STRING = 0;
	public static final int NUMBER = 1;

	private String id;

	private int fieldId;

	private String fieldLabel;

	/**
	 * Number of layout slots the field occupies, 1 by default.
	 */
	private int spanFields = 1;

	private IGwtEditTypeDefine editTypeDefine;

	private int dataType = STRING;

	/**
	 * Defaults to EQUAL, the same code the string setter falls back to.
	 */
	private int oper = EQUAL;

	private boolean hidden = false;

	private String value;

	public GwtQQueryField() {
	}

	/**
	 * Gives the field an input edit type. The no-argument constructor leaves it null, which encode
	 * writes as "0".
	 */
	public GwtQQueryField(String id, int fieldId, String fieldLabel) {
		editTypeDefine = new InputGwtEditTypeDefine();
		this.id = id;
		this.fieldId = fieldId;
		this.fieldLabel = fieldLabel;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	/**
	 * Matches "number" without regard to case, so "NUMBER" gives NUMBER (1); null or any other
	 * text gives STRING (0).
	 */
	public void setDataType(String name) {
		if (name != null && name.equalsIgnoreCase("number"))
			this.dataType = NUMBER;
		else
			this.dataType = STRING;
	}

	/**
	 * Null, "=" and unrecognised text all give EQUAL. Text is trimmed and must match exactly, so "
	 * >= " gives LARGER_EQUAL, but "LEFT LIKE" gives EQUAL.
	 */
	public void setOper(String name) {
		if (name == null) {
			this.oper = EQUAL;
			return;
		}
		if (name.trim().equals(">"))
			this.oper = LARGER;
		else if (name.trim().equals(">="))
			this.oper = LARGER_EQUAL;
		else if (name.trim().equals("<="))
			this.oper = SMALLER_EQUAL;
		else if (name.trim().equals("<"))
			this.oper = SMALLER;
		else if (name.trim().equals("left like"))
			this.oper = LEFT_LIKE;
		else if (name.trim().equals("full like"))
			this.oper = FULL_LIKE;
		else if (name.trim().equals("right like"))
			this.oper = RIGHT_LIKE;
		else
			this.oper = EQUAL;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getOper() {
		return oper;
	}

	public void setOper(int oper) {
		this.oper = oper;
	}

	public int getFieldId() {
		return fieldId;
	}

	public void setFieldId(int fieldId) {
		this.fieldId = fieldId;
	}

	public String getFieldLabel() {
		return fieldLabel;
	}

	public void setFieldLabel(String fieldLabel) {
		this.fieldLabel = fieldLabel;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getSpanFields() {
		return spanFields;
	}

	public void setSpanFields(int spanFields) {
		this.spanFields = spanFields;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public IGwtEditTypeDefine getEditTypeDefine() {
		return editTypeDefine;
	}

	public void setEditTypeDefine(IGwtEditTypeDefine editTypeDefine) {
		this.editTypeDefine = editTypeDefine;
	}

	/**
	 * Reads values in the order encode writes them: data type, edit-type block, the id and label
	 * fields, hidden, operator, span and value.
	 */
	public void decode(DataPointer dataPointer) {
		this.dataType = DataParser.decodeInt(dataPointer);
		String nullFlag = dataPointer.getNextValue(1);
		if (nullFlag.equals("0"))
			this.editTypeDefine = null;
		else {
			// A class id of -1 means a present flag was written with no definition body, so
			// nothing more is read for it.
			int classId = DataParser.decodeInt(dataPointer);
			if (classId == -1)
				this.editTypeDefine = null;
			else {
				// The factory maps the class id to a new edit-type instance, which then decodes
				// its own fields from the same pointer.
				this.editTypeDefine = QLVModelFactoryRegistry.getQlvModelFactory()
						.createGwtEditTypeDefineInst(classId);
				this.editTypeDefine.decode(dataPointer);
			}
		}
		this.fieldId = DataParser.decodeInt(dataPointer);
		this.fieldLabel = DataParser.decodeString(dataPointer);
		this.hidden = DataParser.decodeBoolean(dataPointer);
		// fieldId is read a second time here to match the second write in encode; the stream holds
		// two copies, so both reads must stay.
		this.fieldId = DataParser.decodeInt(dataPointer);
		this.id = DataParser.decodeString(dataPointer);
		this.oper = DataParser.decodeInt(dataPointer);
		this.spanFields = DataParser.decodeInt(dataPointer);
		this.value = DataParser.decodeString(dataPointer);
	}

	/**
	 * The edit-type block is written as "0" when null. Otherwise it is "1" plus the class id from
	 * the factory, then the definition's own data unless that id is -1.
	 */
	public void encode(StringBuffer result) {
		result.append(DataParser.encodeAsString(this.dataType));
		if (this.editTypeDefine == null)
			result.append("0");
		else {
			result.append("1");
			int classId = QLVModelFactoryRegistry.getQlvModelFactory().getGwtEditTypeDefineClassId(
					this.editTypeDefine);
			result.append(DataParser.encodeAsString(classId));
			if (classId == -1)
				;
			else
				this.editTypeDefine.encode(result);
		}
		result.append(DataParser.encodeAsString(this.fieldId));
		result.append(DataParser.encodeAsString(this.fieldLabel));
		result.append(DataParser.encodeAsString(this.hidden));
		// Second copy of fieldId, matched by the second read in decode.
		result.append(DataParser.encodeAsString(this.fieldId));
		result.append(DataParser.encodeAsString(this.id));
		result.append(DataParser.encodeAsString(this.oper));
		result.append(DataParser.encodeAsString(this.spanFields));
		result.append(DataParser.encodeAsString(this.value));
	}
}
