/*
 * Converts dates to and from one fixed text pattern that includes a time-zone offset. Also
 * provides calendar-day helpers built on Commons Lang DateUtils.
 */
package com.velrizo.timeglass.quizbase.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

public class DateUtils {
    /**
     * SimpleDateFormat keeps mutable parsing state and is not thread-safe, so each thread lazily
     * gets its own instance.
     */
    private static final ThreadLocal<DateFormat> DATE_FORMATTER = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ", Locale.US);
        }
    };

    public static Date stringToDate(String dateString, Date defaultDate) {
        // A null or empty string returns null, not defaultDate. defaultDate is returned only when
        // a non-empty string fails to parse.
        if (StringUtils.isEmpty(dateString)) {
            return null;
        } else {
            try {
                return DATE_FORMATTER.get().parse(dateString);
            } catch (ParseException e) {
                return defaultDate;
            }
        }
    }

    public static String dateToString(Date date) {
        return DATE_FORMATTER.get().format(date);
    }

    public static Date today() {
        // Midnight at the start of the current day, in the default time zone.
        return org.apache.commons.lang.time.DateUtils.truncate(new Date(), Calendar.DATE);
    }

    public static Date yesterday() {
        // The current moment moved back one day, with its time of day kept. wasYesterday compares
        // only the calendar day, so the time part does not matter there.
        return org.apache.commons.lang.time.DateUtils.addDays(new Date(), -1);
    }

    public static boolean wasYesterday(Date date) {
        return org.apache.commons.lang.time.DateUtils.isSameDay(date, yesterday());
    }
}
