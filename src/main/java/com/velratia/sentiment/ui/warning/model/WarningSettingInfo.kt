package com.velratia.sentiment.ui.warning.model

/**
 * Switch values are held as strings here, while the update call takes the matching switches as
 * Int?, so they need converting before being sent back.
 */
class WarningSettingInfo {

    var dataFromTypeList: List<Int>? = null//	信息源类型 	数组
    var schemeId: String? = null//	方案id 	是
    var warnSwitch: String? = null // 方案开关状态,1:开   0:关
    var wechatPushSwitch: String? = null//	微信推送开关:1：开  0：  关
    var emailPushSwitch: String? = null//	邮件推送开关:1：开  0：  关
    var emotionTypeList: List<Int>? = null//	情感类型
    var warnTimeType: String? = null//	预警时间类型 (-1:指定时间段，0:全天，1:自然时间)
    var id: String? = null
    var emotion: String? = null
    var warnEndTime: String? = null//	预警结束时间 hh:mm
    var messagePushSwitch: String? = null//	消息推送开关:1：开  0： 关
    var warnBeginTime: String? = null//	预警开始时间 hh:mm
    var warnWeekend: String? = null//	周末不预警 1:开   0：关
}
