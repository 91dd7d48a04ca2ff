/*
 * Fetches the trip list for an owner and device from the version "v1" endpoint. The page number
 * and size are fixed constants from AppConst, so only that one page is ever requested. Here
 * rxSchedulerHelper is composed before handleResult, the reverse of the info model. handleResult
 * unwraps the HttpResponse into RespRoadBookBean.
 */
package com.prilevio.book.mvp.model;

import com.prilevio.book.mvp.contract.RoadBookContract;
import com.prilevio.book.mvp.net.BookApiService;
import com.prilevio.common.data.net.RxService;
import com.prilevio.vehicleservice.mvp.bean.RespRoadBookBean;
import com.prilevio.vehicleservice.net.rx.RxUtil;
import com.prilevio.vehicleservice.res.AppConst;

import rx.Observable;

public class RoadBookListModel implements RoadBookContract.IGetRoadBookListModel {

    @Override
    public Observable<RespRoadBookBean> getRoadBookList(String ownerVIN, String sn, int friendType) {
        return RxService.createApi(BookApiService.class)
                .listOfRoadBook("v1", AppConst.RoadBookConst.ROAD_BOOK_LIST_PAGE_NUM,
                        AppConst.RoadBookConst.ROAD_BOOK_LIST_PAGE_SIZE, ownerVIN, sn, friendType)
                .compose(RxUtil.<RespRoadBookBean>rxSchedulerHelper())
                .compose(RxUtil.<RespRoadBookBean>handleResult());
    }
}
