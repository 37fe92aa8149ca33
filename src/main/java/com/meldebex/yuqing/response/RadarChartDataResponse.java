/*
 * Radar chart reply: ai holds total and a row list of Radar entries, each with an id, a text and a
 * long count.
 */
package com.meldebex.yuqing.response;

import java.util.ArrayList;

public class RadarChartDataResponse extends BaseResponse {
	public Ai ai;

	public static class Ai {
		public String total;
		public ArrayList<Radar> row;
	}

	public static class Radar {
		public int dimeId;
		public String dimeText;
		public long dimeTotal;
	}
}
