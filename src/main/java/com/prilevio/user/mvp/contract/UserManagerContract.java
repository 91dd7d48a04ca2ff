/*
 * Declares the contracts for login and registration, the message list, push-notification switches,
 * device binding and the user profile screen. Each group pairs a view of callbacks with a model of
 * Observable-returning requests, joined by an abstract presenter built on CoreBasePresenter. The
 * login and register presenters are typed on the concrete UserManagerModel class rather than on
 * IUserManagerModel, so they also see that class's static getDeviceId. Presenters mostly return
 * void and report through their view, but AbsLoginPresenter and AbsUserInfoPresenter also declare
 * methods that return values directly.
 */
package com.prilevio.user.mvp.contract;

import android.graphics.Bitmap;

import com.prilevio.common.base.CoreBaseModel;
import com.prilevio.common.base.CoreBasePresenter;
import com.prilevio.common.base.CoreBaseView;
import com.prilevio.user.mvp.bean.RespMsgBean;
import com.prilevio.user.mvp.bean.RespUnreadMsgBean;
import com.prilevio.user.mvp.bean.RespUploadHeadBean;
import com.prilevio.user.mvp.bean.UserBean;
import com.prilevio.user.mvp.model.UserManagerModel;
import com.prilevio.vehicleservice.mvp.bean.RespUpkeepBean;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;

import java.io.File;
import java.util.List;
import java.util.Map;

import rx.Observable;

public interface UserManagerContract {

    interface ILoginView extends CoreBaseView {

        void onShowVersion(String version);

        void onLoginSuccess(RespUserInfo respUserInfo);

        void onLoginFailed();

        void onVerifyFailed();
    }

    /**
     * Declares two login overloads, the second adding a boolean replyLogin; both are abstract, so
     * how that flag changes the flow is set by each subclass.
     */
    abstract class AbsLoginPresenter extends CoreBasePresenter<UserManagerModel, ILoginView> {
        public abstract void login(String loginId, String loginPwd);

        public abstract String getVersion();

        public abstract void onDestroy();

        public abstract void login(String userId, String pwd, boolean replyLogin);

        public abstract void registClientId(String id);

        public abstract boolean dispatcherServer(String url);
    }


    interface IRegisterView extends CoreBaseView {

        void startInterval(int time);

        void onRegisterSuccess(UserBean userBean);

        void onResetSuccess();
    }

    /**
     * register and reset take a whole UserBean, while the model's register and resetPwd take
     * separate strings, so a subclass has to unpack the bean. getCode and getCodeV2 line up with
     * getVerificationCode and getVerificationCodeV2.
     */
    abstract class AbsRegisterPresenter extends CoreBasePresenter<UserManagerModel, IRegisterView> {
        public abstract void register(UserBean params);

        public abstract void reset(UserBean params);

        public abstract void stopInterval();

        public abstract void getCode(String phone);

        public abstract void getCodeV2(String phone, int type);

    }


    /**
     * resetPwd yields a UserBean just as register does, and getVerificationCodeV2 adds an int type
     * that the first form lacks.
     */
    interface IUserManagerModel extends CoreBaseModel {
        /**
         * 登录
         */
        Observable<RespUserInfo> login(String loginId, String loginPwd);

        /**
         * 注册
         */
        Observable<UserBean> register(String mobile, String loginPwd, String validationCode);

        /**
         * 获取验证码
         */
        Observable<Object> getVerificationCode(String mobile);


        Observable<Object> getVerificationCodeV2(String mobile, int type);

        Observable<UserBean> resetPwd(String mobile, String loginPwd, String msgCode);

        Observable<Object> registClientId(String clientId);
    }


    interface IGetMsgView extends CoreBaseView {

        void showMsg(List<RespMsgBean> list);
    }

    interface IGetMsgModel extends CoreBaseModel {


        Observable<List<RespMsgBean>> getMsg();
    }


    abstract class AbsGetMsgPresenter extends CoreBasePresenter<IGetMsgModel, IGetMsgView> {


        public abstract void getMsg();
    }


    /**
     * Has one boolean callback for each of the six switch topics in IPushModel, plus
     * showAllStatus, whose map type matches getAllStatus.
     */
    interface IPushView extends CoreBaseView {

        void showUpkeepSuccess(RespUpkeepBean upkeepBean);

        void showAllStatus(Map<String, String> map);

        void setViolationFailed(boolean success);

        void setFenceFailed(boolean success);

        void setCollisionWarnFailed(boolean success);

        void setVibrationFailed(boolean success);

        void setUpkeepFailed(boolean success);

        void setRoadBookFailed(boolean success);
    }

    /**
     * Each of the six setters takes a single open flag, which PushModel turns into 0 for true and
     * 1 for false before sending. getUpkeep is the only call keyed by a vin string.
     */
    interface IPushModel extends CoreBaseModel {


        Observable<Object> setViolation(boolean open);

        Observable<Object> setFence(boolean open);

        Observable<Object> setVibration(boolean open);

        Observable<Object> setUpkeep(boolean open);

        Observable<Object> setCollisionWarn(boolean open);

        Observable<Object> setRoadBook(boolean open);

        Observable<Map<String, String>> getAllStatus();

        Observable<RespUpkeepBean> getUpkeep(String vinStr);

    }


    /**
     * Mirrors IPushModel method for method, with void returns.
     */
    abstract class AbsPushPresenter extends CoreBasePresenter<IPushModel, IPushView> {


        public abstract void setViolation(boolean open);

        public abstract void setFence(boolean open);

        public abstract void setVibration(boolean open);

        public abstract void setUpkeep(boolean open);

        public abstract void setCollisionWarn(boolean open);

        public abstract void setRoadBook(boolean open);

        public abstract void getAllStatus();

        public abstract void getUpkeep(String vinStr);
    }

    /**
     * The model takes gsm, originalSN and carId together in one call and yields a String map.
     */
    interface IDeviceModel extends CoreBaseModel {
        Observable<Map<String, String>> bindDevice(String gsm, String originalSN, int carId);
    }


    interface IDeviceView extends CoreBaseView {

        void bindDeviceSuccess();

        void restartScan();


    }

    /**
     * One overload takes only gsm; the other also takes originalSN and carId, matching
     * IDeviceModel.bindDevice.
     */
    abstract class AbsDevicePresenter extends CoreBasePresenter<IDeviceModel, IDeviceView> {

        public abstract void bindDevice(String gsm);

        public abstract void bindDevice(String gsm, String originalSN, int carId);
    }


    /**
     * Callbacks cover the uploaded picture's url and two unread results, with a single
     * showUnreadError shared between them.
     */
    interface AbsUserInfoView extends CoreBaseView {

        void updatePictureSuccess(String url);

        void showUnread(RespUnreadMsgBean respUnreadMsgBean);

        void showUnreadRoadBook(RespUnreadMsgBean respUnreadMsgBean);

        void showUnreadError();
    }

    /**
     * uploadPicture takes a File here, but the presenter's uploadPicture takes a path String, so
     * the subclass converts the path before calling the model.
     */
    interface AbsUserInfoModel extends CoreBaseModel {
        Observable<Object> logout();

        Observable<RespUnreadMsgBean> getUnread();

        Observable<RespUnreadMsgBean> getUnreadRoadBook();

        Observable<RespUploadHeadBean> uploadPicture(File file);
    }

    /**
     * getHeadUrl and savePicture return Strings directly instead of going through the view, and
     * savePicture takes an Android Bitmap.
     */
    abstract class AbsUserInfoPresenter extends CoreBasePresenter<AbsUserInfoModel, AbsUserInfoView> {
        public abstract void logout();

        public abstract void getUnread();

        public abstract void getUnreadRoadBook();

        public abstract void uploadPicture(String picPath);

        public abstract String getHeadUrl();

        public abstract String savePicture(Bitmap bitmap);
    }
}
