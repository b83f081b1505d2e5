/*
 * Holds a tree of nodes, each with string properties, an optional text and named lists of child
 * nodes, and turns the tree into and out of a flat string. encode appends the children map, then
 * the properties map, then the text to a shared StringBuffer, writing each child in place as it
 * goes. decode reads the same sequence back from a DataPointer in the same order, so the two
 * methods must change together. The parent link is never written; decode rebuilds it instead.
 */
package com.briratra.common.web.gwt.client.ui.qlv.taglib.query;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.briratra.common.web.gwt.client.ui.ICustomSerializable;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataParser;
import com.briratra.common.web.gwt.client.ui.qlv.util.DataPointer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GwtQEditTypeData implements IsSerializable, ICustomSerializable {
	private Map<String, String> props = new HashMap<String, String>();

	private String text;

	/**
	 * Child lists keyed by an id; one id can hold several children, kept in the order they were
	 * added.
	 */
	private Map<String, List<GwtQEditTypeData>> children = new HashMap<String, List<GwtQEditTypeData>>();

	/**
	 * Back link to the enclosing node, set only by decode or setParent; addChild does not set it.
	 */
	private GwtQEditTypeData parent;

	public GwtQEditTypeData() {
	}

	public void setProp(String name, String value) {
		this.props.put(name, value);
	}

	public void removeProp(String name) {
		this.props.remove(name);
	}

	public String getProp(String name) {
		return this.props.get(name);
	}

	/**
	 * Creates the list for an id on first use and then appends, so adding the same child twice
	 * stores it twice.
	 */
	public void addChild(String id, GwtQEditTypeData child) {
		List<GwtQEditTypeData> temp = this.children.get(id);
		if (temp == null) {
			temp = new LinkedList<GwtQEditTypeData>();
			this.children.put(id, temp);
		}
		temp.add(child);
	}

	/**
	 * Drops every child under the id at once, not a single child.
	 */
	public void removeChild(String id) {
		this.children.remove(id);
	}

	public List<GwtQEditTypeData> getChild(String id) {
		return this.children.get(id);
	}

	/**
	 * Returns the live map, so changes made through it affect this node and what encode writes.
	 */
	public Map<String, List<GwtQEditTypeData>> getChildren() {
		return children;
	}

	public void setChildren(Map<String, List<GwtQEditTypeData>> children) {
		this.children = children;
	}

	public GwtQEditTypeData getParent() {
		return parent;
	}

	public void setParent(GwtQEditTypeData parent) {
		this.parent = parent;
	}

	public Map<String, String> getProps() {
		return props;
	}

	public void setProps(Map<String, String> props) {
		this.props = props;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Rebuilds this node from the pointer's current position, reading children, then props, then
	 * text, which is the order encode writes them.
	 */
	public void decode(DataPointer dataPointer) {
		String nullFlag = dataPointer.getNextValue(1);
		// The flag is one character; anything other than "0" means a map follows, while "0" leaves
		// the field null rather than empty.
		if (!nullFlag.equals("0")) {
			int size = DataParser.decodeInt(dataPointer);
			this.children = new HashMap<String, List<GwtQEditTypeData>>(size);
			for (int i = 0; i < size; i++) {
				String key = DataParser.decodeString(dataPointer);
				int itemsSize = DataParser.decodeInt(dataPointer);
				List<GwtQEditTypeData> dataList = new ArrayList<GwtQEditTypeData>(itemsSize);
				for (int j = 0; j < itemsSize; j++) {
					GwtQEditTypeData child = new GwtQEditTypeData();
					child.decode(dataPointer);
					// The parent is restored here because encode does not write it.
					child.setParent(this);
					dataList.add(child);
				}

				this.children.put(key, dataList);
			}
		} else {
			this.children = null;
		}

		nullFlag = dataPointer.getNextValue(1);
		if (!nullFlag.equals("0")) {
			int size = DataParser.decodeInt(dataPointer);
			this.props = new HashMap<String, String>(size);
			for (int i = 0; i < size; i++) {
				String key = DataParser.decodeString(dataPointer);
				String value = DataParser.decodeString(dataPointer);
				this.props.put(key, value);
			}
		} else {
			this.props = null;
		}

		this.text = DataParser.decodeString(dataPointer);
	}

	/**
	 * For a node with no children, no props and some text, the output is "1", the encoded 0, "1",
	 * the encoded 0, then the text. A null map gives a single "0" instead.
	 */
	public void encode(StringBuffer result) {
		if (this.children != null) {
			result.append("1");
			result.append(DataParser.encodeAsString(this.children.size()));
			Iterator<String> iter = this.children.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				List<GwtQEditTypeData> dataList = this.children.get(key);
				result.append(DataParser.encodeAsString(key));
				result.append(DataParser.encodeAsString(dataList.size()));
				// Each child is written right after its list's count, so decode reads the whole
				// child subtree before the next key.
				for (int i = 0; i < dataList.size(); i++)
					dataList.get(i).encode(result);
			}
		} else
			result.append("0");

		if (this.props != null) {
			result.append("1");
			result.append(DataParser.encodeAsString(this.props.size()));
			Iterator<String> iter = this.props.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				String value = this.props.get(key);
				result.append(DataParser.encodeAsString(key));
				result.append(DataParser.encodeAsString(value));
			}
		} else
			result.append("0");

		result.append(DataParser.encodeAsString(this.text));
	}
}
