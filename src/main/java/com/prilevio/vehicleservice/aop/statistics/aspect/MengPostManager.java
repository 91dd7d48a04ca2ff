/*
 * Records a statistics event only by writing its id to the info log; the context is unused.
 */
package com.prilevio.vehicleservice.aop.statistics.aspect;

import android.content.Context;

import com.prilevio.common.utils.LogUtil;

/**
 * 统计事件：只写日志（不接入统计SDK）
 */
public class MengPostManager {

    public static void onEvent(Context context, String eventId) {
        LogUtil.i("MengPostManager", "onEvent " + eventId);
    }
}
