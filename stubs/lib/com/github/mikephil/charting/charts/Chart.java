// Stand-in for MPAndroidChart 3 (com.github.mikephil.charting.charts.Chart), which the registry does not serve:
// a chart view that keeps what it is given (data, description, legend, x axis, marker, no-data text) without
// drawing it. Selecting a value (highlightValue, or a tap mapped to the nearest value) refreshes the marker's
// content and tells the OnChartValueSelectedListener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<?>> extends View {
    private T data;
    private String noDataText = "No chart data available.";
    private Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private MarkerView marker;
    private OnChartValueSelectedListener selectionListener;
    private Highlight highlighted;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public boolean isEmpty() {
        return data == null || data.getEntryCount() <= 0;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public String getNoDataText() {
        return noDataText;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public MarkerView getMarker() {
        return marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    /** 动画只影响绘制过程，这里直接显示最终状态 */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public Highlight getHighlighted() {
        return highlighted;
    }

    /** 选中第 dataSetIndex 个数据集中 x 处的值，并通知监听 */
    public void highlightValue(float x, int dataSetIndex) {
        highlightValue(new Highlight(x, Float.NaN, dataSetIndex), true);
    }

    /** h 为 null 或找不到对应值时清除选中 */
    public void highlightValue(Highlight h, boolean callListener) {
        Entry e = h == null || data == null ? null : data.getEntryForHighlight(h);
        if (e == null) {
            highlighted = null;
            if (callListener && selectionListener != null) selectionListener.onNothingSelected();
        } else {
            float[] pos = getMarkerPosition(h, e);
            h.setDraw(e.getY(), pos[0], pos[1]);
            highlighted = h;
            // The marker's content is refreshed at selection time here, while the library
            // refreshes it when drawing markers.
            if (marker != null) marker.refreshContent(e, h);
            if (callListener && selectionListener != null) selectionListener.onValueSelected(e, h);
        }
        invalidate();
    }

    /** 选中值在视图中的位置(像素) */
    protected abstract float[] getMarkerPosition(Highlight h, Entry e);

    /** 触点对应的值，无则 null */
    public abstract Highlight getHighlightByTouchPoint(float x, float y);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            // Every ACTION_UP selects, even one that ends a drag, and tapping the selected value
            // selects it again, whereas the library selects on a tap and clears the selection when
            // the same value is tapped twice.
            case MotionEvent.ACTION_UP:
                highlightValue(getHighlightByTouchPoint(event.getX(), event.getY()), true);
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
