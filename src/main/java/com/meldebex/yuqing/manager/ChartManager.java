/*
 * Builds styled MPAndroidChart views (pie, line, bar and radar, plus dial helpers) from server
 * chart responses. Each public factory checks the response, asks a private builder for a
 * configured empty chart and a generator for the data, then sets the data and calls invalidate so
 * the view redraws. Sentiment categories are identified by the int codes declared below. The
 * code-to-label and code-to-color mapping is written out in both the pie and line paths, so a new
 * category has to be added to both. Pie, line and bar values arrive as strings and are parsed
 * here, so malformed text throws NumberFormatException to the caller.
 */
package com.meldebex.yuqing.manager;

import android.content.Context;
import android.graphics.Color;

import com.meldebex.yuqing.R;
import com.meldebex.yuqing.response.BarChartDataResponse;
import com.meldebex.yuqing.response.LineChartDataResponse;
import com.meldebex.yuqing.response.PieChartDataResponse;
import com.meldebex.yuqing.response.RadarChartDataResponse;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.DialChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

public class ChartManager {
    // 饼状图颜色设置
    /** 中立 */
    public static final int MIDDLE = 3;
    /** 积极 */
    public static final int POSITIVE = 1;
    /** 消极 */
    public static final int NEGATIVE = 2;
    /** 敏感消极 */
    public static final int SUSNEGATIVE = 4;
    /** 敏感积极 */
    public static final int SUSPOSITIVE = 5;
    /**
     * Code for the aggregate line series; only the line path uses it, where generateLineDataSet
     * treats every code outside the five sentiment codes as total.
     */
    public static final int TOTAL = 6;
    /**
     * These colors are mutable statics shared by every chart built afterwards; a color int is
     * copied into a data set when it is built, so changing a field restyles later charts only.
     */
    public static int MIDDLE_COLOR = Color.rgb(0xFF ,0xCE ,0x54) ;
    public static int POSITIVE_COLOR = Color.rgb(0xA0, 0xD4, 0x68);
    public static int NEGATIVE_COLOR = Color.rgb(0xFC, 0x6E, 0x51);
    public static int TOTAL_COLOR = Color.rgb(0x48, 0xCF, 0xAD);
    /**
     * Besides marking highlighted line points, this also colors the SUSNEGATIVE pie slice and
     * line.
     */
    public static int HIGHLIGHT_COLOR = Color.rgb(0xf4, 0x75, 0x75);
    /**
     * Colors the SUSPOSITIVE pie slice and line and the single dial slice.
     */
    public static int POINTER_COLOR = Color.rgb(0xee,0xb4,0x22);
    // 动画时间设置
    private static int ANIM_DUARING = 400;

    /**
     * Returns null when the response or its ai block is missing, or when chart or data is null; an
     * ai block whose five values are all empty or non-positive still yields a chart, with an empty
     * data set.
     */
    public static PieChart createPieChart(Context context, PieChartDataResponse sdata) {

        if (sdata == null)
            return null;

        if (sdata.ai == null)
            return null;

        PieChart chart = null;

        chart = createPieChart(context);

        PieData data = generateDataPie(context, sdata);

        if (chart == null || data == null)
            return null;

        // Data is set before invalidate so the redraw uses it.
        chart.setData(data);
        chart.invalidate();

        return chart;

    }
    
    /***
     * 创建饼状图基础属性

     * @param context

     * @return 饼状图对象
     */
    private static PieChart createPieChart(Context context) {
        PieChart pc = new PieChart(context);

        pc.setNoDataText(context.getResources().getString(
                R.string.no_chart_data));
        // Slice values are shown as percentages of their sum, which is why the center text is a
        // fixed "100%" and the data uses a PercentFormatter; e.g. middle 30 and positive 90 show
        // as 25% and 75%.
        pc.setUsePercentValues(true);
        pc.setDescription(null);
        pc.setExtraOffsets(5, 5, 5, 5);

        pc.setDragDecelerationFrictionCoef(0.95f);

        pc.setDrawHoleEnabled(true);
        pc.setHoleColorTransparent(false);

        // Hole and transparent circle share the 50% radius, so no translucent ring shows around
        // the hole.
        pc.setHoleRadius(50f);
        pc.setTransparentCircleRadius(50f);

        pc.setDrawCenterText(true);
        pc.setCenterText("100%");
        pc.setCenterTextColor(context.getResources().getColor(R.color.text_color));
        pc.setCenterTextSize(14f);

        pc.setRotationAngle(0);

        // 饼状图不允许旋转
        pc.setRotationEnabled(false);
        pc.setHighlightPerTapEnabled(true);

        // Slice labels are off; category names appear only in the legend to the right of the
        // chart.
        pc.setDrawSliceText(false);

        // ANIM_DUARING is the duration in milliseconds shared by the pie, line and bar builders.
        pc.animateY(ANIM_DUARING, Easing.EasingOption.EaseInOutQuad);

        Legend l = pc.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        return pc;
    }
    
    /**
     * 绘制饼状图标
     * @param context
     * @param sdata 对象数据
     * @return 饼状图不规则数据对象
     */
    private static PieData generateDataPie(Context context,
            PieChartDataResponse sdata) {
        // The guard is repeated here so this method returns null by itself when ai is missing,
        // apart from the caller's check.
        if (sdata.ai == null) {
            return null;
        }
        ArrayList<Entry> yVals1;
        ArrayList<String> xVals;
        ArrayList<Integer> colors;

        yVals1 = new ArrayList<Entry>();
        xVals = new ArrayList<String>();
        colors = new ArrayList<Integer>();

        // Call order fixes slice and legend order: middle, positive, negative, susNegative,
        // susPositive. Each call appends to the three lists together, so entry i, label i and
        // color i describe the same slice, and skipped values leave no gap.
        insertDataPie(context,yVals1, xVals, colors, sdata.ai.middle,
                MIDDLE);
        insertDataPie(context,yVals1, xVals, colors, sdata.ai.positive,
                POSITIVE);
        insertDataPie(context,yVals1, xVals, colors, sdata.ai.negative,
                NEGATIVE);
        insertDataPie(context,yVals1, xVals, colors,
                sdata.ai.susNegative, SUSNEGATIVE);
        insertDataPie(context,yVals1, xVals, colors,
                sdata.ai.susPositive, SUSPOSITIVE);

        // The data set label always comes from sentiment_positive_title, whichever slices are
        // present.
        PieDataSet dataSet = new PieDataSet(yVals1, context.getResources().getString(R.string.sentiment_positive_title));
        dataSet.setSliceSpace(0f);
        // A tapped slice is pushed 10 dp out from the center.
        dataSet.setSelectionShift(10f);


        dataSet.setColors(colors);

        // Labels are paired with entries by index, which insertDataPie keeps aligned.
        PieData d = new PieData(xVals, dataSet);
        d.setValueFormatter(new PercentFormatter());
        d.setValueTextSize(10f);
        d.setValueTextColor(Color.WHITE);
        return d;
    }
    
    /**
     * 饼状图和标识颜色填充方法
     * @param context
     * @param yValues
     * @param xvalues
     * @param colors
     * @param sValue
     * @param type
     */
    private static void insertDataPie(Context context,ArrayList<Entry> yValues,
            ArrayList<String> xvalues, ArrayList<Integer> colors,
            String sValue, int type) {
        // Null or empty text and values of zero or less add nothing, so a category with no share
        // gets no slice, label or color; non-numeric text makes parseDouble throw
        // NumberFormatException.
        if (sValue == null || sValue.length() <= 0)
            return;
        double dValue = Double.parseDouble(sValue);
        if (dValue <= 0)
            return;
        // The x index is the current list size, so indices stay 0, 1, 2 even when earlier
        // categories were skipped; e.g. with middle "0" and positive "12", positive becomes entry
        // 0.
        int size = yValues.size();
        yValues.add(new Entry((float) dValue, size));
        // Only the five sentiment codes get a label and color; every call passes one of them,
        // which keeps the three lists the same length.
        if (type == POSITIVE) {
            xvalues.add(context.getResources().getString(R.string.positive));
            colors.add(POSITIVE_COLOR);
        } else if (type == NEGATIVE) {
            xvalues.add(context.getResources().getString(R.string.negtive));
            colors.add(NEGATIVE_COLOR);
        } else if (type == MIDDLE) {
            xvalues.add(context.getResources().getString(R.string.middle));
            colors.add(MIDDLE_COLOR);
        } else if (type == SUSNEGATIVE) {
            xvalues.add(context.getResources().getString(R.string.susneg));
            colors.add(HIGHLIGHT_COLOR);
        } else if (type == SUSPOSITIVE) {
            xvalues.add(context.getResources().getString(R.string.suspos));
            colors.add(POINTER_COLOR);
        }
    }

    /** 折线图 */

    public static LineChart createLineChart(Context context, LineChartDataResponse sdata, String side) {

        // side selects which series are drawn (see generateDataLine); only a null response gives
        // null, while a response lacking categories or data still gives a chart with empty
        // LineData.
        if (sdata == null)
            return null;

        LineChart chart = null;

        LineData data = generateDataLine(context, sdata, side);

        chart = createLineChart(context);

        if (data == null || chart == null)
            return null;

        chart.setData(data);

        chart.invalidate();

        return chart;

    }

    /**
     * 创建折线图
     * 
     * 
     * @param context
     *            上下文
     * @return lineChart 折线图
     */
    private static LineChart createLineChart(Context context) {

        LineChart lineChart = new LineChart(context);
        lineChart.setNoDataText(context.getResources().getString(
                R.string.no_chart_data));
        // Dragging and scaling are off, so the whole category range stays in view, and values are
        // read only from the left axis because the right one is disabled.
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setDescription("");
        lineChart.setDrawGridBackground(false);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        YAxis yAxis = lineChart.getAxisLeft();
        // Requests about five left-axis labels without forcing the count to be exact.
        yAxis.setLabelCount(5, false);
        yAxis.setDrawAxisLine(false);
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);

        // Lines are revealed left to right over ANIM_DUARING milliseconds.
        lineChart.animateX(ANIM_DUARING); // x轴方向的动画

        return lineChart;
    }

     
    /***
     * 创建折线图不规则数据
     * 
     * @param context
     * @return LineData 折线图不规则数据对象
     */
    private static LineData generateDataLine(Context context,
            LineChartDataResponse data, String side) {
        ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
        LineChartDataResponse.Ai ai = data.ai;
        ArrayList<String> xVals = new ArrayList<String>();

        // 判断数据空值
        if (data.ai == null || data.ai.categ == null || data.ai.data == null) {
            // An empty LineData rather than null is returned when ai, categ or data is missing, so
            // the public factory still returns a chart.
            return new LineData(xVals, sets);
        }
        ArrayList<String> cat = ai.categ;
        if (cat != null && cat.size() > 0) {
            for (String categry : cat) {
                // Labels longer than 6 characters drop their first five characters: a 10-character
                // label keeps its last 5, a 7-character one its last 2, and labels of 6 or fewer
                // stay whole.
                if (categry.length() > 6) {
                    categry = categry.substring(5, categry.length());
                }
                xVals.add(categry);
            }
        }

        // 分别将所需要的范围数据放入到集合中去

        ArrayList<Entry> e1 = generateLineEntry(ai.data.negative);
        // All six series are parsed even when side selects just one, so malformed text in an
        // unselected series still throws.
        ArrayList<Entry> e2 = generateLineEntry(ai.data.middle);
        ArrayList<Entry> e3 = generateLineEntry(ai.data.positive);
        ArrayList<Entry> e4 = generateLineEntry(ai.data.total);
        ArrayList<Entry> e5 = generateLineEntry(ai.data.susNegative);
        ArrayList<Entry> e6 = generateLineEntry(ai.data.susPositive);
        // 如果没有全部 则按照页面的折线图显示
        LineDataSet d1 = null;
        LineDataSet d2 = null;
        LineDataSet d3 = null;
        LineDataSet d4 = null;
        LineDataSet d5 = null;
        LineDataSet d6 = null;
        // side chooses the series: "-1" negative, "0" middle, "1" positive, "-2" susNegative, "2"
        // susPositive; null or any other value draws all six. A selected series with no values
        // leaves the chart with no data sets.
        if (side != null && side.equals("-1")) {
            d1 = generateLineDataSet(context, e1, NEGATIVE);
            if (d1 != null) {
                sets.add(d1);
            }
        } else if (side != null && side.equals("0")) {
            d2 = generateLineDataSet(context, e2, MIDDLE);
            if (d2 != null) {
                sets.add(d2);
            }
        } else if (side != null && side.equals("1")) {
            d3 = generateLineDataSet(context, e3, POSITIVE);
            if (d3 != null) {
                sets.add(d3);
            }
        }else if(side != null && side.equals("-2")){
            d5 = generateLineDataSet(context, e5, SUSNEGATIVE);
            if (d5 != null) {
                sets.add(d5);
            }
        }else if(side != null && side.equals("2")){
            d6 = generateLineDataSet(context, e6, SUSPOSITIVE);
            if (d6 != null) {
                sets.add(d6);
            }
        } else {
            d1 = generateLineDataSet(context, e1, NEGATIVE);
            if (d1 != null) {
                sets.add(d1);
            }
            d2 = generateLineDataSet(context, e2, MIDDLE);
            if (d2 != null) {
                sets.add(d2);
            }
            d3 = generateLineDataSet(context, e3, POSITIVE);
            if (d3 != null) {
                sets.add(d3);
            }
            d5 = generateLineDataSet(context, e5, SUSNEGATIVE);
            if (d5 != null) {
                sets.add(d5);
            }
            d6 = generateLineDataSet(context, e6, SUSPOSITIVE);
            if (d6 != null) {
                sets.add(d6);
            }
            // Total is added last, so it follows the other series in the legend and in drawing
            // order.
            d4 = generateLineDataSet(context, e4, TOTAL);
            if (d4 != null) {
                sets.add(d4);
            }

        }
        return new LineData(xVals, sets);
    }
    
    /**
     * 匹配数据
     * @param values
     * @return
     */
    private static ArrayList<Entry> generateLineEntry(ArrayList<String> values) {
        // Each value becomes an entry at its list index, matching the category at that index on
        // the x axis; values must be whole numbers, since Integer.parseInt throws on text such as
        // "3.5". Null or empty input gives an empty list.
        ArrayList<Entry> e = new ArrayList<Entry>();
        if (values != null && values.size() > 0) {
            for (int i = 0; i < values.size(); i++) {
                e.add(new Entry(Integer.parseInt(values.get(i)), i));
            }
        }
        return e;
    }

    /**  
     * 绘制不同数值类型的折线
     * @param context
     * @param e
     * @param type
     * @return
     */
    private static LineDataSet generateLineDataSet(Context context,
            ArrayList<Entry> e, int type) {
        // Returns null for a null or empty entry list, which callers use to skip the series; any
        // type other than the five sentiment codes, TOTAL included, gets the total label and
        // color.
        LineDataSet d1 = null;
        if (e != null && e.size() > 0) {
            if (type == POSITIVE) {     
                d1 = new LineDataSet(e, context.getResources().getString(
                        R.string.positive));
                d1.setColor(POSITIVE_COLOR);
            } else if (type == NEGATIVE) {
                d1 = new LineDataSet(e, context.getResources().getString(
                        R.string.negtive));
                d1.setColor(NEGATIVE_COLOR);
            } else if (type == MIDDLE) {
                d1 = new LineDataSet(e, context.getResources().getString(
                        R.string.middle));
                d1.setColor(MIDDLE_COLOR);
            } else if (type == SUSNEGATIVE) {
                d1 = new LineDataSet(e, context.getResources().getString(
                        R.string.susneg));
                d1.setColor(HIGHLIGHT_COLOR);
            } else if (type == SUSPOSITIVE) {
                d1 = new LineDataSet(e, context.getResources().getString(
                        R.string.suspos));
                d1.setColor(POINTER_COLOR);
            }else{
                d1 = new LineDataSet(e, context.getResources().getString(
                        R.string.total));
                d1.setColor(TOTAL_COLOR);
            }
            // Shared styling for every series: values are not drawn at points, and a highlighted
            // point uses HIGHLIGHT_COLOR.
            d1.setLineWidth(2.5f);
            d1.setCircleSize(2.5f);
            d1.setHighLightColor(HIGHLIGHT_COLOR);
            d1.setDrawValues(false);
        }
        return d1;

    }

    /**柱状图*/
    
    /**
     * 
     * 生成柱状图对象
     * 
     * 
     * @param context
     * @param sdata
     *            柱状图数据
     * @return chart 柱状图对象
     */
    public static BarChart createBarChart(Context context,
            BarChartDataResponse sdata) {
        // Returns null when the response, ai, data or categ is missing, so generateDataBar only
        // ever sees a non-null ai.
        if (sdata == null)
            return null;

        if (sdata.ai == null)
            return null;

        if (sdata.ai.data == null || sdata.ai.categ == null)
            return null;

        BarChart chart = null;

        BarData data = generateDataBar(context, sdata);

        chart = createBarChart(context);

        if (data == null || chart == null)
            return null;

        chart.setData(data);

        chart.invalidate();

        return chart;

    }
    
    /**
     * 匹配数据
     * @param context
     * @param sdata
     * @return
     */
    private static BarData generateDataBar(Context context,
            BarChartDataResponse sdata) {
        // Precondition: sdata.ai must be non-null, which createBarChart checks first.
        BarChartDataResponse.Ai ai = sdata.ai;
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<String> cat = ai.categ;
        if (cat != null && cat.size() > 0) {
            for (String categry : cat) {
                xVals.add(categry);
            }
        }
        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
        ArrayList<String> dataList = ai.data;
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                // Each value must parse as an int and sits at its list index, paired with the
                // category label at that index.
                yVals.add(new BarEntry(Integer.parseInt(dataList.get(i)), i));
            }
        }

        BarDataSet d = new BarDataSet(yVals, context.getResources().getString(
                R.string.sentiment_source));
        d.setBarSpacePercent(20f);
        // JOYFUL_COLORS is applied per bar, cycling when there are more bars than colors.
        d.setColors(ColorTemplate.JOYFUL_COLORS);
        d.setHighLightAlpha(255);
        BarData cd = new BarData(xVals, d);
        return cd;
    }
    /***
     * 生成基本的柱状图
     * @param context
     * @return
     */
    private static BarChart createBarChart(Context context) {
        BarChart chart = new BarChart(context);
        chart.setDragEnabled(false);// 不允许拖拽
        chart.setScaleEnabled(false);// 不允许缩放
        chart.setNoDataText(context.getResources().getString(
                R.string.no_chart_data));// 无数据说明文本内容
        // Taps do not highlight bars, and with drag and scale off the bar chart does not respond
        // to gestures.
        chart.setHighlightPerTapEnabled(false);
        chart.setDescription(null); // 设置说明
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        XAxis xAxis = chart.getXAxis();// 获取x轴方向上的标尺
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);// 是否绘制标尺
        xAxis.setDrawAxisLine(true);// 是否绘制轴线
        YAxis yAxis = chart.getAxisLeft();// 获取y轴方向上的标尺
        yAxis.setLabelCount(5, false);// 设置y轴标签数量
        yAxis.setDrawAxisLine(false);// 是否绘制轴线
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);// 设置是否绘制右侧的轴线

        chart.animateY(ANIM_DUARING);// 在Y方向上的动画事件

        return chart;

    }

    /**雷达图*/
    public static RadarChart createRadarChart(Context context,
            RadarChartDataResponse sdata) {
        // If every row's dimeTotal is 0, all are set to 1 so the radar draws an even shape rather
        // than a point at the center; e.g. totals 0,0,0 become 1,1,1, while 0,4,0 stops the scan
        // at index 1 and stays unchanged. This writes into the caller's response object. sdata and
        // sdata.ai are dereferenced directly, so both must be non-null.
        if (sdata.ai.row != null && sdata.ai.row.size() > 0) {
            int i = 0;
            while (i < sdata.ai.row.size()) {
                if (sdata.ai.row.get(i).dimeTotal != 0) {
                    break;
                }
                i++;
            }
            // 全部为0时统一置为1
            if (i == sdata.ai.row.size()) {
                for (int j = 0; j < sdata.ai.row.size(); j++) {
                    sdata.ai.row.get(j).dimeTotal = 1;
                }
            }
        }
        RadarChart chart = null;
        chart = createRadarChart(context);
        RadarData data = createRadarData(context, sdata);
        chart.setData(data);
        chart.invalidate();
        return chart;
    }
    
    
    /**
     * Touch is disabled entirely, so no rotation or highlight reacts; the legend is hidden and
     * axis labels are white over the banner2 background drawable.
     */
    public static RadarChart createRadarChart(Context context) {

        RadarChart chart = new RadarChart(context);

        chart.setDescription("");
        chart.setWebLineWidth(1.5f);
        chart.setWebLineWidthInner(0.75f);
        chart.setWebAlpha(100);

        // disable rotation of the chart by touch
        chart.setRotationEnabled(false);
        chart.setTouchEnabled(false);

        chart.setBackgroundResource(R.drawable.banner2);
        Legend l = chart.getLegend();
        l.setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(9f);
        xAxis.setTextColor(Color.WHITE);
        YAxis yAxis = chart.getYAxis();
        yAxis.setLabelCount(6, false);
        yAxis.setTextSize(9f);
        // The Y axis starts at zero, so each value is measured out from the center.
        yAxis.setStartAtZero(true);

        return chart;
    }

    /**
     * One entry per row at its row index, labeled by the row's dimeText; a null row list gives an
     * empty data set. rData.ai must be non-null. Because xVals gets exactly mParties.length items,
     * i % mParties.length equals i, and the loop never runs when cnt is 0.
     */
    public static RadarData createRadarData(Context context,
            RadarChartDataResponse rData) {
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        int cnt = rData.ai.row == null ? 0 : rData.ai.row.size();
        String[] mParties = new String[cnt];
        for (int i = 0; i < cnt; i++) {
            mParties[i] = rData.ai.row.get(i).dimeText;
            yVals1.add(new Entry((float) rData.ai.row.get(i).dimeTotal, i));
        }
        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < cnt; i++) {
            xVals.add(mParties[i % mParties.length]);
        }

        RadarDataSet set1 = new RadarDataSet(yVals1, context.getResources().getString(R.string.dimensions_analysis));
        // The first VORDIPLOM color is used for both the line and the fill.
        set1.setColor(ColorTemplate.VORDIPLOM_COLORS[0]);
        set1.setDrawFilled(true);
        set1.setLineWidth(2f);
        set1.setDrawValues(false);
        ArrayList<RadarDataSet> sets = new ArrayList<RadarDataSet>();
        sets.add(set1);

        RadarData data = new RadarData(xVals, sets);
        data.setValueTextSize(8f);
        data.setDrawValues(false);
        return data;
    }

    
    /** 仪表盘 */

    private static PieData generateDialData(Context context) {
        // A single slice of value 1 with an empty label; with percent values on, it fills the
        // whole ring in POINTER_COLOR.
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        yVals.add(new Entry(1f, 1));

        ArrayList<String> xVals = new ArrayList<String>();
        xVals.add("");

        PieDataSet set1 = new PieDataSet(yVals, context.getResources().getString(R.string.figure_count));
        set1.setSliceSpace(0f);
        set1.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(POINTER_COLOR);
        set1.setColors(colors);
        PieData d = new PieData(xVals, set1);
        d.setValueFormatter(new PercentFormatter());
        d.setValueTextSize(11f);
        d.setValueTextColor(Color.WHITE);
        return d;
    }

    @SuppressWarnings("unused")
    private static DialChart createDialChart(Context context) {
        // Pie-style setup for a dial: a translucent white ring (alpha 110) from the hole at 50%
        // out to 70%, rotation fixed at 180 degrees, no touch rotation or tap highlight, and a
        // zero-length Y animation so it appears at once.
        DialChart chart = new DialChart(context);
        chart.setNoDataText(context.getResources().getString(
                R.string.no_chart_data));
        chart.setUsePercentValues(true);
        chart.setDescription("");
        chart.setExtraOffsets(5, 5, 5, 5);

        chart.setDragDecelerationFrictionCoef(0.95f);

        chart.setDrawHoleEnabled(true);
        chart.setHoleColorTransparent(true);

        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);

        chart.setCenterTextColor(Color.BLACK);
        chart.setHoleRadius(50f);
        chart.setTransparentCircleRadius(70f);

        chart.setDrawCenterText(true);

        chart.setRotationAngle(180);
        // disable rotation of the chart by touch
        chart.setRotationEnabled(false);

        chart.setHighlightPerTapEnabled(false);

        chart.animateY(0, Easing.EasingOption.EaseInOutQuad);

        return chart;
    }


}
