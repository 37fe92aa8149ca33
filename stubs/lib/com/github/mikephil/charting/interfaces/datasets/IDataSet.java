// Stand-in for MPAndroidChart 3 (com.github.mikephil.charting.interfaces.datasets.IDataSet), which the registry
// does not serve: what charts and ChartData read from any data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public interface IDataSet<T extends Entry> {
    String getLabel();

    List<T> getEntries();

    int getEntryCount();

    T getEntryForIndex(int index);

    int getColor();

    void setValueFormatter(ValueFormatter formatter);

    ValueFormatter getValueFormatter();

    void setDrawValues(boolean enabled);

    boolean isDrawValuesEnabled();
}
