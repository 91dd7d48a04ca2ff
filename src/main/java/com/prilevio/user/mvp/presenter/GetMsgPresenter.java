/*
 * Fetches the user's messages and passes the list to the view.
 */
package com.prilevio.user.mvp.presenter;

import com.prilevio.user.mvp.bean.RespMsgBean;
import com.prilevio.user.mvp.contract.UserManagerContract;
import com.prilevio.vehicleservice.net.rx.RxCallback;

import java.util.ArrayList;
import java.util.List;

public class GetMsgPresenter extends UserManagerContract.AbsGetMsgPresenter {
    @Override
    public void onStart() {

    }

    @Override
    public void getMsg() {
        // No loading message is shown for this request.
        mRxManager.add(mModel.getMsg()
                .subscribe(new RxCallback<List<RespMsgBean>>() {
                    @Override
                    public void onSuccess(List<RespMsgBean> respMsgBeanList) {
                        mView.showMsg(respMsgBeanList);
                    }

                    @Override
                    public void onFailed(int status) {
                        // Status -2 is treated as having no messages and passes an empty list. Any
                        // other failure status calls nothing on the view.
                        if (status == -2) {
                            mView.showMsg(new ArrayList<RespMsgBean>());
                        }
                    }
                }));
    }
}
