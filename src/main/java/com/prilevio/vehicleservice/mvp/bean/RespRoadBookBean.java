/*
 * Wraps a list of road book summaries. Each entry carries an id, start and end times, a new flag,
 * a score, the start place and coordinates, and a string summarising driving events. Entries are
 * Serializable so one can be passed whole, and url is the only field with a setter.
 */
package com.prilevio.vehicleservice.mvp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 路书列表
 */
public class RespRoadBookBean implements Serializable {

    private List<ListBean> list;

    /**
     * Null when the list is absent, not empty.
     */
    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        /**
         * roadbookId : 1002
         * roadbookStartTime : 2016-11-16 06:19:24
         * roadbookEndTime : 2016-11-16 07:19:24
         * newFlag : true
         * roadbookScore : 92
         * roadbookLocation : 起点地址
         * roadbookLongitude : 经度
         * roadbookLatitude : 纬度
         * scoreLevelOfDriving : 急刹车,急减速,急加速,急转弯次数
         * url : 全景图地址（客户端填写）
         */
        private long roadbookId;
        /**
         * Times stay as the strings sent, in the format shown above, so callers must parse them.
         */
        private String roadbookStartTime;
        private String roadbookEndTime;
        private boolean newFlag;
        private int roadbookScore;
        private String roadbookLocation;
        /**
         * Coordinates are strings and must be parsed before being placed on a map.
         */
        private String roadbookLongitude;
        private String roadbookLatitude;
        private String scoreLevelOfDriving;
        private String url;

        public long getRoadbookId() {
            return roadbookId;
        }

        public String getRoadbookStartTime() {
            return roadbookStartTime;
        }

        public String getRoadbookEndTime() {
            return roadbookEndTime;
        }

        public boolean isNewFlag() {
            return newFlag;
        }

        public int getRoadbookScore() {
            return roadbookScore;
        }

        public String getRoadbookLocation() {
            return roadbookLocation;
        }

        public String getRoadbookLongitude() {
            return roadbookLongitude;
        }

        public String getRoadbookLatitude() {
            return roadbookLatitude;
        }

        public String getScoreLevelOfDriving() {
            return scoreLevelOfDriving;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Lets the client attach the panorama address after loading, as the field notes above
         * describe.
         */
        public void setUrl(String url) {
            this.url = url;
        }
    }
}
