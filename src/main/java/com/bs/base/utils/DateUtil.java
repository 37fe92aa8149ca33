/*
 * Date helpers that build a fresh SimpleDateFormat with Locale.CHINA on each call; getDayDiff
 * chains both helpers to cut times down to midnight.
 */
package com.bs.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具：格式化、解析、相差天数
 */
public class DateUtil {

    /**
     * 日期转字符串，日期为空时返回空串
     */
    public static String date2Str(Date date, String pattern) {
        if (date == null) return "";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 字符串转日期，格式不符时返回 null
     */
    public static Date str2Date(String str, String pattern) {
        if (str == null || str.isEmpty()) return null;
        try {
            // The formatter is lenient by default, so out-of-range fields roll over, and text
            // after a parsable prefix is ignored.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 两个日期相差的天数（按日历日计，end 在 start 之前为负），任一为空时返回 0
     */
    public static long getDayDiff(Date start, Date end) {
        if (start == null || end == null) return 0;
        Date startDay = str2Date(date2Str(start, "yyyy-MM-dd"), "yyyy-MM-dd");
        Date endDay = str2Date(date2Str(end, "yyyy-MM-dd"), "yyyy-MM-dd");
        // Both dates were cut to midnight, so 23:50 on one day to 00:10 on the next counts as 1;
        // rounding absorbs 23- or 25-hour days.
        return Math.round((endDay.getTime() - startDay.getTime()) / (24 * 60 * 60 * 1000.0));
    }
}
