// Stands in for the app's cloud server: a small working replacement on the JDK's HTTP server that
// keeps everything in memory and reads its catalogue (devices, door types, app version, banners)
// from stubs/server/data.json and the door types the app ships (src/main/res/raw/door_type.json).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Serves every path of the app's Retrofit interfaces. Answers are the app's envelopes with HTTP
 * status 200: {"code":1,"message":..,"result":..} (request.Result), {"code":2000,..,"data":..}
 * for the two DeviceResult calls, and the bare object for the calls that return UserAuthorizeData
 * itself. A request to a path that needs a login and has no valid "Authorization: Bearer
 * &lt;token&gt;" header gets {"code":205,"message":"token invalid"}.
 */
public class Server {

    static final String DATA_FILE = "stubs/server/data.json";
    static final String DOOR_TYPE_FILE = "src/main/res/raw/door_type.json";

    private static final int RESULT = 0, DEVICE = 1, BARE = 2;

    interface Handler {
        Object handle(Backend.Req req);
    }

    private static class Route {
        final boolean auth;
        final int kind;
        final Handler handler;

        Route(boolean auth, int kind, Handler handler) {
            this.auth = auth;
            this.kind = kind;
            this.handler = handler;
        }
    }

    /** A binary answer (the APK, banner pictures). */
    static class Bytes {
        final String type;
        final byte[] data;

        Bytes(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Route> routes = new HashMap<>();
    /** Paths that end in path parameters, matched by prefix. */
    private final Map<String, Route> prefixRoutes = new LinkedHashMap<>();
    private final Backend backend;
    private final HttpServer http;

    private Server(int port, JsonObject data) throws IOException {
        backend = new Backend(data);
        Backend b = backend;
        String u = "/api-user/mobile/user/";
        // accounts, codes, version and banners: no login needed
        open("POST", u + "register", RESULT, b::registerByPhone);
        open("POST", u + "email_register", RESULT, b::registerByEmail);
        open("POST", "/admin/customer/register", BARE, b::registerAndLogin);
        open("POST", u + "login", RESULT, b::loginByMobile);
        open("POST", u + "email_login", RESULT, b::loginByEmail);
        open("POST", u + "get_verification", RESULT, b::getPhoneCode);
        open("POST", u + "email_get_verification", RESULT, b::getEmailCode);
        open("POST", "/admin/smsCode/business/generateVerifyCode", RESULT, b::generateCode);
        open("POST", u + "reset_passwd", RESULT, b::resetPwdByPhone);
        open("POST", u + "email_reset_passwd", RESULT, b::resetPwdByEmail);
        open("POST", "/doRefreshToken", BARE, b::refreshToken);
        open("POST", u + "get_app_version", RESULT, b::appVersion);
        open("GET", "/api-user/mobile/factadv/query_list", RESULT, b::banners);
        // third-party sign-in is not rebuilt
        open("POST", "/app/client/user/login", BARE, b::thirdParty);
        open("POST", "/admin/aliauth/app/buildRelationByCode", RESULT, b::thirdParty);
        open("POST", "/admin/wxauth/app/buildRelationByOpenid", RESULT, b::thirdParty);
        open("POST", "/admin/wxauth/buildRelation", RESULT, b::thirdParty);
        prefixRoutes.put("GET /download/", new Route(false, BARE, b::download));
        prefixRoutes.put("GET /files/", new Route(false, BARE, b::picture));
        // account of the logged-in user
        auth("GET", u + "get_user", RESULT, b::getUser);
        auth("POST", u + "modify_user_name", RESULT, b::modifyUserName);
        auth("POST", u + "logout", RESULT, b::logout);
        auth("POST", "/auth/authentication/removeToken", RESULT, b::logout);
        auth("POST", u + "cancel_account", RESULT, b::cancelAccount);
        auth("POST", "/app/client/user/register", RESULT, b::verify);
        auth("POST", "/app/client/user/changeMobile", RESULT, b::changeMobile);
        auth("POST", "/app/client/user/changeAccount", RESULT, b::changeAccount);
        // devices
        auth("GET", u + "get_user_device", RESULT, b::searchDevice);
        auth("POST", u + "bind_device", RESULT, b::bindDevice);
        auth("POST", u + "unbind_device", RESULT, b::unbindDevice);
        auth("GET", u + "list_user_device", RESULT, b::userDevices);
        auth("POST", u + "modify_device_name", RESULT, b::modifyDeviceName);
        auth("POST", u + "update_door", RESULT, b::updateDoor);
        auth("GET", u + "list_device_type", RESULT, b::deviceTypes);
        auth("POST", u + "set_first_dev", RESULT, b::setDefaultDevice);
        auth("GET", u + "get_first_dev", RESULT, b::defaultDevice);
        auth("POST", u + "set_device_rela", RESULT, b::setDeviceRela);
        auth("GET", u + "list_device_rela", RESULT, b::relaDevices);
        auth("GET", u + "get_user_devstatus", RESULT, b::deviceStatus);
        auth("POST", "/api-mqtt/mobile/mqtt/sendOnOff", RESULT, b::sendOnOff);
        auth("POST", "/api-mqtt/mobile/mqtt/sendAreaCtrl", RESULT, b::sendAreaCtrl);
        auth("GET", "/api-user/mobile/device_log/list_his_log", RESULT, b::deviceLog);
        auth("GET", "/api-user/mobile/device_log/list_user_log", RESULT, b::userLog);
        prefixRoutes.put("GET /v2/ct/", new Route(true, DEVICE, b::deviceToken));
        prefixRoutes.put("GET /v1/rtc/status/query/", new Route(true, DEVICE, b::deviceState));
        // regions
        String a = "/api-user/mobile/user_area/";
        auth("GET", a + "list_area", RESULT, b::regions);
        auth("GET", a + "get_first_area", RESULT, b::defaultRegion);
        auth("GET", a + "get_first_setting", RESULT, b::defaultSetting);
        auth("POST", a + "add_area", RESULT, b::addRegion);
        auth("POST", a + "modify_area", RESULT, b::modifyRegion);
        auth("POST", a + "del_area", RESULT, b::deleteRegion);
        auth("POST", a + "set_first_area", RESULT, b::setDefaultRegion);
        auth("POST", a + "area_add_device", RESULT, b::addRegionDevices);
        auth("POST", a + "area_del_device", RESULT, b::deleteRegionDevices);
        auth("GET", a + "list_area_device", RESULT, b::regionDevices);
        auth("GET", a + "list_noarea_device", RESULT, b::noRegionDevices);
        auth("GET", a + "list_area_member", RESULT, b::regionMembers);
        auth("POST", a + "share_area", RESULT, b::shareRegion);
        auth("POST", a + "area_tran", RESULT, b::transferRegion);
        // members and transfer
        String m = "/api-user/mobile/user_member/";
        auth("POST", m + "get_verification", RESULT, b::getMemberCode);
        auth("POST", m + "add_member", RESULT, b::addMember);
        auth("GET", m + "list_member", RESULT, b::members);
        auth("GET", m + "list_device_member", RESULT, b::deviceMembers);
        auth("POST", m + "set_member_device", RESULT, b::setMemberDevice);
        auth("GET", m + "list_member_device", RESULT, b::memberDevices);
        auth("POST", m + "modify_member_name", RESULT, b::modifyMemberName);
        auth("POST", m + "del_member", RESULT, b::deleteMember);
        auth("POST", m + "device_tran", RESULT, b::transferAll);
        auth("POST", m + "device_tran_sig", RESULT, b::transferOne);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    private void open(String method, String path, int kind, Handler handler) {
        routes.put(method + " " + path, new Route(false, kind, handler));
    }

    private void auth(String method, String path, int kind, Handler handler) {
        routes.put(method + " " + path, new Route(true, kind, handler));
    }

    /**
     * Starts the server on 127.0.0.1; port 0 takes a free port.
     */
    public static Server start(int port) {
        try {
            return new Server(port, loadData());
        } catch (IOException e) {
            throw new IllegalStateException("backend replacement could not start on port " + port, e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * The last verification code sent to a phone number (with or without its area code) or an
     * email address, or null.
     */
    public String lastCode(String phoneOrEmail) {
        synchronized (backend) {
            return backend.lastCode(phoneOrEmail);
        }
    }

    public static void main(String[] args) {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend replacement listening on http://127.0.0.1:" + server.getPort() + "/");
    }

    private static JsonObject loadData() throws IOException {
        JsonObject data = readJson(DATA_FILE);
        // the door types are the ones the app ships
        data.add("doorTypeList", readJson(DOOR_TYPE_FILE).get("doorTypeList"));
        return data;
    }

    private static JsonObject readJson(String name) throws IOException {
        Path file = Paths.get(name);
        if (!Files.isRegularFile(file)) {
            throw new IllegalStateException("backend data file not found: " + file.toAbsolutePath()
                    + " (run from the project root)");
        }
        try (Reader reader = new InputStreamReader(Files.newInputStream(file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Route route = routes.get(method + " " + path);
        String rest = "";
        if (route == null) {
            for (Map.Entry<String, Route> e : prefixRoutes.entrySet()) {
                String prefix = e.getKey().substring(e.getKey().indexOf(' ') + 1);
                if (e.getKey().startsWith(method + " ") && path.startsWith(prefix)) {
                    route = e.getValue();
                    rest = path.substring(prefix.length());
                }
            }
        }
        Object answer;
        int status = 200;
        if (route == null) {
            status = 404;
            answer = error(0, "not found: " + method + " " + path);
        } else {
            Backend.Req req = new Backend.Req();
            req.params = params(ex);
            if (req.params == null) {
                route = new Route(false, RESULT, r -> {
                    throw Backend.fail("malformed request body");
                });
            }
            req.rest = rest;
            req.base = "http://" + ex.getRequestHeaders().getFirst("Host");
            String header = ex.getRequestHeaders().getFirst("Authorization");
            if (header != null && header.startsWith("Bearer ")) {
                req.token = header.substring("Bearer ".length()).trim();
            }
            synchronized (backend) {
                req.user = backend.userOf(req.token);
                if (route.auth && req.user == null) {
                    answer = error(205, "token invalid");
                } else {
                    try {
                        answer = wrap(route.kind, route.handler.handle(req));
                    } catch (Backend.ApiError e) {
                        answer = error(e.code, e.getMessage());
                    } catch (Backend.NotFound e) {
                        status = 404;
                        answer = error(0, "not found: " + path);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        answer = error(0, "server error: " + e);
                    }
                }
            }
        }
        byte[] body;
        String type;
        if (answer instanceof Bytes) {
            body = ((Bytes) answer).data;
            type = ((Bytes) answer).type;
        } else {
            body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Object wrap(int kind, Object payload) {
        if (kind == BARE) {
            return payload;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", kind == DEVICE ? 2000 : 1);
        answer.put("message", "success");
        answer.put(kind == DEVICE ? "data" : "result", payload);
        return answer;
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }

    /**
     * Query parameters, form fields and the fields of a JSON body, in one map; null for a JSON
     * body that does not parse.
     */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        addForm(params, ex.getRequestURI().getRawQuery());
        byte[] raw = ex.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            JsonObject json;
            try {
                json = JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException e) {
                return null;
            }
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    params.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } else {
            addForm(params, body);
        }
        return params;
    }

    private static void addForm(Map<String, String> params, String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(key, value);
        }
    }
}
