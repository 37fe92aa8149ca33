/*
 * Keeps typed values, and objects stored as JSON text, in the private SharedPreferences file
 * "pd_help" of the application. The file and a single editor are opened lazily by init and cached
 * in static fields, and every getter and setter calls init first, so no setup call is needed. Each
 * write applies one change and commits it at once.
 */
package com.bs.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.bs.base.base.BaseApplication;

import java.util.List;

/**
 * 操作SP(sharedPreference)工具类.
 */
public class SPUtil {
    /**
     * The preferences object and editor shared by all methods; both stay null until init runs and
     * are then reused for the life of the process.
     */
    private static SharedPreferences sp;
    private static final String SP_NAME = "pd_help";
    private static SharedPreferences.Editor editor;

    private SPUtil() {
    }
    public static void init() {
        // Checking the editor means the preferences are opened only once, and later calls reuse
        // the same editor.
        if (editor == null) {
            sp = BaseApplication.Companion.getBaseApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            editor = sp.edit();
        }
    }

    public static void removeUserInfo() {
    }

    /**
     * 根据key得到int类型的SP值.
     *
     * @param key      存储属性的key
     * @param defValue 对应属性得默认值
     * @return 查询到的属性
     */
    public static int getInt(String key, int defValue) {
        init();
        // The default is returned when the key is absent.
        return sp.getInt(key, defValue);
    }

    public static String getString(String key, String defValue) {
        init();
        return sp.getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        init();
        return sp.getBoolean(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        init();
        return sp.getLong(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        init();
        return sp.getFloat(key, defValue);
    }

    /**
     * 存储int类型的SP值.
     *
     * @param key   存储属性的key
     * @param value 对应属性得value值
     */
    public static void putInt(String key, int value) {
        init();
        editor.putInt(key, value);
        // commit writes synchronously on the calling thread before returning, and each put does
        // its own commit, so saving several values means several disk writes.
        editor.commit();
    }

    public static void putString(String key, String value) {
        init();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putBoolean(String key, boolean value) {
        init();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void putFloat(String key, float value) {
        init();
        editor.putFloat(key, value);
        editor.commit();
    }

    public static void putLong(String key, long value) {
        init();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void clear() {
        init();
        // This removes every key in the "pd_help" file, not only those written through one method.
        editor.clear();
        editor.commit();
    }

    public static void remove(String key) {
        init();
        editor.remove(key);
        editor.commit();
    }


    public static void putBean(String key, Object value) {
        // The object is stored as a plain JSON string, so getBean and getListBean can read it back
        // under the same key.
        putString(key, JSON.toJSONString(value));
    }

    public static <T> T getBean(String key, Class<T> clazz) {
        // An absent key is parsed from the empty default string instead of stored text.
        return JSON.parseObject(getString(key, ""), clazz);
    }

    public static <T> List<T> getListBean(String key, Class<T> clazz) {
        // The stored text must be a JSON array, for example a List saved with putBean.
        return JSON.parseArray(getString(key, ""), clazz);
    }
}
