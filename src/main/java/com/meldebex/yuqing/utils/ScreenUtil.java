/*
 * Filter ids for category, side and unit choices, plus two helpers that build query time bounds as
 * yyyy-MM-dd HH:mm:ss strings from the device's current date and default time zone. getStartTime
 * maps a selected time-range view id to midnight of a day counted back from today, and getEndTime
 * gives 23:59:59 of today.
 */
package com.meldebex.yuqing.utils;

import com.meldebex.yuqing.R;

import java.util.Calendar;

/**
 * 识别普通版本的工具类
 */
public class ScreenUtil {
    public static class CategoryScreen {

        public static final String allID = "0"; // 全部id
        public static final String xinwenID = "2";// 新闻id
        public static final String weixinID = "2";// 微信id
        public static final String luntanID = "1";// 论坛id
        public static final String weiboID = "6";// 微博id
        public static final String jingwaiID = "100";// 境外id
    }

    public static class SideScreen {
        public static final String allId = ""; // 全部id
        public static final String positiveId = "1";// 正面
        public static final String negtiveId = "-1";// 负面
        public static final String middleId = "0";// 中立
    }
    
    public static class Unit {

        public static final String orgId = "1";
    }

    // 根据所选时间范围返回起始时间 (yyyy-MM-dd HH:mm:ss)
    public static String getStartTime(int currentChoseTime) {

        Calendar cal = Calendar.getInstance();
        // Each case moves back N-1 days so that the range includes today: on day 15, sevenDay
        // starts at day 9, 00:00:00. An id that matches no case keeps the current time unchanged.
        switch (currentChoseTime) {

            case R.id.oneDay:
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                break;
            case R.id.sevenDay:
                cal.add(Calendar.DATE, -6);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                break;
            case R.id.fifteenDay:
                cal.add(Calendar.DATE, -14);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                break;
            case R.id.thridyDay:
                cal.add(Calendar.DATE, -29);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                break;
        }
        // Calendar.MONTH counts from zero, so 1 is added.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);

        // Each field below 10 gets a leading zero, so month 3 and day 9 print as 03 and 09.
        return cal.get(Calendar.YEAR) + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day)
                + " " + (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":"
                + (second < 10 ? "0" + second : second);
    }

    // 返回当天结束时间 (yyyy-MM-dd 23:59:59)
    public static String getEndTime() {

        Calendar cal = Calendar.getInstance();
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // These are fixed at 23:59:59, so the padding below changes only month and day.
        int hour = 23;
        int minute = 59;
        int second = 59;

        return cal.get(Calendar.YEAR) + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day)
                + " " + (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":"
                + (second < 10 ? "0" + second : second);
    }
}
