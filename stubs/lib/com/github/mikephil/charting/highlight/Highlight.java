// Stand-in for MPAndroidChart 3 (com.github.mikephil.charting.highlight.Highlight), which the registry does not
// serve: a selected value (x, y, index of its data set) and the pixel position where the chart shows it.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;
    private float y;
    private final int dataSetIndex;
    private float xPx;
    private float yPx;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    public float getXPx() {
        return xPx;
    }

    public float getYPx() {
        return yPx;
    }

    /** 由图表填入：所选值的纵值与显示位置 */
    public void setDraw(float y, float xPx, float yPx) {
        // This also replaces y, which MPAndroidChart's setDraw never changes.
        this.y = y;
        this.xPx = xPx;
        this.yPx = yPx;
    }
}
