/*
 * Converts dp to pixels with the current display density and reads the screen size from the same
 * display metrics.
 */
package com.bs.base.utils;

import android.content.Context;

/**
 * 尺寸工具：dp 与 px 换算、屏幕宽高
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 rounds positive results: 10dp at density 2.75 is 27.5, which gives 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
