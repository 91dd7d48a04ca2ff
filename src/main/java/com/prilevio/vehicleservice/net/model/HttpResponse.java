/*
 * Generic envelope for API replies: a status code, a server message and a typed data payload. Code
 * can only read it, since there are just getters.
 */
package com.prilevio.vehicleservice.net.model;

/**
 * 接口返回的统一结构：status 0成功，-2无数据，其它失败
 */
public class HttpResponse<T> {

    private int status;
    private String resultMsg;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public T getData() {
        return data;
    }
}
