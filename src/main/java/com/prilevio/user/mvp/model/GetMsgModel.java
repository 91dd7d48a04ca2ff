/*
 * Fetches the user's message list from IUserManagerApi at version "v1". The reply passes through
 * RxUtil's scheduler helper and then handleResult to yield a List<RespMsgBean>.
 */
package com.prilevio.user.mvp.model;

import com.prilevio.common.data.net.RxService;
import com.prilevio.user.api.IUserManagerApi;
import com.prilevio.user.mvp.bean.RespMsgBean;
import com.prilevio.user.mvp.contract.UserManagerContract;
import com.prilevio.vehicleservice.net.rx.RxUtil;

import java.util.List;

import rx.Observable;

public class GetMsgModel implements UserManagerContract.IGetMsgModel {


    @Override
    public Observable<List<RespMsgBean>> getMsg() {

        return RxService.createApi(IUserManagerApi.class)
                .getMsg("v1")
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }
}
