// Stand-in for the Baidu panorama SDK: the listener that receives the key check result (0 = key accepted).
package com.baidu.lbsapi;

public interface MKGeneralListener {
    void onGetPermissionState(int iError);
}
