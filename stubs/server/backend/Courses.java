// Stand-in for the backend's course service (/course/teacher, /course/video, /course/live and the
// purchased-course views under /shop/goods and /shop/goodsinfo): course trees from the seed,
// item states from the clock, progress from the user's play records and submitted sheets.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.*;

/**
 * Courses hold chapters of items: ftype 1 video, 2 live lesson, 3 homework sheet. Goods list the
 * courses they give; a user owns a course through owned goods.
 */
class Courses {

    private final Backend b;
    /** uid → item id → play record {state, starttime, time, nid, nextid, utime}. */
    private final Map<Integer, Map<Integer, JsonObject>> plays = new HashMap<>();

    Courses(Backend b) {
        this.b = b;
        b.on("/course/teacher/get", this::teacher);
        b.on("/course/video/get", this::videos);
        b.on("/course/video/freelist", this::freeList);
        b.on("/course/video/playvideo", this::playRecords);
        b.on("/course/video/getvideoplan", this::plan);
        b.on("/course/video/getvideocalendar", this::calendar);
        b.on("/course/live/get", this::lives);
        b.on("/course/live/list", this::liveList);
        b.on("/shop/goodsinfo/getserver", this::service);
        b.on("/shop/goodsinfo/purchased", this::purchasedGoods);
        b.on("/shop/goods/purchased", this::studyList);
        b.on("/shop/goods/purchased0811", this::myCourses);
    }

    JsonObject course(int id) {
        return b.seedById("courses", id);
    }

    /** The seed lesson (video, live or paper) with this id, or null. */
    JsonObject item(int id) {
        for (JsonElement course : b.seedList("courses")) {
            for (JsonObject ch : list(course.getAsJsonObject(), "chapters")) {
                for (JsonObject item : list(ch, "items")) {
                    if (num(item, "id") == id) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    List<JsonObject> coursesOf(JsonObject goods) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : goods.getAsJsonArray("courses")) {
            list.add(course(id.getAsInt()));
        }
        return list;
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(key)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    boolean ownsCourse(Accounts.User u, int courseId) {
        if (u == null || !b.shop.owned.containsKey(u.uid)) {
            return false;
        }
        for (int gid : b.shop.owned.get(u.uid).keySet()) {
            for (JsonObject c : coursesOf(b.shop.goods(gid))) {
                if (num(c, "id") == courseId) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first goods giving this course, for links. */
    private int goodsOf(int courseId) {
        for (JsonElement e : b.seedList("goods")) {
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("courses")) {
                if (id.getAsInt() == courseId) {
                    return num(e.getAsJsonObject(), "id");
                }
            }
        }
        return 0;
    }

    private String teacherName(JsonObject course) {
        JsonObject t = b.seedById("teachers", num(course, "teacher"));
        return t == null ? "" : str(t, "name");
    }

    /** Live lessons: 0 upcoming, 1 on air, 2 ended; videos and sheets: 0 not yet open, 1 open. */
    int itemState(JsonObject item) {
        long start = b.at(item, "at");
        if (num(item, "ftype") == 2) {
            return now() < start ? 0 : now() < start + num(item, "minutes") * 60L ? 1 : 2;
        }
        return now() < start ? 0 : 1;
    }

    private JsonObject play(Accounts.User u, int itemId) {
        return u == null || !plays.containsKey(u.uid) ? null : plays.get(u.uid).get(itemId);
    }

    boolean done(Accounts.User u, JsonObject item) {
        switch (num(item, "ftype")) {
            case 1:
                return play(u, num(item, "id")) != null;
            case 2:
                return itemState(item) == 2;
            default:
                return b.bank.submitted(u, num(item, "sheet"));
        }
    }

    String liveUrl(Accounts.User u, JsonObject course, JsonObject item) {
        return "bangxue://?act=live_detail&istry=" + num(item, "isfree") + "&isbuy=" + (ownsCourse(u, num(course, "id")) ? 1 : 0)
                + "&id=" + str(item, "room") + "&pass=" + (u == null ? "" : "u" + u.uid)
                + "&isreply=" + (itemState(item) == 1 ? 1 : 0);
    }

    private String itemUrl(Accounts.User u, JsonObject course, JsonObject item) {
        switch (num(item, "ftype")) {
            case 1:
                return "bangxue://?act=video_topic&id=" + num(course, "id") + "&gid=" + goodsOf(num(course, "id"));
            case 2:
                return liveUrl(u, course, item);
            default:
                return "bangxue://?act=dosheet&id=" + num(item, "sheet");
        }
    }

    /** An item as CourseListBean's SubEntity / SubSon. */
    private JsonObject item(Accounts.User u, JsonObject course, JsonObject chapter, JsonObject item) {
        int ftype = num(item, "ftype");
        String vid = ftype == 3 ? str(item, "sheet") : ftype == 2 ? str(item, "room") : str(item, "id");
        return obj("id", str(item, "id"), "name", str(item, "name"), "subname", teacherName(course), "ftype", String.valueOf(ftype),
                "state", itemState(item), "vid", vid, "isdo", done(u, item) && ftype != 2 ? "1" : "0",
                "isfree", String.valueOf(num(item, "isfree")), "starttime", String.valueOf(b.at(item, "at")),
                "url", itemUrl(u, course, item), "teachername", teacherName(course), "nums", "1",
                "endnums", done(u, item) ? "1" : "0", "rate", done(u, item) ? 100 : 0, "sub", new JsonArray(),
                "cid", str(chapter, "id"), "courseid", str(course, "id"));
    }

    /** A chapter with its items (CourseListBean), or as a middle level with ftype "0". */
    private JsonObject chapter(Accounts.User u, JsonObject course, JsonObject chapter) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : list(chapter, "items")) {
            items.add(item(u, course, chapter, item));
        }
        return obj("id", str(chapter, "id"), "name", str(chapter, "name"), "subname", teacherName(course), "ftype", "0",
                "state", 1, "isdo", "0", "isfree", "0", "vid", "", "starttime", "", "sub", items);
    }

    /** A course as a three-level CourseListBean: course, chapters, items. */
    private JsonObject tree(Accounts.User u, JsonObject course) {
        List<JsonObject> chapters = new ArrayList<>();
        for (JsonObject ch : list(course, "chapters")) {
            chapters.add(chapter(u, course, ch));
        }
        return obj("id", str(course, "id"), "name", str(course, "name"), "subname", teacherName(course), "sub", chapters);
    }

    /** Progress of a course for u: lesson count, lessons done, rate, next start and state (0 not started, 1 on air, 2 going, 3 over). */
    private JsonObject progress(Accounts.User u, JsonObject course, boolean livesOnly) {
        int nums = 0, ended = 0, done = 0, onAir = 0, started = 0;
        long next = 0;
        for (JsonObject ch : list(course, "chapters")) {
            for (JsonObject item : list(ch, "items")) {
                if (livesOnly && num(item, "ftype") != 2) {
                    continue;
                }
                nums++;
                int state = itemState(item);
                onAir += num(item, "ftype") == 2 && state == 1 ? 1 : 0;
                started += state > 0 ? 1 : 0;
                ended += state == 2 || num(item, "ftype") != 2 && state == 1 ? 1 : 0;
                done += done(u, item) ? 1 : 0;
                if (state == 0 && (next == 0 || b.at(item, "at") < next)) {
                    next = b.at(item, "at");
                }
            }
        }
        String state = onAir > 0 ? "1" : started == 0 ? "0" : ended == nums ? "3" : "2";
        return obj("id", str(course, "id"), "name", str(course, "name"), "teachername", teacherName(course),
                "starttime", next == 0 ? "" : String.valueOf(next), "nums", String.valueOf(nums), "endnums", String.valueOf(ended),
                "rate", nums == 0 ? 0 : done * 100 / nums, "state", state);
    }

    /*********************************** routes **********************************************/

    private Object teacher(Req r) {
        JsonObject t = b.seedById("teachers", r.i("id"));
        return t == null ? fail("老师不存在") : ok(obj("name", str(t, "name"), "img", str(t, "img"), "intro", str(t, "intro")));
    }

    /** A course's videos by chapter; section state from the user's play records, playnow on the last one played. */
    private Object videos(Req r) {
        JsonObject course = course(r.i("subjectid"));
        if (course == null) {
            return fail("课程不存在");
        }
        boolean owns = ownsCourse(r.user, num(course, "id"));
        int last = 0;
        long lastTime = -1;
        if (r.user != null && plays.containsKey(r.user.uid)) {
            for (Map.Entry<Integer, JsonObject> e : plays.get(r.user.uid).entrySet()) {
                if (e.getValue().get("utime").getAsLong() > lastTime) {
                    lastTime = e.getValue().get("utime").getAsLong();
                    last = e.getKey();
                }
            }
        }
        List<JsonObject> chapters = new ArrayList<>();
        int nums = 0, minutes = 0;
        for (JsonObject ch : list(course, "chapters")) {
            List<JsonObject> sections = new ArrayList<>();
            for (JsonObject item : list(ch, "items")) {
                if (num(item, "ftype") != 1 || itemState(item) == 0) {
                    continue;
                }
                JsonObject record = play(r.user, num(item, "id"));
                sections.add(obj("id", num(item, "id"), "name", str(item, "name"), "ctime", b.at(item, "at"), "url", "",
                        "h5url", "", "vid", str(item, "id"), "vname", str(item, "name"), "ccid", str(item, "ccid"),
                        "isfree", num(item, "isfree"), "state", record == null ? 0 : record.get("state").getAsInt(),
                        "playnow", num(item, "id") == last ? 1 : 0));
                nums++;
                minutes += num(item, "minutes");
            }
            chapters.add(obj("id", num(ch, "id"), "name", str(ch, "name"), "ctime", b.started, "state", 1,
                    "subjectid", str(course, "id"), "sub", sections));
        }
        JsonObject info = obj("state", 1, "isbuy", owns ? 1 : 0, "ctime", b.started, "cid", "", "id", str(course, "id"),
                "nums", nums, "timers", String.valueOf(minutes), "name", str(course, "name"), "sid", str(course, "sid"),
                "utime", lastTime < 0 ? b.started : lastTime);
        return ok(obj("skip", 0, "psize", chapters.size(), "info", info, "list", chapters));
    }

    private Object freeList(Req r) {
        JsonObject g = b.shop.goods(r.i("gid"));
        if (g == null) {
            return fail("课程不存在");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject course : coursesOf(g)) {
            for (JsonObject ch : list(course, "chapters")) {
                for (JsonObject item : list(ch, "items")) {
                    if (num(item, "ftype") == 1 && num(item, "isfree") == 1 && itemState(item) > 0) {
                        list.add(obj("ccid", str(item, "ccid"), "name", str(item, "name"), "num", list.size() + 1));
                    }
                }
            }
        }
        return ok(obj("list", list));
    }

    /** data = [{"<course id>":[{state, starttime, time, nid, nextid}]}]: kept per user and section. */
    private Object playRecords(Req r) {
        if (r.user == null) {
            return needLogin();
        }
        JsonElement data;
        try {
            data = new JsonParser().parse(r.p("data"));
        } catch (Exception e) {
            return fail("数据格式错误");
        }
        if (!data.isJsonArray()) {
            return fail("数据格式错误");
        }
        Map<Integer, JsonObject> mine = plays.computeIfAbsent(r.user.uid, k -> new LinkedHashMap<>());
        for (JsonElement group : data.getAsJsonArray()) {
            for (Map.Entry<String, JsonElement> e : group.getAsJsonObject().entrySet()) {
                for (JsonElement rec : e.getValue().getAsJsonArray()) {
                    JsonObject o = rec.getAsJsonObject();
                    int nid = toInt(str(o, "nid"));
                    if (nid != 0) {
                        mine.put(nid, obj("state", toInt(str(o, "state")), "starttime", str(o, "starttime"),
                                "time", str(o, "time"), "nid", nid, "nextid", str(o, "nextid"), "subjectid", e.getKey(),
                                "utime", now()));
                    }
                }
            }
        }
        return ok(null);
    }

    /** The course table of course id (or of goods gid's first course). */
    private Object plan(Req r) {
        JsonObject course = course(r.i("id"));
        JsonObject g = b.shop.goods(r.i("gid"));
        if (course == null && g != null && g.getAsJsonArray("courses").size() > 0) {
            course = coursesOf(g).get(0);
        }
        if (course == null) {
            return fail("课程不存在");
        }
        List<JsonObject> chapters = new ArrayList<>();
        for (JsonObject ch : list(course, "chapters")) {
            chapters.add(chapter(r.user, course, ch));
        }
        return ok(obj("info", obj("isBuy", ownsCourse(r.user, num(course, "id")) ? "1" : "0"), "list", chapters));
    }

    private Object calendar(Req r) {
        JsonObject g = b.shop.goods(r.i("id"));
        if (g == null) {
            return fail("课程不存在");
        }
        List<JsonObject> trees = new ArrayList<>();
        for (JsonObject course : coursesOf(g)) {
            trees.add(tree(r.user, course));
        }
        return ok(obj("info", obj("isbuy", b.shop.owns(r.user, num(g, "id")) ? 1 : 0), "list", trees));
    }

    /** The live lessons of course id, by chapter: state 0 upcoming, 1 on air, 3 replay. */
    private Object lives(Req r) {
        JsonObject course = course(r.i("id"));
        if (course == null) {
            return fail("课程不存在");
        }
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject ch : list(course, "chapters")) {
            List<JsonObject> son = new ArrayList<>();
            for (JsonObject item : list(ch, "items")) {
                if (num(item, "ftype") == 2) {
                    int state = itemState(item);
                    son.add(obj("name", str(item, "name"), "start", date(b.at(item, "at"), "yyyy-MM-dd HH:mm"),
                            "starttime", String.valueOf(b.at(item, "at")), "times", String.valueOf(num(item, "minutes")),
                            "state", state == 2 ? 3 : state, "url", liveUrl(r.user, course, item)));
                }
            }
            if (!son.isEmpty()) {
                groups.add(obj("name", str(ch, "name"), "son", son));
            }
        }
        return ok(obj("list", groups));
    }

    private Object liveList(Req r) {
        JsonArray res = new JsonArray();
        for (int id : ids(r.p("ids"))) {
            JsonObject course = course(id);
            if (course != null) {
                res.add(progress(r.user, course, true));
            }
        }
        return envelope(1, "", res);
    }

    private Object service(Req r) {
        JsonObject g = b.shop.goods(r.i("id"));
        if (g == null) {
            return fail("课程不存在");
        }
        List<JsonObject> entries = new ArrayList<>();
        for (JsonObject course : coursesOf(g)) {
            JsonObject p = progress(r.user, course, false);
            p.addProperty("state", toInt(p.get("state").getAsString()));
            p.add("sub", new JsonArray());
            entries.add(p);
        }
        JsonArray list = new JsonArray();
        list.add(obj("id", str(g, "id"), "name", str(g, "name"), "sub", entries));
        return ok(obj("info", obj("type", num(g, "template")), "list", list));
    }

    private Object purchasedGoods(Req r) {
        JsonObject g = b.shop.goods(r.i("id"));
        if (g == null) {
            return fail("课程不存在");
        }
        // One group of the goods' courses, each with its items; the type tells what they hold:
        // 1 papers, 2 live lessons, 3 videos, 5 a mix (shown as an expandable course table).
        List<JsonObject> courses = new ArrayList<>();
        java.util.Set<Integer> kinds = new java.util.HashSet<>();
        for (JsonObject course : coursesOf(g)) {
            JsonObject entry = progress(r.user, course, false);
            JsonArray items = new JsonArray();
            for (JsonObject ch : list(course, "chapters")) {
                for (JsonObject item : list(ch, "items")) {
                    items.add(item(r.user, course, ch, item));
                    kinds.add(num(item, "ftype"));
                }
            }
            entry.add("sub", items);
            courses.add(entry);
        }
        int type = kinds.size() != 1 ? 5 : kinds.contains(1) ? 3 : kinds.contains(2) ? 2 : 1;
        JsonObject info = obj("name", str(g, "name"), "cover", str(g, "cover"), "deadline", str(g, "deadline"),
                "isbuy", b.shop.owns(r.user, num(g, "id")) ? "1" : "0", "sid", str(g, "sid"));
        List<JsonObject> groups = new ArrayList<>();
        groups.add(obj("id", str(g, "id"), "name", str(g, "name"), "sub", courses));
        JsonObject contents = obj("info", obj("name", str(g, "name"), "type", type), "list", groups);
        return ok(obj("info", info, "contents", contents, "privileges", obj("name", "课程特权", "list", g.get("privileges"))));
    }

    /**
     * The learn tab: each owned goods with its next live lesson (type 1), next open homework
     * not yet done (type 2) and the video record row (type 3, filled in by the app); lessons of
     * the coming day as reminders.
     */
    private Object studyList(Req r) {
        if (r.user == null) {
            return needLogin();
        }
        List<JsonObject> list = new ArrayList<>();
        List<JsonObject> remind = new ArrayList<>();
        Map<Integer, Long> mine = b.shop.owned.getOrDefault(r.user.uid, new HashMap<>());
        for (Map.Entry<Integer, Long> e : mine.entrySet()) {
            JsonObject g = b.shop.goods(e.getKey());
            List<JsonObject> results = new ArrayList<>();
            for (JsonObject course : coursesOf(g)) {
                JsonObject live = null, sheet = null;
                for (JsonObject ch : list(course, "chapters")) {
                    for (JsonObject item : list(ch, "items")) {
                        int state = itemState(item);
                        if (num(item, "ftype") == 2 && state < 2 && live == null) {
                            live = item;
                        }
                        if (num(item, "ftype") == 3 && state == 1 && !done(r.user, item) && sheet == null) {
                            sheet = item;
                        }
                    }
                }
                if (live != null) {
                    results.add(obj("tname", "直播", "title", str(live, "name"),
                            "info", date(b.at(live, "at"), "MM-dd HH:mm"), "state", itemState(live),
                            "url", "bangxue://?act=live_topic&id=" + num(course, "id"), "type", 1));
                    if (b.at(live, "at") - now() < 86400) {
                        remind.add(obj("gname", str(g, "name"), "tname", "直播", "title", str(live, "name"),
                                "url", "bangxue://?act=live_topic&id=" + num(course, "id")));
                    }
                }
                if (sheet != null) {
                    results.add(obj("tname", "作业", "title", str(sheet, "name"), "info", "", "state", 0,
                            "url", "bangxue://?act=dosheet&id=" + num(sheet, "sheet"), "type", 2));
                }
            }
            if (!coursesOf(g).isEmpty()) {
                results.add(obj("tname", "", "title", "", "info", "", "state", 0, "url", "", "type", 3));
            }
            list.add(obj("id", str(g, "id"), "name", str(g, "name"), "template", String.valueOf(num(g, "template")),
                    "price", str(g, "price"), "paytime", String.valueOf(e.getValue()), "results", results));
        }
        return ok(obj("list", list, "remind", remind));
    }

    private Object myCourses(Req r) {
        if (r.user == null) {
            return needLogin();
        }
        List<JsonObject> list = new ArrayList<>();
        for (int gid : b.shop.owned.getOrDefault(r.user.uid, new HashMap<>()).keySet()) {
            JsonObject g = b.shop.goods(gid);
            list.add(obj("id", str(g, "id"), "url", "bangxue://?act=goodsinfo_purchased&id=" + gid, "title", str(g, "name"),
                    "name", str(g, "courseinfo"), "sid", str(g, "sid"), "template", String.valueOf(num(g, "template")),
                    "state", b.shop.goodsState(g), "tag", str(g, "deadline")));
        }
        return ok(obj("total", String.valueOf(list.size()), "psize", String.valueOf(list.size()), "skip", "0", "list", list,
                "todayurl", "bangxue://?act=learn", "allcourseurl", b.base + "/shop/catalogue",
                "h5url", obj("img", b.base + "/img/mycourse.png", "url", "bangxue://?act=shop", "name", "选课中心")));
    }
}
