// Part of the stand-in for the app's API server (see StubServer).
package com.callero.luck.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stub server's main-screen routes: the own profile (token's user) and another's (touserid), the notice,
 * the day's hellos (count, up to six candidates of the other sex, record), the ranking by wealth (money) and
 * follows (add / cancel by followedid, my follows, my fans). Lists are {"list":[person...]}.
 */
class Social {
    private final StubServer server;
    private final Gson gson = new Gson();
    /** userid -> the ids that user follows. */
    private final Map<String, Set<String>> follows = new HashMap<>();
    /** userid -> {day, hellos sent that day}. */
    private final Map<String, String[]> hellos = new HashMap<>();

    Social(StubServer server, Map<String, StubServer.Handler> routes) {
        this.server = server;
        routes.put("user/info", r -> person(server.auth(r)));
        routes.put("user/other", r -> person(user(r.p("touserid"))));
        routes.put("system/notice", r -> server.settings.get("notice"));
        routes.put("hello/count", r -> helloCount(server.auth(r)));
        routes.put("hello/list", this::helloList);
        routes.put("hello/send", r -> {
            User me = server.auth(r);
            hellos.put(me.userid, new String[]{LocalDate.now().toString(), String.valueOf(helloCount(me) + 1)});
            return null;
        });
        routes.put("ranking/list", r -> {
            List<User> all = new ArrayList<>(server.users.values());
            all.sort((a, b) -> Float.compare(b.money, a.money));
            return list(all);
        });
        routes.put("follow/add", r -> {
            user(r.p("followedid"));
            if (!mine(server.auth(r)).add(r.p("followedid"))) throw new StubServer.Fail("已关注");
            return null;
        });
        routes.put("follow/cancel", r -> {
            mine(server.auth(r)).remove(r.p("followedid"));
            return null;
        });
        routes.put("follow/list", r -> {
            List<User> out = new ArrayList<>();
            for (String id : mine(server.auth(r))) out.add(server.users.get(id));
            return list(out);
        });
        routes.put("follow/fans", r -> {
            User me = server.auth(r);
            List<User> out = new ArrayList<>();
            for (User u : server.users.values()) if (mine(u).contains(me.userid)) out.add(u);
            return list(out);
        });
    }

    private int helloCount(User u) {
        String[] h = hellos.get(u.userid);
        return h != null && h[0].equals(LocalDate.now().toString()) ? Integer.parseInt(h[1]) : 0;
    }

    private Object helloList(Req r) throws StubServer.Fail {
        User me = server.auth(r);
        List<User> out = new ArrayList<>();
        for (User u : server.users.values()) {
            if (!u.info.sex.isEmpty() && !u.info.sex.equals(me.info.sex)) out.add(u);
        }
        Collections.shuffle(out);
        return list(out.subList(0, Math.min(6, out.size())));
    }

    Set<String> mine(User u) {
        return follows.computeIfAbsent(u.userid, k -> new HashSet<>());
    }

    private User user(String id) throws StubServer.Fail {
        User u = server.users.get(id);
        if (u == null) throw new StubServer.Fail("用户不存在");
        return u;
    }

    /** The user's profile (JSON keys as in the login reply) with userid and money. */
    private JsonObject person(User u) {
        JsonObject o = gson.toJsonTree(u.info).getAsJsonObject();
        o.addProperty("userid", u.userid);
        o.addProperty("money", u.money % 1 == 0 ? String.valueOf((int) u.money) : String.valueOf(u.money));
        return o;
    }

    private JsonObject list(List<User> users) {
        JsonArray a = new JsonArray();
        for (User u : users) a.add(person(u));
        JsonObject o = new JsonObject();
        o.add("list", a);
        return o;
    }
}
