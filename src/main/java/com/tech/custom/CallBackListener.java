package com.tech.custom;

/**
 * <p>Description: Told of a change in a list row: nType 0 is a new text typed in row id.</p>
 */
public interface CallBackListener {
	void onVideoCallBack(int nType, int id, String strVal);
}
