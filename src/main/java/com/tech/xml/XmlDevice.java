package com.tech.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.HashMap;

/**
 * <p>Description: Reads the panel's replies, &lt;Root&gt;&lt;Host&gt;&lt;Cmd&gt;&lt;Err&gt;00&lt;/Err&gt;...</p>
 */
public class XmlDevice {

	/**
	 * @return the third-level element's children as label to text
	 */
	public static HashMap<String, String> parseThird(Document doc) {
		HashMap<String, String> mapLabel = new HashMap<String, String>();
		Element third = child(child(doc.getDocumentElement(), null), null);
		for (Node node = third == null ? null : third.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				mapLabel.put(node.getNodeName(), node.getTextContent());
			}
		}
		return mapLabel;
	}

	/**
	 * @return the result that a label's value carries, trimmed; null when there is none
	 */
	public static String getLabelResult(String strVal) {
		return strVal == null ? null : strVal.trim();
	}

	/**
	 * @return whether strHost/strCmd/Err is "00"
	 */
	public static boolean parseSetIsSuccess(Document doc, String strHost, String strCmd) {
		Element err = child(child(child(doc.getDocumentElement(), strHost), strCmd), "Err");
		return err != null && "00".equals(getLabelResult(err.getTextContent()));
	}

	/** The first child element named strName (any name when null); null when there is none. */
	private static Element child(Element parent, String strName) {
		for (Node node = parent == null ? null : parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && (strName == null || strName.equals(node.getNodeName()))) {
				return (Element) node;
			}
		}
		return null;
	}
}
