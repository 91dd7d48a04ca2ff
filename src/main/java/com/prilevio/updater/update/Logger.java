/*
 * Process-wide log switch for the updater: Updater.showLog sets the flag, and d writes to Log.d
 * only while the flag is on and otherwise discards the message.
 */
package com.prilevio.updater.update;

import android.util.Log;

/**
 * 更新模块日志，showLog打开时输出
 */
public class Logger {

    private static final Logger instance = new Logger();
    private boolean showLog;

    public static Logger get() {
        return instance;
    }

    void setShowLog(boolean showLog) {
        this.showLog = showLog;
    }

    public void d(String msg) {
        if (showLog)
            Log.d("Updater", msg);
    }
}
