/*
 * Builds the USGS event query URL once at class load. It asks for GeoJSON events at or above a
 * minimum magnitude, within a radius of a fixed point, from a fixed start date onward.
 */
package com.garreno.www.configurations;

public class NEUSGSConfigurations {

    private static final String URL_BASE = "http://earthquake.usgs.gov/fdsnws/event/1/query?";
    private static final String FORMAT = "geojson";
    private static final String START_TIME = "2015-04-25";
    private static final String MIN_MAGNITUDE="4.0";
    private static final String LATITUDE = "27.693886";
    private static final String LONGITUDE = "85.338617";
    private static final String MAX_RADIUS_KM = "800";

    /**
     * Values are concatenated without encoding. The radius is in kilometres, as the parameter name
     * maxradiuskm states, here 800.
     */
    public static final String URL =
            URL_BASE+ "format="+FORMAT+"&starttime="+START_TIME+"&minmagnitude="+
                    MIN_MAGNITUDE+"&"+"latitude="+LATITUDE+"&longitude="+LONGITUDE+"&maxradiuskm="+MAX_RADIUS_KM;
}
