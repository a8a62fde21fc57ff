package com.calledor.common;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads the server's XML replies with the DOM parser.
 */
public class XMLParser {

	/**
	 * Returns null when the text does not parse.
	 */
	public Document getDomElement(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Text of the element's first child with this tag, "" when there is none.
	 */
	public String getValue(Element item, String tag) {
		// This matches descendants at any depth, in document order, so the first match may be
		// nested deeper.
		NodeList n = item.getElementsByTagName(tag);
		if (n.getLength() == 0)
			return "";
		// This joins the text of all the node's descendants.
		return n.item(0).getTextContent();
	}
}
