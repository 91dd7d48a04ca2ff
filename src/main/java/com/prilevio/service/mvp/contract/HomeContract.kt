/*
 * Defines the home screen's model-view-presenter contract. A presenter bound to HomeModel and
 * HomeView loads banner and model lists and hands them to the view's show callbacks, while
 * getBannerList2 and getHeaderModelList return lists directly to the caller.
 */
package com.prilevio.service.mvp.contract

import com.prilevio.common.base.CoreBaseModel
import com.prilevio.common.base.CoreBasePresenter
import com.prilevio.common.base.CoreBaseView
import com.prilevio.common.bean.ModelBean

interface HomeContract {
    interface HomeModel : CoreBaseModel
    interface HomeView : CoreBaseView {
        /**
         * Both list callbacks take a nullable list, so a view has to handle null as well as an
         * empty list.
         */
        fun showBannerList(modelList: List<ModelBean>?)
        fun showModelList(modelList: List<ModelBean>?)
        fun doInterval(count: Int)
    }

    abstract class HomePresenter : CoreBasePresenter<HomeModel, HomeView>() {
        abstract fun getBannerList()
        abstract fun getModelList()
        abstract fun onDestroy()
        abstract fun getBannerList2(): List<ModelBean>
        abstract fun startInterval(time: Int)
        abstract fun getHeaderModelList(): List<ModelBean>
    }

}
