/*
 * Static helpers for the map screens: location and permission checks, Chinese-labelled dialogs,
 * duration and distance text, and Baidu navigation setup. Navigation setup has an order: initDirs
 * stores the external storage root in mSDCardPath and makes the BaiduMapPrilevio folder under it.
 * initNavi then passes that path and folder name to BaiduNaviManager. The manager's callbacks set
 * authinfo and hasInitSuccess and apply initSetting, so callers read hasInitSuccess to learn
 * whether the engine came up.
 */
package com.prilevio.map.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNaviSettingManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.prilevio.common.CoreApp;

import java.io.File;
import java.text.DecimalFormat;

public class MapUtil {

    /**
     * Used both as the folder mkdir creates in initDirs and as the navigation SDK's folder in
     * initNavi.
     */
    private static final String APP_FOLDER_NAME = "BaiduMapPrilevio";
    /**
     * Request codes a caller can pass when asking for authBaseArr or authComArr, so the two
     * permission results can be told apart.
     */
    public static final int authBaiduLocateRequestCode = 3;
    //手机权限获取返回值
    public static final int authComRequestCode = 2;
    /**
     * Null until initDirs runs, and it stays null when storage is not mounted; initNavi then
     * passes null as the path.
     */
    private static String mSDCardPath = null;
    private static String authinfo = null;
    //导航授权是否初始化成功
    public static boolean hasInitSuccess = false;
    //基础权限：定位
    public static final String authBaseArr[] = {"android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"};
    //普通权限：获取设备imei
    public static final String authComArr[] = {"android.permission.READ_PHONE_STATE"};
    /**
     * Passed to the navigation engine as its TTS handler; every message falls to the default
     * branch and is ignored.
     */
    private static Handler ttsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int type = msg.what;
            switch (type) {
                default:
                    break;
            }

        }
    };
    /**
     * Also handed to init; both play callbacks are empty, so TTS start and end trigger nothing.
     */
    private static BaiduNaviManager.TTSPlayStateListener ttsPlayStateListener = new BaiduNaviManager.TTSPlayStateListener() {

        @Override
        public void playEnd() {
        }

        @Override
        public void playStart() {
        }
    };

    /**
     * Asks only about the GPS provider, so network-based location alone still gives false.
     */
    public static boolean isGPSEnabled() {
        LocationManager lm = (LocationManager) CoreApp.getAppContext().getSystemService(CoreApp.getAppContext().LOCATION_SERVICE);
        boolean isGPSConnected = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isGPSConnected;
    }

    public static void showGPSDialog(Activity activity) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setMessage("请打开GPS");
        dialog.setPositiveButton("确定", (dialogInterface, i) -> {
            Intent intent = new Intent(
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // Request code 0 sends the return from the settings screen to the activity's
            // onActivityResult, where GPS can be checked again.
            activity.startActivityForResult(intent, 0);
        });
        dialog.setNeutralButton("取消", (dialogInterface, i) ->
                dialogInterface.dismiss());
        dialog.show();
    }

    public static void showDissolveDialog(Activity activity) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setMessage("是否解散车队？");
        dialog.setPositiveButton("确定", (dialogInterface, i) -> {

        });
        dialog.setNeutralButton("取消", (dialogInterface, i) ->
                dialogInterface.dismiss());
        dialog.show();
    }

    // duration 单位为秒
    public static String getTimeStr(int duration) {
        StringBuilder durStr = new StringBuilder();
        // Anything under a minute, including zero or negative input, is shown as 1分钟 rather than
        // 0.
        if (duration < 60) {
            durStr.append("1");
            durStr.append("分钟");
        } else if (duration >= 60 && duration < 60 * 60) {
            durStr.append(duration / 60);
            durStr.append("分钟");
        } else {
            // Hours plus leftover minutes, both truncated: 3725 seconds gives 3725/3600 = 1 hour
            // and 3725/60 = 62, 62 % 60 = 2, so 1小时2分钟.
            durStr.append(duration / 60 / 60);
            durStr.append("小时");
            durStr.append(duration / 60 % 60);
            durStr.append("分钟");
        }
        return durStr.toString();
    }

    public static String getDistanceStr(int meters) {
        StringBuilder durStr = new StringBuilder();
        // Forces one decimal place, so 1500 m becomes 1.5公里 and 12345 m becomes 12.3公里; below 1000
        // the raw count is shown, as in 999米.
        DecimalFormat df = new DecimalFormat("###.0");
        System.out.println();
        if (meters < 1000) {
            durStr.append(meters);
            durStr.append("米");
        } else {
            double tmpDistance = meters / 1000.0;
            durStr.append(df.format(tmpDistance));
            durStr.append("公里");
        }
        return durStr.toString();
    }

    /**
     * 创建导航所需的文件夹
     */
    public static boolean initDirs() {
        boolean result = false;
        // Sets the shared path that initNavi reads, so this must run before it.
        mSDCardPath = getSdcardDir();
        if (mSDCardPath != null) {
            File f = new File(mSDCardPath, APP_FOLDER_NAME);
            if (!f.exists()) {
                try {
                    // An existing folder is reused; result becomes true once storage is mounted
                    // unless mkdir throws.
                    f.mkdir();
                } catch (Exception e) {
                    e.printStackTrace();
                    return result;
                }
            }
            result = true;
        }
        return result;
    }

    private static String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * 初始化导航SDK
     */
    public static void initNavi(Activity activity) {

        try {
            BaiduNaviManager.getInstance().init(activity, mSDCardPath, APP_FOLDER_NAME,
                    new BaiduNaviManager.NaviInitListener() {
                        @Override
                        public void onAuthResult(int status, String msg) {
                            // Status 0 means the key check passed; any other status stores the
                            // SDK's message after the failure text.
                            if (0 == status) {
                                authinfo = "key校验成功!";
                            } else {
                                authinfo = "key校验失败, " + msg;
                            }
                        }

                        @Override
                        public void initSuccess() {
                            // Set from the SDK callback, so it turns true only when init finishes,
                            // not when initNavi returns.
                            hasInitSuccess = true;
                            // 百度导航引擎初始化成功
                            initSetting();
                        }

                        @Override
                        public void initStart() {
                            // 百度导航引擎初始化开始
                        }

                        @Override
                        public void initFailed() {
                            // 百度导航引擎初始化失败
                        }
                    }, null, ttsHandler, ttsPlayStateListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initSetting() {
        BNaviSettingManager.setShowTotalRoadConditionBar(1);
        BNaviSettingManager.setVoiceMode(1);
        BNaviSettingManager.setRealRoadCondition(1);
        Bundle bundle = new Bundle();
        bundle.putString("tts_app_id", "YOUR_TTS_APP_ID");
        BNaviSettingManager.setNaviSdkParam(bundle);
    }

    /**
     * Returns false at the first permission not granted to this package; an empty array skips the
     * loop and gives true.
     */
    public static boolean hasPhoneAuth(String[] authArr) {
        boolean result = false;
        PackageManager pm = CoreApp.getAppContext().getPackageManager();
        for (String s : authArr) {
            int check = pm.checkPermission(s, CoreApp.getAppContext().getPackageName());
            if (check != PackageManager.PERMISSION_GRANTED) {
                return result;
            }
        }
        result = true;
        return result;
    }

    public static Marker addMarker(BaiduMap baiduMap, LatLng latLng, int resId) {
        Bitmap bmp = BitmapFactory.decodeResource(CoreApp.getAppContext().getResources(), resId);
        BitmapDescriptor bdCarPoint = BitmapDescriptorFactory.fromBitmap(bmp);
        // Anchor 0.5, 0.7 puts the icon's horizontal centre and a point 70% down its height on
        // latLng, so most of the icon sits above the position.
        OverlayOptions option = new MarkerOptions()
                .anchor(0.5f, 0.7f)
                .position(latLng)
                .icon(bdCarPoint);

        // The overlay built from MarkerOptions is cast to Marker so the caller keeps a handle to
        // it.
        return (Marker) baiduMap.addOverlay(option);
    }

}
