/*
 * Constants for request codes, the push action and the terminal type, plus a helper that returns a
 * random sequence number.
 */
package com.meldebex.yuqing.utils;

/**
 * 常量工具类
 */
public class ConstantUtil {
	/*请求码*/
	public static final int REQUEST_CODE = 100;
	public static final int REQUEST_CODE_01 = 101;
	public static final int REQUEST_CODE_02 = 102;
	public static final int REQUEST_CODE_03 = 103;
	
	/*
	 * 推送自定义action
	 */
	public static final String INTENT_ACTION_JPUSH ="intent.action.jpush";
	
	/** 移动终端类型 **/
	public static final String TERMINAL_TYPE = "Android";
	
	//生成一条jpush序列号
	public static int getJpushSequence() {
		// Math.random is in [0,1), so intValue truncates the result to 0..9999; 0.12345 gives
		// 1234.
		Double random = Math.random() * 10000;
		return random.intValue();
	}
}
