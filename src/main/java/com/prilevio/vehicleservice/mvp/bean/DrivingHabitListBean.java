/*
 * Holds one page of driving events, each with a type code, a time, place text and coordinates kept
 * as strings. No setters exist, so fields are filled only reflectively, such as by JSON mapping,
 * and are null otherwise.
 */
package com.prilevio.vehicleservice.mvp.bean;

import java.util.List;

/**
 * 驾驶习惯列表（listDrivingdata.app）的一页
 */
public class DrivingHabitListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * drivingTypeId : 0WW / 0UU / 0TT / 0VV
         * drivingTime : 2026-01-01 08:00:00
         */
        private String drivingTypeId;
        private String drivingTime;
        private String drivingPosition;
        /**
         * Coordinates are strings, so callers must parse them.
         */
        private String latitude;
        private String longitude;

        public String getDrivingTypeId() {
            return drivingTypeId;
        }

        public String getDrivingTime() {
            return drivingTime;
        }

        public String getDrivingPosition() {
            return drivingPosition;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
