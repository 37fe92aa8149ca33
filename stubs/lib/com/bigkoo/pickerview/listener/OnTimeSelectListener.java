// Stand-in for Android-PickerView (com.bigkoo.pickerview), which the registry does not serve; see view/TimePickerView.java.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
