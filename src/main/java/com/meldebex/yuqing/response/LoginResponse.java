/*
 * Serializable login reply whose ai carries the account name, real name, keyword, id strings,
 * region fields and note, all as strings.
 */
package com.meldebex.yuqing.response;

import java.io.Serializable;

/**
 * 登录
 */
public class LoginResponse extends BaseResponse implements Serializable{

	private static final long serialVersionUID = 1L;
	public Ai ai;

	public static class Ai {
		public String username; // 用户名
		public String name; // 真实姓名
		public String keyword; // 用户关键词
		public String cid;
		public String tid;
		public String area_id;
		public String province;
		public String area;
		public String areacode;
                public String note;
	}

}
