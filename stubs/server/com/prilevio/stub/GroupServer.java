// Stand-in for the driving-group TCP server: 0x7E frames on port 3667 (register, teams, destination, position relay, status), state in memory; in-process for tests, or alone by main.
package com.prilevio.stub;

import com.prilevio.mileage.utils.CRCUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Users are known by the device id (RespUserInfo.phoneSn) they register with (0x0002). A team has
 * an id "&lt;admin id&gt;&amp;&lt;unix seconds&gt;", a six-digit code and its members, admin first. Frames from
 * clients are read by their length field; frames sent never hold 0x7E between the delimiters.
 */
public class GroupServer {
    private static final Map<Integer, GroupServer> RUNNING = new HashMap<>();
    private static final Charset GBK = Charset.forName("GBK");
    static final int MAX_MEMBERS = 20;

    static final int REGISTER = 0x0002, LOCATION = 0x0003, CREATE = 0x8001, DISSOLVE = 0x8002, JOIN = 0x8003,
            QUIT = 0x8004, REMOVE = 0x8005, MODIFY = 0x8006, PLACE = 0x8007, DELETE_PLACE = 0x8008, QUERY_GPS = 0x8009;
    static final int ACK = 0x0201, REGISTER_ACK = 0x0202, FORCED_EXIT = 0xF001, GROUP_INFO = 0xF002,
            CREATE_ACK = 0xF003, DISSOLVED = 0xF004, JOIN_ACK = 0xF005, JOINED = 0xF006, QUITTED = 0xF007,
            REMOVED = 0xF008, GPS = 0xF009, STATUS = 0xF00A, MODIFIED = 0xF00B, PLACE_SET = 0xF00C,
            PLACE_DELETED = 0xF00D, GPS_ACK = 0xF00E;

    private final Map<String, Member> members = new HashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final Random random = new Random();

    /** Starts the server on port, once per port (a port already bound counts as running). */
    public static synchronized GroupServer start(int port) {
        GroupServer server = RUNNING.get(port);
        if (server == null) {
            server = new GroupServer();
            try {
                ServerSocket socket = new ServerSocket();
                socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
                GroupServer s = server;
                daemon(() -> s.accept(socket), "group-server").start();
            } catch (BindException e) {
                System.out.println("Group server: port " + port + " already in use, taken as running");
            } catch (IOException e) {
                throw new IllegalStateException("Group server on port " + port, e);
            }
            RUNNING.put(port, server);
        }
        return server;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 3667;
        start(port);
        System.out.println("Group server on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    /** Drops every team; registered users stay. */
    public synchronized void reset() {
        groups.clear();
        for (Member m : members.values()) m.group = null;
    }

    /** The code of the team the device is in, or null. */
    public synchronized String codeOf(String deviceId) {
        Member m = members.get(deviceId);
        return m == null || m.group == null ? null : m.group.code;
    }

    /** The nick the device registered or last sent (0x8006), or null for an unknown device. */
    public synchronized String nickOf(String deviceId) {
        Member m = members.get(deviceId);
        return m == null ? null : m.nick;
    }

    /** The device ids of the team with this code, admin first (empty when there is none). */
    public synchronized List<String> membersOf(String code) {
        Group g = groups.get(code);
        return g == null ? new ArrayList<>() : new ArrayList<>(g.ids);
    }

    private void accept(ServerSocket server) {
        while (true) {
            try {
                Socket socket = server.accept();
                socket.setOOBInline(true);
                Conn c = new Conn(socket);
                daemon(() -> serve(c), "group-conn").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Conn c) {
        try {
            InputStream in = new BufferedInputStream(c.socket.getInputStream());
            byte[] rest;
            while ((rest = readFrame(in)) != null) {
                if (rest == HEARTBEAT) {
                    if (c.deviceId != null) send(c, ACK, 0, new Out().u8(0).u16(0).u8(0).bytes());
                    continue;
                }
                int type = ((rest[0] & 0xFF) << 8) | (rest[1] & 0xFF);
                ByteBuffer body = ByteBuffer.wrap(rest, 3, rest.length - 6);
                try {
                    handle(c, type, rest[2], body);
                } catch (RuntimeException e) {
                    System.out.println("Group server: bad frame " + Integer.toHexString(type) + ": " + e);
                }
            }
        } catch (IOException ignored) {
        } finally {
            closed(c);
        }
    }

    /** The client's heartbeat: one urgent byte 0xFF between frames, answered with a general ack to keep it alive. */
    static final byte[] HEARTBEAT = new byte[0];

    /**
     * Skips to a 0x7E (answering a heartbeat byte on the way), reads msgSize, then msgSize + 1 more bytes (type, seq, body, CRC, 0x7E). If the
     * last one is not 0x7E it resyncs from the byte after the start. Returns those bytes after msgSize;
     * null at the end of the stream. The CRC is not checked.
     */
    static byte[] readFrame(InputStream in) throws IOException {
        while (true) {
            int b = in.read();
            if (b == -1) return null;
            if (b == 0xFF) return HEARTBEAT;
            if (b != 0x7E) continue;
            in.mark(0x10010);
            int hi = in.read(), lo = in.read();
            if (lo == -1) return null;
            int size = (hi << 8) | lo;
            if (size >= 5) {
                byte[] rest = new byte[size + 1];
                int n = 0;
                while (n < rest.length) {
                    int r = in.read(rest, n, rest.length - n);
                    if (r == -1) return null;
                    n += r;
                }
                if (rest[size] == 0x7E) return rest;
            }
            in.reset();
        }
    }

    private synchronized void handle(Conn c, int type, byte seq, ByteBuffer body) {
        if (type == REGISTER) {
            register(c, seq, body);
            return;
        }
        Member m = c.deviceId == null ? null : members.get(c.deviceId);
        if (m == null) return; // not registered: only REGISTER is served
        Group g = m.group;
        switch (type) {
            case LOCATION: {
                int count = body.get();
                for (int i = 0; i < count; i++) {
                    body.get();
                    byte[] date = new byte[6];
                    body.get(date);
                    body.get();
                    m.lon = body.getInt();
                    m.lat = body.getInt();
                    body.getShort();
                    int additions = body.get();
                    body.position(body.position() + 4 * additions);
                    m.time = seconds(date);
                }
                if (g != null && count > 0) {
                    byte[] gps = new Out().id(m.id).i32(m.lat).i32(m.lon).i32(m.time).bytes();
                    for (String id : g.ids) if (!id.equals(m.id)) send(id, GPS, 0, gps);
                }
                send(c, ACK, seq, new Out().u8(seq).u16(type).u8(0).bytes());
                break;
            }
            case CREATE: {
                if (g != null) {
                    send(c, CREATE_ACK, seq, new Out().u8(seq).u8(2).u8(0).bytes());
                    break;
                }
                byte[] name = new byte[body.get() & 0xFF];
                body.get(name);
                long secs = now();
                while (gid(m.id, secs) == null) secs++;
                g = new Group(gid(m.id, secs), newCode(), new String(name, StandardCharsets.UTF_8), m.id);
                groups.put(g.code, g);
                m.group = g;
                send(c, CREATE_ACK, seq, new Out().u8(seq).u8(0).str(g.gid).fixed(g.code, 6).bytes());
                break;
            }
            case JOIN: {
                byte[] code = new byte[body.remaining()];
                body.get(code);
                Group target = groups.get(new String(code, StandardCharsets.UTF_8).trim());
                int ret = g != null ? 3 : target == null ? 1 : target.ids.size() >= MAX_MEMBERS ? 2 : 0;
                if (ret != 0) {
                    send(c, JOIN_ACK, seq, new Out().u8(seq).u8(ret).bytes());
                    break;
                }
                Out out = new Out().u8(seq).u8(0).str(target.gid).str(target.name).i32(target.lat).i32(target.lon)
                        .u8(target.ids.size());
                for (String id : target.ids) out.member(members.get(id));
                send(c, JOIN_ACK, seq, out.bytes());
                byte[] joined = new Out().id(m.id).str(m.nick).str(m.head).i32(now()).bytes();
                for (String id : target.ids) send(id, JOINED, 0, joined);
                target.ids.add(m.id);
                m.group = target;
                break;
            }
            case QUIT: {
                if (g == null) break;
                if (g.admin.equals(m.id)) {
                    dissolve(g);
                    break;
                }
                byte[] quitted = new Out().id(m.id).i32(now()).bytes();
                for (String id : g.ids) send(id, QUITTED, 0, quitted);
                g.ids.remove(m.id);
                m.group = null;
                break;
            }
            case DISSOLVE: {
                if (g != null && g.admin.equals(m.id)) dissolve(g);
                break;
            }
            case REMOVE: {
                if (g == null || !g.admin.equals(m.id)) break;
                List<String> removed = new ArrayList<>();
                for (String id : ids(body)) {
                    if (g.ids.contains(id) && !id.equals(g.admin) && !removed.contains(id)) removed.add(id);
                }
                if (removed.isEmpty()) break;
                Out out = new Out().u8(removed.size());
                for (String id : removed) out.id(id);
                byte[] notice = out.bytes();
                for (String id : g.ids) send(id, REMOVED, 0, notice);
                for (String id : removed) {
                    g.ids.remove(id);
                    members.get(id).group = null;
                }
                break;
            }
            case MODIFY: {
                String head = gbk(body);
                String nick = gbk(body);
                if (!head.isEmpty()) m.head = head;
                if (!nick.isEmpty()) m.nick = nick;
                if (g != null) {
                    byte[] modified = new Out().id(m.id).str(m.head).str(m.nick).bytes();
                    for (String id : g.ids) if (!id.equals(m.id)) send(id, MODIFIED, 0, modified);
                }
                send(c, ACK, seq, new Out().u8(seq).u16(type).u8(0).bytes());
                break;
            }
            case PLACE: {
                if (g == null || !g.admin.equals(m.id)) break;
                g.lat = body.getInt();
                g.lon = body.getInt();
                byte[] place = new Out().i32(g.lat).i32(g.lon).bytes();
                for (String id : g.ids) send(id, PLACE_SET, 0, place);
                break;
            }
            case DELETE_PLACE: {
                if (g == null || !g.admin.equals(m.id)) break;
                g.lat = 0;
                g.lon = 0;
                byte[] deleted = new Out().id(m.id).i32(now()).bytes();
                for (String id : g.ids) send(id, PLACE_DELETED, 0, deleted);
                break;
            }
            case QUERY_GPS: {
                if (g == null) break;
                List<Member> found = new ArrayList<>();
                for (String id : ids(body)) {
                    Member f = members.get(id);
                    if (g.ids.contains(id) && f.time != 0 && !found.contains(f)) found.add(f);
                }
                Out out = new Out().u8(seq).u8(found.size());
                for (Member f : found) out.id(f.id).i32(f.lat).i32(f.lon).i32(f.time);
                send(c, GPS_ACK, seq, out.bytes());
                break;
            }
            default:
                break;
        }
    }

    /**
     * u8 uuidLen, uuid, u16 vendor, u8 position type, u8 u8 version (major, minor), u8 login type, u8 typeLen, type
     * (GBK, "ANDROID&lt;release&gt;[;1;nick;head]"). Answers 0x0202 (ack 0 = registered) and 0xF002.
     */
    private void register(Conn c, byte seq, ByteBuffer body) {
        byte[] uuid = new byte[body.get() & 0xFF];
        body.get(uuid);
        body.position(body.position() + 6);
        String type = gbk(body);
        String id = new String(uuid, StandardCharsets.UTF_8);
        if (id.isEmpty()) {
            send(c, REGISTER_ACK, seq, new Out().u8(seq).u8(1).bytes());
            return;
        }
        if (!id.equals(c.deviceId)) detach(c);
        Member m = members.computeIfAbsent(id, Member::new);
        String[] parts = type.split(";", 3);
        if (parts.length == 3) {
            int cut = parts[2].lastIndexOf(';');
            String nick = cut < 0 ? parts[2] : parts[2].substring(0, cut);
            String head = cut < 0 ? "" : parts[2].substring(cut + 1);
            if (!nick.isEmpty()) m.nick = nick;
            if (!head.isEmpty() && !head.equals("null")) m.head = head;
        }
        Conn old = m.conn;
        boolean wasOnline = old != null;
        if (old != null && old != c) {
            // logged in on another connection: the old one is told and closed
            send(old, FORCED_EXIT, 0, new Out().u8(1).bytes());
            old.deviceId = null;
            old.close();
        }
        m.conn = c;
        c.deviceId = id;
        send(c, REGISTER_ACK, seq, new Out().u8(seq).u8(0).bytes());
        Group g = m.group;
        if (g == null) {
            send(c, GROUP_INFO, 0, new Out().u8(0).bytes());
            return;
        }
        Out out = new Out().u8(1).fixed(g.code, 6).str(g.gid).str(g.name).i32(g.lat).i32(g.lon).u8(g.ids.size());
        for (String mid : g.ids) out.member(members.get(mid));
        send(c, GROUP_INFO, 0, out.bytes());
        if (!wasOnline) status(m, 1);
    }

    private synchronized void closed(Conn c) {
        c.close();
        detach(c);
    }

    /** The connection no longer stands for its user: the user goes offline unless a newer one took over. */
    private void detach(Conn c) {
        Member m = c.deviceId == null ? null : members.get(c.deviceId);
        c.deviceId = null;
        if (m != null && m.conn == c) {
            m.conn = null;
            status(m, 0);
        }
    }

    private void status(Member m, int online) {
        if (m.group == null) return;
        byte[] status = new Out().id(m.id).u8(online).bytes();
        for (String id : m.group.ids) if (!id.equals(m.id)) send(id, STATUS, 0, status);
    }

    private void dissolve(Group g) {
        byte[] dissolved = new Out().i32(now()).bytes();
        for (String id : g.ids) {
            send(id, DISSOLVED, 0, dissolved);
            members.get(id).group = null;
        }
        groups.remove(g.code);
    }

    /** "&lt;id&gt;&amp;&lt;secs&gt;", or null when a team already has it. */
    private String gid(String id, long secs) {
        String gid = id + "&" + secs;
        for (Group g : groups.values()) if (g.gid.equals(gid)) return null;
        return gid;
    }

    private String newCode() {
        String code;
        do {
            code = String.format("%06d", random.nextInt(1000000));
        } while (groups.containsKey(code) || code.indexOf('~') >= 0);
        return code;
    }

    /** u8 count, then count ids back to back, all the same length. */
    private static List<String> ids(ByteBuffer body) {
        int count = body.get() & 0xFF;
        List<String> ids = new ArrayList<>();
        if (count == 0) return ids;
        byte[] id = new byte[body.remaining() / count];
        for (int i = 0; i < count; i++) {
            body.get(id);
            ids.add(new String(id, StandardCharsets.UTF_8));
        }
        return ids;
    }

    private static String gbk(ByteBuffer body) {
        byte[] s = new byte[body.get() & 0xFF];
        body.get(s);
        return new String(s, GBK);
    }

    /** yy MM dd HH mm ss (UTC) to unix seconds; now when the date is not valid. */
    private static long seconds(byte[] d) {
        try {
            return LocalDateTime.of(2000 + d[0], d[1], d[2], d[3], d[4], d[5]).toEpochSecond(ZoneOffset.UTC);
        } catch (DateTimeException e) {
            return now();
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private void send(String deviceId, int type, int seq, byte[] body) {
        Member m = members.get(deviceId);
        if (m != null && m.conn != null) send(m.conn, type, seq, body);
    }

    private static void send(Conn c, int type, int seq, byte[] body) {
        try {
            synchronized (c) {
                OutputStream out = c.socket.getOutputStream();
                out.write(frame(type, seq, body));
                out.flush();
            }
        } catch (IOException e) {
            c.close();
        }
    }

    /**
     * 0x7E, msgSize (5 + body), type, seq, body, CRC (CRCUtils over msgSize bytes from offset 1), 0x7E.
     * A seq of 0x7E goes as 0; while msgSize or CRC holds 0x7E the body gets a pad byte (decoders read
     * from the front and ignore what trails).
     */
    static byte[] frame(int type, int seq, byte[] body) {
        if ((seq & 0xFF) == 0x7E) seq = 0;
        for (byte b : body) if (b == 0x7E) throw new IllegalStateException("0x7E in body");
        while (true) {
            int size = 5 + body.length;
            byte[] f = new byte[size + 4];
            f[0] = 0x7E;
            f[1] = (byte) (size >> 8);
            f[2] = (byte) size;
            f[3] = (byte) (type >> 8);
            f[4] = (byte) type;
            f[5] = (byte) seq;
            System.arraycopy(body, 0, f, 6, body.length);
            int crc = CRCUtils.calcCrc16(f, 1, size);
            f[size + 1] = (byte) (crc >> 8);
            f[size + 2] = (byte) crc;
            f[size + 3] = 0x7E;
            if (f[1] != 0x7E && f[2] != 0x7E && f[size + 1] != 0x7E && f[size + 2] != 0x7E) return f;
            body = Arrays.copyOf(body, body.length + 1);
        }
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    /** Body writer that keeps 0x7E out: numbers are nudged, strings cleaned and capped at 125 bytes. */
    static final class Out {
        private final ByteArrayOutputStream b = new ByteArrayOutputStream();

        Out u8(int v) {
            b.write((v & 0xFF) == 0x7E ? 0 : v);
            return this;
        }

        Out u16(int v) {
            b.write(v >> 8);
            b.write(v);
            return this;
        }

        /** Coordinates (degrees x 1e6) and times (seconds), moved by one unit while a byte is 0x7E. */
        Out i32(long value) {
            int v = (int) value;
            while (((v >> 24) & 0xFF) == 0x7E || ((v >> 16) & 0xFF) == 0x7E || ((v >> 8) & 0xFF) == 0x7E
                    || (v & 0xFF) == 0x7E) {
                v++;
            }
            b.write(v >> 24);
            b.write(v >> 16);
            b.write(v >> 8);
            b.write(v);
            return this;
        }

        /** u8 length, GBK bytes. */
        Out str(String s) {
            byte[] bytes = clean(s, 125);
            b.write(bytes.length);
            b.write(bytes, 0, bytes.length);
            return this;
        }

        /** Exactly n bytes, space-padded (device ids are 12, codes 6). */
        Out fixed(String s, int n) {
            byte[] bytes = Arrays.copyOf(clean(s, n), n);
            for (int i = 0; i < n; i++) if (bytes[i] == 0) bytes[i] = ' ';
            b.write(bytes, 0, n);
            return this;
        }

        Out id(String id) {
            return fixed(id, 12);
        }

        /** id, head, nick, status (0 offline, 1 online). */
        Out member(Member m) {
            return id(m.id).str(m.head).str(m.nick).u8(m.conn != null ? 1 : 0);
        }

        byte[] bytes() {
            return b.toByteArray();
        }

        /** GBK bytes of s, characters holding 0x7E turned into '-', cut to max bytes. */
        private static byte[] clean(String s, int max) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (s == null) return new byte[0];
            for (int i = 0; i < s.length(); ) {
                int cp = s.codePointAt(i);
                i += Character.charCount(cp);
                byte[] c = new String(Character.toChars(cp)).getBytes(GBK);
                for (byte x : c) if (x == 0x7E) c = new byte[]{'-'};
                if (out.size() + c.length > max) break;
                out.write(c, 0, c.length);
            }
            return out.toByteArray();
        }
    }

    static final class Member {
        final String id;
        String nick = "";
        String head = "";
        Conn conn;
        Group group;
        int lat, lon;
        long time;

        Member(String id) {
            this.id = id;
        }
    }

    static final class Group {
        final String gid, code, name, admin;
        final List<String> ids = new ArrayList<>();
        int lat, lon;

        Group(String gid, String code, String name, String admin) {
            this.gid = gid;
            this.code = code;
            this.name = name;
            this.admin = admin;
            ids.add(admin);
        }
    }

    static final class Conn {
        final Socket socket;
        String deviceId;

        Conn(Socket socket) {
            this.socket = socket;
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
