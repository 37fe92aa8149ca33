/*
 * RxHttp parser that checks the HTTP status first, then the envelope's code, and only then maps
 * the whole JSON object into T.
 */
package com.bs.base.http

import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.Response
import rxhttp.wrapper.exception.HttpStatusCodeException
import rxhttp.wrapper.exception.ParseException
import rxhttp.wrapper.parse.Parser
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 解析器：响应体整体解析为 T，code 不为 200 时抛出带服务器提示的 ParseException
 * 用法 object : BaseRespParser<T>() {}，T 取自子类的泛型
 */
open class BaseRespParser<T> : Parser<T> {

    private val type: Type

    protected constructor() {
        // Reads T from the anonymous subclass's generic superclass; a subclass without a type
        // argument fails this ParameterizedType cast.
        type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
    }

    constructor(type: Type) {
        this.type = type
    }

    override fun onParse(response: Response): T {
        if (!response.isSuccessful) throw HttpStatusCodeException(response)
        val json = gson.fromJson(response.body?.string(), JsonObject::class.java)
        // A missing code gives null, which is not 200, so the error code text becomes "null".
        val code = json.get("code")?.asInt
        if (code != 200) {
            // asString on a JSON null throws, so a null msg becomes a null message instead.
            throw ParseException(code.toString(), json.get("msg")?.takeIf { !it.isJsonNull }?.asString)
        }
        return gson.fromJson(json, type)
    }

    companion object {
        /**
         * A single Gson instance is shared by every parser.
         */
        val gson = Gson()
    }
}
