// Stand-in for the app's back end: the API server's state in memory, loaded from stubs/data/seed.json ("ago" = minutes before load).
package com.prilevio.stub;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class State {
    public static class User {
        public int id, carId;
        public String phoneNumber, password, ownerNumber = "", head, phoneSn, clientId;
        public Map<String, String> switches = new LinkedHashMap<>();
    }

    /** Its JSON is the app's RespCarBean; the other fields are the car's values that the server keeps. */
    public static class Car {
        public int carId, carStatus = 1;
        public String carNo, carType, nickName, ownerVIN, engineNo, sn;
        public int totalMileage, mainMileage, photoResidue = 30, walkingQuantity, brakeTimes;
        public double travelDistance;
        public String area, lastUpdateTime;
    }

    public static class Device {
        public String originalSN, gsmn, sn;
        public int carId;
    }

    public static class Msg {
        public int userId, ago;
        public boolean read;
        public String messageType, messageContentTitle, messageContent, messageDate;
        public Map<String, String> messageObject;
        transient long time;
    }

    public static class Fence {
        public int zoneId, radius;
        public String sn, start, end, zoneLatitute, zoneLongitude;
    }

    /** A trail point, a driving event (type 0WW/0UU/0TT/0VV) or a photo of the car with device sn. */
    public static class Point {
        public String sn, type, position, name;
        public int ago;
        public double lat, lng;
        public int speed;
        long time;
    }

    public static class RoadBook {
        public long roadbookId;
        public String sn, location;
        public int from, to;
        public boolean newFlag;
        long start, end;
    }

    public static class Vio {
        public String plateNumber, date, area, act;
        public int money, fen, handled;
    }

    public static class Plate {
        public String vin, engineNo;
        public List<Vio> violations = new ArrayList<>();
    }

    public static class Brand {
        public int carBrandId;
        public String carBrandName, firstLetter;
        public List<Map<String, Object>> series = new ArrayList<>();
    }

    public static class Upkeep {
        public int interval;
        public double fuelBase, fuelPerLitre;
        public List<Item> items = new ArrayList<>();

        public static class Item {
            public String key, name;
            public int km, months;
        }
    }

    public static class App {
        public String appName;
        public int lastVersion;
    }

    public List<User> users = new ArrayList<>();
    public List<Car> cars = new ArrayList<>();
    public List<Device> devices = new ArrayList<>();
    public List<Msg> messages = new ArrayList<>();
    public List<Fence> fences = new ArrayList<>();
    public List<Point> trails = new ArrayList<>(), events = new ArrayList<>(), photos = new ArrayList<>();
    public List<RoadBook> roadBooks = new ArrayList<>();
    public Map<String, Plate> plates = new HashMap<>();
    public List<Brand> brands = new ArrayList<>();
    public Map<String, Map<String, String>> weather = new HashMap<>();
    public Upkeep upkeep = new Upkeep();
    public int eventPenalty;
    public App app = new App();
    /** sessionId -> user id; phone -> last SMS code sent; path -> file served (heads, photos, APK). */
    public final Map<String, Integer> sessions = new HashMap<>();
    public final Map<String, String> codes = new HashMap<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    static State load(String seed) throws IOException {
        State s;
        try (Reader in = Files.newBufferedReader(Paths.get(seed), StandardCharsets.UTF_8)) {
            s = ApiServer.GSON.fromJson(in, State.class);
        }
        long now = System.currentTimeMillis();
        for (User u : s.users) {
            for (String k : new String[]{"zone", "impact", "shock", "violation", "main", "roadbook"}) {
                u.switches.putIfAbsent(k, "0");
            }
            if (u.head != null) s.files.put("/ownerapp/imgs/" + u.head, jpeg(0x3F7FBF));
        }
        for (List<Point> l : Arrays.asList(s.trails, s.events, s.photos)) {
            // Unlike records on a real server, which keep fixed times, every time is recomputed
            // from the clock at load, so each restart moves all trails, events, photos, road books
            // and messages forward together.
            for (Point p : l) p.time = now - p.ago * 60000L;
        }
        for (Point p : s.photos) s.namePhoto(p, 1);
        for (RoadBook b : s.roadBooks) {
            b.start = now - b.from * 60000L;
            b.end = now - b.to * 60000L;
        }
        for (Msg m : s.messages) {
            m.time = now - m.ago * 60000L;
            m.messageDate = fmt(m.time);
            if (m.messageObject != null) m.messageObject.putIfAbsent("date", m.messageDate);
        }
        s.plates.forEach((no, p) -> p.violations.forEach(v -> v.plateNumber = no));
        return s;
    }

    /** The photo file name the app decodes: sn_seconds_lng*1e6_lat*1e6_00_0000_n.jpg, numbers in hex. */
    Point namePhoto(Point p, int n) {
        p.name = String.format("%s_%08X_%08X_%08X_00_0000_%d.jpg", p.sn, p.time / 1000,
                Math.round(p.lng * 1e6), Math.round(p.lat * 1e6), n);
        files.put("/image/" + p.sn + "/" + p.name, jpeg(0x808890));
        return p;
    }

    User user(int id) {
        return users.stream().filter(u -> u.id == id).findFirst().orElse(null);
    }

    public User userByPhone(String phone) {
        return users.stream().filter(u -> u.phoneNumber.equals(phone)).findFirst().orElse(null);
    }

    User owner(Car c) {
        return users.stream().filter(u -> u.carId == c.carId).findFirst().orElse(null);
    }

    public Car car(int id) {
        return cars.stream().filter(c -> c.carId == id).findFirst().orElse(null);
    }

    /** Points of device sn within [from, to] (0 = open end), oldest first. */
    static List<Point> of(List<Point> l, String sn, long from, long to) {
        return l.stream().filter(p -> p.sn.equals(sn) && p.time >= from && (to == 0 || p.time <= to))
                .sorted((a, b) -> Long.compare(a.time, b.time)).collect(Collectors.toList());
    }

    Point lastPoint(String sn) {
        List<Point> l = of(trails, sn, 0, 0);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    static String fmt(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
    }

    /** A time as the app sends it: "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss", "yyyy-MM-dd" or epoch ms; null when absent. */
    static Long parse(String s) {
        if (s == null || s.isEmpty()) return null;
        if (s.matches("\\d{13}")) return Long.parseLong(s);
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat df = new SimpleDateFormat(f);
                df.setLenient(false);
                if (s.length() == f.length()) return df.parse(s).getTime();
            } catch (ParseException ignored) {
            }
        }
        throw new ApiServer.ApiError(-1, "时间格式错误: " + s);
    }

    /** A plain placeholder picture of one colour. */
    static byte[] jpeg(int rgb) {
        try {
            BufferedImage im = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            Arrays.fill(((DataBufferInt) im.getRaster().getDataBuffer()).getData(), rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(im, "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The package the server holds for a version: a zip naming the app and version. */
    static byte[] apk(App a) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(out)) {
                z.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
                z.write(("App: " + a.appName + "\nVersion: " + a.lastVersion + "\n").getBytes(StandardCharsets.UTF_8));
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
