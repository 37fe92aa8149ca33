// Stand-in for MPAndroidChart 3 (com.github.mikephil.charting.data.Entry), which the registry does not serve:
// one point of a data set, x and y.
package com.github.mikephil.charting.data;

public class Entry {
    private float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }
}
