/*
 * Holds the settings for one download. The Builder fills them in and the getters read them back.
 * Because the constructor is private, the Builder is the only way to get an instance. build
 * returns the same object the Builder has been filling, not a copy, so a later setter call on that
 * Builder still changes it. Defaults: download UI shown, roaming not allowed, and both mobile and
 * Wi-Fi networks allowed.
 */
package com.prilevio.updater.update;

import android.app.DownloadManager;
import android.content.Context;

/**
 * 下载配置
 */
public class UpdaterConfig {

    private Context context;
    private String title;
    private String description;
    private String fileUrl;
    private boolean canMediaScanner;
    private boolean dialog;
    /**
     * No Builder setter changes this, so it stays true unless changed inside this class.
     */
    private boolean showDownloadUI = true;
    private boolean allowedOverRoaming;
    /**
     * Bit flags joined with OR, the form that DownloadManager.Request.setAllowedNetworkTypes
     * takes; 0 would allow no network type at all.
     */
    private int allowedNetworkTypes = DownloadManager.Request.NETWORK_MOBILE
            | DownloadManager.Request.NETWORK_WIFI;

    private UpdaterConfig() {
    }

    public Context getContext() {
        return context;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public boolean isCanMediaScanner() {
        return canMediaScanner;
    }

    /**
     * 是否显示下载进度框（进度框模式下下载完成后由它安装）
     */
    public boolean isDialog() {
        return dialog;
    }

    public boolean isShowDownloadUI() {
        return showDownloadUI;
    }

    public boolean isAllowedOverRoaming() {
        return allowedOverRoaming;
    }

    public int getAllowedNetworkTypes() {
        return allowedNetworkTypes;
    }

    public static class Builder {
        /**
         * Created once per Builder; every setter writes into it and build hands out this same
         * instance.
         */
        private final UpdaterConfig config = new UpdaterConfig();

        public Builder(Context context) {
            config.context = context;
        }

        public Builder setTitle(String title) {
            config.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            config.description = description;
            return this;
        }

        public Builder setFileUrl(String fileUrl) {
            config.fileUrl = fileUrl;
            return this;
        }

        public Builder setCanMediaScanner(boolean canMediaScanner) {
            config.canMediaScanner = canMediaScanner;
            return this;
        }

        public Builder setDialog(boolean dialog) {
            config.dialog = dialog;
            return this;
        }

        public UpdaterConfig build() {
            return config;
        }
    }
}
