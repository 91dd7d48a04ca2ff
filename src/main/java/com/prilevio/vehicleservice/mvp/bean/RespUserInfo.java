/*
 * Holds the logged-in user's profile as a Serializable bean, so that LocalDataModel can write it
 * to a private file and read it back with Java object streams. setHead builds a full picture URL
 * from the application's base URL and a file name, and getHead turns that URL back into the part
 * after its last slash. The binding checks depend on sn, carStatus and carList. The nickname is
 * not stored here: it is read from the first bound car in AppCacheManager, and a masked phone
 * number is used when that car has none.
 */
package com.prilevio.vehicleservice.mvp.bean;

import android.text.TextUtils;
import android.widget.ImageView;

import com.prilevio.vehicleservice.base.JumpApplication;
import com.prilevio.vehicleservice.cache.AppCacheManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录返回的用户信息类
 */
public class RespUserInfo implements Serializable {
    /**
     * 电话号码
     */
    private String phoneNumber;

    /**
     * 所属条形码
     */
    private String phoneSn;

    /**
     * openID
     */
    private String ownerNumber;

    /**
     * 头像路径
     */
    private String headPictureUrl;

    /**
     * session id
     */
    private String sessionId;

    /**
     * 车架号
     */
    private String ownerVIN;

    /**
     * 设备sn
     */
    private String sn;

    /**
     * 车id
     */
    private int carId;

    /**
     * 车绑定状态
     */
    private int carStatus;

    /**
     * 车辆信息列表
     */
    private List<RespCarBean> carList = new ArrayList<>();

    /**
     * Stores the complete URL, so a later setHeadPictureUrl call overwrites it. For example, head
     * "a.png" becomes the base URL followed by "/ownerapp/imgs/a.png".
     */
    public void setHead(String head) {
        this.headPictureUrl = JumpApplication.getInstance().setBaseUrl()+"/ownerapp/imgs/" + head;
    }

    /**
     * Returns only the last path segment, so a URL built by setHead gives back the head name that
     * was passed in, as long as that name had no slash. Returns null when no URL is set or the URL
     * contains no slash.
     */
    public String getHead() {
        if (headPictureUrl != null) {
            int index = headPictureUrl.lastIndexOf("/");
            if (index >= 0) {
                return headPictureUrl.substring(index + 1);
            }
        }

        return null;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getOwnerNumber() {
        return ownerNumber;
    }

    public void setOwnerNumber(String ownerNumber) {
        this.ownerNumber = ownerNumber;
    }

    public String getHeadPictureUrl() {
        return headPictureUrl;
    }

    public void setHeadPictureUrl(String headPictureUrl) {
        this.headPictureUrl = headPictureUrl;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void loadHead(ImageView imageView) {
    }

    public String getOwnerVIN() {
        return ownerVIN;
    }

    public void setOwnerVIN(String ownerVIN) {
        this.ownerVIN = ownerVIN;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getPhoneSn() {
        return phoneSn;
    }

    /**
     * 展示电话号码 138****1234
     */
    public String getShowPhone() {

        // Replaces the characters at indexes 3 through 6 with asterisks, so "13812345678" becomes
        // "138****5678". A null or empty number, or one of seven characters or fewer, gives an
        // empty string instead.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() > 6) {
            for (int i = 0; i < phoneNumber.length(); i++) {
                char c = phoneNumber.charAt(i);
                if (i >= 3 && i <= 6) {
                    sb.append('*');
                } else {
                    sb.append(c);
                }
            }
        }
        return sb.toString();
    }

    public void setPhoneSn(String phoneSn) {
        this.phoneSn = phoneSn;
    }

    public int getCarStatus() {
        return carStatus;
    }

    public void setCarStatus(int carStatus) {
        this.carStatus = carStatus;
    }

    public List<RespCarBean> getCarList() {
        return carList;
    }

    /**
     * A null argument is ignored, which keeps carList non-null for the size check in isBindCar.
     */
    public void setCarList(List<RespCarBean> carList) {
        if (carList != null) {
            this.carList = carList;
        }
    }

    /**
     * Replaces the whole list with this one car instead of appending to it. A null car leaves the
     * list unchanged.
     */
    public void addBindCar(RespCarBean car) {
        if (car != null) {
            carList.clear();
            carList.add(car);
        }
    }

    public boolean isBindDevice() {
        return !TextUtils.isEmpty(sn);
    }

    /**
     * Needs both carStatus equal to 1 and at least one car in the list; either condition alone
     * gives false.
     */
    public boolean isBindCar() {
        return carStatus == 1 && carList.size() > 0;
    }

    /**
     * Reads the first bound car from AppCacheManager rather than from carList, so the result can
     * differ from this object's own list.
     */
    public boolean isHasNick() {
        RespCarBean car = AppCacheManager.get().getFirstBindCar();
        return car != null && !TextUtils.isEmpty(car.getNickName());
    }

    /**
     * Looks up the cached first bound car again after isHasNick, so both lookups must see the same
     * car for the nickname to be non-empty.
     */
    public String getNick() {
        return isHasNick() ? AppCacheManager.get().getFirstBindCar().getNickName()
                : getShowPhone();
    }
}
