/*
 * Shows short, centred toasts built from a layout, with one Toast object reused for every call.
 * The three show methods choose a layout and pass the text to showInner. showInner makes sure
 * toastInternal runs on the main thread, and toastInternal fills the layout and shows the toast.
 */
package com.bs.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bs.base.R;
import com.bs.base.base.BaseApplication;

/**
 * Toast工具类
 */
public class ToastUtil {

    /**
     * Created on the first toastInternal call; later calls replace its view, text and duration.
     */
    private static Toast sToast;

    /**
     * 显示居中错误提示
     *
     * @param text 返回信息
     */
    public static void showError(String text) {
        showInner(R.layout.toast_center_failed, R.id.tv_content, text, Toast.LENGTH_SHORT);
    }

    /**
     * 显示居中成功提示
     *
     * @param text 返回信息
     */
    public static void showSuccess(String text) {
        showInner(R.layout.toast_success, R.id.tv_content, text, Toast.LENGTH_SHORT);
    }

    /**
     * 显示居中普通提示
     *
     * @param text 返回信息
     */
    public static void showNormal(String text) {
        showInner(R.layout.toast_success, R.id.tv_content, text, Toast.LENGTH_SHORT);
    }


    public static void showInner(final int layoutId, final int textId, final String text, final int duration) {
        // On a background thread the work is posted to the main looper, so the toast is built on
        // the UI thread and this call returns before it appears.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toastInternal(layoutId, textId, text, duration);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    toastInternal(layoutId, textId, text, duration);
                }
            });
        }
    }


    public static void toastInternal(int layoutId, int textId, String text, int duration) {
        BaseApplication baseApplication = BaseApplication.Companion.getBaseApplication();
        if (sToast == null) {
            sToast = new Toast(baseApplication);
        }
        // A layoutId of 0 means no custom layout, and the text is set on the toast itself.
        if (layoutId != 0) {
            View view = LayoutInflater.from(baseApplication).inflate(layoutId, null);
            TextView tvContent = view.findViewById(textId);
            // If the layout has no view with textId, the view is shown without the text.
            if (tvContent != null) {
                tvContent.setText(text);
            }
            sToast.setView(view);
        } else {
            sToast.setText(text);
        }
        sToast.setDuration(duration);
        sToast.setGravity(Gravity.CENTER, 0, 0);
        sToast.show();
    }
}
