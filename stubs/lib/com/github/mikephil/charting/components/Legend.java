// Stand-in for MPAndroidChart 3 (com.github.mikephil.charting.components.Legend), which the registry does not
// serve: the legend of a chart (shown or not).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
