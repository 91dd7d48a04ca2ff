/*
 * Groups a location view callback, an empty model interface and an abstract presenter that starts
 * and stops location requests.
 */
package com.prilevio.mileage.mvp.contract;

public interface ZCLocationContract {
    interface ILocationView {
        void onLocationChange(double lat, double lon);
    }

    interface ILocationModel {

    }

    abstract class AbsLocationPresenter {
        public abstract void requestLocation();
        public abstract void stopLocation();
    }
}
