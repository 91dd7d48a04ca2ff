/*
 * Shared constant keys and codes: extra and preference keys, integer codes for callers and modes,
 * road book list paging values and HTTP version strings.
 */
package com.prilevio.vehicleservice.res;

/**
 * 常量
 */
public interface AppConst {
    String KEY_SEND_LOCATION_TYPE = "send_location_type";
    String KEY_INTENT = "intent";
    String KEY_DEVICE_ID = "deviceId";
    String MSG_ITEM = "MSG_ITEM";
    String CAR_BRAND_FROM = "from";
    String LOGIN_ACTION = "login.app";
    String KEY_CAR_BRAND = "car_brand";
    String KEY_CAR_TYPE = "car_type";
    int CAR_BRAND_FROM_ADD = 10;
    int CAR_BRAND_FROM_UPKEEP = 11;
    int CAR_TYPE_ADD = 10;
    int CAR_TYPE_EDIT = 20;
    String KEY_IS_BIND_CAR = "is_bind_car";
    String BIND_TYPE = "bind_type";
    int UNKNOWN_BIND = 30;
    int TYPE_BIND = 30;
    int IS_BIND = 100;
    int NOT_BIND = 200;

    /**
     * 行车路线的一些规则
     */
    interface RoadBookConst {
        /**
         * Paging starts at page 1, with 14 items per page.
         */
        int ROAD_BOOK_LIST_PAGE_NUM = 1;
        int ROAD_BOOK_LIST_PAGE_SIZE = 14;
    }

    interface HttpConst {
        String HTTP_VERSION = "v1";
        String HTTP_VERSION_V2 = "v2";
    }
}
