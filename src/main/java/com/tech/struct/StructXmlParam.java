package com.tech.struct;

/**
 * <p>Description: A panel parameter row: its option name, protocol label, value and type (1, a
 * row that opens the editor, the only type these screens make; 0, a row with an input box).</p>
 */
public class StructXmlParam {
	private String m_strOptionName;
	private String m_strLabel;
	private String m_strXmlVal;
	private int m_nType = 1;

	public String getOptionName() {
		return m_strOptionName;
	}

	public void setOptionName(String strOptionName) {
		m_strOptionName = strOptionName;
	}

	public String getLabel() {
		return m_strLabel;
	}

	public void setLabel(String strLabel) {
		m_strLabel = strLabel;
	}

	public String getXmlVal() {
		return m_strXmlVal;
	}

	public void setXmlVal(String strXmlVal) {
		m_strXmlVal = strXmlVal;
	}

	public int getType() {
		return m_nType;
	}
}
