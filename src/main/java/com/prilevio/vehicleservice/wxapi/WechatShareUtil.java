/*
 * Holds the WeChat app id under which sharing to WeChat is registered.
 */
package com.prilevio.vehicleservice.wxapi;

public interface WechatShareUtil {
    //注册分享到微信的AppId
    String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
}
