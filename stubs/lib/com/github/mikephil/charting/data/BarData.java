// Stand-in for MPAndroidChart 3 (com.github.mikephil.charting.data.BarData), which the registry does not serve:
// the bar data sets of a BarChart, the bar width, and grouping of the sets' bars side by side.
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {
    private float barWidth = 0.85f;

    public BarData() {
        super();
    }

    public void setBarWidth(float width) {
        this.barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }

    /** 每组宽度 = 组间距 + 各数据集的(柱宽+柱间距)之和 */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return getDataSetCount() * (barWidth + barSpace) + groupSpace;
    }

    /**
     * 把第 i 项在各数据集中的柱子并排放进第 i 组：组从 fromX 起，
     * 各组内按数据集顺序排列，柱子的 x 为其中心
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int maxCount = 0;
        for (BarDataSet set : getDataSets()) maxCount = Math.max(maxCount, set.getEntryCount());
        float groupWidth = getGroupWidth(groupSpace, barSpace);
        for (int i = 0; i < maxCount; i++) {
            float x = fromX + i * groupWidth + groupSpace / 2f;
            for (BarDataSet set : getDataSets()) {
                x += barSpace / 2f;
                if (i < set.getEntryCount()) set.getEntryForIndex(i).setX(x + barWidth / 2f);
                x += barWidth + barSpace / 2f;
            }
        }
    }
}
