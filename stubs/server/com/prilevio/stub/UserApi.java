// Stand-in for the app's HTTP back end: accounts, sessions, SMS codes, avatar, messages, push switches and the upgrade check.
package com.prilevio.stub;

import static com.prilevio.stub.ApiServer.fail;
import static com.prilevio.stub.ApiServer.map;

import com.prilevio.stub.ApiServer.Req;
import com.prilevio.stub.State.Car;
import com.prilevio.stub.State.Msg;
import com.prilevio.stub.State.User;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

final class UserApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Switch endpoint -> key in getAllMsgStatus. */
    private static final String[][] SWITCHES = {{"pushMantainMsgControll", "main"},
            {"pushViolationMsgControll", "violation"}, {"pushShockMsgControll", "shock"},
            {"pushZoneWarnMsgControll", "zone"}, {"pushImpactWarnMsgControll", "impact"},
            {"pushRoadBookMsgControll", "roadbook"}};

    static void register(ApiServer s) {
        s.open("/ownerapp/user/login.app", UserApi::login);
        s.on("/ownerapp/user/loginOut.app", r -> {
            r.st.sessions.remove(r.s("sessionId"));
            return map("phoneNumber", r.user.phoneNumber);
        });
        s.on("/ownerapp/user/registCliendId.app", r -> map("clientId", r.user.clientId = r.need("clientId")));
        // v1 has no type: a register code
        s.open("/ownerapp/user/getRegistCode.app", r -> sendCode(r, r.i("type", 0) == 0 ? 0 : 1));
        s.open("/ownerapp/user/regist.app", r -> account(r, true));
        s.open("/ownerapp/user/resetPassword.app", r -> account(r, false));
        s.on("/ownerapp/user/updateOwnerNumerInfoByPhone.app",
                r -> map("ownerNumber", r.user.ownerNumber = r.need("ownerNumber")));
        s.on("/ownerapp/user/sendUpdateOwnerPhoneNumberCode.app", r -> sendCode(r, 2));
        s.on("/ownerapp/user/saveUpdateOwnerPhoneNumberByCode.app", UserApi::changePhone);
        s.on("/ownerapp/user/saveHeadPicture.app", UserApi::head);
        s.on("/ownerapp/pushMessage/pushMessage.app", r -> {
            List<Msg> l = r.st.messages.stream().filter(m -> m.userId == r.user.id)
                    .sorted((a, b) -> Long.compare(b.time, a.time)).collect(Collectors.toList());
            l.forEach(m -> m.read = true);
            return ApiServer.nonEmpty(l, "暂无消息");
        });
        s.on("/ownerapp/pushMessage/pushMsgCount.app", r -> map("messageCount",
                r.st.messages.stream().filter(m -> m.userId == r.user.id && !m.read).count()));
        s.on("/ownerapp/pushMessage/pushPaceNoteMsgCount.app", r -> {
            Car c = r.st.car(r.user.carId);
            return map("messageCount", c == null ? 0 : r.st.roadBooks.stream()
                    .filter(b -> b.newFlag && b.sn.equals(c.sn)).count());
        });
        s.on("/ownerapp/pushMessage/getAllMsgStatus.app", r -> r.user.switches);
        for (String[] sw : SWITCHES) {
            s.on("/ownerapp/pushMessage/" + sw[0] + ".app", r -> {
                int v = r.i("on_off", -1);
                if (v != 0 && v != 1) throw fail("参数错误");
                r.user.switches.put(sw[1], String.valueOf(v));
                return map(sw[1], String.valueOf(v));
            });
        }
        s.open("/ownerapp/apkManage/checkApkVersion.app", r -> {
            State.App a = r.st.app;
            String path = "/ownerapp/apk/" + a.appName + "-" + a.lastVersion + ".apk";
            boolean newer = a.lastVersion > r.i("version", 0);
            // Unlike a real APK, the package built here is a zip with only a plain-text
            // META-INF/MANIFEST.MF and no compiled code or binary AndroidManifest.xml, so Android
            // cannot install it.
            if (newer) r.st.files.computeIfAbsent(path, k -> State.apk(a));
            return map("lastVersion", a.lastVersion, "appName", a.appName, "updateApkUrl", newer ? r.url(path) : "");
        });
    }

    private static Object login(Req r) {
        User u = r.st.userByPhone(r.s("phoneNumber"));
        if (u == null) throw fail("该手机号未注册");
        if (!u.password.equals(r.s("password"))) throw fail("密码错误");
        return userInfo(r, u, newSession(r, u));
    }

    private static String newSession(Req r, User u) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        r.st.sessions.put(sid, u.id);
        return sid;
    }

    /** The app's RespUserInfo. */
    static Map<String, Object> userInfo(Req r, User u, String sessionId) {
        Car c = r.st.car(u.carId);
        List<Car> cars = new ArrayList<>();
        if (c != null) cars.add(c);
        return map("phoneNumber", u.phoneNumber, "phoneSn", u.phoneSn, "ownerNumber", u.ownerNumber,
                "headPictureUrl", u.head == null ? null : r.url("/ownerapp/imgs/" + u.head),
                "sessionId", sessionId, "ownerVIN", c == null ? null : c.ownerVIN, "sn", c == null ? null : c.sn,
                "carId", u.carId, "carStatus", c == null ? 0 : c.carStatus,
                "carList", cars);
    }

    private static String phone(Req r) {
        String phone = r.need("phoneNumber");
        if (!phone.matches("1\\d{10}")) throw fail("手机号格式错误");
        return phone;
    }

    /** kind 0 register, 1 reset password, 2 change the user's phone: the code goes to the phone (the log stands in for the SMS). */
    private static Object sendCode(Req r, int kind) {
        String phone = phone(r);
        User known = r.st.userByPhone(phone);
        if (kind != 1 && known != null) throw fail("该手机号已注册");
        if (kind == 1 && known == null) throw fail("该手机号未注册");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        r.st.codes.put(phone, code);
        System.out.println("[sms] " + phone + ": 验证码 " + code);
        return map("phoneNumber", phone);
    }

    /** The code last sent to phone, used up on success; a wrong or replaced code is refused. */
    private static void useCode(Req r, String phone) {
        if (!r.need("code").equals(r.st.codes.get(phone))) throw fail("验证码错误");
        r.st.codes.remove(phone);
    }

    /** Register a new account, or reset the password of a known one. */
    private static Object account(Req r, boolean create) {
        String phone = phone(r), pwd = r.need("password");
        if (pwd.length() < 6) throw fail("密码至少6位");
        User u = r.st.userByPhone(phone);
        if (create == (u != null)) throw fail(create ? "该手机号已注册" : "该手机号未注册");
        useCode(r, phone);
        if (create) {
            u = new User();
            u.id = r.st.users.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
            u.phoneNumber = phone;
            u.phoneSn = String.format("%012X", Long.parseLong(phone));
            for (String[] sw : SWITCHES) u.switches.put(sw[1], "0");
            r.st.users.add(u);
        }
        u.password = pwd;
        return map("username", phone);
    }

    private static Object changePhone(Req r) {
        String phone = phone(r);
        if (r.st.userByPhone(phone) != null) throw fail("该手机号已注册");
        useCode(r, phone);
        r.user.phoneNumber = phone;
        r.st.sessions.remove(r.s("sessionId"));
        return map("sessionId", newSession(r, r.user), "phoneNumber", phone);
    }

    private static Object head(Req r) {
        byte[] img = r.files.get("file");
        if (img == null || img.length == 0) throw fail("请选择图片");
        String fn = r.s("file"), ext = fn != null && fn.contains(".") ? fn.substring(fn.lastIndexOf('.')) : ".jpg";
        long now = System.currentTimeMillis();
        r.user.head = "head_" + r.user.id + "_" + now + ext;
        r.st.files.put("/ownerapp/imgs/" + r.user.head, img);
        return map("trendsUrl", r.url("/ownerapp/imgs/" + r.user.head), "updateTime", now);
    }
}
