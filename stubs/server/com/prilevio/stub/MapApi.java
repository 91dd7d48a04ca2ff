// Stand-in for the app's HTTP back end: weather per city, the car's position and trail, geofences per car.
package com.prilevio.stub;

import static com.prilevio.stub.ApiServer.fail;
import static com.prilevio.stub.ApiServer.map;

import com.prilevio.stub.ApiServer.Req;
import com.prilevio.stub.State.Car;
import com.prilevio.stub.State.Fence;
import com.prilevio.stub.State.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class MapApi {
    static void register(ApiServer s) {
        s.on("/ownerapp/user/getCurrentCityWeather.app", r -> {
            String city = r.need("cityName");
            Map<String, String> w = r.st.weather.getOrDefault(city, r.st.weather.get(city + "市"));
            if (w == null) throw new ApiServer.ApiError(-2, "暂无该城市天气");
            return w;
        });
        s.on("/comservice/trail/getCarLocation.app", r -> {
            Point p = r.st.lastPoint(r.device(r.s("sn")).sn);
            if (p == null) throw new ApiServer.ApiError(-2, "车载设备信号弱，连接失败");
            return map("latitude", String.valueOf(p.lat), "longitude", String.valueOf(p.lng),
                    "sendTime", State.fmt(p.time), "speed", String.valueOf(p.speed));
        });
        s.on("/comservice/trail/listOfTrails.app", MapApi::trail);

        s.on("/ownerapp/monitor/listOfZone.app", r -> {
            String sn = r.device(r.s("sn")).sn;
            return r.st.fences.stream().filter(f -> f.sn.equals(sn)).collect(Collectors.toList());
        });
        s.on("/ownerapp/monitor/saveZoneInfo.app", r -> {
            Fence f = new Fence();
            f.sn = r.device(r.s("sn")).sn;
            f.zoneId = r.st.fences.stream().mapToInt(x -> x.zoneId).max().orElse(0) + 1;
            r.st.fences.add(set(r, f));
            return f;
        });
        s.on("/ownerapp/monitor/updateZoneInfo.app", r -> set(r, fence(r)));
        s.on("/ownerapp/monitor/deleteZoneInfo.app", r -> {
            Fence f = fence(r);
            r.st.fences.remove(f);
            return map("zoneId", f.zoneId);
        });
    }

    /** The fence zoneId of the user's car. */
    private static Fence fence(Req r) {
        String sn = r.device(r.s("sn")).sn;
        int id = r.i("zoneId", 0);
        return r.st.fences.stream().filter(f -> f.zoneId == id && f.sn.equals(sn)).findFirst()
                .orElseThrow(() -> fail("围栏不存在"));
    }

    private static Fence set(Req r, Fence f) {
        int radius = r.i("radius", 0);
        String start = r.need("start"), end = r.need("end");
        if (radius <= 0) throw fail("围栏半径无效");
        if (!start.matches("\\d{2}:\\d{2}(:\\d{2})?") || !end.matches("\\d{2}:\\d{2}(:\\d{2})?")) throw fail("设防时间格式错误");
        f.radius = radius;
        f.start = start;
        f.end = end;
        f.zoneLatitute = r.need("zoneLatitute");
        f.zoneLongitude = r.need("zoneLongitude");
        return f;
    }

    /** The app's RespTraceDataBean: the car's points between start and end, and the trip summary computed from them. */
    private static Object trail(Req r) {
        Car c = r.device(r.s("sin"));
        Long from = State.parse(r.need("start")), to = State.parse(r.need("end"));
        if (from > to) throw fail("开始时间晚于结束时间");
        List<Point> l = State.of(r.st.trails, c.sn, from, to);
        if (l.isEmpty()) throw new ApiServer.ApiError(-2, "暂无轨迹数据信息");
        List<Map<String, Object>> items = new ArrayList<>();
        double km = 0;
        int max = 0;
        for (int i = 0; i < l.size(); i++) {
            Point p = l.get(i), prev = l.get(Math.max(0, i - 1));
            km += distance(prev, p);
            max = Math.max(max, p.speed);
            items.add(map("sin", c.sn, "ownerVIN", c.ownerVIN, "latitude", String.valueOf(p.lat),
                    "longitude", String.valueOf(p.lng), "sendTime", State.fmt(p.time), "speed", String.valueOf(p.speed),
                    "direction", String.valueOf(i + 1 < l.size() ? bearing(p, l.get(i + 1)) : bearing(prev, p)), "locateType", "1", "gps", "1",
                    "accStatus", p.speed > 0 ? "1" : "0", "runStatus", p.speed > 0 ? "行驶" : "静止",
                    "travelDistance", String.format("%.2f", km)));
        }
        double minutes = (l.get(l.size() - 1).time - l.get(0).time) / 60000.0;
        return map("status", 1, "trailList", items, "trailC", map("firstInfo", items.get(0),
                "lastInfo", items.get(items.size() - 1), "averageTime", String.valueOf(Math.round(minutes)),
                "averageSpeed", String.format("%.1f", minutes > 0 ? km / minutes * 60 : 0),
                "maxSpeed", String.valueOf(max), "allM", String.format("%.2f", km)));
    }

    /** Great-circle distance in km. */
    static double distance(Point a, Point b) {
        double dLat = Math.toRadians(b.lat - a.lat), dLng = Math.toRadians(b.lng - a.lng);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    /** Heading from a to b in whole degrees clockwise from north. */
    static long bearing(Point a, Point b) {
        double y = Math.sin(Math.toRadians(b.lng - a.lng)) * Math.cos(Math.toRadians(b.lat));
        double x = Math.cos(Math.toRadians(a.lat)) * Math.sin(Math.toRadians(b.lat))
                - Math.sin(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.cos(Math.toRadians(b.lng - a.lng));
        return Math.round((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }
}
