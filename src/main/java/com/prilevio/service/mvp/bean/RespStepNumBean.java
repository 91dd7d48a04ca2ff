/*
 * Holds one row of the step ranking: the single result of getStepNum and each entry of
 * getStepNumList, while the count itself is sent through uploadStep. A row stores the walking
 * quantity, update time and rank date as server text, points added and total, and overall,
 * province, city and area ranks, plus display fields. getHead reads the signed-in user's head from
 * AppCacheManager, builds the image URL and hands it to loadRoundCornerHead. That method loads the
 * image through Glide with a rounded-corner transform.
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

public class RespStepNumBean {


    /**
     * id : 1959
     * walkingQuantity : 0
     * lastUpdateTime : 2018-01-30 17:00:03
     * walkRankDate : 2018-01-30
     * residentId : 10228
     * addIntegral : 2
     * totalIntegral : 108
     * rank : 1
     * provinceRank : 1
     * cityRank : 1
     * areaRank : 1
     * headPhotoUrl :
     */

    private int id;
    private String sn;
    /**
     * This is an int, like the walkingQuantity form field that uploadStep sends.
     */
    private int walkingQuantity;
    /**
     * Both time fields keep the server's text and are not parsed here.
     */
    private String lastUpdateTime;
    private String walkRankDate;
    /**
     * residentId is a String even when its value looks numeric, so compare it with equals.
     */
    private String residentId;
    private String residentDesc;
    /**
     * Unlike RespMileageBean, there is no before-award total here, only the points added and the
     * resulting total.
     */
    private int addIntegral;
    private int totalIntegral;
    private String nickName;
    private String ownerVIN;
    /**
     * Rank fields are plain ints, and one that is never set stays 0.
     */
    private int rank;
    private int provinceRank;
    private int cityRank;
    private int areaRank;
    /**
     * getHead ignores this field and always uses the cached user's head instead.
     */
    private String headPhotoUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getWalkingQuantity() {
        return walkingQuantity;
    }

    public void setWalkingQuantity(int walkingQuantity) {
        this.walkingQuantity = walkingQuantity;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getWalkRankDate() {
        return walkRankDate;
    }

    public void setWalkRankDate(String walkRankDate) {
        this.walkRankDate = walkRankDate;
    }

    public String getResidentId() {
        return residentId;
    }

    public void setResidentId(String residentId) {
        this.residentId = residentId;
    }

    public String getResidentDesc() {
        return residentDesc;
    }

    public void setResidentDesc(String residentDesc) {
        this.residentDesc = residentDesc;
    }

    public int getAddIntegral() {
        return addIntegral;
    }

    public void setAddIntegral(int addIntegral) {
        this.addIntegral = addIntegral;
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

    public String getOwnerVIN() {
        return ownerVIN;
    }

    public void setOwnerVIN(String ownerVIN) {
        this.ownerVIN = ownerVIN;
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
        // Loading with the application context keeps the request independent of any activity. On
        // failure icon_head_portrait is shown, and RESULT caches the rounded result on disk.
        Glide.with(CoreApp.getAppContext())
                .load(imageUrl)
                .transform(new RoundCornerTransform(CoreApp.getAppContext()))
                .error(R.mipmap.icon_head_portrait)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(img);
    }

    //加载用户头像
    public void getHead(ImageView headIv) {
        // A user must be cached in AppCacheManager, because a null user info throws
        // NullPointerException on getHead.
        RespUserInfo userInfo = AppCacheManager.get().getUserInfo();
        // For example, a head of "a.jpg" gives the base URL string followed by
        // "/ownerapp/imgs/a.jpg". A null head turns into the text "null".
        String imageUrl = JumpApplication.getInstance().setBaseUrl()
                + "/ownerapp/imgs/" + userInfo.getHead();
        loadRoundCornerHead(headIv, imageUrl);
    }
}
