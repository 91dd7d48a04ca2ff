/*
 * Declares the contracts for turning coordinates into an address and for navigation.
 * ILocationModel resolves latitude and longitude into an address string, and one overload can
 * report through ILocationView.onLocation with an error code. AbsJumpPresenter, bound to
 * IJumpView, opens a target given a JumpConfig and either a URL or an Activity class, or goes to
 * login.
 */
package com.prilevio.vehicleservice.mvp.contract;

import android.app.Activity;
import android.content.Context;

import com.prilevio.common.base.CoreBaseModel;
import com.prilevio.common.base.CoreBasePresenter;
import com.prilevio.common.base.CoreBaseView;
import com.prilevio.vehicleservice.mvp.presenter.JumpPresenter;

public interface GeneralContract {

    interface ILocationModel extends CoreBaseModel {
        String getAddress(double lat, double lng);
        String getAddress(double lat, double lng,ILocationView locationView);
    }

    interface ILocationView {
        void onLocation(int errorCode);
    }

    interface IJumpView extends CoreBaseView {

    }

    abstract class AbsJumpPresenter extends CoreBasePresenter<CoreBaseModel, IJumpView> {
        public abstract void skip(JumpPresenter.JumpConfig config, String url);
        public abstract void skipLogin(Context context);

        public abstract void skip(JumpPresenter.JumpConfig config,
                                  Class<? extends Activity> clazz);
    }

}
