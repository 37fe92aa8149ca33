// Stand-in for MPAndroidChart 3 (com.github.mikephil.charting.components.AxisBase), which the registry does not
// serve: an axis' range, label count and formatter, grid lines.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private boolean drawGridLines = true;
    private DashPathEffect gridDashPathEffect;
    private int labelCount = 6;
    private boolean forceLabels;
    private boolean centerAxisLabels;
    private ValueFormatter valueFormatter;
    private float axisMinimum;
    private float axisMaximum;
    private boolean customAxisMin;
    private boolean customAxisMax;

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setGridDashedLine(DashPathEffect effect) {
        this.gridDashPathEffect = effect;
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDashPathEffect;
    }

    /**
     * The count is stored as given, whereas the library clamps it to between 2 and 25.
     */
    public void setLabelCount(int count, boolean force) {
        this.labelCount = count;
        this.forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }

    public void setCenterAxisLabels(boolean enabled) {
        this.centerAxisLabels = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return centerAxisLabels;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    /** 未设置时按数值原样显示 */
    public ValueFormatter getValueFormatter() {
        if (valueFormatter == null) valueFormatter = new ValueFormatter();
        return valueFormatter;
    }

    public void setAxisMinimum(float min) {
        this.axisMinimum = min;
        this.customAxisMin = true;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public boolean isAxisMinCustom() {
        return customAxisMin;
    }

    public void setAxisMaximum(float max) {
        this.axisMaximum = max;
        this.customAxisMax = true;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public boolean isAxisMaxCustom() {
        return customAxisMax;
    }
}
