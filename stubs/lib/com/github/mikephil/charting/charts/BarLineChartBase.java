// Stand-in for MPAndroidChart 3 (com.github.mikephil.charting.charts.BarLineChartBase), which the registry does
// not serve: the common part of line and bar charts: two y axes, grid background, borders, scaling switch, and
// the mapping between values and the view's pixels over the visible x range.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawGridBackground;
    private boolean drawBorders;
    private boolean scaleEnabled = true;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public boolean isDrawGridBackground() {
        return drawGridBackground;
    }

    public void setDrawBorders(boolean enabled) {
        this.drawBorders = enabled;
    }

    public boolean isDrawBordersEnabled() {
        return drawBorders;
    }

    /**
     * Only stored: this stub has no pinch or double-tap zoom, so the x scale comes solely from the
     * viewport handler, while the library zooms on these gestures when scaling is on.
     */
    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    private float xMin() {
        return getXAxis().isAxisMinCustom() || getData() == null ? getXAxis().getAxisMinimum() : getData().getXMin();
    }

    private float xMax() {
        return getXAxis().isAxisMaxCustom() || getData() == null ? getXAxis().getAxisMaximum() : getData().getXMax();
    }

    /** 可见的 x 范围：全范围按视口的横向缩放取前一段 */
    private float visibleXRange() {
        float scale = getViewPortHandler().getScaleX();
        float range = xMax() - xMin();
        return scale > 1f ? range / scale : range;
    }

    @Override
    protected float[] getMarkerPosition(Highlight h, Entry e) {
        float range = visibleXRange();
        float xPx = range <= 0f ? 0f : (e.getX() - xMin()) / range * getWidth();
        float yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : 0f;
        float yMax = axisLeft.isAxisMaxCustom() ? axisLeft.getAxisMaximum() : getData().getYMax();
        float yPx = yMax <= yMin ? getHeight() : getHeight() - (e.getY() - yMin) / (yMax - yMin) * getHeight();
        return new float[]{xPx, yPx};
    }

    /** 取各数据集中 x 最接近触点的一项 */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (isEmpty() || getWidth() == 0) return null;
        // The touch maps linearly over the whole view width from the range start, ignoring y,
        // chart offsets and scroll position, where the library maps through the chart's content
        // area and transform.
        float xValue = xMin() + x / getWidth() * visibleXRange();
        Highlight best = null;
        float bestDist = Float.MAX_VALUE;
        for (int i = 0; i < getData().getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = getData().getDataSetByIndex(i);
            for (Entry e : set.getEntries()) {
                float dist = Math.abs(e.getX() - xValue);
                if (dist < bestDist) {
                    bestDist = dist;
                    best = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return best;
    }
}
