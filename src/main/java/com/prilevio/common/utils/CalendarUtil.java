/*
 * Formats a date with any pattern in the default locale, using a new formatter per call.
 */
package com.prilevio.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class CalendarUtil {

    public static String getDateStrFormFormat(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
