/*
 * Wraps JAXP DOM parsing and tree lookups. parseFile and parseString turn XML from a file or a
 * string into a Document, with external entities turned off. getUniqueElement, getElements,
 * getAttribute and getElementText then read that tree one level at a time from a given Element.
 * getUniqueElement builds on the name-filtered getElements, so both search only direct children. A
 * separate static Document made by newDocument serves only as the owner of nodes that newElement
 * creates.
 */
package com.briratra.common.xml;

import com.briratra.common.xml.exception.MultiTagException;
import com.briratra.common.xml.exception.NoAttributeFoundException;
import com.briratra.common.xml.exception.NoTagFoundException;
import com.briratra.common.xml.exception.TextNoValueException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLUtility {

	/**
	 * Static, so one owner document is shared by every caller and every instance.
	 */
	private static Document doc = null;

	static {
		doc = newDocument();
	}

	public XMLUtility() {
		// Replaces the shared document for all callers, not just this instance, so elements
		// created by newElement after this call have a different owner from those created before
		// it.
		doc = newDocument();
	}

	/**
	 * 解析xml文件内容，不需要校验
	 * 
	 * @param fileName
	 *            : xml文件名
	 * @return : 生成的Document
	 * @throws FileNotFoundException
	 * @throws ParserConfigurationException
	 * @throws IOException
	 * @throws SAXException
	 */
	public static Document parseFile(String fileName)
			throws FileNotFoundException, ParserConfigurationException,
			IOException, SAXException {
		// Delegates with validation off, so the document is not checked against a DTD.
		return parseFile(fileName, false);
	}

	/**
	 * 解析xml文件内容
	 * 
	 * @param fileName
	 *            : xml文件名
	 * @param needValidate
	 *            : true:需要校验 false:不需要校验
	 * @return : 生成的Document
	 * @throws FileNotFoundException
	 * @throws ParserConfigurationException
	 * @throws IOException
	 * @throws SAXException
	 */
	public static Document parseFile(String fileName, boolean needValidate)
			throws FileNotFoundException, ParserConfigurationException,
			IOException, SAXException {
		if (fileName == null) {
			throw new IllegalArgumentException("fileName为空");
		}
		Document doc = null;

		// Opened before the try, so a missing file throws FileNotFoundException with nothing yet
		// to close.
		FileInputStream fl = new FileInputStream(fileName);
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setValidating(needValidate);
			// do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// setFeature throws ParserConfigurationException if the factory cannot support a
			// feature, and that exception propagates to the caller.
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.parse(fl);
		} finally {
			// Runs whether parsing succeeds or throws, so the file handle is released before any
			// SAXException or IOException propagates.
			fl.close();
		}
		return doc;
	}

	/**
	 * 解析xml文件内容
	 * 
	 * @param text
	 *            : xml内容
	 * @return : 生成的Document
	 * @throws FileNotFoundException
	 * @throws ParserConfigurationException
	 * @throws IOException
	 * @throws SAXException
	 */
	public static Document parseString(String text)
			throws FileNotFoundException, ParserConfigurationException,
			IOException, SAXException {
		if (text == null) {
			throw new IllegalArgumentException("text为空");
		}
		Document doc = null;
		// Unlike parseFile, validation is left at the factory default of off.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// do not resolve external entities
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		// The text is read as characters, so an encoding named in its XML prolog does not drive
		// decoding.
		doc = builder.parse(new InputSource(new StringReader(text)));
		return doc;
	}

	/**
	 * 获取父 Element下一个名为tagName 的子 Element
	 * 
	 * @param parent
	 *            : 父Element
	 * @param tagName
	 *            : 子Element的名字
	 * @return : 子Element
	 * @throws MultiTagException
	 *             : 子Element的数量大于一
	 * @throws NoTagFoundException
	 *             : 没有子节点
	 */
	public static Element getUniqueElement(Element parent, String tagName)
			throws MultiTagException, NoTagFoundException {
		if (parent == null) {
			throw new IllegalArgumentException("parent为空");
		}
		if (tagName == null) {
			throw new IllegalArgumentException("tagName为空");
		}
		// A matching grandchild does not count, e.g. calling on <a> in <a><b><c/></b></a> with tag
		// c throws NoTagFoundException.
		Element[] elements = getElements(parent, tagName);
		if (elements.length == 0) {
			throw new NoTagFoundException();
		}
		// Two or more same-named siblings are rejected rather than returning the first.
		if (elements.length > 1) {
			throw new MultiTagException();
		}
		return elements[0];
	}

	/**
	 * 获取父 Element下所有名为tagName 的子 Element集合
	 * 
	 * @param parent
	 *            : 父Element
	 * @param tagName
	 *            : 子Element的名字
	 * @return : 子Element集合
	 * @throws NoTagFoundException
	 */
	public static Element[] getElements(Element parent, String tagName)
			throws NoTagFoundException {
		if (parent == null) {
			throw new IllegalArgumentException("parent为空");
		}
		if (tagName == null) {
			throw new IllegalArgumentException("tagName为空");
		}
		// getChildNodes is used instead of getElementsByTagName, so only direct children are
		// searched, not all descendants.
		NodeList nl = parent.getChildNodes();
		int length = nl.getLength();
		List<Node> al = new ArrayList<Node>();
		Node n = null;
		for (int i = 0; i < length; i++) {
			n = nl.item(i);
			// Text, comment and other non-element nodes, such as whitespace between tags, are
			// skipped before the name check.
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				// getNodeName is the qualified name, so a prefixed tag such as x:item matches only
				// the tagName "x:item".
				if (n.getNodeName().equals(tagName)) {
					al.add(n);
				}
			}
		}
		// Copies the matches into a typed array in document order; no match gives an empty array,
		// never null.
		length = al.size();
		Element[] elements = new Element[length];
		for (int i = 0; i < length; i++) {
			elements[i] = (Element) al.get(i);
		}
		return elements;
	}

	/**
	 * 获取父 Element下的所有 Element集合
	 * 
	 * @param parent
	 *            : 父Element
	 * @return : 子Element集合
	 * @throws NoTagFoundException
	 */
	public static Element[] getElements(Element parent)
			throws NoTagFoundException {
		if (parent == null) {
			throw new IllegalArgumentException("parent为空");
		}
		// Same scan as the two-argument overload without the name filter, giving every direct
		// child element in order.
		NodeList nl = parent.getChildNodes();
		int length = nl.getLength();
		List<Node> al = new ArrayList<Node>();
		Node n = null;
		for (int i = 0; i < length; i++) {
			n = nl.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				al.add(n);
			}
		}
		length = al.size();
		Element[] elements = new Element[length];
		for (int i = 0; i < length; i++) {
			elements[i] = (Element) al.get(i);
		}
		return elements;
	}

	/**
	 * 获取Element中属性名为 attributeName的属性值，如果这个 Element没有这个属性，则返回空字符串
	 * 
	 * @param element
	 *            : Element
	 * @param attributeName
	 *            : 要获取的属性名
	 * @return ：属性值
	 * @throws NoAttributeFoundException
	 */
	public static String getAttribute(Element element, String attributeName)
			throws NoAttributeFoundException {
		if (element == null) {
			throw new IllegalArgumentException("element为空");
		}
		if (attributeName == null) {
			throw new IllegalArgumentException("attributeName为空");
		}
		String value = null;
		// DOM getAttribute returns an empty string, not null, when the attribute is absent, so a
		// missing value and an empty value look the same.
		value = element.getAttribute(attributeName);
		return value;
	}

	/**
	 * 获取Element中的文本内容，没有文本时返回空字符串
	 * 
	 * @param element
	 *            : Element
	 * @return : Element中的文本内容
	 * @throws TextNoValueException
	 */
	public static String getElementText(Element element)
			throws TextNoValueException {
		if (element == null) {
			throw new IllegalArgumentException("element为空");
		}
		// Holds the last text or CDATA value seen, and keeps it across element and comment
		// children until a non-blank value ends the loop.
		String value = null;
		NodeList nl = element.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			if ((n.getNodeType() == Node.TEXT_NODE)
					|| (n.getNodeType() == Node.CDATA_SECTION_NODE)) {
				value = n.getNodeValue();
			}
			// Stops at the first text or CDATA child that is not all whitespace. For example, with
			// children "\n  ", <b/> and "hi", value becomes "\n  " and then "hi", and the loop
			// breaks and returns "hi". If every text child is blank, the last one is returned as
			// it is.
			if (value != null && !value.trim().equals("")) {
				break;
			}
		}
		// Null here only when the element has no text or CDATA child at all.
		if (value == null)
			return "";
		return value;
	}

	public static Document newDocument() {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			// Returns an empty Document with no root element, used as the owner of created nodes.
			return builder.newDocument();
		} catch (ParserConfigurationException ex) {
			return null;
		}
	}

	public static Element newElement(String elementName) {
		// The element is owned by the shared static document and is not attached to any parent. To
		// place it in a document from parseFile or parseString, it must first be imported or
		// adopted there.
		return doc.createElement(elementName);
	}

}
