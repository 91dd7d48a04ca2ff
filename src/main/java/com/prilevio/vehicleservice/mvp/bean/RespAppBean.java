/*
 * Holds the server's upgrade answer: latest version number, app name and the APK download URL.
 */
package com.prilevio.vehicleservice.mvp.bean;

/**
 * app is update or not
 */

public class RespAppBean {


    private int lastVersion;
    private String appName;
    /**
     * The presenter treats a null or empty value as no upgrade available.
     */
    private String updateApkUrl;

    public int getLastVersion() {
        return lastVersion;
    }

    public void setLastVersion(int lastVersion) {
        this.lastVersion = lastVersion;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getUpdateApkUrl() {
        return updateApkUrl;
    }

    public void setUpdateApkUrl(String updateApkUrl) {
        this.updateApkUrl = updateApkUrl;
    }
}
