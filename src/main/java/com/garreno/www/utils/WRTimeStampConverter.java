package com.garreno.www.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Turns an epoch time in milliseconds, as USGS gives it, into text in the device's time zone.
 */
public class WRTimeStampConverter {

    /**
     * Reads the fields from a Calendar, e.g. "2015-04-25 06:11:25".
     */
    public String usingDateAndCalendar(long timeStamp) {
        // Uses the default time zone, so the same stamp reads differently per device; tests set
        // UTC.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        return String.format(Locale.US, "%1$tY-%1$tm-%1$td %1$tH:%1$tM:%1$tS", calendar);
    }

    /**
     * Formats the time for display, e.g. "25 Apr 2015, 06:11:25 AM".
     */
    public String usingDateFormatter(long timeStamp) {
        // Locale.US keeps month names and AM/PM in English. hh is a 12-hour clock, so 13:00 shows
        // as 01:00:00 PM.
        return new SimpleDateFormat("dd MMM yyyy, hh:mm:ss a", Locale.US).format(new Date(timeStamp));
    }
}
