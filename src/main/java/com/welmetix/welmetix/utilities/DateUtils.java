/*
 * Date and time helpers that format the current time, shift dates by hours or minutes, take
 * millisecond differences and render them as days, hours, minutes and seconds, parse strings,
 * guess which of several fixed patterns a string fits, and turn Unix seconds into text. Each
 * static method builds its own SimpleDateFormat with Locale.ENGLISH, so no formatter is shared
 * between calls. Several methods catch exceptions, log them through NVLogger with a numbered tag,
 * and return null, an empty string or 0. The two instance methods read the stored install referrer
 * through FetchInstallReferrer and ask it for install and click times.
 */
package com.welmetix.welmetix.utilities;

import android.annotation.SuppressLint;

import com.welmetix.welmetix.WelmeTixApiCore;
import com.welmetix.welmetix.analytics.FetchInstallReferrer;
import com.welmetix.welmetix.internal.NVLogger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@SuppressLint("SimpleDateFormat")
public class DateUtils {

    /**
     * Formats the current local time as yyyy-MM-dd HH:mm:ss after adding hrs hours. A null or
     * empty hrs leaves the time unchanged, and non-numeric text throws NumberFormatException to
     * the caller. For example, "3" at 10:15:00 gives 13:15:00, and Calendar.add rolls into the
     * next day when the sum passes midnight.
     */
    public static String getDateWithAdditionalHrs(String hrs){
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
        Calendar c = Calendar.getInstance();
        if(hrs!=null && !hrs.isEmpty()){
            c.add(Calendar.HOUR_OF_DAY, Integer.parseInt(hrs));
        }
        String  strDateTime =  dateFormat.format(c.getTime());
        return strDateTime;
    }

    /**
     * Returns a new Date that is date moved by the given minutes, or null when date is null; for
     * example, 5 minutes adds 300000 ms.
     */
    public static Date getDateWithAdditionalMin(int minutes , Date date){
        Date futureDate = null;
        if(date!=null){
            long nowTime = date.getTime();
            long futureTimeMills = nowTime + (minutes * 60 * 1000);
            futureDate = new Date(futureTimeMills);
        }
        return futureDate;
    }

    /**
     * Returns endDate minus startDate in milliseconds rather than a -1/0/1 ordering, so it is
     * positive when endDate is later. Both arguments must be non-null.
     */
    public static long compareTo(Date endDate,Date startDate) {
        long diff = endDate.getTime() - startDate.getTime();
        return diff;
    }

    /**
     * Tries each pattern in turn and returns the pattern text of the first one that parses, not
     * the parsed date. SimpleDateFormat is lenient by default and parse reads only a leading part
     * of the text, so an earlier pattern can claim a string that a later one also fits, and
     * reordering the tries changes the results.
     */
    public static String checkDateFormat(String dateToValidate) {
        SimpleDateFormat sdf = null;

        sdf = new SimpleDateFormat("dd-MMM-hh:mm aaa",Locale.ENGLISH);
        try {

            //if not valid, it will throw ParseException
            Date date = sdf.parse(dateToValidate);
            return "dd-MMM-hh:mm aaa";
        } catch (ParseException e) {
            try {
                sdf = new SimpleDateFormat("MM-dd HH:mm",Locale.ENGLISH);
                //if not valid, it will throw ParseException
                Date date = sdf.parse(dateToValidate);
                return "MM-dd HH:mm";
            } catch (ParseException e1) {
                try {
                    sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
                    //if not valid, it will throw ParseException
                    Date date = sdf.parse(dateToValidate);
                    return "yyyy-MM-dd HH:mm:ss";
                } catch (ParseException e2) {
                    try {
                        sdf = new SimpleDateFormat("MM-dd-yyyy h:mm a",Locale.ENGLISH);
                        //if not valid, it will throw ParseException
                        Date date = sdf.parse(dateToValidate);
                        return "MM-dd-yyyy h:mm a";
                    } catch (ParseException e3) {
                        try {
                            sdf = new SimpleDateFormat("E, d MMM yyyy HH:mm:ss",Locale.ENGLISH);
                            //if not valid, it will throw ParseException
                            Date date = sdf.parse(dateToValidate);
                            return "E, d MMM yyyy HH:mm:ss";
                        } catch (ParseException e4) {
                            try {
                                sdf = new SimpleDateFormat("MMM d, h:mm a",Locale.ENGLISH);
                                //if not valid, it will throw ParseException
                                Date date = sdf.parse(dateToValidate);
                                return "MMM d, h:mm a";
                            } catch (ParseException e5) {
                                try {
                                    sdf = new SimpleDateFormat("dd/MM/yyyy h:mm a", Locale.ENGLISH);
                                    //if not valid, it will throw ParseException
                                    Date date = sdf.parse(dateToValidate);
                                    return "dd/MM/yyyy h:mm a";

                                } catch (ParseException e6) {
                                    try {
                                        sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm", Locale.ENGLISH);
                                        sdf.parse(dateToValidate);
                                        return "MM-dd-yyyy HH:mm";
                                    } catch (ParseException e7) {
                                        try {
                                            sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm aaa", Locale.ENGLISH);
                                            sdf.parse(dateToValidate);
                                            return "dd-MMM-yyyy hh:mm aaa";
                                        } catch (ParseException e8) {
                                            // Returned without any parse check when every earlier
                                            // pattern fails; it differs from the first pattern
                                            // only in using HH instead of hh.
                                            return "dd-MMM-HH:mm aaa";
                                        }
                                    }
                                }
                            }                    }
                    }
                }
            }
        }
    }

    /**
     * Parses inputDate with outputDateFormat as the pattern. Null or empty input returns null
     * without logging, while a bad pattern or unparseable text is logged as Error1 and also
     * returns null.
     */
    public static Date convertStringToDate(String inputDate , String outputDateFormat) {
        SimpleDateFormat sdf;

        Date date = null;
        try {
            if (inputDate != null && !inputDate.isEmpty()) {
                sdf = new SimpleDateFormat(outputDateFormat,Locale.ENGLISH);
                date = sdf.parse(inputDate);
            }
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR,"NV-DU", "Error1 = "+e,1);
        }
        return date;
    }

    /**
     * Formats now with the pattern and parses the text back, so any field absent from the pattern
     * is dropped. With yyyy-MM-dd, for example, the result is midnight of today. An invalid
     * pattern is logged as Error2 and returns null.
     */
    public static Date getCurrentDateTime(String outputDateFormat){
        SimpleDateFormat sdf ;
        Date date = null ;
        try {
            Calendar c = Calendar.getInstance();
            sdf = new SimpleDateFormat(outputDateFormat, Locale.ENGLISH);
            String  strDateTime =  sdf.format(c.getTime());
            date = sdf.parse(strDateTime);
        } catch (Exception e){
            NVLogger.nv_log(NVLogger.LogLevel.ERROR,"NV-DU", "Error2 = "+e,1);
        }
        return date ;
    }

    /**
     * Same formatting as getCurrentDateTime but returns the text; an invalid pattern is logged as
     * Error6 and yields null.
     */
    public static String getCurrentDateTime2(String outputDateFormat){
        SimpleDateFormat sdf ;
        String  strDateTime  = null;

        try {
            Calendar c = Calendar.getInstance();
            sdf = new SimpleDateFormat(outputDateFormat,Locale.ENGLISH);
            strDateTime =  sdf.format(c.getTime());

        } catch (Exception e){
            NVLogger.nv_log(NVLogger.LogLevel.ERROR,"NV-DU", "Error6 = "+e,1);
        }
        return strDateTime;
    }

    /**
     * To calculate date difference
     *
     * @param startDate
     * @param endDate
     * @return returnString
     */
    public static String getDateDiff(Date startDate, Date endDate) {
        String returnString;
        long timeDiff, days, insteadSecond, duration, insteadMinute, insteadHour;
        // Negative when endDate precedes startDate; Java remainders keep the sign, so every part
        // of the result is then negative too.
        timeDiff = compareTo(endDate,startDate);

        insteadSecond = TimeUnit.MILLISECONDS.toSeconds(timeDiff);
        duration = insteadSecond % 60;
        insteadMinute = insteadSecond / (60);
        duration = insteadMinute%60;
        insteadHour = insteadMinute / 60;
        // duration holds the hour within the day, and the minutes and seconds are recomputed
        // inline below. For example, 90061000 ms gives 90061 s, 1501 min and 25 h, which renders
        // as 1d:1h:1m:1s.
        duration = insteadHour % 24;
        days = insteadHour / 24;
        returnString = days + "d" + ":" +duration +"h" + ":" + insteadMinute %60 +"m"+ ":" + insteadSecond %60+"s";
        return returnString;
    }

    public static String convertTimeStampToDate(String unix_time) {
        String formatedDate = "";
        try {

            Calendar cal = Calendar.getInstance();
            TimeZone tz = TimeZone.getDefault();

            // unix_time is in seconds and is scaled to milliseconds; non-numeric text is logged as
            // Error3 and returns an empty string.
            cal.setTimeInMillis(Long.parseLong(unix_time) * 1000);
            // Adds the default zone's offset to the instant and then formats in UTC, so the text
            // shows local wall-clock time. With an offset of +05:30, 0 seconds formats as
            // 05:30:00.
            cal.add(Calendar.MILLISECOND, tz.getOffset(cal.getTimeInMillis()));

            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

            formatedDate = sdf.format(cal.getTime());
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR,"NV-DU", "Error3 = "+e,0);
        }
        return formatedDate ;

    }

    /**
     * Reads the referrer string saved in shared preferences and passes it to getAppInstallTime. It
     * needs the context from WelmeTixApiCore, and any exception is logged as Error4 and returns 0.
     */
    public long getInstallTime() {
        long installTime = 0;

        try {
            // Check for shared Pref
            FetchInstallReferrer fetchInstallReferrer = new FetchInstallReferrer(WelmeTixApiCore.getContext());
            String installReferrer = fetchInstallReferrer.fetchReferrerFromPref();
            installTime = fetchInstallReferrer.getAppInstallTime(installReferrer);
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR,"NV-DU", "Error4 = "+e,0);
        }
        return installTime;
    }

    /**
     * Returns App Referral Link Click Time.
     */
    public long getClickTime() {
        // Same flow as getInstallTime, but asks for the referral link click time; failures are
        // logged as Error5 and return 0.
        long clickTime = 0;
        try {
            // Check for shared Pref
            FetchInstallReferrer fetchInstallReferrer = new FetchInstallReferrer(WelmeTixApiCore.getContext());
            String installReferrer = fetchInstallReferrer.fetchReferrerFromPref();
            clickTime = fetchInstallReferrer.getReferralLinkClickTime(installReferrer);
        } catch (Exception e) {
            NVLogger.nv_log(NVLogger.LogLevel.ERROR,"NV-DU", "Error5 = "+e,0);
        }
        return clickTime;
    }

}
