package com.tech.struct;

/**
 * <p>Description: A row of a simple list: its name, its value (null for none) and its type.</p>
 */
public class StructEditItem {
	private String m_strName;
	private String m_strValue;
	private int m_nType;

	public StructEditItem(String strName, String strValue, int nType) {
		m_strName = strName;
		m_strValue = strValue;
		m_nType = nType;
	}

	public String getName() {
		return m_strName;
	}

	public String getValue() {
		return m_strValue;
	}
}
