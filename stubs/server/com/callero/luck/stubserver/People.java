// Part of the stand-in for the app's API server (see StubServer).
package com.callero.luck.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The people routes: card list, people list, a person's page (recording the visit), visitors, profile edit, VIP packages, earnings. */
class People {

    static void add(StubServer s, Map<String, StubServer.Handler> routes) {
        routes.put("person/cardlist", r -> {
            List<Map<String, Object>> cards = new ArrayList<>();
            List<User> others = new ArrayList<>();
            for (User u : s.users.values()) if (!u.userid.equals(r.p("userid"))) others.add(u);
            for (User u : page(others, r)) {
                Map<String, Object> card = new LinkedHashMap<>();
                person(u).forEach((k, v) -> card.put(Character.toUpperCase(k.charAt(0)) + k.substring(1), v));
                cards.add(card);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", cards);
            d.put("total", others.size());
            return d;
        });
        // search "new": latest registered first; "recommend": highest level first
        routes.put("person/list", r -> {
            List<User> found = new ArrayList<>();
            for (User u : s.users.values()) if (u.info.sex.equals(r.p("sex"))) found.add(u);
            if (r.p("search").equals("new")) Collections.reverse(found);
            else found.sort((a, b) -> b.info.level - a.info.level);
            return Collections.singletonMap("list", people(page(found, r)));
        });
        routes.put("person/info", r -> {
            User me = s.auth(r), u = s.users.get(r.p("touserid"));
            if (u == null) throw new StubServer.Fail("用户不存在");
            if (u != me) {
                u.visitors.remove(me.userid);
                u.visitors.add(0, me.userid);
            }
            Map<String, Object> d = person(u);
            d.put("vostatus", u.info.vostatus);
            d.put("vorates", u.info.vorates);
            d.put("vistatus", u.info.vistatus);
            d.put("virates", u.info.virates);
            d.put("money", u.money);
            return d;
        });
        routes.put("person/visitors", r -> {
            List<User> found = new ArrayList<>();
            for (String id : s.auth(r).visitors) found.add(s.users.get(id));
            return people(found);
        });
        routes.put("user/editinfo", r -> {
            User u = s.auth(r);
            u.info.nickname = r.p("nickname");
            u.sign = r.p("sign");
            return null;
        });
        routes.put("pay/viplist", r -> s.settings.get("vip"));
        routes.put("user/earn", r -> {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("income", s.auth(r).income);
            d.put("list", s.settings.get("recharge"));
            return d;
        });
    }

    /** Page offset (counted in pages of limit). */
    private static <T> List<T> page(List<T> all, Req r) {
        int limit = Integer.parseInt(r.p("limit")), from = Math.min(all.size(), Integer.parseInt(r.p("offset")) * limit);
        return all.subList(from, Math.min(all.size(), from + limit));
    }

    private static Map<String, Object> person(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userid", u.userid);
        m.put("nickname", u.info.nickname);
        m.put("icon", u.info.icon);
        m.put("age", u.info.age);
        m.put("sex", u.info.sex);
        m.put("txtsign", u.sign);
        m.put("isauth", u.info.isauth);
        m.put("isvip", u.info.isvip);
        m.put("level", u.info.level);
        return m;
    }

    private static List<Map<String, Object>> people(List<User> users) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (User u : users) list.add(person(u));
        return list;
    }
}
