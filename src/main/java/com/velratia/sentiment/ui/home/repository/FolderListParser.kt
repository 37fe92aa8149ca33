package com.velratia.sentiment.ui.home.repository

import com.bs.base.http.BaseResp
import com.bs.base.http.BaseRespParser
import com.velratia.sentiment.ui.home.model.FolderListInfo

/**
 * Names a parser type whose result is a BaseResp that holds a list of FolderListInfo entries.
 */
class FolderListParser : BaseRespParser<BaseResp<List<FolderListInfo>>>()
