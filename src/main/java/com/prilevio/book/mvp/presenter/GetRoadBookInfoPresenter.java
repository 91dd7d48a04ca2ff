/*
 * Loads one trip's points through the model and passes them to the view. The subscription is added
 * to mRxManager, the same holder the other presenter uses. onStart does nothing, so loading begins
 * only when getRoadBookInfo is called.
 */
package com.prilevio.book.mvp.presenter;

import com.prilevio.book.mvp.bean.RespRoadBookDetailBean;
import com.prilevio.book.mvp.contract.RoadBookContract;
import com.prilevio.vehicleservice.net.rx.RxCallback;

import java.util.List;

public class GetRoadBookInfoPresenter extends RoadBookContract.IGetRoadBookInfoPresenter {

    @Override
    public void onStart() {
    }

    @Override
    public void getRoadBookInfo(long roadbookId) {
        // Only onSuccess is overridden, so errors fall to RxCallback's default handling and the
        // view gets no call for them.
        mRxManager.add(mModel.getRoadBookInfo(roadbookId).subscribe(new RxCallback<List<RespRoadBookDetailBean>>() {
            @Override
            public void onSuccess(List<RespRoadBookDetailBean> roadBookDetailBeanResp) {
                mView.showRoadBookInfo(roadBookDetailBeanResp);
            }
        }));
    }
}
