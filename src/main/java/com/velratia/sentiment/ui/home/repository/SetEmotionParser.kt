package com.velratia.sentiment.ui.home.repository

import com.bs.base.http.BaseResp
import com.bs.base.http.BaseRespParser

/**
 * Names a parser type for a BaseResp whose data is left as untyped Any.
 */
class SetEmotionParser : BaseRespParser<BaseResp<Any>>()
