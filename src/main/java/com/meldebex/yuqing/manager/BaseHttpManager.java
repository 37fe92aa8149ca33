/*
 * Wraps one shared AsyncHttpClient to send POST and GET requests and turns each reply into a typed
 * BaseResponse delivered through an ApiCallListener. Both post and get go through connect, which
 * checks connectivity first and, if offline, reports FAIL_TYPE_NONET straight away without sending
 * anything. Replies are decoded as UTF-8 and parsed twice with Gson, first as BaseResponse to read
 * its arc result code, then as the caller's response class. Transport problems go to onFail, while
 * decode, parse and result-code problems go to onError.
 */
package com.meldebex.yuqing.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meldebex.log.LogUtil;
import com.meldebex.yuqing.activity.YuQingApplication;
import com.meldebex.yuqing.response.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

public class BaseHttpManager {

    /**
     * One static client is shared by all requests; cancelConnect hands it a context to cancel
     * requests registered under that context, and POSTs are sent with theirs.
     */
    private static AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
    public static final int HTTP_POST = 0;
    public static final int HTTP_GET = 1;

    /**
     * Returns false when there is no active network at all, and also when one exists but is not
     * available.
     */
    private static boolean isNetworkConnected() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) YuQingApplication
                .getContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        return mNetworkInfo != null ? mNetworkInfo
                .isAvailable() : false;
    }

    /**
     * 基本的post网络交互接口
     *
     * @param requestUrl           接口
     * @param json                 参数内容
     * @param pListener            设置监听回调类
     * @param context              作为请求的区分
     * @param responseClassTag     返回值的解析类
     * @param dealFailMsg          是否处理错误报文
     */
    public static void post(Context context, String requestUrl,
                            String json, Class<? extends BaseResponse> responseClassTag, boolean dealFailMsg,
                            ApiCallListener pListener) {
        RequestParams params = new RequestParams();
        // The whole JSON payload is sent as a single form field named arg.
        params.put("arg", json);
        LogUtil.w("requestUrl:" + requestUrl + "?arg=" + json);
        connect(context, HTTP_POST, requestUrl, params, responseClassTag, dealFailMsg,
                pListener);
    }

    /**
     * 进行get网络访问接口
     *
     * @param requestUrl       请求的路径
     * @param responseClassTag 返回值解析类
     * @param dealFailMsg      是否处理错误报文   true 处理错误
     * @param pListener        回调
     */
    public static void get(Context context, String requestUrl, Class<? extends BaseResponse> responseClassTag,
                           boolean dealFailMsg, ApiCallListener pListener) {
        RequestParams params = new RequestParams();
        LogUtil.w("requestUrl:" + requestUrl + "\n");
        connect(context, HTTP_GET, requestUrl, params, responseClassTag, dealFailMsg,
                pListener);
    }

    private static void connect(Context context, int requestType,
                                String requestUrl, RequestParams params,
                                Class<? extends BaseResponse> responseClassTag, boolean dealFailMessage,
                                ApiCallListener pListener) {
        // The handler is built before the connectivity check, but when offline it is never used.
        AsyncHttpResponseHandler handler = getAsyncHttpResponseHandler(context, responseClassTag, dealFailMessage,
                pListener);
        if (isNetworkConnected()) {
            if (requestType == HTTP_POST) {
                mAsyncHttpClient.post(context, requestUrl, params, handler);
            } else if (requestType == HTTP_GET) {
                // Unlike POST, the GET call is not given the context, and the empty params built
                // by get are not sent.
                mAsyncHttpClient.get(requestUrl, handler);
            }
        } else {
            // When offline, onFail runs synchronously, before post or get returns, so callers must
            // already be ready for their callback when they make the call.
            if (pListener != null) {
                BaseResponse baseResponse = new BaseResponse();
                baseResponse.errorType = BaseResponse.FAIL_TYPE_NONET;
                pListener.onFail(baseResponse);
            }
        }
    }

    public static void cancelConnect(Context context, boolean interruptIfRunning) {
        mAsyncHttpClient.cancelRequests(context, interruptIfRunning);
    }

    public static AsyncHttpResponseHandler getAsyncHttpResponseHandler(final Context context,
                                                                       final Class<? extends BaseResponse> responseClassTag, final boolean dealFailMessage,
                                                                       final ApiCallListener pListener) {
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // With no listener the reply is ignored entirely, so nothing is decoded, parsed or
                // logged.
                if (pListener != null) {
                    String responseResult;
                    try {
                        // UTF-8 is always supported on Java, so the PARSE branch below only
                        // satisfies the checked exception.
                        responseResult = new String(responseBody, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        if (pListener != null) {
                            BaseResponse baseResponse = new BaseResponse();
                            baseResponse.errorType = BaseResponse.ERROR_TYPE_PARSE;
                            pListener.onError(baseResponse);
                        }
                        return;
                    }
                    LogUtil.w("responseResult:" + responseResult);

                    BaseResponse baseResponse;
                    try {
                        // The first pass reads only the common fields, chiefly the result code
                        // arc.
                        baseResponse = new Gson().fromJson(responseResult,
                                BaseResponse.class);
                    } catch (JsonSyntaxException exception) {
                        if (pListener != null) {
                            BaseResponse baseResponse1 = new BaseResponse();
                            baseResponse1.errorType = BaseResponse.ERROR_TYPE_JSONPARSE;
                            pListener.onError(baseResponse1);
                        }
                        return;
                    }
                    // Success means arc is "0" or "000000", or that the caller passed
                    // dealFailMessage as false; for example, arc "1" with true goes to onError
                    // with ERROR_TYPE_DATA, while the same reply with false is parsed as the
                    // caller's class and passed to onSuccess.
                    if ((baseResponse.arc != null
                            && ("0".equals(baseResponse.arc) || "000000"
                            .equals(baseResponse.arc))) || !dealFailMessage) {
                        try {
                            baseResponse = new Gson().fromJson(responseResult,
                                    responseClassTag);
                        } catch (JsonSyntaxException exception) {
                            if (pListener != null) {
                                // The error type is set on the first-pass instance, so the
                                // listener still sees its arc and other common fields.
                                baseResponse.errorType = BaseResponse.ERROR_TYPE_NODATA;
                                pListener.onError(baseResponse);
                            }
                            return;
                        }
                        pListener.onSuccess(baseResponse);
                    } else {
                        if (pListener != null) {
                            // The first-pass reply is handed back with the server's common fields
                            // intact, so the listener can read what the server returned.
                            baseResponse.errorType = BaseResponse.ERROR_TYPE_DATA;
                            pListener.onError(baseResponse);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Every HTTP or transport failure is reduced to FAIL_TYPE_ERROR; the status code,
                // body and exception are dropped.
                if (pListener != null) {
                    BaseResponse baseResponse = new BaseResponse();
                    baseResponse.errorType = BaseResponse.FAIL_TYPE_ERROR;
                    pListener.onFail(baseResponse);
                }
            }

        };
        return responseHandler;
    }

    /**
     * onFail receives FAIL_TYPE_NONET or FAIL_TYPE_ERROR; onError receives the PARSE, JSONPARSE,
     * NODATA or DATA types set above; onSuccess receives an instance of the class passed as
     * responseClassTag.
     */
    public interface ApiCallListener {
        /**
         * 请求成功
         *
         * @param pResponse 结果
         */
        void onSuccess(BaseResponse pResponse);

        /**
         * 请求失败:
         *
         * @param pResponse 结果
         */
        void onFail(BaseResponse pResponse);

        /**
         * 请求错误
         *
         * @param pResponse 结果
         */
        void onError(BaseResponse pResponse);
    }
}
