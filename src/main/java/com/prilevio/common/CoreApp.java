/*
 * Keeps the running Application in a static field set in onCreate; before that, getInstance and
 * getAppContext return null and getAppResources throws. Subclasses supply the session id and
 * server root that RxService reads.
 */
package com.prilevio.common;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

/**
 * 公共层的Application：保存实例，供各模块取上下文、资源、服务器地址和会话
 */
public abstract class CoreApp extends Application {

    private static CoreApp sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static CoreApp getInstance() {
        return sInstance;
    }

    public static Context getAppContext() {
        return sInstance;
    }

    public static Resources getAppResources() {
        return sInstance.getResources();
    }

    /**
     * 当前登录用户的session id，未登录时为null
     */
    public abstract String getSessionId();

    /**
     * 服务器根地址（不带结尾的"/"）
     */
    public abstract String setBaseUrl();
}
