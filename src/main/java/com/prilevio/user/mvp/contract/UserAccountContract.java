/*
 * Declares two small model-view-presenter groups for account edits. One changes the phone number,
 * and its update call carries both the new number and a message code. The other changes the owner
 * number. Each presenter is typed on its model and view through CoreBasePresenter.
 */
package com.prilevio.user.mvp.contract;

import com.prilevio.common.base.CoreBaseModel;
import com.prilevio.common.base.CoreBasePresenter;
import com.prilevio.common.base.CoreBaseView;

import java.util.Map;

import rx.Observable;

public interface UserAccountContract {

    interface IAccountPhoneView extends CoreBaseView {

        void startInterval(int time);

        void onUpdatePhoneSuccess();
    }

    interface IAccountPhoneModel extends CoreBaseModel {
        Observable<Object> getPhoneCode(String phoneNo);

        /**
         * Unlike getPhoneCode's untyped Object, the update reply is read as a String-to-String
         * map.
         */
        Observable<Map<String, String>> updatePhoneNo(String phoneNo, String msgCode);
    }

    abstract class AbsUpdatePhonePresenter extends CoreBasePresenter<IAccountPhoneModel, IAccountPhoneView> {
        public abstract void getPhoneCode(String phoneNo);

        public abstract void updatePhoneNo(String phoneNo, String msgCode);
    }


    interface IAccountOwnerView extends CoreBaseView {

        void onUpdateOwnerSuccess();
    }

    interface IAccountOwnerModel extends CoreBaseModel {
        Observable<Object> updateOwnerNo(String ownerNo);
    }

    abstract class AbsUpdateOwnerPresenter extends CoreBasePresenter<IAccountOwnerModel, IAccountOwnerView> {
        public abstract void updateOwnerNo(String ownerNo);
    }


}
