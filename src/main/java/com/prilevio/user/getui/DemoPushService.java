/*
 * Service that only keeps itself running: START_STICKY asks the system to recreate it after it is
 * killed, and returning null from onBind refuses binding.
 */
package com.prilevio.user.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推推送服务（独立进程:pushservice），由PushManager.initialize传入，SDK在其中维持推送连接
 */
public class DemoPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
