package com.velratia.sentiment.util;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

/**
 * Glide 图片缓存：计算磁盘缓存大小、清除内存和磁盘缓存
 */
public class GlideCacheUtil {

    private static final GlideCacheUtil instance = new GlideCacheUtil();

    private GlideCacheUtil() {
    }

    public static GlideCacheUtil getInstance() {
        return instance;
    }

    /**
     * 清除图片磁盘缓存（子线程执行）
     */
    public void clearImageDiskCache(final Context context) {
        final Context appContext = context.getApplicationContext();
        new Thread(() -> {
            Glide.get(appContext).clearDiskCache();
            deleteFolderFile(Glide.getPhotoCacheDir(appContext), false);
        }).start();
    }

    /**
     * 清除图片内存缓存（主线程执行）
     */
    public void clearImageMemoryCache(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
        }
    }

    /**
     * 清除图片所有缓存
     */
    public void clearImageAllCache(Context context) {
        clearImageMemoryCache(context);
        clearImageDiskCache(context);
    }

    /**
     * Glide 磁盘缓存大小，如 "1.25MB"
     */
    public String getCacheSize(Context context) {
        File dir = Glide.getPhotoCacheDir(context);
        return getFormatSize(dir == null ? 0 : getFolderSize(dir));
    }

    private long getFolderSize(File file) {
        if (file.isFile()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) size += getFolderSize(f);
        }
        return size;
    }

    /**
     * 删除目录下的文件，deleteThisPath 为 true 时连同目录一起删除
     */
    private void deleteFolderFile(File file, boolean deleteThisPath) {
        if (file == null || !file.exists()) return;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) deleteFolderFile(f, true);
            }
        }
        if (deleteThisPath) file.delete();
    }

    private static String getFormatSize(double size) {
        if (size < 1024) return (long) size + "B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
