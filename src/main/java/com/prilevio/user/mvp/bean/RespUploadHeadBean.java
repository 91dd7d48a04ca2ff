/*
 * Holds the result of a head image upload, which is a URL and an update time.
 */
package com.prilevio.user.mvp.bean;

public class RespUploadHeadBean {
    private String trendsUrl;
    /**
     * The field is a long, but the code does not fix its unit.
     */
    private long updateTime;

    public String getTrendsUrl() {
        return trendsUrl;
    }

    public void setTrendsUrl(String trendsUrl) {
        this.trendsUrl = trendsUrl;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
