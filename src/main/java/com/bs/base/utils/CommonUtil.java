/*
 * Stateless helpers: regex checks that require the whole string to match, plus a clipboard copy
 * and a dialer launch.
 */
package com.bs.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.regex.Pattern;

/**
 * 常用工具：格式校验、复制、拨号
 */
public class CommonUtil {

    /**
     * 是否全为汉字
     */
    public static boolean isAllChinese(String str) {
        // The range is the basic CJK Unified Ideographs block; spaces, punctuation and the empty
        // string all fail.
        return str != null && Pattern.matches("[\\u4e00-\\u9fa5]+", str);
    }

    /**
     * 是否为手机号：1开头的11位数字
     */
    public static boolean isMobileNO(String mobile) {
        // The second digit must be 3 to 9, so 12 followed by nine digits is rejected.
        return mobile != null && Pattern.matches("1[3-9]\\d{9}", mobile);
    }

    /**
     * 是否为邮箱
     */
    public static boolean isEmail(String email) {
        return email != null && Pattern.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+", email);
    }

    /**
     * 复制到剪贴板
     */
    public static void copy(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * 打开拨号界面
     */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // This flag lets a non-Activity context start the dialer; ACTION_DIAL only fills in the
        // number and places no call.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
