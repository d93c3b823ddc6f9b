/*
 * Stores and reads string settings in one private SharedPreferences file named by PREF_NE, keyed
 * by the constant names declared here. getPreference and setPreference reopen that file on each
 * call through the Context given to the constructor. With a null Context, reads give an empty
 * string and writes do nothing.
 */
package com.garreno.www.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class NEPreferences {
	public static final String PREF_NE = "pref_ne";
		
	private Context context;
	
	// News Feed
	public static final String PREF_UPDATE 		= "pref_update",
							   PREF_NEWS 		= "pref_news",
							   PREF_HOSPITAL 	= "pref_hospital",
							   PREF_POLICE 		= "pref_police",
							   PREF_TRAVEL 		= "pref_travel",
							   PREF_DONATE 		= "pref_donate",
							   PREF_VOLUNTEERS 	= "pref_volunteers",
							   PREF_BLOOD 		= "pref_blood",
							   PREF_TIPS 		= "pref_tips";
	
	/**
	 * Each PREF_UPDATE_ key sits beside a same-named category key above, and all of them share one
	 * preferences file, so every key string must stay distinct or values overwrite each other.
	 */
	public static final String PREF_UPDATE_NEWS				= "pref_update_news",
							   PREF_UPDATE_HOSPITAL			= "pref_update_hospital",
							   PREF_UPDATE_POLICE			= "pref_update_police",
							   PREF_UPDATE_TRAVEL			= "pref_update_travel",
							   PREF_UPDATE_DONATE			= "pref_update_donate",
							   PREF_UPDATE_VOLUNTEERS		= "pref_update_volunteers",
							   PREF_UPDATE_BLOOD			= "pref_update_blood",
							   PREF_UPDATE_TIPS				= "pref_update_tips";
	
	// Resource Distribution
	public static final String PREF_WATER 	 		= "pref_water",
	 						   PREF_FOOD 	 		= "pref_food",
	 						   PREF_CLOTHES  		= "pref_clothes",
	 						   PREF_SHELTER	 		= "pref_shelter";
	
	public static final String PREF_UPDATE_WATER		= "pref_update_water",
							   PREF_UPDATE_FOOD			= "pref_update_food",
							   PREF_UPDATE_CLOTHES		= "pref_update_clothes",
							   PREF_UPDATE_SHELTER		= "pref_update_shelter";

	public NEPreferences(Context context) {
		this.context = context;
	}
	
	/**
	 * Gives an empty string both when the key was never set and when the Context is null, so a
	 * caller can't tell an unset key from a stored empty value.
	 */
	public String getPreference(String pref) {
		String value = "";
		if (this.context != null) {
			SharedPreferences settings = this.context.getSharedPreferences(PREF_NE, Context.MODE_PRIVATE);
			value = settings.getString(pref, "");
		}
		
		return value;
	}
	
	/**
	 * A null Context drops the write without any signal to the caller.
	 */
	public void setPreference(String pref, String value) {
		if (this.context != null) {
			SharedPreferences settings = this.context.getSharedPreferences(PREF_NE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(pref, value);
			// commit writes synchronously, so the calling thread waits until the value is saved.
			editor.commit();
		}
	}
	
}
