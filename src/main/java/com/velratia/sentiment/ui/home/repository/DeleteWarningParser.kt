package com.velratia.sentiment.ui.home.repository

import com.bs.base.http.BaseRespParser

/**
 * Another parser type with an untyped Any result, like CollectionParser.
 */
class DeleteWarningParser : BaseRespParser<Any>()
