package com.mn.tiger.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the base framework's date helper.
 */
public class DateUtils {

    public static String date2String(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Compares date1 (in format1) with date2 (in format2): -1 when date1 is earlier, 0 when equal,
     * 1 when later, and 3 when either one cannot be parsed.
     */
    public static int compareDate1(String date1, String format1, String date2, String format2) {
        try {
            Date d1 = new SimpleDateFormat(format1, Locale.getDefault()).parse(date1);
            Date d2 = new SimpleDateFormat(format2, Locale.getDefault()).parse(date2);
            return Integer.signum(d1.compareTo(d2));
        } catch (ParseException e) {
            return 3;
        }
    }
}
