package com.prilevio.book.consts;

/**
 * 地图接口
 * 密匙AK 与 MCODE
 * <p/>
 * 请求接口
 *
 */
public class RoadBookConsts {

    public static final String AK = "YOUR_BAIDU_MAP_AK";
    public static final String MCODE = "YOUR_BAIDU_MAP_MCODE";
    /**
     * Ends with a slash, so request paths are appended without a leading one.
     */
    public static final String PANORAMA_URL= "http://api.map.baidu.com/panorama/";

}
