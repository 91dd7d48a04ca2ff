/*
 * Sets up the Baidu map SDK for a given context and installs a custom map style. init must run
 * first: it creates or reuses the BMapManager with a listener that shows a toast for any non-zero
 * permission error code, calls SDKInitializer.initialize, then copies
 * customConfigdir/custom_config_black.txt from the assets into the app's files directory and
 * points MapView at that copy. mContext, saved by init, is the context the listener's toast uses.
 */
package com.prilevio.map.activity;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.MKGeneralListener;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MapView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MapApp {
    private Context mContext;
    /**
     * Public and reused: a second init call keeps the existing manager and only calls init on it
     * again.
     */
    public BMapManager mBMapManager = null;
    private static String PATH = "custom_config_black.txt";

    public void init(Context context) {
        mContext = context;
        initEngineManager(context);
        SDKInitializer.initialize(context);
        // 加载自定义样式文件
        setMapCustomFile(context, PATH);
    }

    public class MyGeneralListener implements MKGeneralListener {
        @Override
        public void onGetPermissionState(int iError) {
            // 非零值表示key验证未通过
            if (iError != 0) {
                // 授权Key错误：
                Toast.makeText(mContext,
                        "请在AndoridManifest.xml中输入正确的授权Key,并检查您的网络连接是否正常！error: " + iError, Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    // 初始化引擎
    private void initEngineManager(Context context) {
        if (mBMapManager == null) {
            mBMapManager = new BMapManager(context);
        }

        // A false return from init only shows a toast; SDK setup and the style copy still go
        // ahead.
        if (!mBMapManager.init(new MyGeneralListener())) {
            Toast.makeText(context, "BMapManager  初始化错误!", Toast.LENGTH_LONG)
                    .show();
        }

        Log.d("MapApp", "initEngineManager");
    }

    // 将assets中的样式文件复制到应用目录并设置为地图样式
    private void setMapCustomFile(Context context, String PATH) {
        FileOutputStream fos = null;
        String filesDir = null;
        InputStream is = null;
        try {
            is = context.getAssets().open("customConfigdir/" + PATH);
            // The whole asset is read into memory before the target file is touched, so a failed
            // open leaves any earlier copy in place.
            byte[] b = new byte[is.available()];
            is.read(b);
            // filesDir is set only after the asset opens and is read, and it becomes the folder
            // for both the copy and the style path below.
            filesDir = context.getFilesDir().getAbsolutePath();
            File f = new File(filesDir + "/" + PATH);
            // An existing copy is deleted and recreated, so the file holds the current asset bytes
            // rather than a mix of old and new content.
            if (f.exists()) {
                f.delete();
            }
            f.createNewFile();
            fos = new FileOutputStream(f);
            fos.write(b);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // This runs after the try block, so the style path is set even when the copy threw.
        MapView.setCustomMapStylePath(filesDir + "/" + PATH);
    }

}
