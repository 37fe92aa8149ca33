/*
 * Parses the setting-detail response into BaseResp wrapping WarningSettingInfo, read through data.
 */
package com.velratia.sentiment.ui.warning.repository

import com.bs.base.http.BaseResp
import com.bs.base.http.BaseRespParser
import com.velratia.sentiment.ui.warning.model.WarningSettingInfo

class WarningSettingParser : BaseRespParser<BaseResp<WarningSettingInfo>>()
