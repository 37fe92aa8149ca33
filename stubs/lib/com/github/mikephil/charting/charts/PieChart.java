// Stand-in for MPAndroidChart 3 (com.github.mikephil.charting.charts.PieChart), which the registry does not
// serve: a pie chart holding PieData and its display switches (rotation, centre text, entry labels, percent
// values, hole radius). Slices run clockwise from the right; a tap on the ring selects the slice under it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

public class PieChart extends Chart<PieData> {
    private boolean rotationEnabled = true;
    private boolean drawCenterText = true;
    private boolean drawEntryLabels = true;
    private boolean usePercentValues;
    private float holeRadius = 50f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only stored; dragging never rotates the pie in this stub.
     */
    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
    }

    public boolean isDrawCenterTextEnabled() {
        return drawCenterText;
    }

    public void setDrawEntryLabels(boolean enabled) {
        this.drawEntryLabels = enabled;
    }

    public boolean isDrawEntryLabelsEnabled() {
        return drawEntryLabels;
    }

    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    /** 中心孔半径，占饼半径的百分比 */
    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
    }

    public float getHoleRadius() {
        return holeRadius;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    /** 扇区中心角(度，自右侧顺时针) */
    private float sliceCenterAngle(int index) {
        PieDataSet set = getData().getDataSet();
        float sum = getData().getYValueSum();
        if (sum <= 0f) return 0f;
        // Slices start at angle 0, on the right, because this stub has no rotation angle, while
        // the library's default rotation puts the first slice at the top.
        float start = 0f;
        for (int i = 0; i < index; i++) start += set.getEntryForIndex(i).getY() / sum * 360f;
        return start + set.getEntryForIndex(index).getY() / sum * 180f;
    }

    @Override
    protected float[] getMarkerPosition(Highlight h, Entry e) {
        double angle = Math.toRadians(sliceCenterAngle((int) e.getX()));
        // 环的中线上
        float r = radius() * (1f + holeRadius / 100f) / 2f;
        return new float[]{getWidth() / 2f + (float) (r * Math.cos(angle)), getHeight() / 2f + (float) (r * Math.sin(angle))};
    }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (isEmpty()) return null;
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        double dist = Math.sqrt(dx * dx + dy * dy);
        if (dist > radius() || dist < radius() * holeRadius / 100f) return null;
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360.0) % 360.0;
        PieDataSet set = getData().getDataSet();
        float sum = getData().getYValueSum();
        float end = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            end += set.getEntryForIndex(i).getY() / sum * 360f;
            if (angle <= end) return new Highlight(i, set.getEntryForIndex(i).getY(), 0);
        }
        return null;
    }
}
