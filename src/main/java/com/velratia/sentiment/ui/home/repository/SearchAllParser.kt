package com.velratia.sentiment.ui.home.repository

import com.bs.base.http.BaseListBean
import com.bs.base.http.BaseRespParser
import com.velratia.sentiment.ui.home.model.ArticleListInfo

/**
 * Names a parser type with the same BaseListBean<ArticleListInfo> result as MonitorListParser.
 */
class SearchAllParser : BaseRespParser<BaseListBean<ArticleListInfo>>()
