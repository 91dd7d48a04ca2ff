// Stand-in for the Baidu search SDK: the small place table the geocoder, location and panorama stand-ins answer from (bd09ll).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public final class PlaceTable {

    public static final class Place {
        public final String name, province, city, district, street;
        public final LatLng location;

        Place(String name, String province, String city, String district, String street, double lat, double lng) {
            this.name = name;
            this.province = province;
            this.city = city;
            this.district = district;
            this.street = street;
            this.location = new LatLng(lat, lng);
        }

        public String address() {
            return province + city + district + street;
        }
    }

    public static final Place[] PLACES = {
            new Place("深圳大学", "广东省", "深圳市", "南山区", "南海大道3688号", 22.5400, 113.9430),
            new Place("科技园", "广东省", "深圳市", "南山区", "科苑路15号", 22.5460, 113.9520),
            new Place("海岸城", "广东省", "深圳市", "南山区", "文心五路33号", 22.5235, 113.9410),
            new Place("深圳湾公园", "广东省", "深圳市", "南山区", "滨海大道3001号", 22.5170, 113.9560),
            new Place("世界之窗", "广东省", "深圳市", "南山区", "深南大道9037号", 22.5410, 113.9800),
            new Place("前海", "广东省", "深圳市", "南山区", "前湾一路1号", 22.5420, 113.9010),
            new Place("市民中心", "广东省", "深圳市", "福田区", "福中三路1号", 22.5490, 114.0660),
            new Place("华强北", "广东省", "深圳市", "福田区", "华强北路1002号", 22.5520, 114.0950),
            new Place("深圳火车站", "广东省", "深圳市", "罗湖区", "建设路1003号", 22.5380, 114.1240),
            new Place("东门", "广东省", "深圳市", "罗湖区", "解放路2002号", 22.5520, 114.1250),
            new Place("深圳北站", "广东省", "深圳市", "龙华区", "致远中路28号", 22.6150, 114.0360),
            new Place("深圳宝安国际机场", "广东省", "深圳市", "宝安区", "机场道1011号", 22.6330, 113.8210),
            new Place("大运中心", "广东省", "深圳市", "龙岗区", "龙翔大道3001号", 22.7000, 114.2200),
            new Place("大梅沙", "广东省", "深圳市", "盐田区", "盐梅路9号", 22.6000, 114.3100),
            new Place("广州塔", "广东省", "广州市", "海珠区", "阅江西路222号", 23.1120, 113.3310),
            new Place("广州南站", "广东省", "广州市", "番禺区", "石壁街道南站北路", 22.9950, 113.2760),
            new Place("天安门", "北京市", "北京市", "东城区", "东长安街", 39.9150, 116.4040),
    };

    /** Reverse lookups farther than this from every place find nothing. */
    public static final double REACH_M = 50000;

    /** The place nearest to the point within REACH_M, or null. */
    public static Place nearest(LatLng point) {
        if (point == null || !point.isServed()) return null;
        Place best = null;
        double bestM = REACH_M;
        for (Place p : PLACES) {
            double m = LatLng.distance(point, p.location);
            if (m <= bestM) {
                best = p;
                bestM = m;
            }
        }
        return best;
    }

    /** The first place whose name or address contains the text, within the city when one is given. */
    public static Place find(String city, String text) {
        if (text == null || text.trim().isEmpty()) return null;
        String t = text.trim();
        for (Place p : PLACES) {
            boolean inCity = city == null || city.isEmpty() || p.city.startsWith(city) || city.startsWith(p.city);
            if (inCity && (p.name.contains(t) || p.address().contains(t) || t.contains(p.name))) return p;
        }
        return null;
    }
}
