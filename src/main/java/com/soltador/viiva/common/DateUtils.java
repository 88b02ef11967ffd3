/*
 * Converts epoch milliseconds, given as a string, into a month-day label.
 */
package com.soltador.viiva.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static String transferLongToDate(String times){
        String transDateFormat = "MM-dd";
        SimpleDateFormat date = new SimpleDateFormat(transDateFormat);
        // Non-numeric or empty input throws NumberFormatException; "0" formats as "01-01" in UTC
        // but as "12-31" in zones west of UTC, because the default time zone is used.
        long l = Long.parseLong(times);
        Date date1 = new Date(l);
        return date.format(date1);
    }
}
