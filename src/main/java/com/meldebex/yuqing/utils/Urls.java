/*
 * Builds the full address strings for the app's server calls by appending a fixed path to one of
 * two base constants. PHP_URL backs login, the version check, registration and getFeedback, and
 * ROOT_URL backs every other method. Each method concatenates a new String on every call. None of
 * them holds state. Only getCheckUpdate adds a query parameter, and that parameter is read from
 * YuqingConstants when the method is called.
 */
package com.meldebex.yuqing.utils;

import com.meldebex.constants.YuqingConstants;

public class Urls {

	/**
	 * Base for the account and version endpoints. It ends in a slash, so the paths joined to it
	 * must not start with one, or the result would contain a double slash.
	 */
	public static final String PHP_URL = "https://im.news-portal.example:30480/";
	/**
	 * Base for the data, warning, attention and magazine endpoints. It also ends in a slash, and
	 * paths are appended directly without a leading one.
	 */
	public static final String ROOT_URL = "https://www.sentiment-app.example/";


	/**
	 * 登陆
	 * @return
	 */
	public static final String getLoginUrl() {
		return PHP_URL+"dataapi/auth/login";
	}
	
	/**
	 * 检查更新
	 * @return
	 */
	public static final String getCheckUpdate() {
		// The sys_id value comes from TERMINAL_CURRENT.getIndex() at call time, so the query
		// string follows whatever terminal that constant holds. For example, an index of 2 yields
		// a path ending in getversion?sys_id=2.
		return PHP_URL+"dataapi/getversion?sys_id="+YuqingConstants.TERMINAL_CURRENT.getIndex();
	}

	/**
	 * 注册接口 
	 * @return
     */
	public static final String getRegister(){
		return PHP_URL+"dataapi/api/register";
	}

	/**
	 * 意见反馈
	 * @return
     */
	public static String getFeedback(){
		// Uses PHP_URL with path dataapi/api/feedback. setFeedback below uses ROOT_URL with
		// dataapi/addFeedback, so these two feedback methods produce addresses on different hosts.
		return PHP_URL+"dataapi/api/feedback";
	}

	/**
	 *首页头条数据接口
	 * @return
     */
	@Deprecated
	public static String getHeadNewsUrlJava(){
		return ROOT_URL+"dataapi/headlines";
	}

	/**
	 * 首页热点数据接口
	 * @return
     */
	@Deprecated
	public static String getHotNewsUrlJava(){
		return ROOT_URL+"dataapi/hotNews";
	}

	/**
	 * 杂志列表接口
	 * @return
     */
	@Deprecated
	public static String getPeriodicalUrl(){
		return ROOT_URL+"dataapi/magazineList";
	}

	/**
	 * 画像关键词
	 * @return
     */
	@Deprecated
	public static String getProfileWordURL(){
		return ROOT_URL+"dataapi/profileWords";
	}

	/**
	 *首页列表接口
	 * @return
     */
	@Deprecated
	public static String getHomeListURLTest(){
		return ROOT_URL+"dataapi/profileResult";
	}

	/**
	 * 首页新闻 趋势接口
	 * @return
     */
	@Deprecated
	public static String getHomeNewsSetRelaUrl(){
		return ROOT_URL+"dataapi/profileRelevant";
	}

	/**
	 * 文章搜索接口
	 * @return
     */
	public static String  getSearchSentimentUrl(){
		// Returns the search endpoint under ROOT_URL. It is not marked deprecated, unlike several
		// home-page endpoints around it.
		return ROOT_URL+"dataapi/soso";
	}

	/**
	 * 预警滚动接口
	 * @return
     */
	@Deprecated
	public static  String getWarnsList(){
		return ROOT_URL+"dataapi/getWarnings";
	}

	/**
	 * 预警列表*
	 * @return
     */
	@Deprecated
	public static  String getWarningList(){
		return ROOT_URL+"app/getWarnInfo";
	}

	/**
	 * 预警详情 warning_info
	 * @return
     */
	public static  String getWarningInfoDetail(){
		return ROOT_URL+"app/getWarnInfoDetail";
	}

	/**
	 * 预警文章列表
	 * @return
     */
	public static  String getYuJingDetail(){
		return ROOT_URL+"app/getWarnDetail";
	}

	/**
	 * 预警设置已读接口
	 * @return
     */
	public static  String setYuJingRead(){
		return ROOT_URL+"dataapi/read";
	}

	/**
	 * 预警删除接口
	 * @return
     */
	public static  String deleteYuJing(){
		return ROOT_URL+"dataapi/delete";
	}

	/**
	 * 舆情文章总量
	 * @return
     */
	public static String getSentimentCountJava(){
		return ROOT_URL+"dataapi/reportTotal";
	}

	/**
	 * 正负面比例
	 * @return
     */
	public static  String getSentimentPositiveRateJava(){
		return ROOT_URL+"dataapi/affectionRate";
	}

	/**
	 * 舆情贴文数量前5位的来源
	 * @return
     */
	public static  String getSentimentSourceDistributeJava(){
		return ROOT_URL+"dataapi/topSources";
	}

	/**
	 * 首页情感比例接口
	 * @return
     */
	public static  String getHomeSentimentPositiveRate(){
		return ROOT_URL+"dataapi/profilePie";
	}

	/**
	 * 首页来源分析
	 * @return
     */
	public static  String getHomeSentimentSourceDistribute(){
		return ROOT_URL+"dataapi/sourceChart";
	}

	/**
	 * 首页情感数量接口
	 * @return
     */
	public static  String getHomeSentimentCount(){
		return ROOT_URL+"dataapi/profileDetailTrend";
	}

	/**
	 * 雷达分析接口
	 * @return
     */
	public static String getRaderDataURL(){
		return ROOT_URL+"dataapi/profileDim";
	}

	/**
	 * 关注度
	 * @return
     */
	public static  String getDialDataURL(){
		return ROOT_URL+"dataapi/profilePoints";
	}

	/**
	 * 用户列表
	 * @return
     */
	public static  String getUserList(){
		return ROOT_URL+"dataapi/clientUsers";
	}

	/**
	 * 添加关注接口
	 * @return
     */
	public static  String addAttention(){
		return ROOT_URL+"dataapi/addAttention";
	}

	/**
	 * 关注用户列表
 * @return
     */
	public static  String getAttentionList(){
		return ROOT_URL+"dataapi/attentionList";
	}

	/**
	 * 是否关注此用户接口
	 * @return
     */
	public static  String isAttention(){
		return ROOT_URL+"dataapi/isAttention";
	}

	/**
	 * 舆情搜索
	 * @return
     */
	public static  String getSentimentlist(){
		return ROOT_URL+"dataapi/indexList";
	}

	/**
	 * 意见反馈
	 * @return
     */
	public static  String setFeedback(){
		// Shares its purpose comment with getFeedback but builds on ROOT_URL, so callers choose
		// the server by which of the two methods they call.
		return ROOT_URL+"dataapi/addFeedback";
	}

	/**
	 * 获得杂志详情
	 * @return
     */
	public static  String getMagazineDetail(){
		return ROOT_URL+"dataapi/viewChapter";
	}

	/**
	 * 杂志推荐
	 * @return
     */
	public static  String getRecommendInfo(){
		return ROOT_URL+"api/recommendInfo";
	}

	/**
	 * 更多
	 * @return
     */
	public static  String getSpecifyData(){
		// The path prefix here is AppApi, not dataapi, so the case must match exactly what the
		// server routes.
		return ROOT_URL+"AppApi/getSpecificData";
	}

	/**专题报告*/
	public static  String getSubjectData() { return ROOT_URL+"dataapi/schemeList"; }

	/**专题内容*/
	public static String getSchemeDetail() { return ROOT_URL+"dataapi/schemeContent"; }

	/**预警来源分布*/
	public static String getWarningUrl() { return ROOT_URL+"api/warning"; }

	/**标记已读*/
	public static String getReaded() { return ROOT_URL+"api/warningReaded"; }

	/**
	 * Builds the detail endpoint for a single sentiment item under the AppApi prefix of ROOT_URL.
	 */
	public static String getSentimentDetail() { return ROOT_URL+"AppApi/getDetail"; }

	/**
	 * Builds the unread-check endpoint under the api prefix of ROOT_URL.
	 */
	public static String hasUnReaded() { return ROOT_URL+"api/hasUnreaded"; }

	/**
	 * Builds the remove-attention endpoint, the counterpart of addAttention, under the same
	 * dataapi prefix.
	 */
	public static String delAttention() { return ROOT_URL+"dataapi/removeAttention"; }
}
