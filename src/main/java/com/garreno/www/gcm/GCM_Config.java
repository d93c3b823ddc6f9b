package com.garreno.www.gcm;

public class GCM_Config {

	// Google Developer Project Number (This Must be project number from google)
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";


	// Path to push notifications
 public static final String BASE_URL = "http://quakeapp.example/bhukampa/quake/";

	/**
	 * BASE_URL ends in a slash, so this file name can be appended directly.
	 */
	public static final String APP_TYPE = "EARTHQUAKE_PUSH";
	public static final String REGISTRATION_URL = "registerGCM.php";

}
