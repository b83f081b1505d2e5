package com.briratra.idtv.common.web.init.database;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;
import org.dom4j.io.SAXReader;

/**
 * Reads a PowerDesigner physical data model saved as XML (.pdm): objects are "o:" elements,
 * their attributes "a:" elements and their collections "c:" elements; keys and index columns
 * refer to columns by Ref="id".
 */
public class PDMParser {

	/**
	 * QNames built from these namespaces match elements by local name and these namespace URIs.
	 */
	private static final Namespace ATTRIBUTE = Namespace.get("a", "attribute");

	private static final Namespace COLLECTION = Namespace.get("c", "collection");

	private static final Namespace OBJECT = Namespace.get("o", "object");

	/**
	 * The tables (with their columns, primary key, indexes and triggers) and the sequences of the
	 * model, under "tablelist" and "sequencelist".
	 */
	public static Map<String, Object> parsePDMFile(URL url) throws DocumentException {
		// Reads the whole model but returns only the table and sequence lists. The index, trigger
		// and end script lists are dropped.
		Map<String, Object> objects = parseObjectPDMFile(url);
		Map<String, Object> ret = new HashMap<String, Object>();
		ret.put("tablelist", objects.get("tablelist"));
		ret.put("sequencelist", objects.get("sequencelist"));
		return ret;
	}

	/**
	 * As parsePDMFile, plus every index, trigger and end script (of the model and of its tables)
	 * under "indexlist", "triggerlist" and "endscriptlist".
	 */
	public static Map<String, Object> parseObjectPDMFile(URL url) throws DocumentException {
		// The file name is the path after the last '/', e.g. ".../db/idtv.pdm" gives "idtv.pdm".
		String pdmName = url.getPath().substring(url.getPath().lastIndexOf('/') + 1);
		Document document = new SAXReader().read(url);
		List<Table> tables = new ArrayList<Table>();
		List<Sequence> sequences = new ArrayList<Sequence>();
		List<Index> indexes = new ArrayList<Index>();
		List<Trigger> triggers = new ArrayList<Trigger>();
		List<EndScript> endScripts = new ArrayList<EndScript>();

		// collect finds Model elements at any depth under the root.
		for (Element model : collect(document.getRootElement(), "Children", "Model")) {
			for (Element element : collect(model, "Tables", "Table")) {
				Table table = readTable(element, pdmName);
				tables.add(table);
				indexes.addAll(table.getIndexes());
				triggers.addAll(table.getTriggers());
				// A table's end script is stored under the table code. The model's own script is
				// added after all its tables and sequences.
				addEndScript(endScripts, element, table.getCode(), pdmName);
			}
			for (Element element : collect(model, "Sequences", "Sequence")) {
				Sequence sequence = new Sequence();
				// Codes are trimmed. Physical options, types and texts are kept as written.
				sequence.setCode(text(element, "Code").trim());
				sequence.setPdmName(pdmName);
				sequence.setPhysicalOptions(text(element, "PhysicalOptions"));
				sequences.add(sequence);
			}
			addEndScript(endScripts, model, text(model, "Code").trim(), pdmName);
		}

		Map<String, Object> ret = new HashMap<String, Object>();
		ret.put("tablelist", tables);
		ret.put("sequencelist", sequences);
		ret.put("indexlist", indexes);
		ret.put("triggerlist", triggers);
		ret.put("endscriptlist", endScripts);
		return ret;
	}

	private static Table readTable(Element element, String pdmName) {
		Table table = new Table();
		table.setCode(text(element, "Code").trim());
		table.setPdmName(pdmName);
		table.setPhysicalOptions(text(element, "PhysicalOptions"));
		for (Element c : members(element, "Columns", "Column")) {
			Column column = new Column();
			column.setId(c.attributeValue("Id"));
			column.setCode(text(c, "Code").trim());
			column.setDatatype(text(c, "DataType"));
			column.setLength(text(c, "Length"));
			String defaultValue = text(c, "DefaultValue");
			// An empty default gives "". Otherwise, e.g., "0" becomes "default 0".
			column.setDefaultValue(defaultValue.length() == 0 ? "" : "default " + defaultValue);
			// Either attribute set to "1" makes the column mandatory.
			boolean mandatory = "1".equals(text(c, "Column.Mandatory")) || "1".equals(text(c, "Mandatory"));
			column.setMandatory(mandatory ? "not null" : "");
			column.setComment(text(c, "Comment"));
			table.setColumn(column);
		}

		// PrimaryKey only refers by Ref to one of the table's Keys. If it is absent, pk stays null
		// and no constraint is written.
		List<Element> primaryKey = members(element, "PrimaryKey", "Key");
		for (Element k : members(element, "Keys", "Key")) {
			// Only the first PrimaryKey reference is matched against the Keys.
			if (primaryKey.size() > 0 && k.attributeValue("Id").equals(primaryKey.get(0).attributeValue("Ref"))) {
				Key key = new Key();
				key.setPhysicalOptions(text(k, "PhysicalOptions"));
				for (Element c : members(k, "Key.Columns", "Column")) {
					key.getKeyColumnIdList().add(c.attributeValue("Ref"));
				}
				table.setPk(key);
			}
		}

		for (Element i : members(element, "Indexes", "Index")) {
			Index index = new Index();
			index.setCode(text(i, "Code").trim());
			index.setPdmName(pdmName);
			index.setTableCode(table.getCode());
			index.setPhysicalOptions(text(i, "PhysicalOptions"));
			for (Element ic : members(i, "IndexColumns", "IndexColumn")) {
				IndexColumn column = new IndexColumn();
				// The column code is looked up among this table's columns by model id. This is why
				// the columns are read before the indexes.
				column.setColumnid(members(ic, "Column", "Column").get(0).attributeValue("Ref"));
				column.setColumnCode(table.getColumnsMap(column.getColumnid()).getCode());
				// a:Ascending is written only when it is 0 (descending)
				column.setAscending("0".equals(text(ic, "Ascending")) ? "desc" : "asc");
				index.setColumns(column);
			}
			table.getIndexes().add(index);
		}

		for (Element t : members(element, "Triggers", "Trigger")) {
			Trigger trigger = new Trigger();
			trigger.setCode(text(t, "Code").trim());
			trigger.setPdmName(pdmName);
			// the trigger templates name the trigger and its table by these variables
			trigger.setText(text(t, "Text").replace("%TRIGGER%", trigger.getCode()).replace("%TABLE%", table.getCode()));
			table.getTriggers().add(trigger);
		}
		return table;
	}

	private static void addEndScript(List<EndScript> endScripts, Element element, String code, String pdmName) {
		String text = text(element, "EndScript");
		// An end script that is only whitespace is skipped.
		if (text.trim().length() > 0) {
			EndScript endScript = new EndScript();
			endScript.setCode(code);
			endScript.setPdmName(pdmName);
			endScript.setText(text);
			endScripts.add(endScript);
		}
	}

	/** The text of attribute a:name of the element, "" when it has none. */
	private static String text(Element element, String name) {
		// elementText gives null for a missing attribute element. It is turned into "" so callers
		// can trim and test length.
		String text = element.elementText(QName.get(name, ATTRIBUTE));
		return text == null ? "" : text;
	}

	/** The o:object elements of the element's own collection c:collection. */
	private static List<Element> members(Element element, String collection, String object) {
		List<Element> ret = new ArrayList<Element>();
		// Looks only at the element's direct children, unlike collect.
		for (Iterator<?> it = element.elementIterator(QName.get(collection, COLLECTION)); it.hasNext();) {
			ret.addAll(((Element) it.next()).elements(QName.get(object, OBJECT)));
		}
		return ret;
	}

	/** The o:object elements of every collection c:collection at any depth below the element (packages included). */
	private static List<Element> collect(Element element, String collection, String object) {
		List<Element> ret = new ArrayList<Element>();
		for (Iterator<?> it = element.elementIterator(); it.hasNext();) {
			Element child = (Element) it.next();
			// The search does not go inside a matching collection. It descends into every other
			// child, packages included.
			if (child.getQName().equals(QName.get(collection, COLLECTION))) {
				ret.addAll(child.elements(QName.get(object, OBJECT)));
			} else {
				ret.addAll(collect(child, collection, object));
			}
		}
		return ret;
	}
}
