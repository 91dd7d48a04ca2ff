/*
 * Defines contracts for vehicle maintenance and driving-habit data. IUpkeepModel serves two
 * presenters: one only calculates upkeep and shows the result, and the other reads and sets the
 * stored upkeep mileage for a VIN. The driving-data contracts fetch a count, and then paged lists,
 * for a start and end time.
 */
package com.prilevio.service.mvp.contract

import com.prilevio.common.base.CoreBaseModel
import com.prilevio.common.base.CoreBasePresenter
import com.prilevio.common.base.CoreBaseView
import com.prilevio.service.mvp.bean.DrivingHabitBean
import com.prilevio.service.mvp.bean.UpkeepBean
import com.prilevio.vehicleservice.mvp.bean.DrivingHabitListBean
import com.prilevio.vehicleservice.mvp.bean.RespUpkeepBean
import rx.Observable

interface UpkeepContract {
    interface IUpkeepModel : CoreBaseModel {
        fun getUpkeep(vin: String): Observable<RespUpkeepBean>
        fun setUpkeep(vin: String, mileage: Int): Observable<RespUpkeepBean>
        /**
         * Accepts a null UpkeepBean, so implementations decide what a calculation without input
         * produces.
         */
        fun calcUpkeep(upkeep: UpkeepBean?): Observable<RespUpkeepBean>
    }

    interface IUpkeepView : CoreBaseView {
        fun showCalcResult(result: RespUpkeepBean)
    }

    abstract class AbsUpkeepPresenter : CoreBasePresenter<IUpkeepModel, IUpkeepView>() {
        /**
         * Passes a nullable UpkeepBean on to the model's calcUpkeep, and the outcome goes to
         * showCalcResult.
         */
        abstract fun calcUpkeep(upkeep: UpkeepBean?)
    }

    interface IUpkeepSetView : CoreBaseView {
        fun showUpkeepSuccess(upkeep: RespUpkeepBean)
        fun onSetUpkeepSuccess(mileage: Int)
    }

    abstract class AbsUpkeepSetPresenter : CoreBasePresenter<IUpkeepModel, IUpkeepSetView>() {
        abstract fun getUpkeep(vin: String)
        /**
         * Takes totalMileage, which the model's setUpkeep does not accept, so that value stays
         * with the presenter or the view; onSetUpkeepSuccess reports back a single mileage.
         */
        abstract fun setUpkeep(vin: String, mileage: Int, totalMileage: Int)
    }

    /*
     * 获取驾驶数据数量
     * */
    interface AbsGetDrivingDataCountModel : CoreBaseModel {
        /**
         * Times are plain strings, so their format is fixed by the caller and the backing service,
         * not by this contract.
         */
        fun getDrivingDataCount(startTime: String, endTime: String): Observable<DrivingHabitBean>
    }

    interface AbsGetDrivingDataCountView : CoreBaseView {
        fun showDrivingDataCount(bean: DrivingHabitBean)
    }

    abstract class AbsGetDrivingDataCountPresenter : CoreBasePresenter<AbsGetDrivingDataCountModel, AbsGetDrivingDataCountView>() {
        abstract fun getDrivingDataCount(startTime: String, endTime: String)
    }

    /*
    * 获取驾驶数据列表
    * */
    interface AbsGetDrivingDataListModel : CoreBaseModel {
        /**
         * Paged by pageNum and pageSize within the time range and filtered by drivingTypeId, which
         * is also a string.
         */
        fun listDrivingdata(drivingTypeId: String, pageNum: Int, pageSize: Int, startTime: String, endTime: String): Observable<DrivingHabitListBean>
    }

    interface AbsGetDrivingDataListView : CoreBaseView {
        fun showDrivingDataList(bean: DrivingHabitListBean)
    }

    abstract class AbsGetDrivingDataListPresenter : CoreBasePresenter<AbsGetDrivingDataListModel, AbsGetDrivingDataListView>() {
        abstract fun listDrivingdata(drivingTypeId: String, pageNum: Int, pageSize: Int, startTime: String, endTime: String)
    }
}
