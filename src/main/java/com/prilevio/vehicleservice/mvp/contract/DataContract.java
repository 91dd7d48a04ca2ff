/*
 * Declares the model, view and presenter roles for loading city data. The presenter's loadCityData
 * drives an ICityDataModel and reports back through ICityDataView.loadCitySuccess. The model also
 * offers synchronous lookups by city number or plate prefix, a fuel list, and saving and reading
 * of RespUserInfo.
 */
package com.prilevio.vehicleservice.mvp.contract;

import com.prilevio.common.base.CoreBaseModel;
import com.prilevio.common.base.CoreBasePresenter;
import com.prilevio.common.base.CoreBaseView;
import com.prilevio.vehicleservice.mvp.bean.LinkageBean;
import com.prilevio.vehicleservice.mvp.bean.RespCityData;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface DataContract {
    interface ICityDataModel extends CoreBaseModel {
        Observable<Map<String, RespCityData>> loadCityData();

        Map<String, RespCityData> loadSyncCityData();

        RespCityData getCityData(String cityNumber);

        /**
         * LocalDataModel takes the first two characters of the plate as the city number.
         */
        RespCityData getCityDataForCarNumber(String carNumber);

        LinkageBean getCarNumber();

        List<String> getFuelList();

        RespCityData getDefaultCity();

        void saveUserInfo(RespUserInfo user);

        RespUserInfo getUserInfo();
    }

    interface ICityDataView extends CoreBaseView {
        void loadCitySuccess();
    }

    abstract class AbsCityDataPresenter
            extends CoreBasePresenter<ICityDataModel, ICityDataView> {
        abstract public void loadCityData();
    }
}
