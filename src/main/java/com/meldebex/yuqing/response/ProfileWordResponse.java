/*
 * Profile keyword reply: ai holds total and a row list of Word entries. The toString methods nest,
 * so printing the response prints ai, whose list prints each Word's id, text and count.
 */
package com.meldebex.yuqing.response;

import java.util.ArrayList;

public class ProfileWordResponse extends BaseResponse {
	public Ai ai;

	public static class Ai {
		public String total;
		public ArrayList<Word> row;

		@Override
		public String toString() {
			return "Ai [total=" + total + ", row=" + row + "]";
		}
	}

	public static class Word {
		public int dimeId;//关键字ID
		public String dimeText;//用户关键字
		public long dimeTotal;//点击量

		@Override
		public String toString() {
			return "Word [dimeId=" + dimeId + ", dimeText=" + dimeText
					+ ", dimeTotal=" + dimeTotal + "]";
		}

	}

	@Override
	public String toString() {
		return "ProfileWordResponse [ai=" + ai + "]";
	}

	
}
