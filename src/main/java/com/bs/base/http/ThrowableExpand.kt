/*
 * Turns a Throwable from a network or parsing failure into a numeric code and a user-facing
 * message, with the constants holding the message texts. Each function tests types in order and
 * the first matching branch wins.
 */
package com.bs.base.http

import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.TimeoutCancellationException
import rxhttp.wrapper.exception.HttpStatusCodeException
import rxhttp.wrapper.exception.ParseException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

const val IsConnectError = "网络不给力，请稍候重试~"
const val IsJsonSyntaxError = "数据解析失败,请检查数据是否正确~"
const val IsNetWorkError = "无效域名，请稍后重试~"
const val IsRequestError = "Http状态码异常"
const val IsSocketError = "服务器异常,请稍后再试~"
const val IsOtherError = "请求失败，请稍后再试~"

fun Throwable.getCode(): Int {
    // Every branch yields a String so HTTP and parser codes share one type; fixed codes 1, 2 and 3
    // mark host, timeout and connection or JSON failures, and -1 marks anything else.
    val res = when {
        this is HttpStatusCodeException -> {
            statusCode
        }
        this is ParseException -> {
            errorCode
        }

        // 无效域名
        this is UnknownHostException -> {
            "1"
        }

        // 连接超时
        this is SocketTimeoutException ||
                this is java.util.concurrent.TimeoutException ||
                this is TimeoutCancellationException -> {
            "2"
        }
        // 网络不给力
        this is ConnectException || this is JsonSyntaxException -> {
            "3"
        }
        else -> {
            "-1"
        }
    }
    // A code that is not a valid Int, such as a non-numeric parser code, falls back to -1.
    return try {
        res.toInt()
    } catch (e: Exception) {
        -1
    }
}

fun Throwable.getMsg(): String {
   return when {
        // 无效域名
        this is UnknownHostException -> {
            IsNetWorkError
        }

        // 连接超时
        this is SocketTimeoutException ||
                this is java.util.concurrent.TimeoutException ||
                this is TimeoutCancellationException -> {
            IsSocketError
        }

        // 网络不给力
        this is ConnectException -> {
            IsConnectError
        }
        //http状态码异常
        this is HttpStatusCodeException -> {
            IsRequestError
        }
        //数据解析异常
        this is JsonSyntaxException -> {
            IsJsonSyntaxError
        }
        this is ParseException -> {
            // Uses the exception's own message, or its errorCode when message is null.
            message ?: errorCode
        }
        else -> {
            IsOtherError
        }
    }
}
