/*
 * Saves and edits the user's bound car through the model layer and keeps the cached user data in
 * AppCacheManager in step with each successful request. A save marks the cached user as having a
 * car and caches the car. An edit caches the car and then syncs its nickname through modify.
 * modify sends a modify-group packet over the ZCGroupApi connection when one is up and the cached
 * user has a phone serial; otherwise it stores the nickname in the "update" shared preferences
 * under "nick". The cache is changed only in onSuccess callbacks.
 */
package com.prilevio.user.mvp.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prilevio.common.CoreApp;
import com.prilevio.common.utils.LogUtil;
import com.prilevio.mileage.api.ZCGroupApi;
import com.prilevio.mileage.contants.ZCPacketConst;
import com.prilevio.mileage.packet.base.ZCIncrementNumber;
import com.prilevio.mileage.packet.req.ReqModifyPacket;
import com.prilevio.user.R;
import com.prilevio.user.mvp.contract.CarManagerContract;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.RespCarBean;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;
import com.prilevio.vehicleservice.net.rx.RxCallback;
import com.prilevio.vehicleservice.utils.ToastHelper;

public class CarPresenter extends CarManagerContract.AbsCarPresenter {


    @Override
    public void saveCarInfo(final RespCarBean carInfo) {
        // A null car shows a toast and sends nothing. Field contents are not checked here.
        if (null == carInfo) {
            mView.showCustomToast("请填写信息");
        } else {
            mView.showLoading("正在保存车辆信息...");
            mRxManager.add(mModel.saveCarInfo(carInfo)
                    .subscribe(new RxCallback<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            LogUtil.i(TAG, "saveCarInfo = " + o);
                            // 更新绑定车状态
                            AppCacheManager.get().getUserInfo().setCarStatus(1);
                            // 添加当前车辆信息
                            AppCacheManager.get().addBindCar(carInfo);
                            // Runs after both cache writes, so the cached car status and bound car
                            // are already set when the view is notified.
                            mView.onBindCarSuccess();
                        }

                        @Override
                        public void onFinished() {
                            mView.dismissLoading();
                        }
                    }));
        }
    }

    @Override
    public void updateCarInfo(final RespCarBean carInfo) {
        if (null == carInfo) {
            mView.showCustomToast("请填写信息");
        } else {
            mView.showLoading("正在修改车辆信息...");
            mRxManager.add(mModel.updateCarInfo(carInfo)
                    .subscribe(new RxCallback<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            LogUtil.i(TAG, "updateCarInfo = " + o);
                            // Edits also go through addBindCar, so the edited car is written to
                            // the same cache as a newly bound one.
                            AppCacheManager.get().addBindCar(carInfo);
                            mView.onSaveSuccess();
                            mView.showCustomToast("修改车辆成功");
                            // 发送修改昵称的报文
                            modify(carInfo.getNickName());

                        }

                        @Override
                        public void onFinished() {
                            mView.dismissLoading();
                        }
                    }));
        }
    }

    @Override
    public void getCarInfo(int carId) {
        // The fetched car goes straight to the view through onUpdateCar and is not cached.
        mRxManager.add(mModel.getCarInfo(carId)
                .subscribe(new RxCallback<RespCarBean>() {

                    @Override
                    public void onSuccess(RespCarBean car) {
                        LogUtil.i(TAG, "updateCarInfo = " + car);
                        mView.onUpdateCar(car);
                    }

                    @Override
                    public void onFinished() {
                        mView.dismissLoading();
                    }
                }));
    }


    @Override
    public void onStart() {

    }

    private void showBindCarTips() {
        View view = View.inflate(CoreApp.getAppContext(), R.layout.toast_bind_view, null);
        TextView textView = view.findViewById(R.id.tv_bind_text);

        String[] textArr = CoreApp.getAppResources().getStringArray(R.array.bind_car_array);
        if (null != textArr) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0, l = textArr.length; i < l; i++) {
                sb.append(textArr[i]).append("\n\n");
            }
            textView.setText(sb.toString());
        }
        ToastHelper.showCustomToast(view);
    }
    /**
     * 缓存昵称
     */
    private void putNick() {
        SharedPreferences sharedPreferences = CoreApp.getAppContext().getSharedPreferences("update", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("nick", AppCacheManager.get().getUserInfo().getNick()).commit();
    }

    /**
     * 同步车辆昵称：已连接时发送修改报文，否则缓存到本地
     */
    public void  modify(String nick){
        // The API instance is looked up on each call from the application context, so modify needs
        // no state from the view.
        ZCGroupApi sdk = ZCGroupApi.getInstance(CoreApp.getAppContext());
        if (sdk.isConnected()){
            RespUserInfo userInfo = AppCacheManager.get().getUserInfo();
            // The packet is sent only when a cached user exists and has a non-empty phone serial.
            // Otherwise the nickname is stored locally, the same as when there is no connection.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getPhoneSn())){
                ReqModifyPacket.Builder requestModifyBuilder = new ReqModifyPacket.Builder();
                requestModifyBuilder.setHeadStatus(0);
                requestModifyBuilder.setNick(nick);
                // The serial number is narrowed to one byte, so values wrap: 200 becomes -56 and
                // 300 becomes 44.
                int seq = ZCIncrementNumber.getInstance().getSerialNum();
                requestModifyBuilder.setSeq((byte) seq);
                requestModifyBuilder.setMsgType(ZCPacketConst.CBCmdType.CMD_REQ_MODIFY_GROUP);
                sdk.modify(requestModifyBuilder);
            } else {
                // no phone serial to send it with yet: kept like an offline change
                CoreApp.getAppContext().getSharedPreferences("update", Context.MODE_PRIVATE).edit().putString("nick", nick).commit();
            }
        }else{
            // commit writes the preference synchronously and replaces any nickname already stored
            // under "nick" in the "update" file.
            SharedPreferences sharedPreferences = CoreApp.getAppContext().getSharedPreferences("update", Context.MODE_PRIVATE);
            sharedPreferences.edit().putString("nick", nick).commit();
        }
    }


}
