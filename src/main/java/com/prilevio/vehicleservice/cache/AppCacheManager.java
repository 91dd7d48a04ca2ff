/*
 * Holds session state for the whole process in one eagerly created instance reached through get():
 * the logged-in user and their cars, the city table, upgrade info, TCP registration and group
 * state. Everything lives only in memory, stays until overwritten, and starts as null or false.
 */
package com.prilevio.vehicleservice.cache;

import android.text.TextUtils;

import com.prilevio.vehicleservice.mvp.bean.RespAppBean;
import com.prilevio.vehicleservice.mvp.bean.RespCarBean;
import com.prilevio.vehicleservice.mvp.bean.RespCityData;
import com.prilevio.vehicleservice.mvp.bean.RespGroupInfoBean;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;

import java.util.List;
import java.util.Map;

/**
 * 内存缓存：登录用户、城市表、升级信息、组队状态
 */
public class AppCacheManager {

    private static final AppCacheManager instance = new AppCacheManager();

    private RespUserInfo userInfo;
    private Map<String, RespCityData> cityData;
    private RespAppBean upgradeBean;
    private boolean socketRegister;
    private boolean groupInfoAck;
    private RespGroupInfoBean groupInfo;

    private AppCacheManager() {
    }

    public static AppCacheManager get() {
        return instance;
    }

    public RespUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(RespUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 第一辆绑定的车，没有时为null
     */
    public RespCarBean getFirstBindCar() {
        if (userInfo == null)
            return null;
        List<RespCarBean> cars = userInfo.getCarList();
        // Null covers three cases: no user, a null car list and an empty car list. Otherwise the
        // result is the car at index 0.
        return cars == null || cars.isEmpty() ? null : cars.get(0);
    }

    public void addBindCar(RespCarBean car) {
        // Without a logged-in user, the car is dropped without notice.
        if (userInfo != null)
            userInfo.addBindCar(car);
    }

    public Map<String, RespCityData> getCityData() {
        return cityData;
    }

    public void setCityData(Map<String, RespCityData> cityData) {
        this.cityData = cityData;
    }

    public boolean isUpgradeApp() {
        // A bean whose download URL is null or empty counts as no upgrade.
        return upgradeBean != null && !TextUtils.isEmpty(upgradeBean.getUpdateApkUrl());
    }

    public void setUpgradeApp(RespAppBean upgradeBean) {
        this.upgradeBean = upgradeBean;
    }

    public RespAppBean getUpgradeBean() {
        return upgradeBean;
    }

    public boolean isSocketRegister() {
        return socketRegister;
    }

    public void setSocketRegister(boolean socketRegister) {
        this.socketRegister = socketRegister;
    }

    public boolean isGroupInfoAck() {
        return groupInfoAck;
    }

    public void setGroupInfoAck(boolean groupInfoAck) {
        this.groupInfoAck = groupInfoAck;
    }

    public RespGroupInfoBean getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(RespGroupInfoBean groupInfo) {
        this.groupInfo = groupInfo;
    }

    public boolean isExistGroup() {
        // Membership is judged only by groupInfo being non-null, so setGroupInfo(null) makes this
        // false; socketRegister and groupInfoAck are not consulted.
        return groupInfo != null;
    }
}
