/*
 * Bar chart reply that carries two string lists, categ and data, under ai.
 */
package com.meldebex.yuqing.response;

import java.util.ArrayList;

public class BarChartDataResponse extends BaseResponse {
	public Ai ai;

	public static class Ai {
		public ArrayList<String> categ;
		public ArrayList<String> data;
	}
}
