/*
 * Shared constants for the map module: type codes passed to the fence time and radius dialogs,
 * preset fence radius choices, and intent extra keys.
 */
package com.prilevio.map.consts;

public class LocationConst {
    public static final String DIALOG_TYPE = "DIALOG_TYPE";
    //弹窗时间设置类型
    public static final int FENCE_START_TIME = 1;
    public static final int FENCE_END_TIME = 2;
    public static final int FENCE_RADIUS = 3;

    /**
     * Preset radius values offered for a fence.
     */
    public static class FenceRadius {
        //围栏半径
        public static final int RADIUS_300 = 300;
        public static final int RADIUS_500 = 500;
        public static final int RADIUS_1000 = 1000;
        public static final int RADIUS_5000 = 5000;
        public static final int RADIUS_10000 = 10000;
        public static final int RADIUS_50000 = 50000;
    }

    //开启路线规划页面的传参
    public static final String ROUTE_PLAN_NODE = "routePlanNode";
}
