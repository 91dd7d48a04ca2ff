package com.prilevio.common.data.net;

/**
 * 网络请求
 */
public class CoreHttpRequest {
}
