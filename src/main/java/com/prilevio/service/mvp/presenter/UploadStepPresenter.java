/*
 * Uploads a walking step count and a location through the model, but only when the device reports
 * a network connection; otherwise it shows a network-error toast and sends nothing.
 */
package com.prilevio.service.mvp.presenter;

import com.prilevio.common.CoreApp;
import com.prilevio.common.utils.NetUtils;
import com.prilevio.service.mvp.contract.ServiceContract;
import com.prilevio.vehicleservice.net.rx.RxCallback;
import com.prilevio.vehicleservice.res.R;

public class UploadStepPresenter extends ServiceContract.AbsUploadStepPresenter {


    @Override
    public void uploadStep(int walkingQuantity, String location) {
        if (!NetUtils.isConnected(CoreApp.getAppContext())) {
            mView.showCustomToast(CoreApp.getAppResources().getString(R.string.network_error));
            return;
        }
        // Without a model or Rx manager the upload is skipped silently. A successful result is
        // ignored, so nothing is shown to the user.
        if (mRxManager != null && mModel != null) {
            mRxManager.add(mModel.uploadStep(walkingQuantity, location)
                    .subscribe(new RxCallback<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                        }
                    }));
        }
    }

    @Override
    public void onStart() {

    }
}
