package com.gwtext.client.widgets.tree;

import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.xml.client.Element;
import com.google.gwt.xml.client.Node;
import com.google.gwt.xml.client.NodeList;
import com.google.gwt.xml.client.XMLParser;

/**
 * Stand-in for GWT-Ext's XMLTreeLoader: fetches an XML document with a GWT RequestBuilder and
 * makes a node of each folder and leaf element below the root element, folders holding their
 * children. Mappings name attributes ("@title"): the title mapping gives the node's text, the
 * qtip mapping its tooltip, and the attribute mappings the attributes the node keeps (named
 * without the "@"). Icons are not shown. A failed request loads nothing.
 */
public class XMLTreeLoader {
	private String dataUrl;

	private RequestBuilder.Method method = RequestBuilder.GET;

	private String rootTag;

	private String folderTag;

	private String folderTitleMapping;

	private String leafTag;

	private String leafTitleMapping;

	private String qtipMapping;

	private String[] attributeMappings = new String[0];

	public void setDataUrl(String dataUrl) {
		this.dataUrl = dataUrl;
	}

	public void setMethod(RequestBuilder.Method method) {
		this.method = method;
	}

	public void setRootTag(String rootTag) {
		this.rootTag = rootTag;
	}

	public void setFolderTitleMapping(String folderTitleMapping) {
		this.folderTitleMapping = folderTitleMapping;
	}

	public void setFolderTag(String folderTag) {
		this.folderTag = folderTag;
	}

	public void setLeafTitleMapping(String leafTitleMapping) {
		this.leafTitleMapping = leafTitleMapping;
	}

	public void setLeafTag(String leafTag) {
		this.leafTag = leafTag;
	}

	public void setQtipMapping(String qtipMapping) {
		this.qtipMapping = qtipMapping;
	}

	public void setIconMapping(String iconMapping) {
	}

	public void setAttributeMappings(String[] attributeMappings) {
		this.attributeMappings = attributeMappings;
	}

	void load(final AsyncTreeNode node) {
		try {
			new RequestBuilder(method, dataUrl).sendRequest(null, new RequestCallback() {
				public void onResponseReceived(Request request, Response response) {
					NodeList roots = XMLParser.parse(response.getText()).getElementsByTagName(rootTag);
					if (roots.getLength() > 0) {
						read(node, (Element) roots.item(0));
						node.loaded();
					}
				}

				public void onError(Request request, Throwable exception) {
				}
			});
		} catch (RequestException e) {
			// nothing is loaded
		}
	}

	private void read(TreeNode parent, Element element) {
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element childElement = (Element) child;
			boolean folder = childElement.getTagName().equals(folderTag);
			if (!folder && !childElement.getTagName().equals(leafTag)) {
				continue;
			}
			TreeNode node = new TreeNode();
			node.item.setText(attribute(childElement, folder ? folderTitleMapping : leafTitleMapping));
			node.item.setTitle(attribute(childElement, qtipMapping));
			for (String mapping : attributeMappings) {
				node.attributes.put(mapping.substring(1), attribute(childElement, mapping));
			}
			parent.addChild(node);
			if (folder) {
				read(node, childElement);
			}
		}
	}

	private static String attribute(Element element, String mapping) {
		return mapping == null ? null : element.getAttribute(mapping.substring(1));
	}
}
