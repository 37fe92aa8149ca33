/*
 * Exposes the warning-setting endpoints as suspend functions, so they must be called from a
 * coroutine. Each one builds a request with getRequest or postRequest, attaches the matching
 * parser and awaits it. Only getWarningSetting returns a value, taken from the response's data
 * field. The other two calls discard their result.
 */
package com.velratia.sentiment.ui.warning.repository

import com.velratia.sentiment.config.getRequest
import com.velratia.sentiment.config.postRequest
import com.velratia.sentiment.ui.warning.model.WarningSettingInfo
import rxhttp.toParser

object WarningRepository {

    suspend fun warningSwitch(id: String?, flag: String?) {
        getRequest("app/warnSetting/switch/${id}/${flag}", true)
            .toParser(WarningSwitchParser())
            .await()
    }

    suspend fun upDataWarning(
        id: String?,
        schemeId: String?,
        emotionTypeList: List<Int>?,
        dataFromTypeList: List<Int>?,
        warnTimeType: String?,
        warnBeginTime: String?,
        warnEndTime: String?,
        warnWeekend: Int?,
        wechatPushSwitch: Int?,
        messagePushSwitch: Int?,
        emailPushSwitch: Int?
    ) {
        // Each argument is sent under the key written here, not the parameter name. These strings
        // must match what the server expects, and both lists are added as whole values.
        postRequest("app/warnSetting/update", true)
            .add("id", id)
            .add("schemeId", schemeId)
            .add("emotionTypeList", emotionTypeList)
            .add("dataFromTypeList", dataFromTypeList)
            .add("warnTimeType", warnTimeType)
            .add("warnBeginTime", warnBeginTime)
            .add("warnEndTime", warnEndTime)
            .add("warnWeekend", warnWeekend)
            .add("wechatPushSwitch", wechatPushSwitch)
            .add("messagePushSwitch", messagePushSwitch)
            .add("emailPushSwitch", emailPushSwitch)
            .toParser(WarningUpdateParser())
            .await()
    }

    /**
     * The id becomes part of the detail path, and the BaseResp wrapper is stripped so callers get
     * only its data.
     */
    suspend fun getWarningSetting(id: String?): WarningSettingInfo {
        return getRequest("app/warnSetting/detail/${id}", true)
            .toParser(WarningSettingParser())
            .await().data
    }
}
