package cn.com.lorravel.common.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the app shows and sends them ("yyyy-MM-dd HH:mm", "yyyy-MM-dd") and as timestamps:
 * milliseconds written as text.
 */
public class TimeUtils {
    private static final String TIME = "yyyy-MM-dd HH:mm", DATE = "yyyy-MM-dd";

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** A timestamp as date and time; "" for no timestamp. */
    public static String strToStrTime(String millis) {
        return TextUtils.isEmpty(millis) ? "" : format(TIME, new Date(Long.parseLong(millis)));
    }

    /** A timestamp as a date; "" for no timestamp. */
    public static String strToStrDate(String millis) {
        return TextUtils.isEmpty(millis) ? "" : format(DATE, new Date(Long.parseLong(millis)));
    }

    /** Today as a date. */
    public static String getStringDateShort() {
        return format(DATE, new Date());
    }

    /** A date with or without time; null if it is neither. */
    public static Date strToDate(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            return new SimpleDateFormat(str.length() > DATE.length() ? TIME : DATE, Locale.CHINA).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The timestamp of a date with or without time; "" for none or one that does not parse. */
    public static String getSecondsFromDate(String str) {
        Date date = strToDate(str);
        return date == null ? "" : String.valueOf(date.getTime());
    }

    /** Whether the moment written as date and time has passed. */
    public static boolean beforeDate(String dateTime) {
        Date date = strToDate(dateTime);
        return date != null && date.before(new Date());
    }
}
