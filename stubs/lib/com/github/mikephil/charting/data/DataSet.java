// Stand-in for MPAndroidChart 3 (com.github.mikephil.charting.data.DataSet), which the registry does not serve:
// a labelled list of entries with the colours and value formatting it is given.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    private final List<T> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private ValueFormatter valueFormatter;
    private boolean drawValues = true;

    public DataSet(List<T> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public List<T> getEntries() {
        return entries;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return entries.get(index);
    }

    /** x 最接近的一项，无项时为 null */
    public T getEntryForXValue(float x) {
        T best = null;
        for (T e : entries) {
            if (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x)) best = e;
        }
        return best;
    }

    public void setColor(int color) {
        colors = new ArrayList<>();
        colors.add(color);
    }

    @Override
    public int getColor() {
        return colors.get(0);
    }

    /**
     * Copies the list, unlike MPAndroidChart, which keeps the caller's list itself.
     */
    public void setColors(List<Integer> colors) {
        this.colors = new ArrayList<>(colors);
    }

    public List<Integer> getColors() {
        return colors;
    }

    @Override
    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    /**
     * Unset or set to null, this stub returns null, whereas MPAndroidChart ignores a null
     * formatter and returns its default formatter while none is set.
     */
    @Override
    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    @Override
    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}
