package com.briratra.common.monitor.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One option of a monitor configuration, with the kind of field that edits it.
 */
public class GeneralMonitorConfOption {
	private String optionId;
	private String optionName;
	private String optionValue;
	/**
	 * Null when unset; encodeOptions then writes an empty type field.
	 */
	private EditType editType;

	/** The kind of field that edits an option. */
	public abstract static class EditType {
	}

	/** A text field. */
	public static class InputEditType extends EditType {
		/**
		 * 0 when unset, and written as "0".
		 */
		private int maxLength;

		public int getMaxLength() {
			return maxLength;
		}

		public void setMaxLength(int maxLength) {
			this.maxLength = maxLength;
		}
	}

	/** A check box that stores one value when checked and another when not. */
	public static class CheckBoxEditType extends EditType {
		private String label;
		private String valueChecked;
		private String valueNotChecked;

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public String getValueChecked() {
			return valueChecked;
		}

		public void setValueChecked(String valueChecked) {
			this.valueChecked = valueChecked;
		}

		public String getValueNotChecked() {
			return valueNotChecked;
		}

		public void setValueNotChecked(String valueNotChecked) {
			this.valueNotChecked = valueNotChecked;
		}
	}

	/** A drop-down list of value and text pairs, in the order they are added. */
	public static class SelectEditType extends EditType {
		private String label;
		/**
		 * Each item is a two-element array of value and text.
		 */
		private List<String[]> items = new ArrayList<String[]>();

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public void addItem(String value, String text) {
			// Items keep the order they were added in, duplicates included; encodeOptions writes
			// them in this order.
			items.add(new String[] { value, text });
		}

		public List<String[]> getItems() {
			// The list itself is returned, so changes made through it change the option.
			return items;
		}
	}

	public String getOptionId() {
		return optionId;
	}

	public void setOptionId(String optionId) {
		this.optionId = optionId;
	}

	public String getOptionName() {
		return optionName;
	}

	public void setOptionName(String optionName) {
		this.optionName = optionName;
	}

	public String getOptionValue() {
		return optionValue;
	}

	public void setOptionValue(String optionValue) {
		this.optionValue = optionValue;
	}

	public EditType getEditType() {
		return editType;
	}

	public void setEditType(EditType editType) {
		this.editType = editType;
	}
}
