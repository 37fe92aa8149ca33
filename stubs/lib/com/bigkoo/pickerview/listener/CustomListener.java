// Stand-in for Android-PickerView (com.bigkoo.pickerview), which the registry does not serve; see view/TimePickerView.java.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
