/*
 * Loads the city map through a LocalDataModel, stores it in the app-wide cache and then tells the
 * view it succeeded.
 */
package com.prilevio.vehicleservice.mvp.presenter;

import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.contract.DataContract;
import com.prilevio.vehicleservice.mvp.model.LocalDataModel;

/**
 * 加载城市列表，缓存到AppCacheManager后通知界面
 */
public class CityDataPresenter extends DataContract.AbsCityDataPresenter {

    /**
     * onStart must run before loadCityData, because mModel is only created here.
     */
    @Override
    public void onStart() {
        // attachVM(view, null): the model is made here
        mModel = new LocalDataModel();
    }

    @Override
    public void loadCityData() {
        // The cache is written before loadCitySuccess, so the view can already read the data from
        // AppCacheManager when it is notified. The subscription is added to mRxManager.
        mRxManager.add(mModel.loadCityData().subscribe(map -> {
            AppCacheManager.get().setCityData(map);
            mView.loadCitySuccess();
        }));
    }
}
