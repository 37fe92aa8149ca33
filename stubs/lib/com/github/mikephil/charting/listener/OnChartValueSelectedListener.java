// Stand-in for MPAndroidChart 3 (com.github.mikephil.charting.listener.OnChartValueSelectedListener), which the
// registry does not serve: told by a chart when a value is selected (highlighted) or the selection is cleared.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
