/*
 * Toggles six push-message topics and reads their combined status and an upkeep record, all
 * through IUserManagerApi at version "v1". Every setter maps its open flag the same way, true to 0
 * and false to 1, so the value sent is the inverse of the boolean. Each call then composes
 * RxUtil.rxSchedulerHelper and RxUtil.handleResult.
 */
package com.prilevio.user.mvp.model;

import com.prilevio.common.data.net.RxService;
import com.prilevio.user.api.IUserManagerApi;
import com.prilevio.user.mvp.contract.UserManagerContract;
import com.prilevio.vehicleservice.mvp.bean.RespUpkeepBean;
import com.prilevio.vehicleservice.net.rx.RxUtil;

import java.util.Map;

import rx.Observable;

public class PushModel implements UserManagerContract.IPushModel {


    @Override
    public Observable<Object> setViolation(boolean open) {

        // setViolation(true) sends 0 and setViolation(false) sends 1. The other five setters
        // repeat this mapping, so any change to it has to be made in all six.
        return RxService.createApi(IUserManagerApi.class)
                .pushViolationMsgControll("v1", open ? 0 : 1)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }


    @Override
    public Observable<Object> setFence(boolean open) {

        return RxService.createApi(IUserManagerApi.class)
                .pushFenceMsgControll("v1", open ? 0 : 1)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    @Override
    public Observable<Object> setVibration(boolean open) {

        // setVibration calls the service method named for shock messages, and setCollisionWarn
        // below calls the one named for impact warnings.
        return RxService.createApi(IUserManagerApi.class)
                .pushShockMsgControll("v1", open ? 0 : 1)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    @Override
    public Observable<Object> setUpkeep(boolean open) {

        return RxService.createApi(IUserManagerApi.class)
                .pushUpkeepMsgControll("v1", open ? 0 : 1)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    @Override
    public Observable<Object> setCollisionWarn(boolean open) {

        return RxService.createApi(IUserManagerApi.class)
                .pushImpactWarnMsgControll("v1", open ? 0 : 1)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    @Override
    public Observable<Object> setRoadBook(boolean open) {

        return RxService.createApi(IUserManagerApi.class)
                .pushRoadBookMsgControll("v1", open ? 0 : 1)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    @Override
    public Observable<Map<String, String>> getAllStatus() {

        // Returns the status of all switches as a String-to-String map, the form that
        // IPushView.showAllStatus takes.
        return RxService.createApi(IUserManagerApi.class)
                .getAllStatus("v1")
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    @Override
    public Observable<RespUpkeepBean> getUpkeep(String vinStr) {

        // vinStr is forwarded unchanged as the second argument.
        return RxService.createApi(IUserManagerApi.class)
                .getUpkeep("v1",vinStr)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }


}
