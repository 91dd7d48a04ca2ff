/*
 * Groups the model, view and presenter types for two screens: the trip list and the points of one
 * trip. Each presenter extends CoreBasePresenter, typed by its own model and view. Its
 * implementations ask the model for an rx Observable, subscribe to it, and push the result to the
 * view. The list presenter also formats addresses and builds share links.
 */
package com.prilevio.book.mvp.contract;

import com.prilevio.book.mvp.bean.RespRoadBookDetailBean;
import com.prilevio.common.base.CoreBaseModel;
import com.prilevio.common.base.CoreBasePresenter;
import com.prilevio.common.base.CoreBaseView;
import com.prilevio.vehicleservice.mvp.bean.RespRoadBookBean;

import java.util.List;

import rx.Observable;

public interface RoadBookContract {

    public interface IGetRoadBookListModel extends CoreBaseModel {

        /**
         * friendType selects the relationship: 0 for the owner, 1 for an owner being followed.
         */
        Observable<RespRoadBookBean> getRoadBookList(String ownerVIN,
                                                     String sn,
                                                     int friendType);
    }

    public interface IGetRoadBookListView extends CoreBaseView {

        /**
         * May receive null: the list presenter passes null for one failure status.
         */
        void showRoadBookList(RespRoadBookBean respRoadBookBean);

        void onNetworkFailed();
    }

    public abstract static class IGetRoadBookListPresenter
            extends CoreBasePresenter<IGetRoadBookListModel, IGetRoadBookListView> {

        public abstract void getRoadBookList(String ownerVIN,
                                             String sn,
                                             int friendType);

        /**
         * Returns display text for an address, with a placeholder for null and shortening for long
         * input.
         */
        public abstract String getAddress(String address);

        /**
         * Builds the web link used to share one trip from the list.
         */
        public abstract String getShareUrl(RespRoadBookBean.ListBean listBean);
    }

    public interface IGetRoadBookInfoModel extends CoreBaseModel {

        Observable<List<RespRoadBookDetailBean>> getRoadBookInfo(long roadbookId);
    }

    public interface IShowRoadBookInfoView extends CoreBaseView {

        void showRoadBookInfo(List<RespRoadBookDetailBean> roadBookDetailBeans);
    }

    public abstract static class IGetRoadBookInfoPresenter
            extends CoreBasePresenter<IGetRoadBookInfoModel, IShowRoadBookInfoView> {

        public abstract void getRoadBookInfo(long roadbookId);
    }

}
