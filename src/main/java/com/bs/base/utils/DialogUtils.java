/*
 * Lazily created singleton that builds title-less dialogs with transparent windows, then sets
 * their gravity and size; callers still have to call show().
 */
package com.bs.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 弹框工具：居中弹框、底部弹框
 */
public class DialogUtils {

    private static DialogUtils instance;

    private DialogUtils() {
    }

    public static DialogUtils getInstance() {
        if (instance == null) {
            instance = new DialogUtils();
        }
        return instance;
    }

    /**
     * 居中弹框
     *
     * @param widthRatio 宽度占屏幕宽度的比例
     */
    public Dialog getCenterDialog(Context context, int layoutRes, double widthRatio) {
        Dialog dialog = createDialog(context, layoutRes);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // Width is truncated: a 1080px screen with ratio 0.8 gives 864px. Height follows the
        // layout's content.
        window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio),
                WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * 底部弹框，宽度铺满
     */
    public Dialog getBottomDialog(Context context, int layoutRes) {
        Dialog dialog = createDialog(context, layoutRes);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private Dialog createDialog(Context context, int layoutRes) {
        Dialog dialog = new Dialog(context);
        // Window features must be requested before content is set, otherwise Android throws, so
        // this call comes before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutRes);
        // Replaces the dialog's default frame so the layout's own background and shape show
        // through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }
}
