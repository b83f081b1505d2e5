package com.briratra.common.web.util.xml;

import com.briratra.common.web.util.xml.exception.MultiTagException;
import com.briratra.common.web.util.xml.exception.NoAttributeFoundException;
import com.briratra.common.web.util.xml.exception.NoTagFoundException;
import com.briratra.common.web.util.xml.exception.TextNoValueException;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLUtility {

	/**
	 * Shared document that owns every element made by newElement; the constructor and
	 * parseInputStream both replace it.
	 */
	private static Document doc = null;

	static {
		doc = newDocument();
	}

	/**
	 * Each new instance swaps in a fresh shared document, so elements from newElement before and
	 * after belong to different Documents.
	 */
	public XMLUtility() {
		doc = newDocument();
	}

	/**
	 * analyze the xml file (no validation)
	 * 
	 * @para fileName
	 * @throws FileNotFoundException
	 * @throws ParserConfigurationException
	 * @throws IOException
	 * @throws SAXException
	 * @return Document
	 */
	public static Document parseFile(String fileName) throws FileNotFoundException,
			ParserConfigurationException, IOException, SAXException {
		return parseFile(fileName, false);
	}

	/**
	 * analyze the xml file
	 * 
	 * @param fileName
	 *            is String
	 * @param needValidate
	 *            is boolean
	 * @return the Document
	 * @throws IOException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 * @throws FileNotFoundException
	 * 
	 */
	public static Document parseFile(String fileName, boolean needValidate)
			throws FileNotFoundException, ParserConfigurationException, IOException, SAXException {

		if (fileName == null) {
			throw new IllegalArgumentException("fileName为空");
		}

		Document doc = null;
		// Opened before the try so the finally block only ever closes a stream that actually
		// opened.
		FileInputStream fl = new FileInputStream(fileName);

		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setValidating(needValidate);
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.parse(fl);
		} finally {
			fl.close();
		}

		return doc;
	}

	public static Document parseInputStream(InputStream in, boolean needValidate)
			throws FileNotFoundException, ParserConfigurationException, IOException, SAXException {

		// 生成DOC文档
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

		factory.setValidating(needValidate);
		// Turns off loading of external general and parameter entities, so the parse reads only
		// the given stream.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		DocumentBuilder builder = factory.newDocumentBuilder();

		// Stores the result in the shared static document as well as returning it, replacing what
		// newElement builds on.
		doc = builder.parse(in);

		return doc;
	}

	/**
	 * analyze the content of xml
	 * 
	 * @param text
	 *            is String
	 * @return the Document
	 * @throws IOException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 * @throws FileNotFoundException
	 * 
	 */
	public static Document parseString(String text) throws FileNotFoundException,
			ParserConfigurationException, IOException, SAXException {
		if (text == null) {
			throw new IllegalArgumentException("text为空");
		}

		Document doc = null;

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		// Parsed from characters through a reader, so the text is not decoded again from bytes.
		doc = builder.parse(new InputSource(new StringReader(text)));
		return doc;
	}

	/**
	 * get the unique Element
	 * 
	 * @param parent
	 *            is Element
	 * @param tagName
	 *            is String
	 * @return the Element
	 * @throws NoTagFoundException
	 * @throws MultiTagException
	 * 
	 */
	public static Element getUniqueElement(Element parent, String tagName)
			throws MultiTagException, NoTagFoundException {
		if (parent == null) {
			throw new IllegalArgumentException("parent为空");
		}
		if (tagName == null) {
			throw new IllegalArgumentException("tagName为空");
		}

		// Zero matches raises NoTagFoundException and two or more raise MultiTagException, so a
		// return always means exactly one.
		Element[] elements = getElements(parent, tagName);

		if (elements.length == 0) {
			throw new NoTagFoundException();
		}
		if (elements.length > 1) {
			throw new MultiTagException();
		}
		return elements[0];
	}

	/**
	 * get all named Elements
	 * 
	 * @param parent
	 *            is Element
	 * @param tagName
	 *            is String
	 * @return the Element[]
	 * @throws NoTagFoundException
	 * 
	 */

	public static Element[] getElements(Element parent, String tagName) throws NoTagFoundException {
		if (parent == null) {
			throw new IllegalArgumentException("parent为空");
		}
		if (tagName == null) {
			throw new IllegalArgumentException("tagName为空");
		}
		// Looks only at direct children, not deeper descendants. The name is compared to
		// getNodeName, prefix included, so "ns:item" does not match "item".
		NodeList nl = parent.getChildNodes();
		int length = nl.getLength();
		List<Node> al = new ArrayList<Node>();
		Node n = null;
		for (int i = 0; i < length; i++) {
			n = nl.item(i);
			if ((n.getNodeType() == Node.ELEMENT_NODE) && (n.getNodeName().equals(tagName))) {
				al.add(n);
			}
		}
		// Nothing matching gives an empty array, not an exception.
		length = al.size();
		Element[] elements = new Element[length];
		for (int i = 0; i < length; i++) {
			elements[i] = (Element) al.get(i);
		}
		return elements;
	}

	/**
	 * Returns every direct child element in document order, skipping text, comments and other node
	 * types.
	 */
	public static Element[] getElements(Element parent) throws NoTagFoundException {
		if (parent == null) {
			throw new IllegalArgumentException("parent为空");
		}

		NodeList nl = parent.getChildNodes();
		int length = nl.getLength();
		List<Node> al = new ArrayList<Node>();
		Node n = null;
		for (int i = 0; i < length; i++) {
			n = nl.item(i);
			if ((n.getNodeType() == Node.ELEMENT_NODE)) {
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
	 * get the named Attribute
	 * 
	 * @param element
	 *            is Element
	 * @param attributeName
	 *            is String
	 * @return the String
	 * @throws NoAttributeFoundException
	 * 
	 */
	public static String getAttribute(Element element, String attributeName)
			throws NoAttributeFoundException {
		if (element == null) {
			throw new IllegalArgumentException("element为空");
		}
		if (attributeName == null) {
			throw new IllegalArgumentException("attributeName为空");
		}

		// DOM returns an empty string for an absent attribute, so missing and empty values look
		// the same here.
		return element.getAttribute(attributeName);
	}

	/**
	 * get the text value of the element
	 * 
	 * @param element
	 *            is Element
	 * @return the String
	 * @throws TextNoValueException
	 * 
	 */
	public static String getElementText(Element element) throws TextNoValueException {
		if (element == null) {
			throw new IllegalArgumentException("element为空");
		}
		String value = null;
		NodeList nl = element.getChildNodes();
		// Returns the first text or CDATA child that is not blank, untrimmed. For children "  ",
		// <b/>, "abc" the result is "abc"; text split by an element is not joined, so "ab<b/>cd"
		// gives "ab". If every text child is blank, the last one seen is returned; with no text
		// child the result is "".
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			if ((n.getNodeType() == Node.TEXT_NODE) || (n.getNodeType() == Node.CDATA_SECTION_NODE)) {
				value = n.getNodeValue();
			}
			if ((value == null) || (value.trim().equals(""))) {
				continue;
			} else {
				break;
			}
		}

		if (value == null) {
			return "";
		}

		return value;
	}

	/**
	 * make a new Document
	 * 
	 * @return Document the result
	 */
	public static Document newDocument() {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			return builder.newDocument();
		} catch (ParserConfigurationException ex) {
			// Returns null rather than throwing when no builder can be configured.
			return null;
		}
	}

	/**
	 * make a new Element in the shared internal Document
	 * 
	 * @param elementName
	 *            String The name of element.
	 * @return Element the result
	 */
	public static Element newElement(String elementName) {
		// The element belongs to the shared document; putting it into another Document needs
		// importNode or adoptNode first.
		return doc.createElement(elementName);
	}

	/**
	 * HOW TO USE:
	 * 
	 * 1.获得一个Document 2.往文档中添加ELEMENT(可选) 3.往ELEMENT中添加ELEMENT(可选) 4.调用这个函数保存文档
	 * 
	 * 例子：
	 * 
	 * Document doc = XMLUtility.newDocument(); Element root =
	 * doc.createElement("root"); Element text =
	 * doc.createElement("text"); doc.appendChild(root);
	 * root.appendChild(text);
	 * 
	 * XMLUtility.restoreDocument(doc, filename, "UTF-8");
	 * 
	 * 
	 * Description:保存文档的内容 输出文件使用参数 encoding 指定的编码，并带缩进
	 * 
	 * @param doc
	 *            Document
	 * @param path
	 *            String
	 * @param encoding
	 *            String
	 * @throws Exception
	 */
	public static void restoreDocument(Document doc, String path, String encoding)
			throws Exception {

		// The whole document is serialized to memory first, so the file is only opened after the
		// transform succeeds and a failed transform leaves any existing file untouched.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		Source source = new DOMSource(doc);
		Result result = new StreamResult(bos);

		Transformer trans = TransformerFactory.newInstance().newTransformer();

		// Sets both the encoding named in the XML declaration and the bytes actually written.
		trans.setOutputProperty(OutputKeys.ENCODING, encoding);

		trans.setOutputProperty(OutputKeys.INDENT, "yes");

		trans.transform(source, result);

		byte[] data = bos.toByteArray();

		FileOutputStream out = new FileOutputStream(path);
		out.write(data);
		out.close();
	}

}
