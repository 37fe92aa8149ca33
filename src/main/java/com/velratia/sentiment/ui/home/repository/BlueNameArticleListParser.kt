/*
 * Names a parser type whose result is a BaseResp that wraps one BlueNameArticleListResp.
 */
package com.velratia.sentiment.ui.home.repository

import com.bs.base.http.BaseResp
import com.bs.base.http.BaseRespParser
import com.velratia.sentiment.ui.mine.model.BlueNameArticleListResp

class BlueNameArticleListParser : BaseRespParser<BaseResp<BlueNameArticleListResp>>()
