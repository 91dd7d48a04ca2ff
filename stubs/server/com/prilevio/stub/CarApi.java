// Stand-in for the app's HTTP back end: car brand table, the user's car, device binding, and the car's camera (remote photos).
package com.prilevio.stub;

import static com.prilevio.stub.ApiServer.fail;
import static com.prilevio.stub.ApiServer.map;

import com.prilevio.stub.ApiServer.Req;
import com.prilevio.stub.State.Car;
import com.prilevio.stub.State.Device;
import com.prilevio.stub.State.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

final class CarApi {
    static void register(ApiServer s) {
        s.open("/comservice/car/listOfAllCarBrand.app", r -> {
            Map<String, List<Object>> m = new TreeMap<>();
            r.st.brands.forEach(b -> m.computeIfAbsent(b.firstLetter, k -> new ArrayList<>())
                    .add(map("carBrandId", b.carBrandId, "carBrandName", b.carBrandName, "firstLetter", b.firstLetter)));
            return m;
        });
        s.open("/comservice/car/listOfAllCarSeriesByBrandId.app", r -> {
            int id = r.i("carBrandId", 0);
            return ApiServer.nonEmpty(r.st.brands.stream().filter(b -> b.carBrandId == id)
                    .flatMap(b -> b.series.stream()).collect(Collectors.toList()), "暂无车型");
        });
        s.on("/ownerapp/carInfo/getCarInfoById.app", r -> r.car(r.i("carId", 0)));
        s.on("/ownerapp/carInfo/saveCarInfo.app", r -> {
            if (r.st.car(r.user.carId) != null) throw fail("已添加车辆");
            r.need("carNo");
            Car c = new Car();
            c.carId = r.st.cars.stream().mapToInt(x -> x.carId).max().orElse(0) + 1;
            c.ownerVIN = String.format("LPRV%013d", c.carId);
            r.st.cars.add(fill(r, c));
            r.user.carId = c.carId;
            return c;
        });
        s.on("/ownerapp/carInfo/updateCarInfo.app", r -> fill(r, r.car(r.i("carId", 0))));
        s.on("/ownerapp/carInfo/saveSNInfo.app", CarApi::bind);

        s.on("/ownerapp/monitor/getCarCountInfo.app", r -> {
            Car c = r.device(r.s("sn"));
            Point p = r.st.lastPoint(c.sn);
            return map("ownerVIN", c.ownerVIN, "sn", c.sn, "speed", p == null ? "0" : String.valueOf(p.speed),
                    "mileage", c.totalMileage, "mainMileage", c.totalMileage - c.mainMileage);
        });
        s.on("/ownerapp/carInfo/getPhotoResidueCount.app", r -> map("residueCount", r.device(null).photoResidue));
        s.on("/ownerapp/carInfo/takePhoto.app", CarApi::takePhoto);
        s.on("/ownerapp/carInfo/getPhotoUrls.app", r -> {
            Car c = r.device(null);
            List<Point> l = State.of(r.st.photos, c.sn, 0, 0);
            List<Object> out = new ArrayList<>();
            for (int i = l.size() - 1; i >= 0 && out.size() < Math.max(1, r.i("photoCount", 1)); i--) {
                out.add(map("url", photoUrl(r, l.get(i)), "date", l.get(i).time));
            }
            return ApiServer.nonEmpty(out, "暂无照片");
        });
    }

    static String photoUrl(Req r, Point p) {
        return r.url("/image/" + p.sn + "/" + p.name);
    }

    /** The car's fields as the app's RespCarBean sends them (form fields of save / update). */
    private static Car fill(Req r, Car c) {
        if (r.s("carNo") != null) c.carNo = r.s("carNo").toUpperCase();
        if (r.s("carType") != null) c.carType = r.s("carType");
        if (r.s("nickName") != null) c.nickName = r.s("nickName");
        if (r.s("engineNo") != null) c.engineNo = r.s("engineNo");
        if (r.s("ownerVIN") != null) c.ownerVIN = r.s("ownerVIN").toUpperCase();
        return c;
    }

    /** Binds the scanned device (original SN and SIM number from its QR code) to the user's car. */
    private static Object bind(Req r) {
        Car c = r.car(r.i("carId", 0));
        String orig = r.need("originalSN");
        Device d = r.st.devices.stream().filter(x -> x.originalSN.equals(orig)).findFirst().orElse(null);
        if (d == null) throw fail("设备不存在");
        if (!d.gsmn.equals(r.need("gsmn"))) throw fail("设备信息不符");
        if (d.carId != 0 && d.carId != c.carId) throw fail("设备已被其他车辆绑定");
        r.st.devices.stream().filter(x -> x.carId == c.carId).forEach(x -> x.carId = 0);
        d.carId = c.carId;
        c.sn = d.sn;
        return map("sn", d.sn);
    }

    /** The device's camera takes takeCount photos at the car's last position, takeInterval seconds apart, the first one after the command. */
    private static Object takePhoto(Req r) {
        Car c = r.device(null);
        if (c.photoResidue <= 0) throw fail("本月拍照次数已用完");
        Point at = r.st.lastPoint(c.sn);
        if (at == null) throw new ApiServer.ApiError(-2, "车载设备信号弱，连接失败");
        long now = System.currentTimeMillis();
        for (int i = 0; i < Math.max(1, r.i("takeCount", 1)); i++) {
            Point p = new Point();
            p.sn = c.sn;
            p.lat = at.lat;
            p.lng = at.lng;
            p.time = now + (i + 1) * 1000L * r.i("takeInterval", 1);
            r.st.photos.add(r.st.namePhoto(p, i + 1));
        }
        c.photoResidue--;
        return map("residueCount", c.photoResidue, "takeDate", now);
    }
}
