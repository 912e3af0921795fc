// Part of the stand-in for the app's API server (see StubServer).
package com.callero.luck.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stub server's discover routes: pages (page, limit) of people for the cards and the recommended list (everyone
 * but the caller, newest first, attention "true"/"false" for the caller), pages of the published videos (newest
 * first), and publish (multipart text with files pic0..pic8, which join the publisher's photos, or video0, which
 * joins the videos with the text as title and the publisher's head as cover). Pages are {"list":[...],"total":n}.
 */
class Discover {
    /** A published video (JSON keys = field names). */
    static class Video {
        String userid, title, cover, video;
    }

    private final StubServer server;
    private final List<Video> videos = new ArrayList<>();

    Discover(StubServer server, Map<String, StubServer.Handler> routes) {
        this.server = server;
        routes.put("discover/cards", this::people);
        routes.put("discover/people", this::people);
        routes.put("video/list", r -> page(r, videos));
        routes.put("dynamic/publish", this::publish);
    }

    private Object people(Req r) {
        User me = server.users.get(r.p("userid"));
        List<Map<String, String>> all = new ArrayList<>();
        for (User u : server.users.values()) {
            if (u == me) continue;
            Map<String, String> p = new HashMap<>();
            p.put("Userid", u.userid);
            p.put("Nickname", u.info.nickname);
            p.put("Icon", u.info.icon);
            p.put("Age", String.valueOf(u.info.age));
            p.put("Sex", u.info.sex);
            p.put("Isauth", u.info.isauth);
            p.put("Isvip", u.info.isvip);
            p.put("Level", String.valueOf(u.info.level));
            p.put("attention", String.valueOf(me != null && server.social.mine(me).contains(u.userid)));
            all.add(0, p);
        }
        return page(r, all);
    }

    private static Map<String, Object> page(Req r, List<?> all) {
        int limit = Integer.parseInt(r.p("limit")), from = Math.min(all.size(), Integer.parseInt(r.p("page")) * limit);
        Map<String, Object> page = new HashMap<>();
        page.put("list", all.subList(from, Math.min(all.size(), from + limit)));
        page.put("total", all.size());
        return page;
    }

    private Object publish(Req r) throws StubServer.Fail {
        User u = server.auth(r);
        if (r.files.isEmpty()) throw new StubServer.Fail("请选择图片或视频");
        List<String> names = new ArrayList<>(r.files.keySet());
        Collections.sort(names);
        for (String name : names) {
            if (name.startsWith("pic")) server.photos.add(u, r.files.get(name));
            if (!name.startsWith("video")) continue;
            Video v = new Video();
            v.userid = u.userid;
            v.title = r.p("text");
            v.cover = u.info.icon;
            v.video = server.store(u, r.files.get(name));
            videos.add(0, v);
        }
        return null;
    }
}
