/*
 * New-message reply whose ai is a boxed Integer, so it can be null.
 */
package com.meldebex.yuqing.response;

/**
 * 是否有新消息实体类
 */
public class HasMessageResponse extends BaseResponse {

	private Integer ai;

	public Integer getAi() {
		return ai;
	}

	public void setAi(Integer ai) {
		this.ai = ai;
	}

}
