/*
 * Shares a web page link through the WeChat SDK. getInstance keeps one manager bound to the
 * application context, and that manager creates and registers the IWXAPI. getShareContentWebpage
 * bundles title, description, link and a drawable resource id. shareByWebchat turns that bundle
 * into a webpage message with a thumbnail and sends it to a chat or to the timeline.
 */
package com.prilevio.vehicleservice.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享：网页链接分享给微信好友或朋友圈
 */
public class WechatShareManager {
    private static WechatShareManager mInstance;
    private final Context mContext;
    private final IWXAPI mWXApi;

    private WechatShareManager(Context context) {
        mContext = context;
        mWXApi = WXAPIFactory.createWXAPI(context, WechatShareUtil.WECHAT_APP_ID, false);
        mWXApi.registerApp(WechatShareUtil.WECHAT_APP_ID);
    }

    public static WechatShareManager getInstance(Context context) {
        // The application context is stored, so the singleton holds no Activity. A new manager is
        // built only on first use or when the application context differs from the stored one.
        Context app = context.getApplicationContext();
        if (mInstance == null || mInstance.mContext != app) {
            mInstance = new WechatShareManager(app);
        }
        return mInstance;
    }

    public ShareContent getShareContentWebpage(String title, String content, String url, int pictureResource) {
        return new ShareContent(title, content, url, pictureResource);
    }

    /**
     * @param scene 0: 微信好友, 1: 朋友圈
     */
    public void shareByWebchat(ShareContent shareContent, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareContent.url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareContent.title;
        msg.description = shareContent.content;
        // The thumbnail is decoded from the drawable resource id. When decoding returns null, the
        // message goes out without a thumbnail.
        Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), shareContent.pictureResource);
        if (thumb != null) {
            msg.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is the prefix followed by the current time in milliseconds.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Only 1 selects the timeline; 0 and any other value go to a chat session.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        mWXApi.sendReq(req);
    }

    public static class ShareContent {
        final String title;
        final String content;
        final String url;
        final int pictureResource;

        ShareContent(String title, String content, String url, int pictureResource) {
            this.title = title;
            this.content = content;
            this.url = url;
            this.pictureResource = pictureResource;
        }
    }
}
