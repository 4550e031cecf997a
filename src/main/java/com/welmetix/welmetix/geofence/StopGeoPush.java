/*
 * Turns a start time given without a year into a stored pause window. stop parses "MM-dd HH:mm",
 * places it in the current year and adds the given hours. It writes both ends as "yyyy-MM-dd
 * HH:mm:ss" strings under nv_geo_stop_from and nv_geo_stop_till. If parsing fails, the error is
 * logged and the previously stored values stay as they were.
 */
package com.welmetix.welmetix.geofence;

import android.content.Context;

import com.welmetix.welmetix.internal.NVLogger;
import com.welmetix.welmetix.internal.NVPreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Holds back geofence pushes for a while, for example during a booked show: from the given
 * "MM-dd HH:mm" time of the current year for the given number of hours.
 */
public class StopGeoPush {
    private final Context context;

    public StopGeoPush(Context context) {
        this.context = context;
    }

    public void stop(String dateTime, int hours) {
        try {
            Date from = new SimpleDateFormat("MM-dd HH:mm", Locale.ENGLISH).parse(dateTime);
            Calendar start = Calendar.getInstance();
            // The year is read before setTime because a Date parsed without a year carries 1970.
            // Setting the year back afterwards puts the window in this year, so "12-24 18:00" with
            // 3 hours becomes 18:00 to 21:00 on 24 December.
            int year = start.get(Calendar.YEAR);
            start.setTime(from);
            start.set(Calendar.YEAR, year);
            Calendar end = (Calendar) start.clone();
            // Calendar.add carries over into the next day or year, so "12-31 22:00" plus 4 hours
            // ends at 02:00 on 1 January.
            end.add(Calendar.HOUR_OF_DAY, hours);
            SimpleDateFormat stored = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            NVPreferenceManager prefs = new NVPreferenceManager(context);
            prefs.writeP("nv_geo_stop_from", stored.format(start.getTime()));
            prefs.writeP("nv_geo_stop_till", stored.format(end.getTime()));
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR, "NV-SGP", "Error1 = " + e, 0);
        }
    }
}
