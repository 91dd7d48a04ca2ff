/*
 * Loads trace data for a vehicle over a time window and shows it, or an empty state, in the view
 * through the inherited mModel, mRxManager and mView.
 */
package com.prilevio.map.mvp.presenter;

import com.prilevio.common.CoreApp;
import com.prilevio.common.utils.NetUtils;
import com.prilevio.map.mvp.bean.RespTraceDataBean;
import com.prilevio.map.mvp.contract.LocationContract;
import com.prilevio.vehicleservice.net.rx.RxCallback;
import com.prilevio.vehicleservice.res.R;

public class RiskMapDataPresenter extends LocationContract.RiskMapDataPresenter {


    @Override
    public void onStart() {
    }

    @Override
    public void getTrailData(String vin, String sn, String startTime, String endTime) {
        // Offline with a view attached, only a network error toast appears; otherwise the request
        // is made.
        if (!NetUtils.isConnected(CoreApp.getAppContext()) && mView != null) {
            mView.showCustomToast(CoreApp.getAppResources().getString(R.string.network_error));
        } else {
            mRxManager.add(mModel.getTrailData(vin,
                    sn, startTime, endTime)
                    .subscribe(new RxCallback<RespTraceDataBean>() {
                        @Override
                        public void onSuccess(RespTraceDataBean bean) {
                            mView.showContent(bean);
                        }

                        @Override
                        public void onFailed(int status) {
                            // Status -2 means no trace data, giving a toast plus the empty state;
                            // other statuses change nothing on screen.
                            if (status == -2) {
                                mView.showCustomToast("暂无轨迹数据信息!");
                                mView.showEmpty();
                            }
                        }
                    }));
        }
    }


}
