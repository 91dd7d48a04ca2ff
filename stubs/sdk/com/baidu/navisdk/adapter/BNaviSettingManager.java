// Stand-in for the Baidu navi SDK: guidance settings, kept in memory.
package com.baidu.navisdk.adapter;

import android.os.Bundle;

public class BNaviSettingManager {
    static int showTotalRoadConditionBar, voiceMode, realRoadCondition;
    static Bundle sdkParam = new Bundle();

    public static void setShowTotalRoadConditionBar(int mode) {
        showTotalRoadConditionBar = mode;
    }

    public static void setVoiceMode(int mode) {
        voiceMode = mode;
    }

    public static void setRealRoadCondition(int mode) {
        realRoadCondition = mode;
    }

    public static void setNaviSdkParam(Bundle bundle) {
        sdkParam = bundle;
    }
}
