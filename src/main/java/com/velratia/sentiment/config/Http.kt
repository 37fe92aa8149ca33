package com.velratia.sentiment.config

import com.bs.base.http.BaseRespParser
import rxhttp.Await
import rxhttp.RxHttp
import rxhttp.toParser

//以 BaseRespParser 解析整个响应体为 T
inline fun <reified T> RxHttp<*, *>.toBaseResp(): Await<T> = toParser(object : BaseRespParser<T>() {})
