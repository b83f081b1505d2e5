package com.gwtext.client.data;

/**
 * Stand-in for GWT-Ext's Store: the rows of a memory proxy, read by field name once loaded.
 */
public class Store {
	private final String[] fields;

	private final Object[][] data;

	private Object[][] records = new Object[0][];

	public Store(MemoryProxy proxy, ArrayReader reader) {
		this(names(reader.recordDef.fields), proxy.data);
	}

	Store(String[] fields, Object[][] data) {
		this.fields = fields;
		this.data = data;
	}

	private static String[] names(FieldDef[] fields) {
		String[] names = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			names[i] = fields[i].name;
		}
		return names;
	}

	public void load() {
		records = data;
	}

	/**
	 * A memory proxy holds the one page it was given, so the whole of it is loaded.
	 */
	public void load(int start, int limit) {
		load();
	}

	/**
	 * Number of loaded rows (used by the stand-in's widgets).
	 */
	public int getCount() {
		return records.length;
	}

	/**
	 * Value of a field in a loaded row (used by the stand-in's widgets).
	 */
	public Object getValue(int row, String field) {
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].equals(field)) {
				return records[row][i];
			}
		}
		return null;
	}
}
