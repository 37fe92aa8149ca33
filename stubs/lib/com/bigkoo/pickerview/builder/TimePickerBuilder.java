// Stand-in for Android-PickerView (com.bigkoo.pickerview), which the registry does not serve: the builder members the
// program calls. It collects the options and builds a TimePickerView (see view/TimePickerView.java).
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener timeSelectListener;
    // which wheels show: year, month, day, hours, minutes, seconds
    private boolean[] type = {true, true, true, false, false, false};
    private int layoutRes;
    private CustomListener customListener;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.timeSelectListener = listener;
    }

    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TimePickerBuilder setLayoutRes(int res, CustomListener listener) {
        this.layoutRes = res;
        this.customListener = listener;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, timeSelectListener, type, layoutRes, customListener);
    }
}
