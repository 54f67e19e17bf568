// Stand-in for the backend's misc services (/misc/...: regions, schools, majors, FAQ, texts,
// feedback, version check and the release file it names, startup ad, push registration, about
// page), the discover list, the domain-sync page, the analytics sink (x.gif), school logos and the
// placeholder images.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.*;

/** Seed look-ups, kept feedback and push registrations, counted analytics hits. */
class Misc {

    private final Backend b;
    private final List<JsonObject> feedback = new ArrayList<>();
    private final Map<String, JsonObject> pushes = new HashMap<>();
    private final Map<String, Integer> hits = new HashMap<>();
    /** The version the check offers ({version, verdesc, url}) and the file at its url. */
    private JsonObject version;
    private byte[] release = new byte[0];

    Misc(Backend b) {
        this.b = b;
        b.on("/domain.html", r -> ok(obj("api", b.base, "loghits", b.base, "domain", "127.0.0.1")));
        b.on("/misc/startup/get", r -> ok(obj("ip", "127.0.0.1", "ad", b.seed.get("startupAd"))));
        version = b.seed.getAsJsonObject("version");
        b.on("/misc/version", r -> ok(version));
        b.on("/misc/release.apk", r -> new Raw("application/vnd.android.package-archive", release));
        b.on("/misc/region/list", this::regions);
        b.on("/misc/school/list", this::schools);
        b.on("/misc/major/list", this::majors);
        b.on("/misc/faq/list", r -> ok(page(r, faq(), 20)));
        b.on("/misc/faq/get", this::faqItem);
        b.on("/misc/text/get", r -> ok(obj("text", str(b.seed.getAsJsonObject("texts"), r.p("position")))));
        b.on("/misc/feedback/add", this::addFeedback);
        b.on("/misc/feedback/list", this::feedbackList);
        b.on("/misc/siteinfo/about", r -> html(str(b.seed, "about")));
        b.on("/misc/siteinfo/agreement", r -> html(str(b.seed, "agreement")));
        b.on("/misc/push/add", this::push);
        b.on("/course/find/list", r -> ok(page(r, seedObjects("find"), 20)));
        b.on("/x.gif", r -> {
            hits.merge(r.p("ct"), 1, Integer::sum);
            return ok(null);
        });
        b.on("/app", r -> html(str(b.seed, "index")));
        b.on("/user/look", r -> html(str(b.seed, "look")));
        b.on("/app/major_feedback.html", r -> html(str(b.seed, "majorFeedback")));
        b.on("/", r -> html(str(b.seed, "apps")));
        b.onPrefix("/img/", r -> placeholder(r.path));
        b.onPrefix("/atth/sch/", r -> placeholder(r.path));
    }

    String publish(int code, String verdesc, byte[] file) {
        release = file;
        version = obj("version", code, "verdesc", verdesc, "url", b.base + "/misc/release.apk");
        return str(version, "url");
    }

    private List<JsonObject> seedObjects(String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : b.seedList(key)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    JsonObject school(int id) {
        JsonObject s = b.seedById("schools", id);
        return s == null ? null : obj("id", id, "name", str(s, "name"), "sname", str(s, "sname"), "pid", num(s, "pid"),
                "pname", str(s, "pname"));
    }

    /** rank 2: provinces and cities; rank 3: their districts too (pid 0 is a province). */
    private Object regions(Req r) {
        int rank = r.i("rank") == 0 ? 3 : r.i("rank");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject region : seedObjects("regions")) {
            int depth = 1;
            for (JsonObject up = region; num(up, "pid") != 0; up = b.seedById("regions", num(up, "pid"))) {
                depth++;
            }
            if (depth <= rank) {
                list.add(obj("id", num(region, "id"), "pid", num(region, "pid"), "name", str(region, "name")));
            }
        }
        return ok(obj("list", list));
    }

    private Object schools(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : seedObjects("schools")) {
            if ((!r.has("type") || num(s, "type") == r.i("type")) && str(s, "name").contains(r.p("wd"))) {
                list.add(school(num(s, "id")));
            }
        }
        return ok(page(r, list, 20));
    }

    /** All majors; with pid the majors under it (its children's children when it has those); with wd the matching leaves. */
    private Object majors(Req r) {
        List<JsonObject> all = seedObjects("majors");
        List<JsonObject> list = new ArrayList<>();
        if (r.has("pid")) {
            for (JsonObject m : all) {
                if (num(m, "pid") == r.i("pid")) {
                    List<JsonObject> children = new ArrayList<>();
                    for (JsonObject c : all) {
                        if (num(c, "pid") == num(m, "id")) {
                            children.add(c);
                        }
                    }
                    list.addAll(children.isEmpty() ? java.util.Collections.singletonList(m) : children);
                }
            }
        } else if (r.has("wd")) {
            for (JsonObject m : all) {
                if (num(m, "id") > 9999 && str(m, "name").contains(r.p("wd"))) {
                    list.add(m);
                }
            }
        } else {
            list = all;
        }
        List<JsonObject> res = new ArrayList<>();
        for (JsonObject m : list) {
            res.add(obj("id", num(m, "id"), "bbsid", 0, "pid", num(m, "pid"), "name", str(m, "name"), "pname", str(m, "pname")));
        }
        return ok(obj("list", res));
    }

    private List<JsonObject> faq() {
        return seedObjects("faq");
    }

    /** h5=1 gives the page the app's web view shows. */
    private Object faqItem(Req r) {
        JsonObject item = b.seedById("faq", r.i("id"));
        if (item == null) {
            return "1".equals(r.p("h5")) ? html("<html><body></body></html>") : fail("问题不存在");
        }
        if ("1".equals(r.p("h5"))) {
            return html("<html><head><meta charset=\"utf-8\"></head><body><h3>" + str(item, "title") + "</h3><p>"
                    + str(item, "content") + "</p></body></html>");
        }
        return ok(item);
    }

    private Object addFeedback(Req r) {
        if (r.p("content").isEmpty()) {
            return fail("请输入反馈内容");
        }
        feedback.add(obj("id", feedback.size() + 1, "uid", r.user == null ? 0 : r.user.uid, "ctime", now(),
                "content", r.p("content"), "contact", r.p("contact"), "reply", ""));
        return ok(null);
    }

    private Object feedbackList(Req r) {
        if (r.user == null) {
            return needLogin();
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : Accounts.reversed(feedback)) {
            if (num(f, "uid") == r.user.uid) {
                list.add(obj("id", num(f, "id"), "ctime", f.get("ctime").getAsLong(), "content", str(f, "content"),
                        "reply", str(f, "reply")));
            }
        }
        return ok(page(r, list, 10));
    }

    private Object push(Req r) {
        JsonObject registration = new JsonObject();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            registration.addProperty(e.getKey(), e.getValue());
        }
        pushes.put(r.p("uuid"), registration);
        return ok(null);
    }
}
