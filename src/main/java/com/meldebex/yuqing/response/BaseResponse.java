/*
 * Base of each reply type here. arc and arm hold the server's code and message, and errorType
 * holds one of the failure constants below.
 */
package com.meldebex.yuqing.response;

/**
 * 包含服务器返回错误码和链接、解析过程中的错误码的基本类
 */
public class BaseResponse {

	public static final int FAIL_TYPE_NONET = 1;
	public static final int ERROR_TYPE_PARSE = 2;
	public static final int FAIL_TYPE_ERROR = 3;
	public static final int ERROR_TYPE_JSONPARSE = 4;
	public static final int ERROR_TYPE_DATA = 5;
	public static final int ERROR_TYPE_NODATA = 6;

	public String arc; // reponse error code
	public String arm; // reponse error msg
	/**
	 * The default 0 matches none of the six constants.
	 */
	public int errorType = 0;

    @Override
	public String toString() {
		return "BaseResponse [arc=" + arc + ", arm=" + arm + "]";
	}
}
