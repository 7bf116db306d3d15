// Part of the stand-in for the app's cloud server (see Server.java): its in-memory state and rules.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Accounts, verification codes, tokens, devices with their binding and door state, regions,
 * members and shares, the operation log, app version and banners. Each handler takes the request
 * and returns the payload of the answer, or throws ApiError with the message the app shows.
 */
class Backend {

    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class NotFound extends RuntimeException {
    }

    static class Req {
        Map<String, String> params;
        String rest;
        String base;
        String token;
        User user;

        String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value.trim();
        }

        String need(String key, String message) {
            String value = get(key);
            if (value.isEmpty()) {
                throw fail(message);
            }
            return value;
        }
    }

    static class User {
        String id, account, name, phone, phoneArea, email, passwd, firstAreaId, firstDevId;
        /** member user id -> the name this user gave the member */
        final Map<String, String> members = new LinkedHashMap<>();

        /** What the user is known by to others: the phone number, else the email. */
        String login() {
            return phone != null ? phone : email;
        }
    }

    static class Device {
        String id, prdSn, prdName, prdType, prdBrand, prdModel, prdDescr, catalogueCameraSn;
        boolean online;
        int waitTime;
        String ownerId, name, cameraSn, doorType, doorCtrl, doorKeynum;
        Long bindTime;
        final Set<String> shared = new LinkedHashSet<>();
        /** for a door: the cameras related to it */
        final Set<String> rela = new LinkedHashSet<>();
        int state = 1;
        int lastMove = 1;
        Long stateTime, lastCmdTime;
        int lastCmd = -1;

        boolean isDoor() {
            return "GATE_CONTROLLER".equals(prdType);
        }
    }

    static class Area {
        String id, ownerId, name, descr;
        int model;
        final Set<String> devIds = new LinkedHashSet<>();
    }

    static class LogEntry {
        String id, userId, account, userName, devId, prdSn, prdName;
        int onoff;
        long time;
    }

    static class Code {
        final String code;
        final long expires;

        Code(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    private static final long CODE_LIFETIME = 10 * 60 * 1000L;
    private static final String USER_CODE = "user", MEMBER_CODE = "member";

    private final SecureRandom random = new SecureRandom();
    private final JsonObject data;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> deviceTokens = new LinkedHashSet<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<String, Area> areas = new LinkedHashMap<>();
    private final List<LogEntry> log = new ArrayList<>();
    private int seq = 1000;

    Backend(JsonObject data) {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("devices")) {
            JsonObject o = e.getAsJsonObject();
            Device d = new Device();
            d.id = nextId();
            d.prdSn = str(o, "prdSn");
            d.prdName = str(o, "prdName");
            d.prdType = str(o, "prdType");
            d.prdBrand = str(o, "prdBrand");
            d.prdModel = str(o, "prdModel");
            d.prdDescr = str(o, "prdDescr");
            d.catalogueCameraSn = str(o, "cameraSn");
            d.online = o.get("online").getAsInt() == 1;
            d.waitTime = o.get("waitTime").getAsInt();
            devices.put(d.id, d);
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : null;
    }

    static ApiError fail(String message) {
        return new ApiError(0, message);
    }

    private String nextId() {
        return String.valueOf(++seq);
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x & 0xff));
        }
        return s.toString();
    }

    User userOf(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    // ---------------------------------------------------------------- verification codes

    private static String area(Req r) {
        String area = r.get("phoneArea").replace("+", "").trim();
        return area.isEmpty() ? "86" : area;
    }

    private static String phoneKey(String area, String phone) {
        return area + " " + phone;
    }

    private static String emailKey(String email) {
        return email.toLowerCase(Locale.ROOT);
    }

    /**
     * Makes a 6-digit code for the phone ("86 138...") or email and purpose, and hands it to the
     * stand-in SMS or mail gateway, which prints it.
     */
    private void sendCode(String purpose, String key) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + "|" + key, new Code(code, System.currentTimeMillis() + CODE_LIFETIME));
        lastCodes.put(key, code);
        if (key.contains("@")) {
            System.out.println("[mail] " + key + " code " + code);
        } else {
            lastCodes.put(key.substring(key.indexOf(' ') + 1), code);
            System.out.println("[sms] +" + key + " code " + code);
        }
    }

    /** Checks and uses up a code. */
    private void useCode(String purpose, String key, String code) {
        Code c = codes.get(purpose + "|" + key);
        if (c == null || c.expires < System.currentTimeMillis() || !c.code.equals(code)) {
            throw fail("verification code error");
        }
        codes.remove(purpose + "|" + key);
    }

    String lastCode(String phoneOrEmail) {
        String key = phoneOrEmail.trim();
        if (key.contains("@")) {
            return lastCodes.get(emailKey(key));
        }
        String code = lastCodes.get(key.replace("+", ""));
        return code != null ? code : lastCodes.get(key.replaceAll("\\D", ""));
    }

    Object getPhoneCode(Req r) {
        sendCode(USER_CODE, phoneKey(area(r), r.need("phone", "phone number is empty")));
        return null;
    }

    Object getEmailCode(Req r) {
        sendCode(USER_CODE, emailKey(r.need("email", "email is empty")));
        return null;
    }

    Object generateCode(Req r) {
        return r.get("email").isEmpty() ? getPhoneCode(r) : getEmailCode(r);
    }

    // ---------------------------------------------------------------- accounts

    private User findByPhone(String area, String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone) && area.equals(u.phoneArea)) {
                return u;
            }
        }
        return null;
    }

    private User findByEmail(String email) {
        for (User u : users.values()) {
            if (email.equalsIgnoreCase(u.email)) {
                return u;
            }
        }
        return null;
    }

    private User findByAccount(String account) {
        for (User u : users.values()) {
            if (account.equals(u.account)) {
                return u;
            }
        }
        return null;
    }

    private User newUser(Req r, String codeKey) {
        String name = r.get("userName").isEmpty() ? r.need("name", "user name is empty") : r.get("userName");
        String passwd = r.need("passwd", "password is empty");
        String code = r.need("code", "verification code is empty");
        if (findByAccount(name) != null) {
            throw fail("user name already exists");
        }
        useCode(USER_CODE, codeKey, code);
        User u = new User();
        u.id = nextId();
        u.account = name;
        u.name = name;
        u.passwd = passwd;
        users.put(u.id, u);
        return u;
    }

    private User registerPhone(Req r) {
        String phone = r.need("phone", "phone number is empty");
        String area = area(r);
        if (findByPhone(area, phone) != null) {
            throw fail("phone number already registered");
        }
        User u = newUser(r, phoneKey(area, phone));
        u.phone = phone;
        u.phoneArea = area;
        return u;
    }

    Object registerByPhone(Req r) {
        return registerPhone(r).id;
    }

    Object registerByEmail(Req r) {
        String email = r.need("email", "email is empty");
        if (findByEmail(email) != null) {
            throw fail("email already registered");
        }
        User u = newUser(r, emailKey(email));
        u.email = email;
        return u.id;
    }

    Object registerAndLogin(Req r) {
        return login(registerPhone(r));
    }

    private Map<String, Object> login(User u) {
        String token = randomHex(16);
        tokens.put(token, u.id);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("token", token);
        answer.put("userId", u.id);
        return answer;
    }

    private Object checkLogin(User u, Req r) {
        if (u == null) {
            throw fail("account does not exist");
        }
        if (!u.passwd.equalsIgnoreCase(r.get("passwd"))) {
            throw fail("wrong password");
        }
        return login(u);
    }

    Object loginByMobile(Req r) {
        return checkLogin(findByPhone(area(r), r.need("phone", "phone number is empty")), r);
    }

    /** account is the user name, the email or the phone number (SignUpSuccessActivity). */
    Object loginByEmail(Req r) {
        String account = r.need("account", "account is empty");
        User u = findByAccount(account);
        if (u == null) {
            u = findByEmail(account);
        }
        for (User p : users.values()) {
            if (u == null && account.equals(p.phone)) {
                u = p;
            }
        }
        return checkLogin(u, r);
    }

    Object refreshToken(Req r) {
        String old = r.get("token").isEmpty() ? r.token : r.get("token");
        User u = userOf(old);
        if (u == null) {
            throw new ApiError(205, "token invalid");
        }
        tokens.remove(old);
        return login(u);
    }

    private Object resetPwd(Req r, User u, String codeKey) {
        String passwd = r.need("passwd", "password is empty");
        String code = r.need("code", "verification code is empty");
        if (u == null) {
            throw fail("account does not exist");
        }
        useCode(USER_CODE, codeKey, code);
        u.passwd = passwd;
        return null;
    }

    Object resetPwdByPhone(Req r) {
        String phone = r.need("phone", "phone number is empty");
        return resetPwd(r, findByPhone(area(r), phone), phoneKey(area(r), phone));
    }

    Object resetPwdByEmail(Req r) {
        String email = r.need("email", "email is empty");
        return resetPwd(r, findByEmail(email), emailKey(email));
    }

    Object thirdParty(Req r) {
        // Third-party sign-in always fails in this stub, whatever the request holds, so no token
        // is ever issued by this route.
        throw fail("third-party sign-in is not available");
    }

    Object getUser(Req r) {
        User u = r.user;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", u.id);
        info.put("account", u.account);
        info.put("name", u.name);
        info.put("phone", u.phone);
        info.put("phoneArea", u.phoneArea);
        info.put("email", u.email);
        return info;
    }

    Object modifyUserName(Req r) {
        r.user.name = r.need("name", "user name is empty");
        return null;
    }

    Object logout(Req r) {
        tokens.remove(r.token);
        return null;
    }

    /** Deletes the account: its devices become free, its regions and memberships go. */
    Object cancelAccount(Req r) {
        User u = r.user;
        for (Device d : devices.values()) {
            if (u.id.equals(d.ownerId)) {
                free(d);
            }
            d.shared.remove(u.id);
        }
        areas.values().removeIf(a -> a.ownerId.equals(u.id));
        for (User other : users.values()) {
            other.members.remove(u.id);
        }
        tokens.values().removeIf(u.id::equals);
        users.remove(u.id);
        return null;
    }

    /** Checks a code sent to the user's own phone or email. */
    Object verify(Req r) {
        User u = r.user;
        String code = r.need("code", "verification code is empty");
        String key = u.phone != null ? phoneKey(u.phoneArea, u.phone) : emailKey(u.email);
        useCode(USER_CODE, key, code);
        return null;
    }

    Object changeMobile(Req r) {
        User u = r.user;
        String phone = r.need("newMobile", "phone number is empty");
        String area = u.phoneArea != null ? u.phoneArea : "86";
        if (findByPhone(area, phone) != null) {
            throw fail("phone number already registered");
        }
        useCode(USER_CODE, phoneKey(area, phone), r.need("verifyCode", "verification code is empty"));
        u.phone = phone;
        u.phoneArea = area;
        return null;
    }

    Object changeAccount(Req r) {
        String account = r.need("newAccount", "account is empty");
        User other = findByAccount(account);
        if (other != null && other != r.user) {
            throw fail("user name already exists");
        }
        r.user.account = account;
        return null;
    }

    // ---------------------------------------------------------------- app version, banners

    Object appVersion(Req r) {
        JsonObject v = data.getAsJsonObject("appVersion");
        int[] current;
        try {
            current = new int[]{Integer.parseInt(r.get("ver1")), Integer.parseInt(r.get("ver2")),
                    Integer.parseInt(r.get("ver3"))};
        } catch (NumberFormatException e) {
            throw fail("version is missing");
        }
        int[] latest = {v.get("ver1").getAsInt(), v.get("ver2").getAsInt(), v.get("ver3").getAsInt()};
        int newer = 0;
        for (int i = 0; i < 3 && newer == 0; i++) {
            newer = Integer.compare(latest[i], current[i]);
        }
        if (newer <= 0) {
            // the app has the newest version
            return null;
        }
        Map<String, Object> info = new LinkedHashMap<>();
        for (String key : new String[]{"ver1", "ver2", "ver3", "mode", "descr", "descrEn"}) {
            info.put(key, v.get(key).getAsString());
        }
        info.put("url", r.base + "/download/" + v.get("file").getAsString());
        return info;
    }

    Object download(Req r) {
        if (!r.rest.equals(data.getAsJsonObject("appVersion").get("file").getAsString())) {
            throw new NotFound();
        }
        try {
            // The update package built here is a ZIP holding only a README.txt, yet it is served
            // with the Android package content type, so the app downloads a file it cannot
            // install.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("README.txt"));
                zip.write("Update package served by the backend replacement.\n".getBytes(StandardCharsets.UTF_8));
            }
            return new Server.Bytes("application/vnd.android.package-archive", bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    Object banners(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("banners")) {
            Map<String, Object> banner = new LinkedHashMap<>();
            banner.put("picUrl", r.base + "/files/" + e.getAsJsonObject().get("file").getAsString());
            list.add(banner);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("list", list);
        return answer;
    }

    /** A banner picture: one plain colour. */
    Object picture(Req r) {
        for (JsonElement e : data.getAsJsonArray("banners")) {
            JsonObject banner = e.getAsJsonObject();
            if (banner.get("file").getAsString().equals(r.rest)) {
                BufferedImage image = new BufferedImage(640, 320, BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics g = image.getGraphics();
                g.setColor(Color.decode(banner.get("color").getAsString()));
                g.fillRect(0, 0, 640, 320);
                g.dispose();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try {
                    ImageIO.write(image, "png", bytes);
                } catch (IOException ex) {
                    throw new IllegalStateException(ex);
                }
                return new Server.Bytes("image/png", bytes.toByteArray());
            }
        }
        throw new NotFound();
    }

    // ---------------------------------------------------------------- devices

    private Device device(String id) {
        Device d = devices.get(id);
        if (d == null) {
            throw fail("device not found");
        }
        return d;
    }

    private static boolean canUse(User u, Device d) {
        return u.id.equals(d.ownerId) || d.shared.contains(u.id);
    }

    private Device usable(User u, String id) {
        Device d = device(id);
        if (!canUse(u, d)) {
            throw fail("no permission for this device");
        }
        return d;
    }

    private Device owned(User u, String id) {
        Device d = device(id);
        if (!u.id.equals(d.ownerId)) {
            throw fail("only the owner of the device can do this");
        }
        return d;
    }

    private List<Device> usableDevices(User u) {
        List<Device> list = new ArrayList<>();
        for (Device d : devices.values()) {
            if (canUse(u, d)) {
                list.add(d);
            }
        }
        list.sort(Comparator.comparing(d -> d.bindTime));
        return list;
    }

    private Map<String, Object> deviceJson(Device d, User u, String areaId) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", d.id);
        o.put("prdName", d.name != null ? d.name : d.prdName);
        o.put("prdSn", d.prdSn);
        o.put("prdType", d.prdType);
        o.put("prdDescr", d.prdDescr);
        o.put("prdBrand", d.prdBrand);
        o.put("prdModel", d.prdModel);
        o.put("areaId", areaId);
        o.put("doorType", d.doorType);
        o.put("doorCtrl", d.doorCtrl);
        o.put("doorKeynum", d.doorKeynum);
        o.put("isOnline", d.online ? 1 : 0);
        o.put("isHost", u.id.equals(d.ownerId) ? 1 : 0);
        o.put("onoff", d.state);
        o.put("bindState", d.ownerId != null ? 1 : 0);
        o.put("devCnt", d.rela.size());
        o.put("firstDev", d.id.equals(u.firstDevId) ? 1 : 0);
        o.put("gmtCreate", d.bindTime);
        o.put("lastOptime", d.lastCmdTime);
        o.put("lastOp", d.lastCmd >= 0 ? command(d.lastCmd).get("zh").getAsString() : null);
        o.put("waitTime", d.waitTime);
        o.put("isBind", relatedDoors(d).isEmpty() ? 0 : 1);
        o.put("cameraSn", d.cameraSn);
        o.put("hostId", d.ownerId);
        return o;
    }

    private List<Device> relatedDoors(Device camera) {
        List<Device> doors = new ArrayList<>();
        for (Device d : devices.values()) {
            if (d.rela.contains(camera.id)) {
                doors.add(d);
            }
        }
        return doors;
    }

    private static Map<String, Object> page(List<?> all, Req r) {
        int offset = r.get("offset").isEmpty() ? 0 : Integer.parseInt(r.get("offset"));
        int rows = r.get("rows").isEmpty() ? all.size() : Integer.parseInt(r.get("rows"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("list", new ArrayList<>(all.subList(Math.min(offset, all.size()), Math.min(offset + rows, all.size()))));
        answer.put("total", all.size());
        return answer;
    }

    private Map<String, Object> devicePage(List<Device> list, User u, String areaId, Req r) {
        String type = r.get("prdType");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Device d : list) {
            if (type.isEmpty() || type.equals(d.prdType)) {
                rows.add(deviceJson(d, u, areaId));
            }
        }
        return page(rows, r);
    }

    private static Map<String, Object> one(String key, Object value) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put(key, value);
        return answer;
    }

    Object searchDevice(Req r) {
        String sn = r.need("prdSn", "device number is empty");
        for (Device d : devices.values()) {
            if (d.prdSn.equalsIgnoreCase(sn)) {
                return one("device", deviceJson(d, r.user, null));
            }
        }
        throw fail("no device with number " + sn);
    }

    Object bindDevice(Req r) {
        User u = r.user;
        Device d = device(r.need("id", "device id is empty"));
        if (d.ownerId != null) {
            throw fail("device already bound");
        }
        d.ownerId = u.id;
        d.bindTime = System.currentTimeMillis();
        d.name = r.get("prdName").isEmpty() ? null : r.get("prdName");
        d.cameraSn = r.get("cameraSn").isEmpty() ? null : r.get("cameraSn");
        if (u.firstDevId == null) {
            u.firstDevId = d.id;
        }
        return null;
    }

    /** The owner frees the device; a member only gives up the share. */
    Object unbindDevice(Req r) {
        User u = r.user;
        Device d = usable(u, r.need("id", "device id is empty"));
        if (u.id.equals(d.ownerId)) {
            free(d);
        } else {
            d.shared.remove(u.id);
            dropAccess(u, d);
        }
        return null;
    }

    private void free(Device d) {
        for (String id : d.shared) {
            dropAccess(users.get(id), d);
        }
        d.shared.clear();
        dropAccess(users.get(d.ownerId), d);
        d.ownerId = null;
        d.name = null;
        d.cameraSn = null;
        d.doorType = d.doorCtrl = d.doorKeynum = null;
        d.bindTime = null;
        d.rela.clear();
        for (Device other : devices.values()) {
            other.rela.remove(d.id);
        }
    }

    /** Takes the device out of the user's regions and default once the user can't use it. */
    private void dropAccess(User u, Device d) {
        if (u == null) {
            return;
        }
        for (Area a : areas.values()) {
            if (a.ownerId.equals(u.id)) {
                a.devIds.remove(d.id);
            }
        }
        if (d.id.equals(u.firstDevId)) {
            u.firstDevId = null;
        }
    }

    /** isBind=1: only the devices the user owns; prdType filters. */
    Object userDevices(Req r) {
        List<Device> list = usableDevices(r.user);
        if ("1".equals(r.get("isBind"))) {
            list.removeIf(d -> !r.user.id.equals(d.ownerId));
        }
        return devicePage(list, r.user, null, r);
    }

    Object modifyDeviceName(Req r) {
        Device d = owned(r.user, r.need("id", "device id is empty"));
        d.name = r.need("prdName", "device name is empty");
        return null;
    }

    Object deviceTypes(Req r) {
        return one("doorTypeList", data.get("doorTypeList"));
    }

    /**
     * doorType, doorCtrl and doorKeynum must be one of the door types' entries. The owner sets them,
     * or anyone while the device is not bound yet: adding a door sets its type before binding it.
     */
    Object updateDoor(Req r) {
        Device d = device(r.need("id", "device id is empty"));
        if (d.ownerId != null) {
            owned(r.user, d.id);
        }
        if (!d.isDoor()) {
            throw fail("not a door controller");
        }
        String type = r.get("doorType"), ctrl = r.get("doorCtrl"), keys = r.get("doorKeynum");
        for (JsonElement t : data.getAsJsonArray("doorTypeList")) {
            if (!type.equals(t.getAsJsonObject().get("doorType").getAsString())) {
                continue;
            }
            for (JsonElement c : t.getAsJsonObject().getAsJsonArray("children")) {
                JsonObject door = c.getAsJsonObject();
                if (ctrl.equals(door.get("doorCtrl").getAsString()) && keys.equals(door.get("doorKeynum").getAsString())) {
                    d.doorType = type;
                    d.doorCtrl = ctrl;
                    d.doorKeynum = keys;
                    return null;
                }
            }
        }
        throw fail("unknown door type");
    }

    Object setDefaultDevice(Req r) {
        String id = usable(r.user, r.need("id", "device id is empty")).id;
        r.user.firstDevId = id.equals(r.user.firstDevId) ? null : id;
        return null;
    }

    private Map<String, Object> defaultDeviceJson(User u) {
        Device d = u.firstDevId == null ? null : devices.get(u.firstDevId);
        return d == null ? null : deviceJson(d, u, null);
    }

    Object defaultDevice(Req r) {
        return one("device", defaultDeviceJson(r.user));
    }

    Object defaultSetting(Req r) {
        Map<String, Object> answer = one("device", defaultDeviceJson(r.user));
        Area a = firstArea(r.user);
        answer.put("area", a == null ? null : areaJson(a, r.user));
        return answer;
    }

    /** id: the door; devIds: its cameras, comma-separated (replaces the set). */
    Object setDeviceRela(Req r) {
        Device door = owned(r.user, r.need("id", "device id is empty"));
        if (!door.isDoor()) {
            throw fail("not a door controller");
        }
        Set<String> cameras = new LinkedHashSet<>();
        for (String id : ids(r.get("devIds"))) {
            Device camera = owned(r.user, id);
            if (!"CAMERA".equals(camera.prdType)) {
                throw fail("not a camera: " + camera.prdSn);
            }
            cameras.add(id);
        }
        door.rela.clear();
        door.rela.addAll(cameras);
        return null;
    }

    /** For a door its cameras, for a camera its doors. */
    Object relaDevices(Req r) {
        User u = r.user;
        Device d = usable(u, r.need("id", "device id is empty"));
        List<Device> list = new ArrayList<>();
        for (Device other : d.isDoor() ? idsToDevices(d.rela) : relatedDoors(d)) {
            if (canUse(u, other)) {
                list.add(other);
            }
        }
        return devicePage(list, u, null, r);
    }

    private List<Device> idsToDevices(Set<String> ids) {
        List<Device> list = new ArrayList<>();
        for (String id : ids) {
            list.add(devices.get(id));
        }
        return list;
    }

    private static List<String> ids(String commaSeparated) {
        List<String> ids = new ArrayList<>();
        for (String id : commaSeparated.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    // ---------------------------------------------------------------- door state and logs

    private JsonObject command(int onoff) {
        return data.getAsJsonObject("commands").getAsJsonObject(String.valueOf(onoff));
    }

    private JsonObject stateText(int state) {
        return data.getAsJsonObject("states").getAsJsonObject(String.valueOf(state));
    }

    private static int onoff(Req r) {
        try {
            return Integer.parseInt(r.get("onoff"));
        } catch (NumberFormatException e) {
            throw fail("unknown command");
        }
    }

    /**
     * Runs a command on a door: open (0), close (1), stop (2) and the others in data.json's
     * "commands" set the door state; "loop" opens a closed door and closes an open one (a stopped
     * door goes the other way than its last move). Every command is logged.
     */
    private void runCommand(User u, Device d, int onoff) {
        JsonObject cmd = command(onoff);
        if (cmd == null) {
            throw fail("unknown command");
        }
        long now = System.currentTimeMillis();
        int state;
        if (cmd.get("state").isJsonPrimitive() && cmd.get("state").getAsJsonPrimitive().isNumber()) {
            state = cmd.get("state").getAsInt();
        } else {
            state = d.state == 0 ? 1 : d.state == 1 ? 0 : 1 - d.lastMove;
        }
        if (state == 0 || state == 1) {
            d.lastMove = state;
        }
        d.state = state;
        d.stateTime = now;
        d.lastCmd = onoff;
        d.lastCmdTime = now;
        LogEntry e = new LogEntry();
        e.id = nextId();
        e.userId = u.id;
        e.account = u.login();
        e.userName = u.name;
        e.devId = d.id;
        e.prdSn = d.prdSn;
        e.prdName = d.name != null ? d.name : d.prdName;
        e.onoff = onoff;
        e.time = now;
        log.add(e);
    }

    private void checkDoor(Device d) {
        if (!d.isDoor()) {
            throw fail("not a door controller");
        }
        if (!d.online) {
            throw fail("device offline");
        }
    }

    Object sendOnOff(Req r) {
        String sn = r.need("prdSn", "device number is empty");
        int onoff = onoff(r);
        for (Device d : devices.values()) {
            if (d.prdSn.equals(sn)) {
                if (!canUse(r.user, d)) {
                    throw fail("no permission for this device");
                }
                checkDoor(d);
                runCommand(r.user, d, onoff);
                return null;
            }
        }
        throw fail("device not found");
    }

    /** The command goes to every online door of the region. */
    Object sendAreaCtrl(Req r) {
        Area a = ownedArea(r.user, r.need("areaId", "region id is empty"));
        int onoff = onoff(r);
        if (command(onoff) == null) {
            throw fail("unknown command");
        }
        List<Device> doors = new ArrayList<>();
        for (Device d : idsToDevices(a.devIds)) {
            if (d.isDoor() && d.online && canUse(r.user, d)) {
                doors.add(d);
            }
        }
        if (doors.isEmpty()) {
            throw fail("no online door in this region");
        }
        for (Device d : doors) {
            runCommand(r.user, d, onoff);
        }
        return null;
    }

    Object deviceStatus(Req r) {
        Device d = null;
        if (!r.get("id").isEmpty()) {
            d = usable(r.user, r.get("id"));
        } else {
            for (Device x : devices.values()) {
                if (x.prdSn.equals(r.get("prdSn")) && canUse(r.user, x)) {
                    d = x;
                }
            }
            if (d == null) {
                throw fail("device not found");
            }
        }
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("waitTime", String.valueOf(d.waitTime));
        s.put("isOnline", d.online ? "1" : "0");
        if (d.isDoor()) {
            s.put("onoff", d.state);
            s.put("onoffStr", stateText(d.state).get("zh").getAsString());
            s.put("onoffEn", stateText(d.state).get("en").getAsString());
            s.put("onoffTime", d.stateTime == null ? null : String.valueOf(d.stateTime));
        }
        if (d.lastCmd >= 0) {
            s.put("lastOpstr", command(d.lastCmd).get("zh").getAsString());
            s.put("lastOpen", command(d.lastCmd).get("en").getAsString());
            s.put("lastOptime", String.valueOf(d.lastCmdTime));
        }
        return one("device", s);
    }

    /** Day ("yyyy-MM-dd", the whole day), minute or second precision, or milliseconds. */
    private static Long time(String text, boolean end) {
        if (text.isEmpty()) {
            return null;
        }
        if (text.matches("\\d{9,}")) {
            return Long.parseLong(text);
        }
        ZoneId zone = ZoneId.systemDefault();
        try {
            if (text.length() == 10) {
                LocalDate day = LocalDate.parse(text);
                return (end ? day.plusDays(1) : day).atStartOfDay(zone).toInstant().toEpochMilli() - (end ? 1 : 0);
            }
            String pattern = text.length() == 16 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd HH:mm:ss";
            return LocalDateTime.parse(text, DateTimeFormatter.ofPattern(pattern)).atZone(zone).toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            throw fail("time format error");
        }
    }

    private Map<String, Object> logPage(Req r, java.util.function.Predicate<LogEntry> filter) {
        Long start = time(r.get("startTime"), false);
        Long end = time(r.get("endTime"), true);
        String sn = r.get("prdSn");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = log.size() - 1; i >= 0; i--) {
            LogEntry e = log.get(i);
            if (!filter.test(e) || (!sn.isEmpty() && !sn.equals(e.prdSn))
                    || (start != null && e.time < start) || (end != null && e.time > end)) {
                continue;
            }
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", e.id);
            o.put("prdSn", e.prdSn);
            o.put("prdName", e.prdName);
            o.put("account", e.account);
            o.put("userName", e.userName);
            o.put("onoff", e.onoff);
            o.put("opStr", command(e.onoff).get("zh").getAsString());
            o.put("opEn", command(e.onoff).get("en").getAsString());
            o.put("gmtCreate", e.time);
            rows.add(o);
        }
        return page(rows, r);
    }

    /** The user's own commands and every command on the devices the user owns. */
    Object userLog(Req r) {
        User u = r.user;
        return logPage(r, e -> e.userId.equals(u.id) || u.id.equals(devices.get(e.devId).ownerId));
    }

    /** All commands on one device (prdSn or id) that the user may use. */
    Object deviceLog(Req r) {
        Device d = null;
        for (Device x : devices.values()) {
            if (x.prdSn.equals(r.get("prdSn")) || x.id.equals(r.get("id"))) {
                d = x;
            }
        }
        if (d == null) {
            throw fail("device not found");
        }
        if (!canUse(r.user, d)) {
            throw fail("no permission for this device");
        }
        String id = d.id;
        return logPage(r, e -> e.devId.equals(id));
    }

    // ---------------------------------------------------------------- device cloud (DeviceResult)

    /** GET /v2/ct/{timeMillis}/{signature}.rs */
    Object deviceToken(Req r) {
        String[] parts = r.rest.split("/");
        if (parts.length != 2 || !parts[0].matches("\\d+") || !parts[1].endsWith(".rs") || parts[1].length() <= 3) {
            throw fail("bad signature");
        }
        // Only the shape of the path is checked here: any all-digit time and any name ending in
        // .rs gets a fresh token, and the signature itself is never verified.
        String token = randomHex(16);
        deviceTokens.add(token);
        return one("token", token);
    }

    /** GET /v1/rtc/status/query/{token}?sn= with the camera serial. */
    Object deviceState(Req r) {
        if (!deviceTokens.contains(r.rest)) {
            throw new ApiError(205, "token invalid");
        }
        String sn = r.need("sn", "device number is empty");
        for (Device d : devices.values()) {
            if (sn.equals(d.cameraSn) || sn.equals(d.catalogueCameraSn) || sn.equals(d.prdSn)) {
                if (!canUse(r.user, d)) {
                    throw fail("no permission for this device");
                }
                Map<String, Object> s = one("sn", sn);
                s.put("status", d.online ? "online" : "offline");
                s.put("onoff", d.state);
                return s;
            }
        }
        throw fail("device not found");
    }

    // ---------------------------------------------------------------- regions

    private Area ownedArea(User u, String id) {
        Area a = areas.get(id);
        if (a == null || !a.ownerId.equals(u.id)) {
            throw fail("region not found");
        }
        return a;
    }

    private List<Area> userAreas(User u) {
        List<Area> list = new ArrayList<>();
        for (Area a : areas.values()) {
            if (a.ownerId.equals(u.id)) {
                list.add(a);
            }
        }
        return list;
    }

    /** The default region, else the first one. */
    private Area firstArea(User u) {
        Area a = u.firstAreaId == null ? null : areas.get(u.firstAreaId);
        List<Area> list = userAreas(u);
        return a != null ? a : list.isEmpty() ? null : list.get(0);
    }

    private Map<String, Object> areaJson(Area a, User u) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", a.id);
        o.put("name", a.name);
        o.put("descr", a.descr);
        o.put("model", a.model);
        o.put("type", 1);
        o.put("firstArea", a == firstArea(u) ? 1 : 0);
        return o;
    }

    Object regions(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Area a : userAreas(r.user)) {
            rows.add(areaJson(a, r.user));
        }
        return page(rows, r);
    }

    Object defaultRegion(Req r) {
        Area a = firstArea(r.user);
        return one("area", a == null ? null : areaJson(a, r.user));
    }

    Object addRegion(Req r) {
        Area a = new Area();
        a.id = nextId();
        a.ownerId = r.user.id;
        a.name = r.need("name", "region name is empty");
        a.descr = r.get("descr");
        try {
            a.model = r.get("model").isEmpty() ? 0 : Integer.parseInt(r.get("model"));
        } catch (NumberFormatException e) {
            throw fail("unknown region model");
        }
        areas.put(a.id, a);
        if (r.user.firstAreaId == null) {
            r.user.firstAreaId = a.id;
        }
        return one("area", areaJson(a, r.user));
    }

    Object modifyRegion(Req r) {
        Area a = ownedArea(r.user, r.need("id", "region id is empty"));
        a.name = r.need("name", "region name is empty");
        a.descr = r.get("descr");
        return null;
    }

    Object deleteRegion(Req r) {
        Area a = ownedArea(r.user, r.need("id", "region id is empty"));
        areas.remove(a.id);
        if (a.id.equals(r.user.firstAreaId)) {
            r.user.firstAreaId = null;
        }
        return null;
    }

    Object setDefaultRegion(Req r) {
        r.user.firstAreaId = ownedArea(r.user, r.need("id", "region id is empty")).id;
        return null;
    }

    /** areaId, devIds: comma-separated device ids */
    Object addRegionDevices(Req r) {
        Area a = ownedArea(r.user, r.need("areaId", "region id is empty"));
        List<String> ids = ids(r.need("devIds", "no device chosen"));
        for (String id : ids) {
            usable(r.user, id);
        }
        a.devIds.addAll(ids);
        return null;
    }

    Object deleteRegionDevices(Req r) {
        Area a = ownedArea(r.user, r.need("areaId", "region id is empty"));
        a.devIds.removeAll(ids(r.need("devIds", "no device chosen")));
        return null;
    }

    Object regionDevices(Req r) {
        Area a = ownedArea(r.user, r.need("areaId", "region id is empty"));
        return devicePage(idsToDevices(a.devIds), r.user, a.id, r);
    }

    Object noRegionDevices(Req r) {
        List<Device> list = usableDevices(r.user);
        for (Area a : userAreas(r.user)) {
            list.removeIf(d -> a.devIds.contains(d.id));
        }
        return devicePage(list, r.user, null, r);
    }

    /** The devices of the region that the user owns. */
    private List<Device> ownedAreaDevices(Area a, User u) {
        List<Device> list = idsToDevices(a.devIds);
        list.removeIf(d -> !u.id.equals(d.ownerId));
        return list;
    }

    /** The members who may use every device of the region that the user owns (none if it has none). */
    Object regionMembers(Req r) {
        List<Device> own = ownedAreaDevices(ownedArea(r.user, r.need("areaId", "region id is empty")), r.user);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String id : r.user.members.keySet()) {
            if (!own.isEmpty() && own.stream().allMatch(d -> d.shared.contains(id))) {
                rows.add(memberJson(r.user, users.get(id), true));
            }
        }
        return page(rows, r);
    }

    /** onoff "1" shares the devices of the region that the user owns with the member, "0" takes them back. */
    Object shareRegion(Req r) {
        Area a = ownedArea(r.user, r.need("areaId", "region id is empty"));
        User m = member(r.user, r.need("account", "member is empty"));
        for (Device d : ownedAreaDevices(a, r.user)) {
            if ("1".equals(r.get("onoff"))) {
                d.shared.add(m.id);
            } else if (d.shared.remove(m.id)) {
                dropAccess(m, d);
            }
        }
        return null;
    }

    /** The region goes to the other account with the devices in it that the user owns (as device_tran). */
    Object transferRegion(Req r) {
        Area a = ownedArea(r.user, r.need("areaId", "region id is empty"));
        List<Device> own = ownedAreaDevices(a, r.user);
        transfer(r, own);
        a.ownerId = own.get(0).ownerId;
        a.devIds.clear();
        for (Device d : own) {
            a.devIds.add(d.id);
        }
        if (a.id.equals(r.user.firstAreaId)) {
            r.user.firstAreaId = null;
        }
        return null;
    }

    // ---------------------------------------------------------------- members and transfer

    private static class Target {
        User user;
        String codeKey;
    }

    /** The account given by type (0 phone + phoneArea, 1 email); it must exist and not be the user's own. */
    private Target target(Req r) {
        Target t = new Target();
        if ("1".equals(r.get("type"))) {
            String email = r.need("email", "email is empty");
            t.user = findByEmail(email);
            t.codeKey = emailKey(email);
        } else {
            String phone = r.need("phone", "phone number is empty");
            t.user = findByPhone(area(r), phone);
            t.codeKey = phoneKey(area(r), phone);
        }
        if (t.user == null) {
            throw fail("account does not exist");
        }
        if (t.user == r.user) {
            throw fail("this is your own account");
        }
        return t;
    }

    Object getMemberCode(Req r) {
        sendCode(MEMBER_CODE, target(r).codeKey);
        return null;
    }

    Object addMember(Req r) {
        String name = r.need("name", "member name is empty");
        Target t = target(r);
        String code = r.need("code", "verification code is empty");
        if (r.user.members.containsKey(t.user.id)) {
            throw fail("member already added");
        }
        useCode(MEMBER_CODE, t.codeKey, code);
        r.user.members.put(t.user.id, name);
        return null;
    }

    private Map<String, Object> memberJson(User owner, User m, boolean check) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("userId", m.id);
        o.put("name", owner.members.get(m.id));
        o.put("account", m.login());
        o.put("isCheck", check);
        return o;
    }

    Object members(Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String id : r.user.members.keySet()) {
            rows.add(memberJson(r.user, users.get(id), false));
        }
        return page(rows, r);
    }

    /** account: the member's phone number, email or user name. */
    private User member(User owner, String account) {
        for (String id : owner.members.keySet()) {
            User m = users.get(id);
            if (account.equals(m.phone) || account.equalsIgnoreCase(m.email == null ? "" : m.email)
                    || account.equals(m.account) || account.equals(m.id)) {
                return m;
            }
        }
        throw fail("member not found");
    }

    /** The members who may use the device. */
    Object deviceMembers(Req r) {
        Device d = owned(r.user, r.need("devId", "device id is empty"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String id : r.user.members.keySet()) {
            if (d.shared.contains(id)) {
                rows.add(memberJson(r.user, users.get(id), true));
            }
        }
        return page(rows, r);
    }

    /** onoff "1" shares the device with the member, "0" takes it back. */
    Object setMemberDevice(Req r) {
        Device d = owned(r.user, r.need("devId", "device id is empty"));
        User m = member(r.user, r.need("account", "member is empty"));
        if ("1".equals(r.get("onoff"))) {
            d.shared.add(m.id);
        } else {
            d.shared.remove(m.id);
            dropAccess(m, d);
        }
        return null;
    }

    /** The ids of the user's devices that the member may use. */
    Object memberDevices(Req r) {
        User m = member(r.user, r.need("account", "member is empty"));
        List<String> ids = new ArrayList<>();
        for (Device d : devices.values()) {
            if (r.user.id.equals(d.ownerId) && d.shared.contains(m.id)) {
                ids.add(d.id);
            }
        }
        return page(ids, r);
    }

    Object modifyMemberName(Req r) {
        User m = member(r.user, r.need("account", "member is empty"));
        r.user.members.put(m.id, r.need("name", "member name is empty"));
        return null;
    }

    Object deleteMember(Req r) {
        User m = member(r.user, r.need("account", "member is empty"));
        r.user.members.remove(m.id);
        for (Device d : devices.values()) {
            if (r.user.id.equals(d.ownerId) && d.shared.remove(m.id)) {
                dropAccess(m, d);
            }
        }
        return null;
    }

    Object transferAll(Req r) {
        List<Device> list = new ArrayList<>();
        for (Device d : devices.values()) {
            if (r.user.id.equals(d.ownerId)) {
                list.add(d);
            }
        }
        return transfer(r, list);
    }

    Object transferOne(Req r) {
        List<Device> list = new ArrayList<>();
        list.add(owned(r.user, r.need("devId", "device id is empty")));
        return transfer(r, list);
    }

    /** Needs the current password (MD5) and a code sent to the receiving account. */
    private Object transfer(Req r, List<Device> list) {
        Target t = target(r);
        String code = r.need("code", "verification code is empty");
        if (!r.user.passwd.equalsIgnoreCase(r.get("passwd"))) {
            throw fail("wrong password");
        }
        if (list.isEmpty()) {
            throw fail("no device to transfer");
        }
        useCode(MEMBER_CODE, t.codeKey, code);
        long now = System.currentTimeMillis();
        for (Device d : list) {
            for (String id : d.shared) {
                dropAccess(users.get(id), d);
            }
            d.shared.clear();
            dropAccess(r.user, d);
            d.ownerId = t.user.id;
            d.bindTime = now;
        }
        // a relation stays only between devices of one owner
        for (Device d : devices.values()) {
            d.rela.removeIf(id -> !Objects.equals(devices.get(id).ownerId, d.ownerId));
        }
        return null;
    }
}
