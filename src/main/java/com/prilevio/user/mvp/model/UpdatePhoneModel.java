/*
 * Requests a message code for a phone number, and submits the new number together with a code.
 * Both calls go through IUserManagerApi at version "v1", with RxUtil's scheduler helper followed
 * by handleResult.
 */
package com.prilevio.user.mvp.model;

import com.prilevio.common.data.net.RxService;
import com.prilevio.user.api.IUserManagerApi;
import com.prilevio.user.mvp.contract.UserAccountContract;
import com.prilevio.vehicleservice.net.rx.RxUtil;

import java.util.Map;

import rx.Observable;

public class UpdatePhoneModel implements UserAccountContract.IAccountPhoneModel {


    @Override
    public Observable<Object> getPhoneCode(String phoneNo) {
        return RxService.createApi(IUserManagerApi.class)
                .getPhoneCode("v1", phoneNo)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    @Override
    public Observable<Map<String, String>> updatePhoneNo(String phoneNo, String msgCode) {

        // The update reply is typed as a String map, unlike the plain Object returned for the code
        // request.
        return RxService.createApi(IUserManagerApi.class)
                .updatePhoneNo("v1", phoneNo, msgCode)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }


}
