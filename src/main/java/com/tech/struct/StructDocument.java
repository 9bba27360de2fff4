package com.tech.struct;

import org.w3c.dom.Document;

/**
 * <p>Description: A reply of the panel: its Document and its last label, the command.</p>
 */
public class StructDocument {
	private Document m_document;
	private String m_strLastLabel;

	public StructDocument(Document document, String strLastLabel) {
		m_document = document;
		m_strLastLabel = strLastLabel;
	}

	public Document getDocument() {
		return m_document;
	}

	public String getLastLabel() {
		return m_strLastLabel;
	}
}
