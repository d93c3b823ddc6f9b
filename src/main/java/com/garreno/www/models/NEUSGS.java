/*
 * Holds one USGS quake's values for a list row: magnitude, title, page url, formatted time and
 * coordinates.
 */
package com.garreno.www.models;

/**
 * One USGS quake; time is the already formatted date and time.
 */
public class NEUSGS {

    /**
     * Magnitude and coordinates are doubles. Place and type are stored but have no getters.
     */
    private double mag, latitude, longitude;
    private String place, url, title, type, time;

    /**
     * In the argument order, latitude and longitude come last, after the time text.
     */
    public NEUSGS(double mag, String place, String url, String title, String type, String time,
                  double latitude, double longitude) {
        this.mag = mag;
        this.place = place;
        this.url = url;
        this.title = title;
        this.type = type;
        this.time = time;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getMag() {
        return mag;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
