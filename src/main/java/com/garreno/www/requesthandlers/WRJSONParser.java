/*
 * Wraps org.json lookups so that a JSONException becomes a default value instead of propagating,
 * after its stack trace is printed. Key getters return null, 0, false or 0.0 when the key is
 * missing or the value can't be converted, and the string parsers return null on malformed text.
 * Callers must check for null before chaining, for example when passing the result of
 * getJSONArrayForKey to getJSONObjectFromJSONArray.
 */
package com.garreno.www.requesthandlers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WRJSONParser {
	public static final String KEY_TOP = "top",
							   KEY_MIDDLE = "middle",
							   KEY_BOTTOM = "bottom";

	public static String getStringForKey(JSONObject obj, String key) {
		String s = null;
		try {
			s = obj.getString(key);
		} catch (JSONException e) { e.printStackTrace(); }
		return s;
	}
	
	/**
	 * A missing key and a stored 0 both give 0, so the result alone can't show which case
	 * occurred.
	 */
	public static int getIntForKey(JSONObject obj, String key) {
		int i = 0;
		try {
			i = obj.getInt(key);
		} catch (JSONException e) { e.printStackTrace(); }
		return i;
	}
	
	public static boolean getBooleanForKey(JSONObject obj, String key) {
		boolean b = false;
		try {
			b = obj.getBoolean(key);
		} catch (JSONException e) { e.printStackTrace(); }
		return b;
	}
	
	public static double getDoubleForKey(JSONObject obj, String key) {
		double d = 0.0;
		try {
			d = obj.getDouble(key);
		} catch (JSONException e) { e.printStackTrace(); }
		return d;
	}
	
	public static JSONObject getJSONObjectForKey(JSONObject obj, String key) {
		JSONObject o = null;
		try {
			o = obj.getJSONObject(key);
		} catch (JSONException e) { e.printStackTrace(); }
		return o;
	}
	
	public static JSONArray getJSONArrayForKey(JSONObject obj, String key) {
		JSONArray a = null;
		try {
			a = obj.getJSONArray(key);
		} catch (JSONException e) { e.printStackTrace(); }
		return a;
	}

	public static JSONArray getJSONArrayFormString(String s) {
		JSONArray arr = null;
		try {
			arr = new JSONArray(s);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arr;
	}

	public static JSONObject getJSONObjectFormString(String s) {
		JSONObject obj = null;
		try {
			obj = new JSONObject(s);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	/**
	 * The element at pos is looked up twice. An out-of-range pos or a non-object element throws
	 * JSONException and gives null, while a null array throws NullPointerException, which this
	 * catch doesn't handle.
	 */
	public static JSONObject getJSONObjectFromJSONArray(JSONArray a, int pos) {
		try {
			if (a.getJSONObject(pos) != null) {
				return a.getJSONObject(pos);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
