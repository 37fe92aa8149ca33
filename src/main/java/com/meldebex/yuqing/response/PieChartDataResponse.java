package com.meldebex.yuqing.response;

/**
 * @description 返回值为饼状图所需数据
 */
public class PieChartDataResponse extends BaseResponse {

	public Ai ai;

	public static class Ai {
		/**
		 * Each sentiment has a single string value here, where the line chart holds a list per
		 * sentiment.
		 */
		public String negative;// 负面数据值
		public String positive;// 正面
		public String total;// 总量
		public String middle;// 中立
		public String susNegative;// 疑似负面
		public String susPositive;// 疑似正面

	}
}
