/*
 * A title bar that inflates a fixed layout into itself and exposes its icons, texts and root
 * container as public fields for callers to configure. Two helpers apply a white style to the
 * title colours and reveal the right-hand text with new content.
 */
package com.bs.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bs.base.R;

public class TitleView extends LinearLayout {

    private Context mContext;
    /**
     * Assigned in init from the inflated layout. They are public so callers can set images, click
     * listeners or visibility directly.
     */
    public ImageView left_res, right_res, right_res_most, right_res_top;
    public LinearLayout llBg;
    public TextView left_txt, center_txt, right_txt;

    public TitleView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        // attachToRoot is true, so findViewById on this view finds the inflated children. llBg is
        // a child inside the inflated layout, not this view itself.
        LayoutInflater.from(mContext).inflate(R.layout.view_title, this, true);
        left_res = findViewById(R.id.left_res);
        left_txt = findViewById(R.id.left_txt);
        center_txt = findViewById(R.id.center_txt);
        right_res = findViewById(R.id.right_res);
        right_res_most = findViewById(R.id.right_res_most);
        right_txt = findViewById(R.id.right_txt);
        right_res_top = findViewById(R.id.right_res_top);
        llBg = findViewById(R.id.ll_root);
    }

    /**
     * The title text is set first, then the colour scheme is applied.
     */
    public void setTitleWhite(String title) {
        center_txt.setText(title);
        setTitleWhite();
    }

    public void setTitleWhite() {
        // The colour goes on this view's own background, not on llBg. If the inflated layout gives
        // llBg its own background, that background can still cover this one.
        setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        center_txt.setTextColor(Color.parseColor("#333333"));
        left_txt.setTextColor(Color.parseColor("#333333"));
        right_txt.setTextColor(Color.parseColor("#333333"));
    }

    public void setRightTxt(String text) {
        // Forces the right text visible whatever its earlier visibility, then sets the text.
        right_txt.setVisibility(VISIBLE);
        right_txt.setText(text);
    }
}
