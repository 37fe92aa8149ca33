/*
 * Line chart reply: ai pairs a categ list of axis labels with a Data object that holds one string
 * series for each sentiment class and one for the total.
 */
package com.meldebex.yuqing.response;

import java.util.ArrayList;

/**
 * @description 返回值为折线图所需数据
 */
public class LineChartDataResponse extends BaseResponse {

	public Ai ai;

	public static class Ai {
		public ArrayList<String> categ; // 坐标
		public Data data;// 数据
	}

	public static class Data {
		public ArrayList<String> negative;// 负面数据集合
		public ArrayList<String> positive;// 正面
		public ArrayList<String> total;// 总量
		public ArrayList<String> middle;// 中立
                public ArrayList<String> susNegative;//疑似负面
                public ArrayList<String> susPositive;//疑似正面
	}
}
