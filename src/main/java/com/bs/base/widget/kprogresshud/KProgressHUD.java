/*
 * Modal loading panel built in code: a spinner above a label inside a rounded, translucent dark
 * box, hosted in a title-less Dialog. Configure it with the chained setters after create, then
 * call show(), which applies the dim level. dismiss() does nothing when the panel is hidden.
 */
package com.bs.base.widget.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载框：转圈加文字，背景变暗
 */
public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Dialog dialog;
    private final TextView labelView;
    /**
     * Defaults to 0, so nothing behind the panel is darkened unless setDimAmount is called before
     * show().
     */
    private float dimAmount = 0f;

    private KProgressHUD(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        // 20dp of padding in pixels, for example 60px at density 3; the corner radius below is
        // half of it.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        container.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#B0000000"));
        background.setCornerRadius(padding / 2f);
        container.setBackground(background);
        container.addView(new ProgressBar(context));
        labelView = new TextView(context);
        labelView.setTextColor(Color.WHITE);
        container.addView(labelView);
        dialog.setContentView(container);
        // A GradientDrawable with no color draws nothing, so it replaces the dialog's default
        // frame and only the rounded box shows.
        dialog.getWindow().setBackgroundDrawable(new GradientDrawable());
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public KProgressHUD setLabel(String label) {
        labelView.setText(label);
        return this;
    }

    public KProgressHUD setCancellable(boolean isCancellable) {
        // When false, the back key doesn't cancel the dialog.
        dialog.setCancelable(isCancellable);
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public KProgressHUD show() {
        Window window = dialog.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The dim amount is read only here, so a setDimAmount call after show() takes effect on
        // the next show.
        window.setDimAmount(dimAmount);
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
