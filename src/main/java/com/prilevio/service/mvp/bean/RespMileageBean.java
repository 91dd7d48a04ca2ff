/*
 * Holds one row of the mileage ranking: the single result of getMileage and each entry of
 * getMileageList. A row carries vehicle identifiers, current and total distance, points before and
 * after the latest award, and overall, province, city and area ranks. Like the brake and step
 * beans, it has avatar helpers. getHead reads the signed-in user's head from AppCacheManager and
 * builds a URL, which loadRoundCornerHead then loads through Glide with a rounded-corner
 * transform. Times and dates are kept as strings and are not parsed here.
 */
package com.prilevio.service.mvp.bean;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prilevio.common.CoreApp;
import com.prilevio.service.R;
import com.prilevio.vehicleservice.base.JumpApplication;
import com.prilevio.vehicleservice.cache.AppCacheManager;
import com.prilevio.vehicleservice.mvp.bean.RespUserInfo;
import com.prilevio.vehicleservice.utils.RoundCornerTransform;

/**
 * @Module-name Service
 * @Package-name com.prilevio.service.mvp.bean
 */

public class RespMileageBean {


    /**
     * id : 2624
     * devType : 0
     * travelDistance : 0
     * travelTotalDistance : 10470.6
     * lastGpsTime : 2018-11-27 15:59:57
     * mileageRankDate : 2018-11-16
     * residentId : 30218
     * addIntegral : 5
     * befTotalIntegral : 1025
     * totalIntegral : 1030
     * rank : 1
     * provinceRank : 1
     * cityRank : 1
     * areaRank : 1
     * headPhotoUrl :
     */

    private int id;
    private String ownerVIN;
    private String sn;
    private int devType;
    /**
     * Both distances are doubles, so fractional values such as the sample total of 10470.6 keep
     * their decimals.
     */
    private double travelDistance;
    private double travelTotalDistance;
    /**
     * Both time fields hold the server's text as-is, so any date arithmetic needs parsing first.
     */
    private String lastGpsTime;
    private String mileageRankDate;
    /**
     * residentId is a String even though the sample shows a number, so comparisons have to use
     * equals rather than ==.
     */
    private String residentId;
    private String residentDesc;
    /**
     * In the sample, totalIntegral 1030 is befTotalIntegral 1025 plus addIntegral 5. The bean only
     * stores these three values and does not check that sum.
     */
    private int addIntegral;
    private int befTotalIntegral;
    private int totalIntegral;
    private String nickName;
    /**
     * The rank fields are plain ints, so one that is never set stays 0.
     */
    private int rank;
    private int provinceRank;
    private int cityRank;
    private int areaRank;
    /**
     * getHead does not read this field and always builds its URL from the cached user info
     * instead.
     */
    private String headPhotoUrl;

    public String getResidentDesc() {
        return residentDesc;
    }

    public void setResidentDesc(String residentDesc) {
        this.residentDesc = residentDesc;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public double getTravelDistance() {
        return travelDistance;
    }

    public void setTravelDistance(double travelDistance) {
        this.travelDistance = travelDistance;
    }

    public double getTravelTotalDistance() {
        return travelTotalDistance;
    }

    public void setTravelTotalDistance(double travelTotalDistance) {
        this.travelTotalDistance = travelTotalDistance;
    }

    public String getLastGpsTime() {
        return lastGpsTime;
    }

    public void setLastGpsTime(String lastGpsTime) {
        this.lastGpsTime = lastGpsTime;
    }

    public String getMileageRankDate() {
        return mileageRankDate;
    }

    public void setMileageRankDate(String mileageRankDate) {
        this.mileageRankDate = mileageRankDate;
    }

    public String getResidentId() {
        return residentId;
    }

    public void setResidentId(String residentId) {
        this.residentId = residentId;
    }

    public int getAddIntegral() {
        return addIntegral;
    }

    public void setAddIntegral(int addIntegral) {
        this.addIntegral = addIntegral;
    }

    public int getBefTotalIntegral() {
        return befTotalIntegral;
    }

    public void setBefTotalIntegral(int befTotalIntegral) {
        this.befTotalIntegral = befTotalIntegral;
    }

    public int getTotalIntegral() {
        return totalIntegral;
    }

    public void setTotalIntegral(int totalIntegral) {
        this.totalIntegral = totalIntegral;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getProvinceRank() {
        return provinceRank;
    }

    public void setProvinceRank(int provinceRank) {
        this.provinceRank = provinceRank;
    }

    public int getCityRank() {
        return cityRank;
    }

    public void setCityRank(int cityRank) {
        this.cityRank = cityRank;
    }

    public int getAreaRank() {
        return areaRank;
    }

    public void setAreaRank(int areaRank) {
        this.areaRank = areaRank;
    }

    public String getHeadPhotoUrl() {
        return headPhotoUrl;
    }

    public void setHeadPhotoUrl(String headPhotoUrl) {
        this.headPhotoUrl = headPhotoUrl;
    }

    //加载圆角头像
    public void loadRoundCornerHead(ImageView img, String imageUrl) {
        // Using the application context means the load outlives any single screen. A failed load
        // falls back to icon_head_portrait, and RESULT stores the rounded image in the disk cache.
        Glide.with(CoreApp.getAppContext())
                .load(imageUrl)
                .transform(new RoundCornerTransform(CoreApp.getAppContext()))
                .error(R.mipmap.icon_head_portrait)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(img);
    }

    //加载用户头像
    public void getHead(ImageView headIv) {
        // Requires a user cached in AppCacheManager, because a null user info throws
        // NullPointerException at getHead.
        RespUserInfo userInfo = AppCacheManager.get().getUserInfo();
        // For example, a head of "a.jpg" yields the base URL string plus "/ownerapp/imgs/a.jpg". A
        // null head becomes the literal text "null" in the URL.
        String imageUrl = JumpApplication.getInstance().setBaseUrl()
                + "/ownerapp/imgs/" + userInfo.getHead();
        loadRoundCornerHead(headIv, imageUrl);
    }
}
