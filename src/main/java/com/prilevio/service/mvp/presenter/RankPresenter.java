/*
 * Each get method subscribes one model request through mRxManager and passes the result straight
 * to the matching view method. onStart does nothing, so requests are made only when a get method
 * is called. The three single-value requests handle success only. The three list requests also
 * call showEmptyList when the request fails.
 */
package com.prilevio.service.mvp.presenter;

import com.prilevio.service.mvp.bean.RespBrakeBean;
import com.prilevio.service.mvp.bean.RespMileageBean;
import com.prilevio.service.mvp.bean.RespStepNumBean;
import com.prilevio.service.mvp.contract.ServiceContract;
import com.prilevio.vehicleservice.net.rx.RxCallback;

import java.util.List;

/**
 * Loads ranking data: step count, mileage and braking. Each comes as the user's own value and as a
 * list filtered by type and location.
 */
public class RankPresenter extends ServiceContract.AbsRankPresenter {

    @Override
    public void onStart() {

    }

    @Override
    public void getStepNum() {
        // There is no onFailed override, so failure handling is whatever RxCallback does by
        // default.
        mRxManager.add(mModel.getStepNum()
                .subscribe(new RxCallback<RespStepNumBean>() {
                    @Override
                    public void onSuccess(RespStepNumBean result) {
                        mView.showStepNum(result);
                    }
                }));
    }

    @Override
    public void getStepNumList(int type, String location) {
        // type and location go to the model unchanged; a failed request calls showEmptyList
        // instead of leaving the old list to the view.
        mRxManager.add(mModel.getStepNumList(type, location)
                .subscribe(new RxCallback<List<RespStepNumBean>>() {
                    @Override
                    public void onSuccess(List<RespStepNumBean> result) {
                        mView.showStepNumList(result);
                    }

                    @Override
                    public void onFailed(int status) {
                        mView.showEmptyList();
                    }
                }));
    }

    @Override
    public void getMileage() {
        // Same shape as getStepNum: success only.
        mRxManager.add(mModel.getMileage()
                .subscribe(new RxCallback<RespMileageBean>() {
                    @Override
                    public void onSuccess(RespMileageBean result) {
                        mView.showMileage(result);
                    }
                }));
    }

    @Override
    public void getMileageList(int type, String location) {
        // Same failure handling as getStepNumList.
        mRxManager.add(mModel.getMileageList(type, location)
                .subscribe(new RxCallback<List<RespMileageBean>>() {
                    @Override
                    public void onSuccess(List<RespMileageBean> result) {
                        mView.showMileageList(result);
                    }

                    @Override
                    public void onFailed(int status) {
                        mView.showEmptyList();
                    }
                }));
    }

    @Override
    public void getBrake() {
        // Same shape as getStepNum: success only.
        mRxManager.add(mModel.getBrake()
                .subscribe(new RxCallback<RespBrakeBean>() {
                    @Override
                    public void onSuccess(RespBrakeBean result) {
                        mView.showBrake(result);
                    }
                }));
    }

    @Override
    public void getBrakeList(int type, String location) {
        // Same failure handling as getStepNumList.
        mRxManager.add(mModel.getBrakeList(type, location)
                .subscribe(new RxCallback<List<RespBrakeBean>>() {
                    @Override
                    public void onSuccess(List<RespBrakeBean> result) {
                        mView.showBrakeList(result);
                    }

                    @Override
                    public void onFailed(int status) {
                        mView.showEmptyList();
                    }
                }));
    }

}
