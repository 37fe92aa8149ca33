/*
 * Weibo search reply whose ai is a plain string. Response and Docs are inner classes that describe
 * entries with a fan count, user id and nickname.
 */
package com.meldebex.yuqing.response;

import java.util.List;

/**
 * 搜索微博实体类
 */
public class WeiBoResponse extends BaseResponse {

	public String ai;

	public class Response {

		public List<Docs> docs;

	}

	public class Docs {

		public int fannum;
		public String userid;
		public String nickname;

	}

}
