/*
 * Holds one row of the hard-braking ranking: the single result of getBrake and each entry of
 * getBrakeList. A row carries the brake count, overall, province, city and area ranks, and display
 * fields. It also loads avatars through Glide. getHead builds an image URL for the signed-in user
 * from cached user info and passes it to loadRoundCornerHead, which applies the rounded-corner
 * transform.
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

public class RespBrakeBean {

    /**
     * rank : 0
     * brakeTimes : 1
     * provinceRank : 850
     * cityRank : 0
     * areaRank : 0
     * yesWalkingQuantity : 0
     */

    private int rank;
    private String nickName;
    private int brakeTimes;
    private int provinceRank;
    private int cityRank;
    private int areaRank;
    private String residentDesc;
    private int yesWalkingQuantity;
    /**
     * getHead does not read this field. To show the row's own avatar, a caller passes this URL to
     * loadRoundCornerHead.
     */
    private String headPhotoUrl;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getBrakeTimes() {
        return brakeTimes;
    }

    public void setBrakeTimes(int brakeTimes) {
        this.brakeTimes = brakeTimes;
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

    public String getResidentDesc() {
        return residentDesc;
    }

    public void setResidentDesc(String residentDesc) {
        this.residentDesc = residentDesc;
    }

    public int getYesWalkingQuantity() {
        return yesWalkingQuantity;
    }

    public void setYesWalkingQuantity(int yesWalkingQuantity) {
        this.yesWalkingQuantity = yesWalkingQuantity;
    }

    public String getHeadPhotoUrl() {
        return headPhotoUrl;
    }

    public void setHeadPhotoUrl(String headPhotoUrl) {
        this.headPhotoUrl = headPhotoUrl;
    }

    //加载圆角头像
    public void loadRoundCornerHead(ImageView img, String imageUrl) {
        // The application context ties the request to the app rather than to a screen, so stopping
        // an activity does not cancel it. If the load fails, icon_head_portrait is shown. RESULT
        // caches the transformed image on disk.
        Glide.with(CoreApp.getAppContext())
                .load(imageUrl)
                .transform(new RoundCornerTransform(CoreApp.getAppContext()))
                .error(R.mipmap.icon_head_portrait)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(img);
    }

    //加载用户头像
    public void getHead(ImageView headIv) {
        // Needs user info cached in AppCacheManager, because a null result throws
        // NullPointerException on getHead.
        RespUserInfo userInfo = AppCacheManager.get().getUserInfo();
        // For example, a head value of "a.jpg" gives the base URL string followed by
        // "/ownerapp/imgs/a.jpg". A null head is concatenated as the text "null".
        String imageUrl = JumpApplication.getInstance().setBaseUrl()
                + "/ownerapp/imgs/" + userInfo.getHead();
        loadRoundCornerHead(headIv, imageUrl);
    }
}
