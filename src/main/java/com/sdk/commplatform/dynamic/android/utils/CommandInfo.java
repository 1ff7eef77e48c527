/*
 * Holds one parsed command from the APK block: its id byte, widened to int, and its string params.
 */
package com.sdk.commplatform.dynamic.android.utils;

import java.util.List;

public class CommandInfo {

	private int nameID;
	private List params;

	public int getNameID() {
		return nameID;
	}

	public List getParams() {
		return params;
	}

	public void setNameID(int nameID) {
		this.nameID = nameID;
	}

	public void setParams(List params) {
		this.params = params;
	}

}
