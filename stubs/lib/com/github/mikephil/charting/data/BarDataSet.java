// Stand-in for MPAndroidChart 3 (com.github.mikephil.charting.data.BarDataSet), which the registry does not
// serve: the bars of one series, with their label and colour.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }
}
