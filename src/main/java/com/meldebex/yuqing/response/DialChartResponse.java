/*
 * Dial chart reply with a single points value, kept as a string.
 */
package com.meldebex.yuqing.response;

public class DialChartResponse extends BaseResponse {

	public Ai ai;

	public static class Ai {
		public String points;
	}
}
