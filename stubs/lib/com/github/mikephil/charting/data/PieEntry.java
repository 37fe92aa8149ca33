// Stand-in for MPAndroidChart 3 (com.github.mikephil.charting.data.PieEntry), which the registry does not serve:
// one slice of a pie, its value and label (x is its index in the data set).
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    private final String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return label;
    }
}
