// Stand-in for the app's HTTP back end: upkeep reminder and calculator, ranks and steps, driving events, violations.
package com.prilevio.stub;

import static com.prilevio.stub.ApiServer.fail;
import static com.prilevio.stub.ApiServer.map;

import com.prilevio.stub.ApiServer.Req;
import com.prilevio.stub.State.Car;
import com.prilevio.stub.State.Plate;
import com.prilevio.stub.State.Point;
import com.prilevio.stub.State.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class ServiceApi {
    /** Driving event types in the order of the app's tabs and of scoreLevelOfDriving. */
    static final String[] EVENTS = {"0WW", "0UU", "0TT", "0VV"};

    static void register(ApiServer s) {
        s.on("/ownerapp/maintain/getCarMaintenance.app", r -> upkeep(r, vinCar(r)));
        s.on("/ownerapp/maintain/updateCarMaintenance.app", r -> {
            Car c = vinCar(r);
            int m = r.i("mainMileage", -1);
            if (m < 0 || m > c.totalMileage) throw fail("保养里程须在0与总里程之间");
            c.mainMileage = m;
            return upkeep(r, c);
        });
        s.open("/ownerapp/maintain/getCarMaintenanceCount.app", ServiceApi::calculate);

        s.on("/ownerapp/carcount/getWalkByVIN.app", r -> rankBean(r, r.car(0), 0, 1));
        s.on("/ownerapp/carcount/listOfWalkRank.app", r -> rankList(r, 0));
        s.on("/ownerapp/carcount/getMileageRankByVIN.app", r -> rankBean(r, r.car(0), 1, 1));
        s.on("/ownerapp/carcount/listOfMileageRank.app", r -> rankList(r, 1));
        s.on("/ownerapp/carcount/getBrakeRankByVIN.app", r -> rankBean(r, r.car(0), 2, 1));
        s.on("/ownerapp/carcount/listOfBrakeRank.app", r -> rankList(r, 2));
        s.on("/ownerapp/carcount/saveSnWalk.app", r -> {
            Car c = r.car(0);
            c.walkingQuantity = r.i("walkingQuantity", c.walkingQuantity);
            String loc = r.s("location");
            if (loc != null && loc.split(",").length == 3) c.area = loc;
            c.lastUpdateTime = State.fmt(System.currentTimeMillis());
            return rankBean(r, c, 0, 1);
        });

        s.on("/ownerapp/drivingdata/getDrivingdataCount.app", r -> {
            Map<String, Object> m = map();
            for (String t : EVENTS) m.put("drivingData" + t, events(r, t).size());
            return m;
        });
        s.on("/ownerapp/drivingdata/listDrivingdata.app", r -> {
            List<Point> l = events(r, r.need("drivingTypeId"));
            String word = r.s("keyWord");
            List<Object> out = new ArrayList<>();
            for (Point e : ApiServer.page(l.stream().filter(e -> word == null || e.position.contains(word))
                    .sorted((a, b) -> Long.compare(b.time, a.time)).collect(Collectors.toList()),
                    r.i("pageNum", 1), r.i("pageSize", 10))) {
                out.add(map("drivingTime", State.fmt(e.time), "drivingPosition", e.position, "drivingTypeId", e.type,
                        "latitude", String.valueOf(e.lat), "longitude", String.valueOf(e.lng)));
            }
            return map("list", out);
        });

        s.on("/ownerapp/violation/getOneCarHistoryViolations.app", r -> {
            Plate p = r.st.plates.get(r.car(0).carNo);
            return ApiServer.nonEmpty(p == null ? null : p.violations, "暂无违章记录");
        });
        s.on("/ownerapp/violation/getViolationIndependence.app", r -> {
            Plate p = r.st.plates.get(r.need("plateNumber").toUpperCase());
            if (p == null) throw new ApiServer.ApiError(-2, "暂无违章记录");
            String vin = r.s("classno"), engine = r.s("engno");
            if (vin != null && !p.vin.endsWith(vin.toUpperCase()) || engine != null && !p.engineNo.endsWith(engine.toUpperCase())) {
                throw fail("车架号或发动机号不符");
            }
            return ApiServer.nonEmpty(p.violations, "暂无违章记录");
        });
    }

    /** The user's car, which ownerVIN (when sent) must name. */
    private static Car vinCar(Req r) {
        Car c = r.car(0);
        if (r.s("ownerVIN") != null && !r.s("ownerVIN").equals(c.ownerVIN)) throw fail("车辆不存在");
        return c;
    }

    /** The app's RespUpkeepBean: total and last-upkeep mileage, and the next five upkeep marks. */
    private static Object upkeep(Req r, Car c) {
        List<String> limits = new ArrayList<>();
        for (int i = 1; i <= 5; i++) limits.add(String.valueOf(c.mainMileage + i * r.st.upkeep.interval));
        return map("ownerVIN", c.ownerVIN, "mileage", c.totalMileage, "mainMileage", c.mainMileage, "limits", limits);
    }

    /** The upkeep calculator: each item is due in the last tenth of its mileage interval or the last month of its time interval. */
    private static Object calculate(Req r) {
        State.Upkeep u = r.st.upkeep;
        int km = r.i("mainMileage", 0);
        String rate = r.need("gasRate").replaceAll("[^0-9.].*$", "");
        if (km < 0 || rate.isEmpty()) throw fail("请输入正确的里程和排量");
        Long since = State.parse(r.s("buyTime") != null ? r.s("buyTime") : r.s("productTime"));
        int months = 0;
        if (since != null) {
            Calendar from = Calendar.getInstance(), now = Calendar.getInstance();
            from.setTimeInMillis(since);
            months = Math.max(0, (now.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12 + now.get(Calendar.MONTH) - from.get(Calendar.MONTH));
        }
        Map<String, Object> m = map("ownerVIN", r.s("ownerVIN"), "gasRate", r.s("gasRate"), "mileage", km,
                "oilWear", String.format("%.1fL/100km", u.fuelBase + u.fuelPerLitre * Double.parseDouble(rate)));
        List<String> due = new ArrayList<>();
        for (State.Upkeep.Item it : u.items) {
            int kmLeft = it.km - km % it.km, monthsLeft = it.months - months % it.months;
            boolean now = km > 0 && kmLeft <= it.km / 10 || months > 0 && monthsLeft <= 1;
            m.put(it.key, now ? "建议更换" : String.format("%d公里或%d个月后更换", kmLeft, monthsLeft));
            if (now) due.add(it.name);
        }
        String car = r.s("carBrand") != null ? r.s("carBrand") : "您的爱车";
        m.put("summary", due.isEmpty() ? car + "车况良好，暂无需要更换的项目" : car + "建议本次保养更换：" + String.join("、", due));
        return m;
    }

    /** Rank value of a car for kind 0 steps, 1 mileage, 2 brakes; higher ranks first (fewer hard brakes rank first). */
    private static double value(Car c, int kind) {
        return kind == 0 ? c.walkingQuantity : kind == 1 ? c.travelDistance : -c.brakeTimes;
    }

    /** Whether car c lies in the area loc ("省,市,区") at level 1 nation, 2 province, 3 city, 4 area. */
    private static boolean inArea(Car c, String loc, int level) {
        if (level <= 1) return true;
        if (c.area == null || loc == null) return false;
        String[] a = c.area.split(","), b = loc.split(",");
        for (int i = 0; i < level - 1; i++) {
            if (i >= a.length || i >= b.length || !a[i].equals(b[i])) return false;
        }
        return true;
    }

    private static int rank(State st, Car c, int kind, int level) {
        if (level > 1 && c.area == null) return 0;
        return 1 + (int) st.cars.stream().filter(o -> inArea(o, c.area, level) && value(o, kind) > value(c, kind)).count();
    }

    /** RespStepNumBean, RespMileageBean or RespBrakeBean of car c; rank is its rank at level. */
    private static Object rankBean(Req r, Car c, int kind, int level) {
        User owner = r.st.owner(c);
        Map<String, Object> m = map("id", c.carId, "sn", c.sn, "ownerVIN", c.ownerVIN, "residentDesc", c.area,
                "nickName", c.nickName != null ? c.nickName : c.carNo,
                "headPhotoUrl", owner == null || owner.head == null ? "" : r.url("/ownerapp/imgs/" + owner.head),
                "rank", rank(r.st, c, kind, level), "provinceRank", rank(r.st, c, kind, 2),
                "cityRank", rank(r.st, c, kind, 3), "areaRank", rank(r.st, c, kind, 4));
        if (kind == 0) m.putAll(map("walkingQuantity", c.walkingQuantity, "lastUpdateTime", c.lastUpdateTime));
        if (kind == 1) m.putAll(map("travelDistance", c.travelDistance, "travelTotalDistance", c.totalMileage));
        if (kind == 2) m.put("brakeTimes", c.brakeTimes);
        return m;
    }

    /** The ranking at level type (1 nation .. 4 area) of the area location, or of the user's car when none is sent. */
    private static Object rankList(Req r, int kind) {
        int level = r.i("type", 1);
        Car mine = r.st.car(r.user.carId);
        String loc = r.s("location") != null ? r.s("location") : mine == null ? null : mine.area;
        return ApiServer.nonEmpty(r.st.cars.stream().filter(c -> inArea(c, loc, level))
                .sorted(Comparator.comparingDouble(c -> -value(c, kind)))
                .map(c -> rankBean(r, c, kind, level)).collect(Collectors.toList()), "暂无排名");
    }

    /** The user's car's driving events of type within startTime..endTime, oldest first. */
    static List<Point> events(Req r, String type) {
        Car c = r.device(null);
        Long from = State.parse(r.s("startTime")), to = State.parse(r.s("endTime"));
        return State.of(r.st.events, c.sn, from == null ? 0 : from, to == null ? 0 : to)
                .stream().filter(e -> e.type.equals(type)).collect(Collectors.toList());
    }
}
