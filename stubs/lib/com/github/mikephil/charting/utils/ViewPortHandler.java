// Stand-in for MPAndroidChart 3 (com.github.mikephil.charting.utils.ViewPortHandler), which the registry does not
// serve: holds the chart's zoom/pan matrix (the visible part of the x range is 1 / scaleX of it).
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.view.View;

public class ViewPortHandler {
    private final Matrix matrixTouch = new Matrix();

    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        // No scale or pan limits are applied here, unlike MPAndroidChart.
        matrixTouch.set(newMatrix);
        if (invalidate) chart.invalidate();
        return newMatrix;
    }

    public Matrix getMatrixTouch() {
        return matrixTouch;
    }

    public float getScaleX() {
        float[] values = new float[9];
        matrixTouch.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public float getTransX() {
        float[] values = new float[9];
        matrixTouch.getValues(values);
        return values[Matrix.MTRANS_X];
    }
}
