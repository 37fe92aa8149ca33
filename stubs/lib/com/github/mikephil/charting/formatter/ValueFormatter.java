// Stand-in for MPAndroidChart 3 (com.github.mikephil.charting.formatter.ValueFormatter), which the registry does
// not serve: turns a value (an axis position or an entry's value) into the text shown for it.
package com.github.mikephil.charting.formatter;

public class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
