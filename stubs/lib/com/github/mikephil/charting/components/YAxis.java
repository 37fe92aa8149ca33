// Stand-in for MPAndroidChart 3 (com.github.mikephil.charting.components.YAxis), which the registry does not
// serve: a y axis (left or right) of a bar or line chart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
