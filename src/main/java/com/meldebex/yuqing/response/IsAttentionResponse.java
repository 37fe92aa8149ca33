package com.meldebex.yuqing.response;

public class IsAttentionResponse extends BaseResponse {

	/**
	 * This is a primitive boolean, so it reads false whenever no value was set.
	 */
	public boolean isAttention; // (true or false) boolean

}
