// Stand-in for the Baidu panorama SDK engine manager: init accepts the key at once and reports 0 to the listener.
package com.baidu.lbsapi;

import android.content.Context;

public class BMapManager {
    private final Context context;

    public BMapManager(Context context) {
        this.context = context;
    }

    public boolean init(MKGeneralListener listener) {
        if (context == null) {
            return false;
        }
        if (listener != null) {
            listener.onGetPermissionState(0);
        }
        return true;
    }
}
