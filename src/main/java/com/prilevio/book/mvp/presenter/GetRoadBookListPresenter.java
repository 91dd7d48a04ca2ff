/*
 * Loads the trip list, checking connectivity before making any request. It routes success, empty
 * results and failures to different view calls. It also supplies two pure helpers for display:
 * address shortening and share-link building. Requests are registered in mRxManager with the
 * presenter's other subscriptions.
 */
package com.prilevio.book.mvp.presenter;

import com.prilevio.book.mvp.contract.RoadBookContract;
import com.prilevio.common.CoreApp;
import com.prilevio.common.utils.NetUtils;
import com.prilevio.vehicleservice.base.JumpApplication;
import com.prilevio.vehicleservice.mvp.bean.RespRoadBookBean;
import com.prilevio.vehicleservice.net.rx.RxCallback;

public class GetRoadBookListPresenter extends RoadBookContract.IGetRoadBookListPresenter {

    @Override
    public void onStart() {
    }

    @Override
    public void getRoadBookList(String ownerVIN, String sn, int friendType) {
        // Offline, no request is made and the view, if attached, gets onNetworkFailed instead.
        if (!NetUtils.isConnected(CoreApp.getAppContext())) {
            if (mView != null)
                mView.onNetworkFailed();
        } else {
            mRxManager.add(mModel.getRoadBookList(ownerVIN, sn, friendType)
                    .subscribe(new RxCallback<RespRoadBookBean>() {
                        @Override
                        public void onSuccess(RespRoadBookBean respRoadBookBean) {
                            // A null response or a null list leaves the view untouched, so
                            // whatever it showed before stays on screen.
                            if (respRoadBookBean == null || respRoadBookBean.getList() == null) {
                                return;
                            } else {
                                mView.showRoadBookList(respRoadBookBean);
                            }

                        }

                        @Override
                        public void onFailed(int status) {
                            // Status -2 hands null to the view. Every other status shows a toast
                            // instead, so the view's list method must accept null.
                            if (status == -2) {
                                mView.showRoadBookList(null);
                            } else
                                mView.showCustomToast("获取列表失败!");

                        }
                    }));
        }
    }

    @Override
    public String getAddress(String address) {
        // Examples: null gives "暂无地址"; a 20-character address is returned unchanged; a
        // 25-character one keeps its first 20 characters plus "-游记".
        if (address == null) {
            address = "暂无地址";
        } else if (address.length() > 20) {
            address = address.substring(0, 20) + "-游记";
        }
        return address;
    }

    @Override
    public String getShareUrl(RespRoadBookBean.ListBean listBean) {
        // listBean must be non-null. For roadbookId 42, the result is the base URL followed by
        // "/dist/#/book?roadbookId=42".
        return JumpApplication.getInstance().setBaseUrl() + "/dist/#/book?roadbookId=" + listBean.getRoadbookId();
    }
}
