// Stand-in for the backend's question bank (/tiku/...): books, chapters, sheets and questions
// from the seed; submitted answers are marked here and reports, ranks, records, wrong and
// collected sets computed from them.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import static backend.Backend.*;

/**
 * A question holds one item (split 0) or a material with several items (split 1); items are what
 * is answered and marked. Option ids are item id * 10 + position. Sheets are the seed's (type 1
 * daily, 2 past papers, 3 mock exams) or made on request (chapter, special, smart, wrong and
 * collected sets).
 */
class QuestionBank {

    static final class Sheet {
        int id, sid, type, timers, countdown;
        String title, year = "";
        final List<Integer> questions = new ArrayList<>();
        Set<Integer> onlyItems;
        JsonObject seed;
    }

    static final class Attempt {
        int uid, sheetId, sid, state, right;
        final Map<Integer, List<Integer>> picks = new LinkedHashMap<>();
        final Map<Integer, Integer> marks = new LinkedHashMap<>();
        long ptime, subtime, ctime;
    }

    private final Backend b;
    private final Map<Integer, JsonObject> questions = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> items = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> questionOf = new HashMap<>();
    private final Map<Integer, Sheet> sheets = new LinkedHashMap<>();
    /** Latest attempt per user and sheet, in order of last change. */
    private final List<Attempt> attempts = new ArrayList<>();
    /** uid → item id → the options picked when it was answered wrong. */
    private final Map<Integer, Map<Integer, List<Integer>>> wrong = new HashMap<>();
    /** uid → collected item id → sheet it was collected from. */
    private final Map<Integer, Map<Integer, Integer>> collected = new HashMap<>();
    private int nextSheet = 900001;

    QuestionBank(Backend b) {
        this.b = b;
        for (JsonElement e : b.seedList("questions")) {
            JsonObject q = e.getAsJsonObject();
            questions.put(num(q, "id"), q);
            for (JsonElement it : q.getAsJsonArray("items")) {
                items.put(num(it.getAsJsonObject(), "id"), it.getAsJsonObject());
                questionOf.put(num(it.getAsJsonObject(), "id"), q);
            }
        }
        for (JsonElement e : b.seedList("sheets")) {
            JsonObject o = e.getAsJsonObject();
            Sheet s = new Sheet();
            s.id = num(o, "id");
            s.sid = num(o, "sid");
            s.type = num(o, "type");
            s.title = str(o, "title");
            s.year = str(o, "year");
            s.timers = num(o, "timers");
            s.countdown = num(o, "countdown");
            for (JsonElement q : o.getAsJsonArray("questions")) {
                s.questions.add(q.getAsInt());
            }
            s.seed = o;
            sheets.put(s.id, s);
        }
        b.on("/tiku/index", this::home);
        b.on("/tiku/index/get", r -> ok(obj("info", count(r.user, r.i("sid")))));
        b.on("/tiku/sheet/list", this::sheetList);
        b.on("/tiku/sheet/get", this::sheetGet);
        b.on("/tiku/sheet/evaluation", this::evaluation);
        b.on("/tiku/sheet/examlist", r -> ok(obj("list", tree(r.i("sid"), null, r.user))));
        b.on("/tiku/wrong/list", r -> r.user == null ? needLogin() : ok(obj("list", tree(r.i("sid"), wrongOf(r.user).keySet(), r.user))));
        b.on("/tiku/coll/list", r -> r.user == null ? needLogin() : ok(obj("list", tree(r.i("sid"), collOf(r.user).keySet(), r.user))));
        b.on("/tiku/sheet/special", this::specials);
        b.on("/tiku/dosheet/get", this::doSheet);
        b.on("/tiku/create/get", this::create);
        b.on("/tiku/action/pause", r -> setState(r, 2));
        b.on("/tiku/action/continue", r -> setState(r, 0));
        b.on("/tiku/action/submit", this::submit);
        b.on("/tiku/report/get", this::report);
        b.on("/tiku/record/list", this::records);
        b.on("/tiku/coll/add", this::collect);
        b.on("/tiku/coll/del", this::decollect);
        b.on("/tiku/wrong/del", this::deleteWrong);
    }

    private Map<Integer, List<Integer>> wrongOf(Accounts.User u) {
        return wrong.computeIfAbsent(u.uid, k -> new LinkedHashMap<>());
    }

    private Map<Integer, Integer> collOf(Accounts.User u) {
        return collected.computeIfAbsent(u.uid, k -> new LinkedHashMap<>());
    }

    private Attempt attempt(Accounts.User u, int sheetId) {
        for (Attempt a : attempts) {
            if (u != null && a.uid == u.uid && a.sheetId == sheetId) {
                return a;
            }
        }
        return null;
    }

    boolean submitted(Accounts.User u, int sheetId) {
        Attempt a = attempt(u, sheetId);
        return a != null && a.subtime > 0;
    }

    private static String percent(int part, int whole) {
        return whole == 0 ? "0%" : part * 100 / whole + "%";
    }

    /** The sheet's items in answer order: questions grouped by type, items in question order. */
    private List<Integer> itemsOf(Sheet s) {
        List<Integer> list = new ArrayList<>();
        for (JsonObject q : questionsOf(s)) {
            for (JsonElement it : q.getAsJsonArray("items")) {
                int id = num(it.getAsJsonObject(), "id");
                if (s.onlyItems == null || s.onlyItems.contains(id)) {
                    list.add(id);
                }
            }
        }
        return list;
    }

    private List<JsonObject> questionsOf(Sheet s) {
        List<JsonObject> list = new ArrayList<>();
        for (int id : s.questions) {
            list.add(questions.get(id));
        }
        list.sort(Comparator.comparingInt(q -> num(q, "typeid")));
        return list;
    }

    private JsonObject qtype(int typeid) {
        for (JsonElement e : b.seedList("qtypes")) {
            if (num(e.getAsJsonObject(), "typeid") == typeid) {
                return e.getAsJsonObject();
            }
        }
        return obj("typeid", typeid, "typename", "", "type", "", "intro", "");
    }

    private static List<Integer> correct(JsonObject item) {
        List<Integer> ids = new ArrayList<>();
        JsonArray options = item.getAsJsonArray("options");
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getAsJsonArray().get(1).getAsInt() == 1) {
                ids.add(num(item, "id") * 10 + i + 1);
            }
        }
        return ids;
    }

    private static List<JsonObject> text(String value) {
        List<JsonObject> list = new ArrayList<>();
        if (!value.isEmpty()) {
            list.add(obj("type", "text", "value", value, "w", 0, "h", 0));
        }
        return list;
    }

    /*********************************** sheets **********************************************/

    /** Mock exams: 0 not yet open, 1 open, 2 closed (practice only); other sheets 1. */
    private int mkstate(Sheet s) {
        if (s.type != 3) {
            return 1;
        }
        return now() < b.at(s.seed, "open") ? 0 : now() <= b.at(s.seed, "close") ? 1 : 2;
    }

    private boolean bought(Accounts.User u, Sheet s) {
        return s.type != 3 || b.shop.owns(u, num(s.seed, "goods"));
    }

    /** Each user's latest submitted attempt at the sheet. */
    private List<Attempt> results(int sheetId) {
        List<Attempt> list = new ArrayList<>();
        for (Attempt a : attempts) {
            if (a.sheetId == sheetId && a.subtime > 0) {
                list.add(a);
            }
        }
        return list;
    }

    private String averageRate(Sheet s) {
        int right = 0, total = 0;
        for (Attempt a : results(s.id)) {
            right += a.right;
            total += a.marks.size();
        }
        return percent(right, total);
    }

    private JsonObject conf(Sheet s, int typeid) {
        JsonObject t = qtype(typeid);
        int count = 0;
        for (int id : itemsOf(s)) {
            count += num(questionOf.get(id), "typeid") == typeid ? 1 : 0;
        }
        return obj("id", typeid, "sid", s.sid, "typename", str(t, "typename"), "typeid", typeid, "qnums", count, "score", count,
                "type", str(t, "type"), "intro", str(t, "intro"));
    }

    /** The sheet as SheetInfoBean, with u's last result. */
    private JsonObject info(Sheet s, Accounts.User u) {
        Attempt a = attempt(u, s.id);
        boolean done = a != null && a.subtime > 0;
        List<Integer> itemIds = itemsOf(s);
        Set<Integer> types = new TreeSet<>();
        for (int id : itemIds) {
            types.add(num(questionOf.get(id), "typeid"));
        }
        List<JsonObject> conf = new ArrayList<>();
        for (int t : types) {
            conf.add(conf(s, t));
        }
        long open = s.type == 3 ? b.at(s.seed, "open") : b.started;
        return obj("id", s.id, "sid", s.sid, "title", s.title, "year", s.year, "qnums", itemIds.size(), "ctime", b.started,
                "intro", "共" + itemIds.size() + "题" + (s.timers > 0 ? "，限时" + s.timers + "分钟" : ""), "outride", "",
                "total", itemIds.size(), "state", String.valueOf(a == null ? 0 : a.state), "wtime", a == null ? 0 : a.ptime,
                "rqnums", done ? a.right : 0, "isreplay", 1, "timers", s.timers, "countdown", s.countdown,
                "rate", done ? percent(a.right, a.marks.size()) : "0%", "rank", 0, "conf", conf, "utotal", results(s.id).size(),
                "rpercent", done ? percent(a.right, a.marks.size()) : "0%", "isexplain", 1, "vip", 0, "allow", bought(u, s) ? 1 : 0,
                "endtime", s.type == 3 ? b.at(s.seed, "close") : 0, "starttime", open);
    }

    private JsonObject listItem(Sheet s, Accounts.User u) {
        Attempt a = attempt(u, s.id);
        boolean done = a != null && a.subtime > 0;
        return obj("id", s.id, "title", s.title, "ctime", b.started, "year", toInt(s.year), "buystate", bought(u, s) ? 1 : 0,
                "mkstate", mkstate(s), "state", a == null ? 0 : a.state, "rpercent", done ? percent(a.right, a.marks.size()) : "0%",
                "day", date(b.started, "yyyy-MM-dd"), "starttime", s.type == 3 ? b.at(s.seed, "open") : b.started, "sid", s.sid,
                "arpercent", averageRate(s), "utotal", results(s.id).size());
    }

    private Object sheetList(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (Sheet s : sheets.values()) {
            if (s.seed != null && s.sid == r.i("sid") && s.type == r.i("type")) {
                list.add(listItem(s, r.user));
            }
        }
        return ok(page(r, list, 10));
    }

    private Object sheetGet(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (int id : ids(r.p("ids"))) {
            if (sheets.containsKey(id)) {
                list.add(listItem(sheets.get(id), r.user));
            }
        }
        return ok(page(r, list, 10));
    }

    private Object evaluation(Req r) {
        JsonArray res = new JsonArray();
        for (int id : ids(r.p("ids"))) {
            Sheet s = sheets.get(id);
            if (s != null) {
                int mk = mkstate(s);
                res.add(obj("name", s.title, "teachername", "", "nums", String.valueOf(itemsOf(s).size()),
                        "endnums", submitted(r.user, id) ? "1" : "0",
                        "starttime", String.valueOf(s.type == 3 ? b.at(s.seed, "open") : b.started),
                        "state", mk == 0 ? "0" : mk == 2 ? "3" : "1", "rate", submitted(r.user, id) ? 100 : 0));
            }
        }
        return envelope(1, "", res);
    }

    /** The SheetBean: sheet info, questions with items, options and explanations, u's picks and collections. */
    private JsonObject sheetBean(Sheet s, Accounts.User u, Map<Integer, List<Integer>> shownPicks) {
        Set<Integer> coll = u == null ? new HashSet<>() : collOf(u).keySet();
        List<JsonObject> qlist = new ArrayList<>();
        int number = 0;
        for (JsonObject q : questionsOf(s)) {
            JsonObject t = qtype(num(q, "typeid"));
            List<JsonObject> data = new ArrayList<>();
            for (JsonElement e : q.getAsJsonArray("items")) {
                JsonObject it = e.getAsJsonObject();
                int id = num(it, "id");
                if (s.onlyItems != null && !s.onlyItems.contains(id)) {
                    continue;
                }
                List<JsonObject> options = new ArrayList<>();
                JsonArray opts = it.getAsJsonArray("options");
                for (int i = 0; i < opts.size(); i++) {
                    options.add(obj("id", id * 10 + i + 1, "title", String.valueOf((char) ('A' + i)),
                            "state", opts.get(i).getAsJsonArray().get(1).getAsInt(), "qid", id,
                            "appcontent", text(opts.get(i).getAsJsonArray().get(0).getAsString()), "kid", 0, "sheetid", s.id));
                }
                List<JsonObject> book = new ArrayList<>();
                for (JsonElement k : b.seedList("knowledge")) {
                    if (num(k.getAsJsonObject(), "bid") == num(q, "bid")) {
                        book.add(point(q, k.getAsJsonObject()));
                    }
                }
                data.add(obj("id", id, "num", ++number, "typeid", num(q, "typeid"), "typename", str(t, "typename"),
                        "appcontent", text(str(it, "text")), "iscollect", coll.contains(id), "answer", options,
                        "explain", obj("id", id, "qid", id, "ccid", "", "content", str(it, "explain"), "pic", "",
                                "video_extra", "", "ctime", b.started, "utime", b.started, "appcontent", text(str(it, "explain"))),
                        "book", book));
            }
            qlist.add(obj("typeid", num(q, "typeid"), "typename", str(t, "typename"), "intro", str(q, "text"),
                    "split", num(q, "split"), "converge", num(q, "typeid"), "sid", num(q, "sid"), "bid", num(q, "bid"),
                    "cid", num(q, "cid"), "nid", num(q, "nid"), "appcontent", text(num(q, "split") == 0
                            ? str(q.getAsJsonArray("items").get(0).getAsJsonObject(), "text") : str(q, "text")), "answerdata", data));
        }
        List<Integer> picked = new ArrayList<>();
        for (List<Integer> p : shownPicks.values()) {
            picked.addAll(p);
        }
        return obj("sheet", info(s, u), "qlist", qlist, "answer", picked, "collqid", new ArrayList<>(coll));
    }

    private static JsonObject point(JsonObject q, JsonObject k) {
        return obj("sid", str(q, "sid"), "bid", str(q, "bid"), "nid", str(q, "nid"), "cid", str(q, "cid"),
                "title", str(k, "title"), "url", str(k, "url"));
    }

    private Sheet generated(int sid, String title, Set<Integer> itemIds) {
        Sheet s = new Sheet();
        s.id = nextSheet++;
        s.sid = sid;
        s.title = title;
        s.onlyItems = itemIds;
        for (int id : itemIds) {
            int qid = num(questionOf.get(id), "id");
            if (!s.questions.contains(qid)) {
                s.questions.add(qid);
            }
        }
        sheets.put(s.id, s);
        return s;
    }

    private boolean inPlace(int itemId, int sid, int bid, int cid, int nid) {
        JsonObject q = questionOf.get(itemId);
        return num(q, "sid") == sid && (bid == 0 || num(q, "bid") == bid) && (cid == 0 || num(q, "cid") == cid)
                && (nid == 0 || num(q, "nid") == nid);
    }

    /** A sheet to answer, or (type 2 / 3) u's wrong or collected items under sid, bid, cid, nid to review. */
    private Object doSheet(Req r) {
        int type = r.i("type");
        if (type == 2 || type == 3) {
            if (r.user == null) {
                return needLogin();
            }
            Map<Integer, List<Integer>> picks = new LinkedHashMap<>();
            Set<Integer> chosen = new java.util.LinkedHashSet<>();
            for (int id : (type == 2 ? wrongOf(r.user).keySet() : collOf(r.user).keySet())) {
                if (inPlace(id, r.i("sid"), r.i("bid"), r.i("cid"), r.i("nid"))) {
                    chosen.add(id);
                    if (type == 2) {
                        picks.put(id, wrongOf(r.user).get(id));
                    }
                }
            }
            if (chosen.isEmpty()) {
                return fail("暂无题目");
            }
            return ok(sheetBean(generated(r.i("sid"), type == 2 ? "错题本" : "收藏夹", chosen), r.user, picks));
        }
        Sheet s = sheets.get(r.i("id"));
        if (s == null) {
            return fail("试卷不存在");
        }
        if (!bought(r.user, s)) {
            return fail("请先购买模考");
        }
        if (mkstate(s) == 0) {
            return fail("考试尚未开始");
        }
        Attempt a = attempt(r.user, s.id);
        Map<Integer, List<Integer>> picks = a == null || a.subtime == 0 || "1".equals(r.p("doagain")) ? new HashMap<>() : a.picks;
        return ok(sheetBean(s, r.user, picks));
    }

    /** stype 1 special (qtype = special id), 2 smart (not yet answered right first), 3 chapter (bid, cid, nid). */
    private Object create(Req r) {
        int sid = r.i("sid");
        Set<Integer> right = new HashSet<>();
        Set<Integer> tried = new HashSet<>();
        for (Attempt a : attempts) {
            if (r.user != null && a.uid == r.user.uid) {
                for (Map.Entry<Integer, Integer> m : a.marks.entrySet()) {
                    tried.add(m.getKey());
                    if (m.getValue() == 1) {
                        right.add(m.getKey());
                    }
                }
            }
        }
        List<Integer> pool = new ArrayList<>();
        String title;
        switch (r.i("stype")) {
            case 1: {
                JsonObject special = b.seedById("specials", r.i("qtype"));
                if (special == null) {
                    return fail("专项不存在");
                }
                title = str(special, "name");
                for (int id : items.keySet()) {
                    if (inPlace(id, sid, 0, 0, 0) && num(questionOf.get(id), "typeid") == num(special, "typeid")) {
                        pool.add(id);
                    }
                }
                break;
            }
            case 2:
                title = "智能练习";
                for (int id : items.keySet()) {
                    if (inPlace(id, sid, 0, 0, 0) && !right.contains(id)) {
                        pool.add(id);
                    }
                }
                pool.sort(Comparator.comparingInt(id -> tried.contains(id) ? 0 : 1));
                break;
            case 3:
                title = nodeName(r.i("nid"), r.i("cid"), r.i("bid"));
                for (int id : items.keySet()) {
                    if (inPlace(id, sid, r.i("bid"), r.i("cid"), r.i("nid"))) {
                        pool.add(id);
                    }
                }
                break;
            default:
                return fail("参数错误");
        }
        pool.sort(Comparator.comparingInt(id -> right.contains(id) ? 1 : 0));
        Set<Integer> chosen = new java.util.LinkedHashSet<>(pool.subList(0, Math.min(10, pool.size())));
        if (chosen.isEmpty()) {
            return fail("暂无题目");
        }
        return ok(sheetBean(generated(sid, title, chosen), r.user, new HashMap<>()));
    }

    private String nodeName(int nid, int cid, int bid) {
        for (JsonElement e : b.seedList("books")) {
            JsonObject book = e.getAsJsonObject();
            for (JsonElement c : book.getAsJsonArray("chapters")) {
                for (JsonElement n : c.getAsJsonObject().getAsJsonArray("nodes")) {
                    if (num(n.getAsJsonObject(), "id") == nid) {
                        return str(n.getAsJsonObject(), "name");
                    }
                }
                if (num(c.getAsJsonObject(), "id") == cid) {
                    return str(c.getAsJsonObject(), "name");
                }
            }
            if (num(book, "id") == bid) {
                return str(book, "name");
            }
        }
        return "章节练习";
    }

    /*********************************** answering *******************************************/

    private Attempt own(Accounts.User u, Sheet s) {
        Attempt a = attempt(u, s.id);
        if (a == null) {
            a = new Attempt();
            a.uid = u.uid;
            a.sheetId = s.id;
            a.sid = s.sid;
            a.ctime = now();
        }
        attempts.remove(a);
        attempts.add(a);
        return a;
    }

    private Object setState(Req r, int state) {
        if (r.user == null) {
            return needLogin();
        }
        Sheet s = sheets.get(r.i("id"));
        if (s == null) {
            return fail("试卷不存在");
        }
        Attempt a = attempt(r.user, s.id);
        if (a != null && a.subtime > 0 && state == 2) {
            return fail("试卷已提交");
        }
        own(r.user, s).state = state;
        return ok(null);
    }

    /** answers = itemId_optionId|optionTitle_typeid, joined by commas; each item is marked right (1), wrong (0) or unanswered (2). */
    private Object submit(Req r) {
        if (r.user == null) {
            return needLogin();
        }
        Sheet s = sheets.get(r.i("id"));
        if (s == null) {
            return fail("试卷不存在");
        }
        if (!bought(r.user, s)) {
            return fail("请先购买模考");
        }
        Map<Integer, List<Integer>> picks = new LinkedHashMap<>();
        List<Integer> itemIds = itemsOf(s);
        for (String part : r.p("answers").split(",")) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(\\d+)_(\\d+)\\|").matcher(part.trim());
            if (m.find() && itemIds.contains(toInt(m.group(1)))) {
                picks.computeIfAbsent(toInt(m.group(1)), k -> new ArrayList<>()).add(toInt(m.group(2)));
            }
        }
        Attempt a = own(r.user, s);
        a.picks.clear();
        a.picks.putAll(picks);
        a.marks.clear();
        a.right = 0;
        for (int id : itemIds) {
            List<Integer> chosen = picks.get(id);
            int mark = chosen == null ? 2 : new HashSet<>(chosen).equals(new HashSet<>(correct(items.get(id)))) ? 1 : 0;
            a.marks.put(id, mark);
            a.right += mark == 1 ? 1 : 0;
            if (mark == 0) {
                wrongOf(r.user).put(id, chosen);
            }
        }
        a.state = 1;
        a.ptime = r.i("ptime");
        a.subtime = now();
        return ok(null);
    }

    /** u's last result at the sheet: rate, rank among all users' results, the card and knowledge points of wrong items. */
    private Object report(Req r) {
        if (r.user == null) {
            return needLogin();
        }
        Sheet s = sheets.get(r.i("id"));
        Attempt a = s == null ? null : attempt(r.user, s.id);
        if (a == null || a.subtime == 0) {
            return fail("还没有提交答卷");
        }
        List<Attempt> all = results(s.id);
        int rank = 1, beaten = 0;
        for (Attempt other : all) {
            if (other.right > a.right || other.right == a.right && other.ptime < a.ptime) {
                rank++;
            } else if (other != a && other.right < a.right) {
                beaten++;
            }
        }
        JsonObject info = info(s, r.user);
        info.addProperty("qnums", a.marks.size());
        info.addProperty("rqnums", a.right);
        info.addProperty("rate", percent(a.right, a.marks.size()));
        info.addProperty("rank", rank);
        info.addProperty("outride", percent(beaten, Math.max(1, all.size() - 1)));
        List<JsonObject> card = new ArrayList<>();
        List<JsonObject> book = new ArrayList<>();
        Set<Integer> books = new HashSet<>();
        int number = 0;
        for (Map.Entry<Integer, Integer> m : a.marks.entrySet()) {
            JsonObject q = questionOf.get(m.getKey());
            card.add(obj("id", m.getKey(), "qnum", ++number, "typeid", num(q, "typeid"), "isright", m.getValue(),
                    "converge", num(q, "typeid")));
            if (m.getValue() != 1 && books.add(num(q, "bid"))) {
                for (JsonElement k : b.seedList("knowledge")) {
                    if (num(k.getAsJsonObject(), "bid") == num(q, "bid")) {
                        book.add(point(q, k.getAsJsonObject()));
                    }
                }
            }
        }
        return ok(obj("info", info, "card", card, "book", book, "adsurl", b.seed.get("reportAd")));
    }

    private static final String[] KINDS = {"练习", "每日一练", "历年真题", "模拟考试"};

    /** The history reads state 1 as submitted and 0 as left unfinished (paused) to continue. */
    private Object records(Req r) {
        if (r.user == null) {
            return needLogin();
        }
        List<JsonObject> list = new ArrayList<>();
        for (Attempt a : Accounts.reversed(attempts)) {
            if (a.uid == r.user.uid && a.sid == r.i("sid") && a.state != 0) {
                Sheet s = sheets.get(a.sheetId);
                int count = a.marks.isEmpty() ? itemsOf(s).size() : a.marks.size();
                int wrongCount = 0;
                for (int mark : a.marks.values()) {
                    wrongCount += mark == 0 ? 1 : 0;
                }
                list.add(obj("id", s.id, "title", s.title, "ctime", a.ctime, "state", a.state == 1 ? 1 : 0, "qnums", count,
                        "day", date(a.subtime > 0 ? a.subtime : a.ctime, "yyyy-MM-dd"), "wnums", wrongCount, "rnums", a.right,
                        "typename", KINDS[Math.min(s.type, 3)], "subtime", a.subtime));
            }
        }
        return ok(page(r, list, 10));
    }

    private Object collect(Req r) {
        if (r.user == null) {
            return needLogin();
        }
        int id = r.has("fid") ? r.i("fid") : r.i("id");
        if (!items.containsKey(id)) {
            return fail("题目不存在");
        }
        collOf(r.user).put(id, r.i("sheetid"));
        return ok(null);
    }

    private Object decollect(Req r) {
        if (r.user == null) {
            return needLogin();
        }
        return collOf(r.user).remove(r.i("fid")) == null ? fail("未收藏该题") : ok(null);
    }

    private Object deleteWrong(Req r) {
        if (r.user == null) {
            return needLogin();
        }
        return wrongOf(r.user).remove(r.i("fid")) == null ? fail("错题本中没有该题") : ok(null);
    }

    /*********************************** overviews *******************************************/

    private Set<Integer> answeredItems(Accounts.User u, int sid) {
        Set<Integer> seen = new HashSet<>();
        for (Attempt a : attempts) {
            if (u != null && a.uid == u.uid && a.sid == sid) {
                for (Map.Entry<Integer, Integer> m : a.marks.entrySet()) {
                    if (m.getValue() != 2) {
                        seen.add(m.getKey());
                    }
                }
            }
        }
        return seen;
    }

    /** Practice counts under sid: days practised, items answered, u's right rate and everyone's. */
    private JsonObject count(Accounts.User u, int sid) {
        Set<String> days = new HashSet<>();
        int marked = 0, right = 0, allMarked = 0, allRight = 0;
        for (Attempt a : attempts) {
            if (a.sid != sid || a.subtime == 0) {
                continue;
            }
            int answered = 0;
            for (int mark : a.marks.values()) {
                answered += mark == 2 ? 0 : 1;
            }
            allMarked += answered;
            allRight += a.right;
            if (u != null && a.uid == u.uid) {
                days.add(date(a.subtime, "yyyy-MM-dd"));
                marked += answered;
                right += a.right;
            }
        }
        return obj("dodays", days.size(), "qtotals", String.valueOf(answeredItems(u, sid).size()),
                "rightrate", percent(right, marked), "orightrate", percent(allRight, allMarked));
    }

    private Object home(Req r) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject modules = b.seed.getAsJsonObject("practiceModules");
        for (JsonElement e : b.seedList("practice")) {
            JsonObject p = e.getAsJsonObject();
            int sid = num(p, "id");
            if (r.user != null && !r.user.subids.isEmpty() && !r.user.subids.contains(sid)) {
                continue;
            }
            String sidText = String.valueOf(sid);
            list.add(obj("id", sid, "name", str(p, "name"), "color", str(p, "color"),
                    "tmodule", new com.google.gson.JsonParser().parse(modules.get("tmodule").toString().replace("{sid}", sidText)),
                    "bmodule", new com.google.gson.JsonParser().parse(modules.get("bmodule").toString().replace("{sid}", sidText)),
                    "count", count(r.user, sid)));
        }
        return ok(obj("list", list));
    }

    /**
     * Book, chapter, node tree of sid. With only, each level counts the items of that set under
     * it and empty branches are left out; without, all items and doneqnums as u answered them.
     */
    private List<JsonObject> tree(int sid, Set<Integer> only, Accounts.User u) {
        Set<Integer> answered = answeredItems(u, sid);
        List<JsonObject> books = new ArrayList<>();
        for (JsonElement e : b.seedList("books")) {
            JsonObject book = e.getAsJsonObject();
            if (num(book, "sid") != sid) {
                continue;
            }
            List<JsonObject> chapters = new ArrayList<>();
            int bookCount = 0, bookDone = 0;
            for (JsonElement c : book.getAsJsonArray("chapters")) {
                JsonObject ch = c.getAsJsonObject();
                List<JsonObject> nodes = new ArrayList<>();
                int chCount = 0, chDone = 0;
                for (JsonElement n : ch.getAsJsonArray("nodes")) {
                    JsonObject node = n.getAsJsonObject();
                    int count = 0;
                    for (int id : items.keySet()) {
                        if ((only == null || only.contains(id)) && inPlace(id, sid, num(book, "id"), num(ch, "id"), num(node, "id"))) {
                            count++;
                            chDone += answered.contains(id) ? 1 : 0;
                        }
                    }
                    chCount += count;
                    if (only == null || count > 0) {
                        nodes.add(obj("ctime", (int) b.started, "name", str(node, "name"), "state", 1, "id", num(node, "id"),
                                "pid", num(ch, "id"), "bid", num(book, "id"), "rank", 3, "qnums", count, "sid", sid,
                                "sort", nodes.size() + 1));
                    }
                }
                bookCount += chCount;
                bookDone += chDone;
                if (only == null || chCount > 0) {
                    chapters.add(obj("id", num(ch, "id"), "sid", sid, "bid", num(book, "id"), "pid", num(book, "id"),
                            "name", str(ch, "name"), "sort", chapters.size() + 1, "qnums", chCount, "doneqnums", chDone,
                            "state", 1, "sub", nodes));
                }
            }
            if (only == null || bookCount > 0) {
                books.add(obj("id", num(book, "id"), "sid", sid, "name", str(book, "name"), "sort", books.size() + 1,
                        "qnums", bookCount, "doneqnums", bookDone, "state", 1, "sub", chapters));
            }
        }
        return books;
    }

    private Object specials(Req r) {
        Set<Integer> answered = answeredItems(r.user, r.i("sid"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : b.seedList("specials")) {
            JsonObject sp = e.getAsJsonObject();
            if (num(sp, "sid") != r.i("sid")) {
                continue;
            }
            int count = 0, done = 0;
            for (int id : items.keySet()) {
                if (inPlace(id, r.i("sid"), 0, 0, 0) && num(questionOf.get(id), "typeid") == num(sp, "typeid")) {
                    count++;
                    done += answered.contains(id) ? 1 : 0;
                }
            }
            list.add(obj("id", num(sp, "id"), "name", str(sp, "name"), "img", str(sp, "img"), "qnum", count, "donequms", done));
        }
        return ok(obj("list", list));
    }
}
