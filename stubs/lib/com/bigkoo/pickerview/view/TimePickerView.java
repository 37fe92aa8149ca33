// Stand-in for Android-PickerView (com.bigkoo.pickerview), which the registry does not serve: the members the program
// calls. It inflates the custom layout given to the builder, fills the WheelViews found in it by their ids (year,
// month, day, hour, min, second, as the library's custom layouts name them) with numbers, each starting at the current
// time, and hides the wheels the type leaves out. show() lays it over the activity's content at the bottom, dismiss()
// takes it away, returnData() hands the date the wheels make up (hidden or absent wheels keep the starting value, the
// day is kept within the chosen month) to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class TimePickerView {
    private static final List<String> WHEEL_IDS = Arrays.asList("year", "month", "day", "hour", "min", "second");
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] FIRST = {1900, 1, 1, 0, 0, 0};
    private static final int[] LAST = {2100, 12, 31, 23, 59, 59};

    private final Context context;
    private final OnTimeSelectListener timeSelectListener;
    private final Calendar start = Calendar.getInstance();
    private final WheelView[] wheels = new WheelView[WHEEL_IDS.size()];
    private final FrameLayout rootView;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, int layoutRes,
                          CustomListener customListener) {
        // Without a custom layout this stub throws, unlike the library, which falls back to its
        // own built-in time layout.
        if (layoutRes == 0) throw new IllegalStateException("TimePickerView stand-in: setLayoutRes() is required");
        this.context = context;
        this.timeSelectListener = listener;
        start.set(Calendar.MILLISECOND, 0);

        // 半透明遮罩，点击空白处关闭
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setOnClickListener(v -> dismiss());
        View content = LayoutInflater.from(context).inflate(layoutRes, rootView, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        content.setClickable(true);
        rootView.addView(content, params);

        findWheels(content);
        for (int i = 0; i < wheels.length; i++) {
            WheelView wheel = wheels[i];
            if (wheel == null) continue;
            List<Integer> values = new ArrayList<>();
            for (int v = FIRST[i]; v <= LAST[i]; v++) values.add(v);
            wheel.setCyclic(false);
            wheel.setAdapter(new ArrayWheelAdapter<>(values));
            wheel.setCurrentItem(valueOf(start, i) - FIRST[i]);
            wheel.setVisibility(type != null && i < type.length && type[i] ? View.VISIBLE : View.GONE);
        }
        if (customListener != null) customListener.customLayout(content);
    }

    private void findWheels(View view) {
        if (view instanceof WheelView && view.getId() != View.NO_ID) {
            int index = WHEEL_IDS.indexOf(context.getResources().getResourceEntryName(view.getId()));
            if (index >= 0) wheels[index] = (WheelView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) findWheels(group.getChildAt(i));
        }
    }

    private static int valueOf(Calendar calendar, int i) {
        int value = calendar.get(FIELDS[i]);
        return FIELDS[i] == Calendar.MONTH ? value + 1 : value;
    }

    private int chosen(int i) {
        WheelView wheel = wheels[i];
        if (wheel == null) return valueOf(start, i);
        return (Integer) wheel.getAdapter().getItem(wheel.getCurrentItem());
    }

    public void show() {
        if (rootView.getParent() != null) return;
        ViewGroup decor = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        decor.addView(rootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) parent.removeView(rootView);
    }

    public void returnData() {
        if (timeSelectListener == null) return;
        Calendar date = (Calendar) start.clone();
        date.set(Calendar.DAY_OF_MONTH, 1);
        date.set(Calendar.YEAR, chosen(0));
        date.set(Calendar.MONTH, chosen(1) - 1);
        date.set(Calendar.DAY_OF_MONTH, Math.min(chosen(2), date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        date.set(Calendar.HOUR_OF_DAY, chosen(3));
        date.set(Calendar.MINUTE, chosen(4));
        date.set(Calendar.SECOND, chosen(5));
        // The view argument is always null here, while the library passes the view whose click
        // confirmed the choice.
        timeSelectListener.onTimeSelect(date.getTime(), null);
    }
}
