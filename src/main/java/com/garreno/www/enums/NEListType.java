/*
 * Lists the ways a menu entry's content can be shown, each with a lowercase text key that getStr
 * returns.
 */
package com.garreno.www.enums;

public enum NEListType {
	WEB("web"), PICTUREWEB("pictureweb"), PICTURE("picture"), CALL("call"), QA("qa"), NONE(
			"none"), SPARROW("sparrow"), USGS("usgs"), PREDICTION("prediction");

	private final String value;

	private NEListType(String value) {
		this.value = value;
	}

	public String getStr() {
		return value;
	}
}
