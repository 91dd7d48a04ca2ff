/*
 * Groups the roles of the upgrade check: the model fetches the server's upgrade info, the
 * presenter acts on it and can start a download, and the view receives a boolean outcome.
 */
package com.prilevio.updater.mvp.contract;

import com.prilevio.common.base.CoreBasePresenter;
import com.prilevio.vehicleservice.mvp.bean.RespAppBean;

import rx.Observable;

public interface AppManagerContract {

    interface IAppManagerView {

        void onUpgrade(boolean isUpgrade);

    }


    interface IAppManagerModel {

        Observable<RespAppBean> checkUpgrade();

    }


    abstract class AbsAppManagerPresenter extends CoreBasePresenter<IAppManagerModel, IAppManagerView> {

        public abstract void checkUpgrade();

        public abstract void checkUpgrade(boolean isForeground);

        public abstract void downloadApk(String downloadUrl);

    }


}
