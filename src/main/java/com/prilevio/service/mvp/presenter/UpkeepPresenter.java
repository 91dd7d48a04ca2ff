/*
 * Sends the maintenance input to the model for a calculation and shows the result, with a loading
 * dialog covering the request.
 */
package com.prilevio.service.mvp.presenter;

import com.prilevio.service.mvp.bean.UpkeepBean;
import com.prilevio.service.mvp.contract.UpkeepContract;
import com.prilevio.vehicleservice.mvp.bean.RespUpkeepBean;
import com.prilevio.vehicleservice.net.rx.RxCallback;

import org.jetbrains.annotations.Nullable;

public class UpkeepPresenter extends UpkeepContract.AbsUpkeepPresenter {

    @Override
    public void onStart() {

    }

    @Override
    public void calcUpkeep(@Nullable UpkeepBean upkeep) {
        // Shown before the request and dismissed in both success and failure; a null upkeep is
        // passed to the model unchanged.
        mView.showLoading("正在计算保养...");
        mRxManager.add(mModel.calcUpkeep(upkeep)
                .subscribe(new RxCallback<RespUpkeepBean>() {
                    @Override
                    public void onSuccess(RespUpkeepBean result) {
                        mView.showCalcResult(result);
                        mView.dismissLoading();
                    }

                    @Override
                    public void onFailed(int status) {
                        mView.showCustomToast("计算失败!");
                        mView.dismissLoading();
                    }
                }));
    }
}
