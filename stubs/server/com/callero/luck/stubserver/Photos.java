// Part of the stand-in for the app's API server (see StubServer).
package com.callero.luck.stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The stub server's photos: upload (multipart "pic", for the user of userid + token), list by user
 * (touserid; upload order, each with its private flag), delete (ids, comma-separated) and the private flag.
 */
class Photos {
    /** A photo as the list sends it (JSON keys = field names). */
    static class Photo {
        String id;
        String pic;
        String isprivate = "0";
        transient String owner;
    }

    private final StubServer server;
    private final List<Photo> all = new ArrayList<>();
    private int nextId = 1;

    Photos(StubServer server, Map<String, StubServer.Handler> routes) {
        this.server = server;
        routes.put("photo/upload", this::upload);
        routes.put("photo/list", this::list);
        routes.put("photo/delete", this::delete);
        routes.put("photo/private", this::setPrivate);
    }

    /** Keeps the file as a new photo of the user. */
    Photo add(User u, Req.Part part) {
        Photo p = new Photo();
        p.id = String.valueOf(nextId++);
        p.owner = u.userid;
        p.pic = server.store(u, part);
        all.add(p);
        return p;
    }

    private Object upload(Req r) throws StubServer.Fail {
        User u = server.auth(r);
        Req.Part pic = r.files.get("pic");
        if (pic == null) throw new StubServer.Fail("请选择图片");
        return add(u, pic);
    }

    private Object list(Req r) {
        List<Photo> out = new ArrayList<>();
        for (Photo p : all) if (p.owner.equals(r.p("touserid"))) out.add(p);
        return out;
    }

    private Object delete(Req r) throws StubServer.Fail {
        User u = server.auth(r);
        List<String> ids = Arrays.asList(r.p("ids").split(","));
        all.removeIf(p -> p.owner.equals(u.userid) && ids.contains(p.id));
        return null;
    }

    private Object setPrivate(Req r) throws StubServer.Fail {
        User u = server.auth(r);
        for (Photo p : all) {
            if (p.owner.equals(u.userid) && p.id.equals(r.p("id"))) {
                p.isprivate = "1".equals(r.p("isprivate")) ? "1" : "0";
                return null;
            }
        }
        throw new StubServer.Fail("照片不存在");
    }
}
