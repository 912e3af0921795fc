// Stand-in for the app's API server and its content-check service (a small in-memory HTTP server).
package com.callero.luck.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's API server and its content-check service: a small HTTP server on the
 * loopback address with in-memory state (users, codes, uploaded files). Every API call is a POST
 * (JSON body or multipart form) answered with {"status":1|0,"msg":"...","data":...}; uploaded files
 * are served back by GET files/<name>. Codes it issues stand in for SMS and are printed to its log.
 * Settings (system, notice, tab icons, gift wall, banner, keywords) come from stubserver-data.json.
 */
public class StubServer {

    /** A path's handler: returns the reply's data (null for none) or throws Fail for a status 0 reply. */
    interface Handler {
        Object handle(Req r) throws Fail;
    }

    static class Fail extends Exception {
        Fail(String msg) {
            super(msg);
        }
    }

    static final String DATA_FILE = "stubs/server/stubserver-data.json";

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Handler> routes = new HashMap<>();
    /** The photo routes and the users' photos. */
    final Photos photos = new Photos(this, routes);
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    final JsonObject settings;
    /** By userid, in registration order. */
    final Map<String, User> users = new LinkedHashMap<>();
    /** kind + ":" + phone -> code. */
    private final Map<String, String> codes = new HashMap<>();
    /** Uploaded files by name. */
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextUserid = 1;
    private int nextFile = 1;
    /** The main screen's routes: profiles, notice, hellos, ranking, follows. */
    final Social social = new Social(this, routes);
    /** The discover tab's routes: people pages, videos, publish. */
    final Discover discover = new Discover(this, routes);

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        log("listening on port " + port);
    }

    private StubServer(int port) throws IOException {
        settings = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8)).getAsJsonObject();
        routes.put("code/regist", r -> sendCode(r, "regist"));
        routes.put("code/findpsw", r -> sendCode(r, "findpsw"));
        routes.put("code/bind", r -> sendCode(r, "bind"));
        routes.put("user/regist", this::regist);
        routes.put("user/login", this::login);
        routes.put("user/openidlogin", this::openidLogin);
        routes.put("user/findpsw", this::findPsw);
        routes.put("user/checknickname", this::checkNickname);
        routes.put("user/completeinfo", this::completeInfo);
        routes.put("system/giftwall", this::giftWall);
        routes.put("check/text", this::checkText);
        routes.put("check/image", r -> null);
        routes.put("pay/rechargelist", r -> settings.get("recharge"));
        routes.put("chat/hiwords", r -> settings.get("chathi"));
        routes.put("gift/send", this::sendGift);
        routes.put("user/realauth", this::realAuth);
        routes.put("person/push", this::push);
        People.add(this, routes);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        http.start();
    }

    /** The code issued for the phone and not used yet, as its log line showed it. */
    public String codeFor(String phone) {
        for (String kind : new String[]{"regist", "findpsw", "bind"}) {
            if (codes.containsKey(kind + ":" + phone)) return codes.get(kind + ":" + phone);
        }
        return null;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    static void log(String s) {
        System.out.println("[stub-server] " + s);
    }

    // ---- handlers ----

    private Object sendCode(Req r, String kind) throws Fail {
        String phone = r.p("user");
        if (!phone.matches("\\d{11}")) throw new Fail("请输入正确的手机号");
        checkSig(r, phone + "$#$66ff");
        User u = byPhone(phone);
        if (kind.equals("regist") && u != null) throw new Fail("该手机号已注册");
        if (kind.equals("findpsw") && u == null) throw new Fail("该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(kind + ":" + phone, code);
        log("code for " + phone + ": " + code);
        return null;
    }

    private Object regist(Req r) throws Fail {
        String phone = r.p("user");
        checkCode(r, "regist", phone);
        checkSig(r, phone + "*#&QEWR123CZ*");
        if (byPhone(phone) != null) throw new Fail("该手机号已注册");
        codes.remove("regist:" + phone);
        User u = newUser(r);
        u.phone = phone;
        u.upwd = r.p("upwd");
        u.info.isbind = "1";
        Req.Part pic = r.files.get("pic");
        if (pic != null) u.info.icon = store(u, pic);
        return null;
    }

    private Object login(Req r) throws Fail {
        String openid = r.p("openid");
        User found = null;
        for (User u : users.values()) {
            boolean match = openid.isEmpty()
                    ? !u.phone.isEmpty() && u.phone.equals(r.p("user")) && u.upwd.equals(r.p("upwd"))
                    : openid.equals(u.openid);
            if (match) found = u;
        }
        if (found == null) throw new Fail("账号或密码错误");
        found.token = hex(32);
        JsonObject d = new JsonObject();
        d.addProperty("userid", found.userid);
        d.addProperty("token", found.token);
        d.addProperty("imToken", found.imToken);
        d.addProperty("unicode", found.unicode);
        d.addProperty("accid", "bingo" + found.userid);
        d.add("userinfo", gson.toJsonTree(found.info));
        d.add("system", settings.get("system"));
        d.add("notice", settings.get("notice"));
        d.add("icon", settings.get("icon"));
        return d;
    }

    private Object openidLogin(Req r) throws Fail {
        String openid = r.p("openid");
        if (openid.isEmpty()) throw new Fail("授权错误");
        for (User u : users.values()) {
            if (openid.equals(u.openid)) return null;
        }
        User u = newUser(r);
        u.openid = openid;
        u.openidtype = r.p("openidtype");
        u.info.nickname = r.p("nickname");
        u.info.sex = r.p("gender");
        return null;
    }

    private Object findPsw(Req r) throws Fail {
        String phone = r.p("user");
        User u = byPhone(phone);
        if (u == null) throw new Fail("该手机号未注册");
        checkCode(r, "findpsw", phone);
        checkSig(r, phone + "*@#&QEW976*");
        codes.remove("findpsw:" + phone);
        u.upwd = r.p("upwd");
        return null;
    }

    /** Status 1 means the nickname is taken by another user. */
    private Object checkNickname(Req r) throws Fail {
        User me = users.get(r.p("userid"));
        for (User u : users.values()) {
            if (u != me && u.info.nickname.equals(r.p("nickname"))) return null;
        }
        throw new Fail("昵称可用");
    }

    private Object completeInfo(Req r) throws Fail {
        User u = auth(r);
        Req.Part pic = r.files.get("pic");
        if (pic == null) throw new Fail("请选择个人头像！");
        u.info.icon = store(u, pic);
        u.info.sex = r.p("sex");
        u.info.nickname = r.p("nickname");
        u.info.isok = "1";
        return null;
    }

    private Object giftWall(Req r) {
        JsonObject d = new JsonObject();
        d.add("Giftwall", settings.get("giftwall"));
        d.add("Viewurl", settings.get("viewurl"));
        return d;
    }

    private Object checkText(Req r) throws Fail {
        for (JsonElement k : settings.getAsJsonArray("keywords")) {
            if (r.p("text").contains(k.getAsString())) throw new Fail("包含敏感信息");
        }
        return null;
    }

    /** Takes the gift's price from the sender's money; refuses when it is short. */
    private Object sendGift(Req r) throws Fail {
        User u = auth(r);
        for (JsonElement g : settings.getAsJsonArray("giftwall")) {
            if (!g.getAsJsonObject().get("id").getAsString().equals(r.p("giftid"))) continue;
            float price = g.getAsJsonObject().get("price").getAsFloat();
            if (u.money < price) throw new Fail("金币不足，请先充值");
            u.money -= price;
            return Collections.singletonMap("money", u.money);
        }
        throw new Fail("礼物不存在");
    }

    /** Keeps the verification photo; the profile then reports isauth "2" (under review). */
    private Object realAuth(Req r) throws Fail {
        User u = auth(r);
        Req.Part pic = r.files.get("pic");
        if (pic == null) throw new Fail("请上传照片");
        store(u, pic);
        u.info.isauth = "2";
        return null;
    }

    /** The home feed: page offset (limit per page) of the people of the asked sex, newest first. */
    private Object push(Req r) {
        int limit = Integer.parseInt(r.p("limit")), skip = Integer.parseInt(r.p("offset")) * limit;
        List<User> all = new ArrayList<>(users.values());
        Collections.reverse(all);
        JsonArray list = new JsonArray();
        for (User u : all) {
            if (!u.info.sex.equals(r.p("sex")) || skip-- > 0 || list.size() >= limit) continue;
            JsonObject p = new JsonObject();
            p.addProperty("userid", u.userid);
            p.addProperty("nickname", u.info.nickname);
            p.addProperty("icon", u.info.icon);
            p.addProperty("sex", u.info.sex);
            p.addProperty("age", u.info.age);
            p.addProperty("vorates", u.info.vorates);
            p.addProperty("virates", u.info.virates);
            p.addProperty("wealth", String.valueOf(u.money));
            list.add(p);
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        return d;
    }

    // ---- helpers ----

    private User newUser(Req r) {
        User u = new User(String.valueOf(nextUserid++));
        u.imToken = hex(16);
        u.unicode = hex(16);
        u.udid = r.p("udid");
        u.location = r.p("location");
        u.lnglat = r.p("lnglat");
        u.money = settings.get("startmoney").getAsFloat();
        users.put(u.userid, u);
        return u;
    }

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (!phone.isEmpty() && phone.equals(u.phone)) return u;
        }
        return null;
    }

    /** The user named by the request's userid whose token matches. */
    User auth(Req r) throws Fail {
        User u = users.get(r.p("userid"));
        if (u == null || u.token.isEmpty() || !u.token.equals(r.p("token"))) throw new Fail("请重新登录");
        return u;
    }

    private void checkCode(Req r, String kind, String phone) throws Fail {
        String code = codes.get(kind + ":" + phone);
        if (code == null || !code.equals(r.p("code"))) throw new Fail("验证码错误");
    }

    /** sig must be md5(prefix + cudtime). */
    private void checkSig(Req r, String prefix) throws Fail {
        if (!md5(prefix + r.p("cudtime")).equals(r.p("sig"))) throw new Fail("签名错误");
    }

    /** Keeps the file and returns the path it is served under. */
    String store(User u, Req.Part part) {
        int dot = part.filename.lastIndexOf('.');
        String name = "u" + u.userid + "_" + nextFile++ + (dot >= 0 ? part.filename.substring(dot).toLowerCase() : "");
        files.put(name, part.bytes);
        return "files/" + name;
    }

    static String md5(String s) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return toHex(b);
    }

    private static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---- transport ----

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] body = readAll(ex.getRequestBody());
        if (path.startsWith("files/")) {
            byte[] data;
            synchronized (this) {
                data = files.get(path.substring("files/".length()));
            }
            if (data == null) reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else reply(ex, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream", data);
            return;
        }
        JsonObject out = new JsonObject();
        Handler handler = routes.get(path);
        int code = 200;
        try {
            if (handler == null) {
                code = 404;
                throw new Fail("unknown path " + path);
            }
            Object data;
            synchronized (this) {
                data = handler.handle(new Req(ex.getRequestHeaders().getFirst("Content-Type"), body));
            }
            out.addProperty("status", 1);
            out.addProperty("msg", "ok");
            if (data != null) out.add("data", gson.toJsonTree(data));
        } catch (Fail f) {
            out.addProperty("status", 0);
            out.addProperty("msg", f.getMessage());
        } catch (RuntimeException e) {
            code = 400;
            out.addProperty("status", 0);
            out.addProperty("msg", "bad request: " + e);
        }
        log(path + " -> " + out.get("status") + " " + out.get("msg").getAsString());
        reply(ex, code, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }
}
