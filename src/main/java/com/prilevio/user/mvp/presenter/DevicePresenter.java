/*
 * Binds a scanned device to the user's car and stores the returned device serial in the cached
 * user info. The one-string overload splits a scan result into its parts and calls the
 * three-argument overload. That overload sends the request, and on success it shows bind tips, a
 * success toast and bindDeviceSuccess. Its onFinished dismisses the loading message and calls
 * restartScan. Bind tips are the lines of a string array, each followed by a blank line, shown in
 * a custom toast.
 */
package com.prilevio.user.mvp.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prilevio.common.CoreApp;
import com.prilevio.user.R;
import com.prilevio.user.mvp.contract.UserManagerContract;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;
import com.prilevio.vehicleservice.net.rx.RxCallback;
import com.prilevio.vehicleservice.utils.ToastHelper;

import java.util.Map;

import rx.Observable;

public class DevicePresenter extends UserManagerContract.AbsDevicePresenter {
    @Override
    public void onStart() {

    }

    @Override
    public void bindDevice(String gsm, String originalSN, int carId) {
        mView.showLoading("正在绑定设备...");
        Observable<Map<String, String>> observable = mModel.bindDevice(gsm, originalSN, carId);
        mRxManager.add(observable.subscribe(new RxCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> result) {
                // A null result still counts as success, and only the serial update is skipped. If
                // the "sn" key is missing, the cached serial is set to null.
                if(result != null) {
                    RespUserInfo userInfo = AppCacheManager.get().getUserInfo();
                    if (userInfo != null) {
                        userInfo.setSn(result.get("sn"));
                    }
                }
                showBindDeviceTips();
                mView.showCustomToast("绑定设备成功!");
                mView.bindDeviceSuccess();
            }

            @Override
            public void onFinished() {
                mView.dismissLoading();
                mView.restartScan();
            }
        }));
    }

    @Override
    public void bindDevice(String deviceSerial) {
        RespUserInfo userInfo = AppCacheManager.get().getUserInfo();
        // Without a cached user there is no car id to bind to, so the scan is rejected before
        // parsing. restartScan is not called on this path.
        if (userInfo == null) {
            mView.showCustomToast("请先绑定车!");
            return;
        }

        if (!TextUtils.isEmpty(deviceSerial)) {
            // 按"-"分隔：第二段为原始SN，第三段为GSM号
            String[] splits = deviceSerial.split("-");
            // A scan like "a-b-c" gives original SN "b" and GSM "c". Parts after the third are
            // ignored. Fewer than three parts fall through to the error toast and restartScan.
            if (splits != null && splits.length >= 3) {
                bindDevice(splits[2], splits[1], userInfo.getCarId());
                return;
            }
        }
        mView.showCustomToast("扫描的设备号有误!");
        mView.restartScan();
    }

    private void showBindDeviceTips() {
        View view = View.inflate(CoreApp.getAppContext(), R.layout.toast_bind_view, null);
        TextView textView = view.findViewById(R.id.tv_bind_text);

        String[] textArr = CoreApp.getAppResources().getStringArray(R.array.bind_device_array);
        if (null != textArr) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0, l = textArr.length; i < l; i++) {
                sb.append(textArr[i]).append("\n\n");
            }
            textView.setText(sb.toString());
        }
        ToastHelper.showCustomToast(view);
    }
}
