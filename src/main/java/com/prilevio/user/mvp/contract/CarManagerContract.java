/*
 * Declares two model-view-presenter groups for vehicle data: one looks up brands and their models,
 * the other saves, updates and loads a single car record. Each presenter extends
 * CoreBasePresenter, typed on its model and its view. The presenter calls the model's
 * Observable-returning methods and reports results through the view callbacks. The brand presenter
 * declares getCarBrandList and getCarModelList, while the brand model also offers
 * getCarBrandGroups.
 */
package com.prilevio.user.mvp.contract;

import com.prilevio.common.base.CoreBaseModel;
import com.prilevio.common.base.CoreBasePresenter;
import com.prilevio.common.base.CoreBaseView;
import com.prilevio.user.mvp.bean.RespCarBrandBean;
import com.prilevio.user.mvp.bean.RespCarModelBean;
import com.prilevio.vehicleservice.mvp.bean.RespCarBean;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.Observable;

public interface CarManagerContract {

    interface ICarBrandView extends CoreBaseView {

        void showBrandList(List<RespCarBrandBean> carBrandBeans);

        void showModelList(List<RespCarModelBean> modelBeans);
    }


    interface ICarBrandModel extends CoreBaseModel {
        /**
         * Returns the unparsed response body, so callers parse it themselves; getCarBrandGroups
         * instead yields brand lists keyed by String.
         */
        Observable<ResponseBody> getCarBrandList();

        Observable<Map<String,List<RespCarBrandBean>>> getCarBrandGroups();

        /**
         * The List<RespCarModelBean> result has the same type that ICarBrandView.showModelList
         * accepts.
         */
        Observable<List<RespCarModelBean>> getCarModelList(int brandId);
    }


    /**
     * Presenter methods return void, so outcomes reach the screen through ICarBrandView callbacks
     * rather than as return values.
     */
    abstract class AbsCarBrandPresenter extends CoreBasePresenter<ICarBrandModel, ICarBrandView> {
        public abstract void getCarBrandList();

        public abstract void getCarModelList(int brandId);
    }

    interface ICarView extends CoreBaseView {
        void onSaveSuccess();

        void onUpdateCar(RespCarBean respCarBean);

        void onUpdateView(int codeSource, int brandId, int carBrandId, int type);

        void onBindCarSuccess();
    }

    interface ICarModel extends CoreBaseModel {
        /**
         * 保存车辆信息
         */
        Observable<Object> saveCarInfo(RespCarBean carBean);

        /**
         * 更新车辆信息
         */
        Observable<Object> updateCarInfo(RespCarBean carBean);

        /**
         * 获取车辆信息
         */
        Observable<RespCarBean> getCarInfo(int carId);
    }


    /**
     * Each abstract method takes the same argument as the ICarModel method of the same name, and
     * reports back through ICarView instead of returning a value.
     */
    abstract class AbsCarPresenter extends CoreBasePresenter<ICarModel, ICarView> {
        /**
         * 保存车辆信息
         */
        public abstract void saveCarInfo(RespCarBean carBean);

        /**
         * 更新车辆信息
         */
        public abstract void updateCarInfo(RespCarBean carBean);

        /**
         * 获取车辆信息
         */
        public abstract void getCarInfo(int carId);
    }
}
