/*
 * Assembles one fixed query URL for an incidents API from constant parts when the class loads, so
 * changing any part changes the URL every reader sees.
 */
package com.garreno.www.configurations;

public class NESparrowConfiguration {

    private static final String URL_BASE = "http://help.sparrowsms.com/api?";
    private static final String TASK = "incidents";
    private static final String BY = "sinceid";
    private static final String ID = "1";
    private static final String ORDER_FIELD = "incidentid";
    private static final String SORT = "0";
    private static final String LIMIT = "50";

    /**
     * Parameters are joined without encoding, so each part must already be URL-safe. The limit
     * asks for at most 50 incidents.
     */
    public static final String URL =
            URL_BASE+ "task="+TASK+"&by="+BY+"&id="+ID+"&orderfield="+ORDER_FIELD+"&sort="+SORT+"&limit="+LIMIT;
}
