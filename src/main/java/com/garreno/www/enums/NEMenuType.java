/*
 * Defines the app's menu entries. Each entry pairs a URL path segment with the NEListType that
 * decides how its content is shown. Several entries share a list type: HOSPITAL, POLICE, WATER and
 * other service entries all use CALL, so code that branches on the list type treats them alike.
 */
package com.garreno.www.enums;

public enum NEMenuType {
	HOSPITAL("hospital", NEListType.CALL), POLICE("police", NEListType.CALL), NEWS(
			"news", NEListType.WEB), WATER("water", NEListType.CALL), SHELTER(
			"shelter", NEListType.CALL), BLOOD("blood", NEListType.CALL), FOOD(
			"food", NEListType.CALL), CLOTHES("clothes", NEListType.CALL), VOLUNTEERS(
			"volunteer", NEListType.CALL), TRAVEL("travel", NEListType.CALL), DONATE(
			"donate", NEListType.WEB), TIPS("tips", NEListType.NONE), SPARROW(
			"sparrow", NEListType.SPARROW), MISSING("missing",
			NEListType.PICTUREWEB), MEDICINE("medicine", NEListType.CALL), FIRSTAID(
			"first_aid", NEListType.WEB), PICTURES("pictures",
			NEListType.PICTURE), QUESTIONS("questions", NEListType.QA), ASSESSMENT(
			"assessment", NEListType.WEB), EXPERTS("experts", NEListType.CALL), 
			
			USGS("usgs", NEListType.USGS),PREDICTION("prediction", NEListType.PREDICTION)
			    ;
	
	
	

	/**
	 * Path segment for the entry. It mostly matches the lowercase constant name, but VOLUNTEERS
	 * uses "volunteer" and FIRSTAID uses "first_aid".
	 */
	private final String url;
	private final NEListType listType;

	private NEMenuType(String url, NEListType listType) {
		this.url = url;
		this.listType = listType;
	}

	/**
	 * @return the url path of this menu entry
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @return the list type used to show this menu entry
	 */
	public NEListType getListType() {
		return listType;
	}

}
