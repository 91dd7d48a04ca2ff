// Stand-in for the app's HTTP back end: road books (trips of the car) with their points, driving events, photos and scores.
package com.prilevio.stub;

import static com.prilevio.stub.ApiServer.map;

import com.prilevio.stub.ApiServer.Req;
import com.prilevio.stub.State.Point;
import com.prilevio.stub.State.RoadBook;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class BookApi {
    static void register(ApiServer s) {
        s.on("/ownerapp/roadbook/listOfRoadBook.app", r -> {
            String sn = r.device(r.s("sn")).sn;
            // friendType 1 (road books of followed friends): nobody follows anyone here
            List<RoadBook> l = r.i("friendType", 0) != 0 ? new ArrayList<>() : r.st.roadBooks.stream()
                    .filter(b -> b.sn.equals(sn)).sorted((a, b) -> Long.compare(b.start, a.start)).collect(Collectors.toList());
            List<Object> out = new ArrayList<>();
            for (RoadBook b : ApiServer.page(l, r.i("pageNum", 1), r.i("pageSize", 14))) out.add(item(r, b));
            return map("list", ApiServer.nonEmpty(out, "暂无路书"));
        });
        s.on("/ownerapp/roadbook/getRoadBookInfo.app", r -> {
            State.Car c = r.device(null);
            String sn = c.sn;
            long id = Long.parseLong(r.need("roadbookId"));
            RoadBook b = r.st.roadBooks.stream().filter(x -> x.roadbookId == id && x.sn.equals(sn)).findFirst()
                    .orElseThrow(() -> ApiServer.fail("路书不存在"));
            b.newFlag = false;
            int score = score(r.st, b);
            List<Map<String, Object>> out = new ArrayList<>();
            List<Point> all = new ArrayList<>(State.of(r.st.trails, sn, b.start, b.end));
            all.addAll(State.of(r.st.events, sn, b.start, b.end));
            all.addAll(State.of(r.st.photos, sn, b.start, b.end));
            all.sort(Comparator.comparingLong(p -> p.time));
            for (Point p : all) {
                boolean photo = p.name != null;
                out.add(map("uniqueId", out.size(), "ownerVIN", c.ownerVIN, "sn", sn,
                        "longitude", String.valueOf(p.lng), "latitude", String.valueOf(p.lat),
                        "drivingTime", State.fmt(p.time), "drivingFlag", photo,
                        "drivingTypeId", photo ? "000" : p.type != null ? p.type : "",
                        "speed", p.speed + " km/h", "drivingScore", score,
                        "url", photo ? CarApi.photoUrl(r, p) : null));
            }
            return ApiServer.nonEmpty(out, "暂无路书详情");
        });
    }

    /** Events of each type during the trip, in the order of ServiceApi.EVENTS. */
    private static int[] counts(State st, RoadBook b) {
        int[] n = new int[ServiceApi.EVENTS.length];
        for (Point e : State.of(st.events, b.sn, b.start, b.end)) {
            for (int i = 0; i < n.length; i++) if (ServiceApi.EVENTS[i].equals(e.type)) n[i]++;
        }
        return n;
    }

    /** 100 less the penalty of each driving event during the trip. */
    private static int score(State st, RoadBook b) {
        return Math.max(0, 100 - st.eventPenalty * Arrays.stream(counts(st, b)).sum());
    }

    /** The app's RespRoadBookBean.ListBean. */
    private static Object item(Req r, RoadBook b) {
        List<Point> pts = State.of(r.st.trails, b.sn, b.start, b.end);
        Point first = pts.isEmpty() ? null : pts.get(0);
        return map("roadbookId", b.roadbookId, "roadbookStartTime", State.fmt(b.start), "roadbookEndTime", State.fmt(b.end),
                "newFlag", b.newFlag, "roadbookScore", score(r.st, b), "roadbookLocation", b.location,
                "roadbookLatitude", first == null ? null : String.valueOf(first.lat),
                "roadbookLongitude", first == null ? null : String.valueOf(first.lng),
                "scoreLevelOfDriving", Arrays.stream(counts(r.st, b)).mapToObj(String::valueOf).collect(Collectors.joining(",")));
    }
}
