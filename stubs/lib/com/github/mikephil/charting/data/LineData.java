// Stand-in for MPAndroidChart 3 (com.github.mikephil.charting.data.LineData), which the registry does not serve:
// the line data sets of a LineChart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData<ILineDataSet> {
    public LineData(List<ILineDataSet> sets) {
        super(sets);
    }
}
