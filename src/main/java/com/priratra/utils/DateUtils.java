/*
 * Tells whether a timestamp falls on today or yesterday by formatting it and the shifted current
 * date as yyyy-MM-dd and comparing the two strings.
 */
package com.priratra.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期判断工具类，时间格式 "yyyy-MM-dd HH:mm:ss"（只看日期部分）
 */
public class DateUtils {

    public static boolean IsToday(String day) throws ParseException {
        return isDaysAgo(day, 0);
    }

    public static boolean IsYesterday(String day) throws ParseException {
        return isDaysAgo(day, 1);
    }

    private static boolean isDaysAgo(String day, int days) throws ParseException {
        // Only the date part matters. parse reads the leading date and ignores any time that
        // follows. Text that does not start with a date throws ParseException.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries across month and year ends, so one day back from the first of a
        // month lands on the last day of the month before.
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return format.format(calendar.getTime()).equals(format.format(format.parse(day)));
    }
}
