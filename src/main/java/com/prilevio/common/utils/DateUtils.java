/*
 * Converts between Date and the text formats the app uses, in the default locale and time zone;
 * each call makes its own SimpleDateFormat, so no formatter is shared between threads.
 */
package com.prilevio.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具，时间字符串格式为yyyy-MM-dd HH:mm:ss
 */
public class DateUtils {

    private static final String FORMAT_TIME = "yyyy-MM-dd HH:mm:ss";

    public static String date2stryyyyMMddHHmmss(Date date) {
        return new SimpleDateFormat(FORMAT_TIME, Locale.getDefault()).format(date);
    }

    /**
     * 今天的日期 yyyy-MM-dd
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * 今天0点
     */
    public static Date getStartToday() {
        Calendar calendar = Calendar.getInstance();
        // Clearing all four fields, down to milliseconds, gives the exact start of the current
        // day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * 当前时间
     */
    public static Date getCurrentToday() {
        return new Date();
    }

    /**
     * time之后hours小时（可为负）的时间；time格式不对时原样返回
     */
    public static String getHoursAfter(String time, int hours) {
        try {
            Date date = new SimpleDateFormat(FORMAT_TIME, Locale.getDefault()).parse(time);
            // The L keeps the product in long range: 600 hours is 2,160,000,000 ms, beyond int.
            return date2stryyyyMMddHHmmss(new Date(date.getTime() + hours * 3600_000L));
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * 消息列表的时间：MM-dd HH:mm；格式不对时原样返回
     */
    public static String getMsgTitleFormatDate(String time) {
        try {
            Date date = new SimpleDateFormat(FORMAT_TIME, Locale.getDefault()).parse(time);
            // Drops year and seconds.
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
        } catch (ParseException | NullPointerException e) {
            return time;
        }
    }
}
