/*
 * Groups the contracts for violation lookups, vehicle monitoring and photo download, step, mileage
 * and brake rankings, and step upload. In each contract a model returns RxJava 1 Observables, a
 * presenter extends CoreBasePresenter typed on that model and view, and a view receives the
 * results through its callbacks. Most presenter methods return Unit, so data reaches the screen
 * only through view calls. The convert methods and the monitor image getters are the exceptions:
 * they return their values synchronously to the caller. IImageModel is the one model here that
 * returns plain values instead of Observables.
 */
package com.prilevio.service.mvp.contract

import android.net.Uri
import com.prilevio.common.base.CoreBaseModel
import com.prilevio.common.base.CoreBasePresenter
import com.prilevio.common.base.CoreBaseView
import com.prilevio.common.data.net.listener.OnProgressListener
import com.prilevio.service.mvp.bean.PhotoInfo
import com.prilevio.service.mvp.bean.RespBrakeBean
import com.prilevio.service.mvp.bean.RespMileageBean
import com.prilevio.service.mvp.bean.RespMonitorDataBean
import com.prilevio.service.mvp.bean.RespMonitorPhotoBean
import com.prilevio.service.mvp.bean.RespStepNumBean
import com.prilevio.service.mvp.bean.RespVioHistoryBean
import com.prilevio.service.mvp.bean.ViolationBean
import java.io.File
import okhttp3.ResponseBody
import rx.Observable

interface ServiceContract {
    interface IViolationModel : CoreBaseModel {
        /**
         * Takes no vehicle arguments, unlike getList, which needs the plate number, VIN, engine
         * number and city code.
         */
        fun getOwnList(): Observable<List<RespVioHistoryBean>>
        fun getList(carNo: String, vin: String, engineNo: String, cityCode: String): Observable<List<RespVioHistoryBean>>
    }

    interface IViolationView : CoreBaseView {
        fun showOwnList(vioList: List<RespVioHistoryBean>)
        /**
         * The presenter methods take the same nullable append flag, but only showList carries it
         * back, so a view must treat null as a third state besides true and false.
         */
        fun showList(vioList: List<RespVioHistoryBean>, append: Boolean?)
        fun onFailed()
    }

    abstract class AbsViolationPresenter : CoreBasePresenter<IViolationModel, IViolationView>() {
        abstract fun getOwnList(append: Boolean?)
        abstract fun getList(append: Boolean?, carNo: String, vin: String, engineNo: String, cityCode: String)
        /**
         * Returns synchronously instead of going through the view, turning one history record into
         * a list of string-keyed maps.
         */
        abstract fun convert(vio: RespVioHistoryBean): List<Map<String, String>>
    }

    interface MonitorModel : CoreBaseModel {
        fun getRemainCount(): Observable<Map<String, Int>>
        fun getLastImage(): Observable<List<ViolationBean>>
        fun getCarCountInfo(sn: String, ownerVIN: String): Observable<RespMonitorDataBean>
        /**
         * Emits Any, so the result of a photo request has no typed payload and only completion or
         * error can be relied on.
         */
        fun takePhoto(takeCamera: Int, photoQuality: Int, takeCount: Int, takeInterval: Int): Observable<Any>
        fun getPhotoUrls(photoCount: Int): Observable<MutableList<RespMonitorPhotoBean>>
        /**
         * Progress arrives through the listener while the Observable emits the raw ResponseBody,
         * so the caller reads and closes the stream itself.
         */
        fun downloadImage(image: String, listener: OnProgressListener): Observable<ResponseBody>
    }

    /**
     * Every method here returns its value directly with no Observable, so it runs on whichever
     * thread calls it.
     */
    interface IImageModel : CoreBaseModel {
        fun getLastImage(): String
        fun getImageList(): List<File>
        fun getPhotoList(): List<PhotoInfo>
    }

    interface MonitorView : CoreBaseView {
        fun showMonitorData(result: RespMonitorDataBean)
        fun onRemainCount(count: Int)
        fun onTakePhotoStart(timeCount: Int)
        fun onDownloadStart(timeCount: Int)
        fun showProgress(progress: Int)
        fun onDownloadFailed()
        fun onCompleted(uri: Uri)
        fun showCancel()
    }

    abstract class MonitorPresenter : CoreBasePresenter<MonitorModel, MonitorView>() {
        /**
         * Unlike the violation presenter, this convert returns mutable maps, so callers may add or
         * change entries in the result.
         */
        abstract fun convert(vio: ViolationBean): List<MutableMap<String, String>>
        abstract fun fetchRemainCount()
        abstract fun getCarCountInfo(sn: String, ownerVIN: String)
        abstract fun takePhoto(takeCamera: Int, photoQuality: Int, takeCount: Int, takeInterval: Int)
        abstract fun getPhotoUrls(photoCount: Int)
        /**
         * Takes no arguments, so what it downloads has to come from state the presenter holds or
         * fetches itself.
         */
        abstract fun downloadImages()
        abstract fun getLastImage(): String
        abstract fun getImageList(): List<File>
        /**
         * cancelImages and stopDownload are separate entry points, and the view's showCancel and
         * onDownloadFailed give two matching outcomes.
         */
        abstract fun cancelImages()
        abstract fun stopDownload()
    }

    /*
     *   获取排名
     * */
    interface AbsRankModel : CoreBaseModel {
        /*
        * 个人排名 步数
        * */
        fun getStepNum(): Observable<RespStepNumBean>
        /*
        * 个人排名 里程
        * */
        fun getMileage(): Observable<RespMileageBean>
        /*
        * 个人排名 刹车
        * */
        fun getBrake(): Observable<RespBrakeBean>

        /*
        * 排名榜单 步数
        * */
        fun getStepNumList(type: Int, location: String): Observable<MutableList<RespStepNumBean>>
        /*
        * 排名榜单 里程
        * */
        fun getMileageList(type: Int, location: String): Observable<MutableList<RespMileageBean>>
        /*
        * 排名榜单 刹车
        * */
        fun getBrakeList(type: Int, location: String): Observable<MutableList<RespBrakeBean>>
    }

    /*
    *   获取排名
    * */
    interface AbsRankView : CoreBaseView {
        /*
        * 个人排名 步数
        * */
        fun showStepNum(respStepNumBean: RespStepNumBean)
        /*
        * 个人排名 里程
        * */
        fun showMileage(respMileageBean: RespMileageBean)
        /*
        * 个人排名 刹车
        * */
        fun showBrake(respBrakeBean: RespBrakeBean)

        /*
        * 排名榜单 步数
        * */
        fun showStepNumList(respStepNumBeanList: List<RespStepNumBean>)
        /*
        * 排名榜单 里程
        * */
        fun showMileageList(respMileageBeanList: List<RespMileageBean>)
        /*
        * 排名榜单 刹车
        * */
        fun showBrakeList(respBrakeBeanList: List<RespBrakeBean>)

        /*
        * 数据为空
        * */
        fun showEmptyList()
    }

    /*
    * 获取排名
    * */
    abstract class AbsRankPresenter : CoreBasePresenter<AbsRankModel, AbsRankView>() {
        /**
         * These take no arguments, and their results go to showStepNum, showMileage and showBrake
         * on the view.
         */
        abstract fun getStepNum()
        abstract fun getMileage()
        abstract fun getBrake()

        /**
         * Same type and location parameters as the model's matching list methods; an empty result
         * can be reported through showEmptyList.
         */
        abstract fun getStepNumList(type: Int, location: String)
        abstract fun getMileageList(type: Int, location: String)
        abstract fun getBrakeList(type: Int, location: String)
    }

    /*
    * 上传步数
    * */
    interface AbsUploadStepView : CoreBaseView {
    }

    interface AbsUploadStepModel : CoreBaseModel {
        /**
         * Emits Any, and AbsUploadStepView declares nothing beyond CoreBaseView, so any upload
         * outcome reaches the view only through the base view's methods.
         */
        fun uploadStep(walkingQuantity: Int, location: String): Observable<Any>
    }

    /*
    * 上传步数
    * */
    abstract class AbsUploadStepPresenter : CoreBasePresenter<AbsUploadStepModel, AbsUploadStepView>() {
        /**
         * Same parameters as the model's uploadStep.
         */
        abstract fun uploadStep(walkingQuantity: Int, location: String)

    }

}
