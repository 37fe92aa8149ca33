/*
 * Generic response envelope bean; when Gson parses into it, Gson sets the private fields directly,
 * so their names must match the JSON keys code, msg and data.
 */
package com.bs.base.http;

/**
 * 接口统一响应：code 为 200 时成功，msg 为服务器提示，data 为数据
 */
public class BaseResp<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
