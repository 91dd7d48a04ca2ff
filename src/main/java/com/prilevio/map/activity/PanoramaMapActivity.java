/*
 * Shows a Baidu street-level panorama at the destination passed in the intent, or a no-panorama
 * layout when either coordinate is the string "0". getLayoutId reads END_LAT and END_LNG and sets
 * hasPanorama, and initData then uses that flag to decide whether to set up the toolbar and the
 * PanoramaView, while initView does nothing. When loading fails, the listener swaps the panorama
 * for the no_map view on the UI thread, and onDestroy releases the panorama before the activity is
 * torn down.
 */
package com.prilevio.map.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.prilevio.map.R;
import com.prilevio.vehicleservice.base.BaseAppActivity;

/**
 * 百度全景界面
 */
public class PanoramaMapActivity extends BaseAppActivity {
    private String mLat;
    private String mLng;
    PanoramaView panoramaView;
    /**
     * Set only by getLayoutId; initData does nothing while it is false.
     */
    private boolean hasPanorama;
    View mView;

    /**
     * Reads the extras as a side effect, so initData depends on this having run first; for example
     * END_LAT "0" selects activity_no_panorama_map even when END_LNG is a valid number.
     */
    public int getLayoutId() {
        Bundle bundle = this.getIntent().getExtras();
        mLat = bundle.getString("END_LAT");
        mLng = bundle.getString("END_LNG");

        int layoutId;

        if ("0".equals(mLat) || "0".equals(mLng)) {
            hasPanorama = false;
            layoutId = R.layout.activity_no_panorama_map;
        } else {
            hasPanorama = true;
            layoutId = R.layout.activity_panorama_map;
        }

        return layoutId;
    }

    public void initView(Bundle savedInstanceState) {

    }

    public void initData() {
        if (hasPanorama) {
            setToolBar((Toolbar) findViewById(R.id.toolbar), getString(R.string.title_activity_panorama));
            mView = findViewById(R.id.no_map);
            panoramaView = (PanoramaView) findViewById(R.id.panorama_view);
            // 设置全景图清晰度
            panoramaView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionHigh);
            // 设置全景图的显示经纬度
            panoramaView.setPanorama(Double.parseDouble(mLng), Double.parseDouble(mLat));
            // 设置全景图监听器
            panoramaView.setPanoramaViewListener(new PanoramaViewListener() {
                public void onLoadPanoramaBegin() {
                    Log.i(TAG, "onLoadPanoramaStart...");
                }

                public void onLoadPanoramaEnd(String json) {
                    Log.i(TAG, "onLoadPanoramaEnd : " + json);
                }

                //加载失败
                public void onLoadPanoramaError(String error) {
                    Log.i(TAG, "onLoadPanoramaError : " + error);
                    // The error callback changes visibility through runOnUiThread, so the swap
                    // happens on the main thread whatever thread reports the error.
                    runOnUiThread(() -> {
                        panoramaView.setVisibility(View.GONE);
                        mView.setVisibility(View.VISIBLE);
                    });
                }

                public void onDescriptionLoadEnd(String json) {
                }

                public void onMessage(String msgName, int msgType) {
                }

                public void onCustomMarkerClick(String key) {
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        //销毁view前一定调用该接口
        if (panoramaView != null) {
            // panoramaView stays null on the no-panorama layout, so the check skips destroy there.
            panoramaView.destroy();
        }
        super.onDestroy();
    }

}
