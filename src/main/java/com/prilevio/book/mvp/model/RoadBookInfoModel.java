/*
 * Fetches the points of one trip from the version "v1" endpoint. handleResult turns the
 * HttpResponse wrapper into the bare list, as the return type shows. rxSchedulerHelper is then
 * applied to that unwrapped stream. Nothing runs until the presenter subscribes.
 */
package com.prilevio.book.mvp.model;

import com.prilevio.book.mvp.bean.RespRoadBookDetailBean;
import com.prilevio.book.mvp.contract.RoadBookContract;
import com.prilevio.book.mvp.net.BookApiService;
import com.prilevio.common.data.net.RxService;
import com.prilevio.vehicleservice.net.rx.RxUtil;

import java.util.List;

import rx.Observable;

public class RoadBookInfoModel implements RoadBookContract.IGetRoadBookInfoModel {

    @Override
    public Observable<List<RespRoadBookDetailBean>> getRoadBookInfo(long roadbookId) {
        return RxService.createApi(BookApiService.class)
                .getRoadBookInfo("v1", roadbookId)
                .compose(RxUtil.<List<RespRoadBookDetailBean>>handleResult())
                .compose(RxUtil.<List<RespRoadBookDetailBean>>rxSchedulerHelper());
    }
}
