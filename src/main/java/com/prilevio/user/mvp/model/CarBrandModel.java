/*
 * Fetches vehicle brand and model data by creating an ICarService API through RxService on each
 * call and composing the shared RxUtil transformers onto the request.
 */
package com.prilevio.user.mvp.model;

import com.prilevio.common.data.net.RxService;
import com.prilevio.user.api.ICarService;
import com.prilevio.user.mvp.bean.RespCarBrandBean;
import com.prilevio.user.mvp.bean.RespCarModelBean;
import com.prilevio.user.mvp.contract.CarManagerContract;
import com.prilevio.vehicleservice.net.rx.RxUtil;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

public class CarBrandModel implements CarManagerContract.ICarBrandModel {

    @NotNull
    @Override
    public Observable<ResponseBody> getCarBrandList() {
        // Unlike the other two calls, this one skips RxUtil.handleResult, so the body arrives just
        // as the service returned it.
        return RxService.createApi(ICarService.class)
                .getAllCarBrand()
                .compose(RxUtil.rxSchedulerHelper());
    }

    @NotNull
    @Override
    public Observable<Map<String, List<RespCarBrandBean>>> getCarBrandGroups() {
        return RxService.createApi(ICarService.class)
                .getAllCarBrandGroups()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }

    @Override
    public Observable<List<RespCarModelBean>> getCarModelList(int brandId) {
        // brandId is forwarded unchanged, and the composition order (scheduler helper, then
        // handleResult) matches getCarBrandGroups.
        return RxService.createApi(ICarService.class)
                .getCarModelList(brandId)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult());
    }
}
