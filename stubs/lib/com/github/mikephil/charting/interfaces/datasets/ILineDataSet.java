// Stand-in for MPAndroidChart 3 (com.github.mikephil.charting.interfaces.datasets.ILineDataSet), which the
// registry does not serve: the type LineData holds its line data sets as.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {
}
