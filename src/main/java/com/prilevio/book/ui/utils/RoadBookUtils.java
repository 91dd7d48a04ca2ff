package com.prilevio.book.ui.utils;

import com.prilevio.book.consts.RoadBookConsts;

/**
 * 路书工具
 */
public class RoadBookUtils {

    /**
     * 坐标点的全景静态图地址
     *
     * @param lng    经度
     * @param lat    纬度
     * @param width  图片宽度
     * @param height 图片高度
     */
    public static String getLocation(String lng, String lat, int width, int height) {
        return RoadBookConsts.PANORAMA_URL + "v2?ak=" + RoadBookConsts.AK + "&mcode=" + RoadBookConsts.MCODE
                + "&width=" + width + "&height=" + height + "&location=" + lng + "," + lat + "&fov=180";
    }
}
