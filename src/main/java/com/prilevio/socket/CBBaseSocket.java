/*
 * Gives subclasses a main-looper Handler for posting work to the UI thread, plus a shared lock
 * object.
 */
package com.prilevio.socket;

import android.os.Handler;
import android.os.Looper;

public abstract class CBBaseSocket {
    /*UI线程Hanlder*/
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    protected Object lock = new Object();


    public Handler getUiHandler() {
        return mUIHandler;
    }

    protected void runOnUiThread(Runnable r) {
        mUIHandler.post(r);
    }
}
