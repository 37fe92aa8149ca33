// Stand-in for MPAndroidChart 3 (com.github.mikephil.charting.data.PieDataSet), which the registry does not
// serve: the slices of a pie, their colours and where their values are shown.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    public enum ValuePosition {
        INSIDE_SLICE,
        OUTSIDE_SLICE
    }

    private int valueLineColor = 0xff000000;
    private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;

    public PieDataSet(List<PieEntry> entries, String label) {
        // MPAndroidChart leaves every slice's x at 0; only this stub numbers them.
        super(entries, label);
        // 扇区的 x 即其序号
        for (int i = 0; i < getEntryCount(); i++) getEntryForIndex(i).setX(i);
    }

    public void setValueLineColor(int color) {
        this.valueLineColor = color;
    }

    public int getValueLineColor() {
        return valueLineColor;
    }

    public void setYValuePosition(ValuePosition position) {
        this.yValuePosition = position;
    }

    public ValuePosition getYValuePosition() {
        return yValuePosition;
    }
}
