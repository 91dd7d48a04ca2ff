/*
 * Sends a new owner number to IUserManagerApi.updateOwnerNo at version "v1", composing RxUtil's
 * scheduler helper and then handleResult onto the reply.
 */
package com.prilevio.user.mvp.model;

import com.prilevio.common.data.net.RxService;
import com.prilevio.user.api.IUserManagerApi;
import com.prilevio.user.mvp.contract.UserAccountContract;
import com.prilevio.vehicleservice.net.rx.RxUtil;

import rx.Observable;

public class UpdateOwnerModel implements UserAccountContract.IAccountOwnerModel {


    @Override
    public Observable<Object> updateOwnerNo(String ownerNo) {
        return RxService.createApi(IUserManagerApi.class)
                .updateOwnerNo("v1", ownerNo)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }
}
