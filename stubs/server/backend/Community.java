// Stand-in for the backend's community services: questions to teachers (/course/ask), comments on
// videos and sheets (/course/comment), error reports (/course/debug) and image upload (/img/up).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.*;

/**
 * Questions with their follow-ups, threaded comments (a root and its replies), error reports and
 * uploaded images, which are served back from /upload/.
 */
class Community {

    static final class Post {
        int id, uid, sid, fid, ftype, pid, spid;
        String title = "", content = "", pic = "", state = "0";
        long ctime, utime;
        JsonObject teacher;
        final List<Post> replies = new ArrayList<>();
    }

    private final Backend b;
    private final Map<Integer, Post> asks = new LinkedHashMap<>();
    private final Map<Integer, Post> comments = new LinkedHashMap<>();
    private final List<Post> reports = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextId = 1;

    Community(Backend b) {
        this.b = b;
        b.on("/course/ask/list", this::askList);
        b.on("/course/ask/get", this::askGet);
        b.on("/course/ask/add", this::askAdd);
        b.on("/course/ask/addAnswer", this::askFollow);
        b.on("/img/up/add", this::upload);
        b.onPrefix("/upload/", r -> uploads.containsKey(r.path) ? new Raw("image/png", uploads.get(r.path)) : null);
        b.on("/course/debug/gettype", r -> ok(obj("list", b.seed.get("debugTypes"))));
        b.on("/course/debug/add", this::report);
        b.on("/course/comment/list", this::commentList);
        b.on("/course/comment/add", this::commentAdd);
    }

    private String uname(int uid) {
        Accounts.User u = b.accounts.users.get(uid);
        return u == null ? "" : u.uname;
    }

    private String head(int uid) {
        return b.base + "/user/avatar/" + uid + ".png";
    }

    private String subjectName(int sid) {
        JsonObject s = b.accounts.subject(sid);
        return s == null ? "" : str(s, "name");
    }

    /** Subjects u may ask in for free: those of the courses u owns. */
    private List<JsonObject> allowed(Accounts.User u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : b.accounts.allSubjects()) {
            boolean owns = false;
            for (JsonElement c : b.seedList("courses")) {
                owns |= num(c.getAsJsonObject(), "sid") == num(s, "id") && b.courses.ownsCourse(u, num(c.getAsJsonObject(), "id"));
            }
            if (owns) {
                list.add(obj("id", num(s, "id"), "name", str(s, "name"), "needscores", "0"));
            }
        }
        return list;
    }

    private int cost(Accounts.User u, int sid) {
        for (JsonObject s : allowed(u)) {
            if (num(s, "id") == sid) {
                return 0;
            }
        }
        return toInt(str(b.accounts.subject(sid), "needscores"));
    }

    /** GET with my ("0" everyone's, else mine) from the question list; POST without it lists mine. */
    private Object askList(Req r) {
        boolean mine = !"0".equals(r.p("my"));
        if (mine && r.user == null) {
            return needLogin();
        }
        List<JsonObject> list = new ArrayList<>();
        for (Post p : Accounts.reversed(new ArrayList<>(asks.values()))) {
            if ((r.i("sid") == 0 || p.sid == r.i("sid")) && (!mine || p.uid == r.user.uid)) {
                list.add(obj("id", p.id, "uid", p.uid, "uname", uname(p.uid), "head", head(p.uid), "title", p.title,
                        "content", p.content, "utime", p.utime, "ctime", p.ctime, "subname", subjectName(p.sid), "sid", p.sid,
                        "spic", p.pic, "state", p.state));
            }
        }
        List<JsonObject> subjects = new ArrayList<>();
        for (JsonObject s : b.accounts.allSubjects()) {
            subjects.add(obj("id", num(s, "id"), "name", str(s, "name"), "needscores", String.valueOf(cost(r.user, num(s, "id")))));
        }
        JsonObject res = page(r, list, 20);
        res.add("subject", arr(subjects));
        res.add("allowadd", arr(allowed(r.user)));
        res.addProperty("url", b.base + "/misc/faq/get?id=2&h5=1");
        return ok(res);
    }

    private Object askGet(Req r) {
        Post p = asks.get(r.i("id"));
        if (p == null) {
            return fail("问题不存在");
        }
        JsonObject info = obj("id", String.valueOf(p.id), "sid", String.valueOf(p.sid), "uid", String.valueOf(p.uid),
                "uname", uname(p.uid), "head", head(p.uid), "title", p.title, "content", p.content, "mpic", p.pic, "pic", p.pic,
                "spic", p.pic, "subname", subjectName(p.sid), "state", p.state, "utime", p.utime);
        List<JsonObject> list = new ArrayList<>();
        for (Post reply : p.replies) {
            list.add(obj("content", reply.content, "ctime", reply.ctime, "head", reply.teacher == null ? head(reply.uid) : str(reply.teacher, "img"),
                    "id", reply.id, "middle", "", "mpic", reply.pic, "pic", reply.pic, "spic", reply.pic, "uid", reply.uid,
                    "uname", reply.teacher == null ? uname(reply.uid) : str(reply.teacher, "name")));
        }
        return ok(obj("skip", 0, "psize", list.size(), "info", info, "list", list));
    }

    /** Asking costs the subject's points unless u owns a course of it. */
    private Object askAdd(Req r) {
        Accounts.User u = r.user;
        if (u == null) {
            return needLogin();
        }
        if (b.accounts.subject(r.i("sid")) == null) {
            return fail("请选择科目");
        }
        if (r.p("content").isEmpty()) {
            return fail("请输入问题内容");
        }
        int cost = cost(u, r.i("sid"));
        if (u.scores < cost) {
            return fail("积分不足，需要" + cost + "积分");
        }
        Post p = new Post();
        p.id = nextId++;
        p.uid = u.uid;
        p.sid = r.i("sid");
        p.title = r.p("title").isEmpty() ? r.p("content") : r.p("title");
        p.content = r.p("content");
        p.pic = r.p("onpic");
        p.ctime = p.utime = now();
        asks.put(p.id, p);
        if (cost > 0) {
            b.accounts.addPoints(u, -cost, "提问");
        }
        return ok(obj("msg", cost > 0 ? "提问成功，扣除" + cost + "积分" : "提问成功", "state", "1", "scores", String.valueOf(u.scores)));
    }

    private Object askFollow(Req r) {
        Accounts.User u = r.user;
        if (u == null) {
            return needLogin();
        }
        Post p = asks.get(r.i("aid"));
        if (p == null || p.uid != u.uid) {
            return fail("问题不存在");
        }
        if (!"1".equals(p.state)) {
            return fail("该问题不能追问");
        }
        if (r.p("content").isEmpty()) {
            return fail("请输入追问内容");
        }
        Post reply = new Post();
        reply.id = nextId++;
        reply.uid = u.uid;
        reply.content = r.p("content");
        reply.pic = r.p("pic");
        reply.ctime = now();
        p.replies.add(reply);
        p.utime = reply.ctime;
        return ok(obj("msg", "追问成功", "state", "1", "scores", String.valueOf(u.scores)));
    }

    /** A teacher's answer joins the question's thread and solves it; false when either is unknown. */
    boolean answer(int askId, int teacherId, String content) {
        Post p = asks.get(askId);
        JsonObject t = b.seedById("teachers", teacherId);
        if (p == null || t == null) {
            return false;
        }
        Post reply = new Post();
        reply.id = nextId++;
        reply.teacher = t;
        reply.content = content;
        reply.ctime = p.utime = now();
        p.replies.add(reply);
        p.state = "1";
        return true;
    }

    private Object upload(Req r) {
        if (r.user == null) {
            return needLogin();
        }
        byte[] image = r.files.get("fileData");
        if (image == null || image.length == 0) {
            return fail("请选择图片");
        }
        String path = "/upload/" + nextId++ + ".png";
        uploads.put(path, image);
        return ok(obj("url", b.base + path));
    }

    private Object report(Req r) {
        if (r.user == null) {
            return needLogin();
        }
        if (r.p("content").isEmpty()) {
            return fail("请输入纠错内容");
        }
        Post p = new Post();
        p.id = nextId++;
        p.uid = r.user.uid;
        p.fid = r.i("fid");
        p.ftype = r.i("ftype");
        p.content = r.p("content");
        p.pic = r.p("onpic");
        p.ctime = now();
        reports.add(p);
        return ok(null);
    }

    /** The error reports received, oldest first, each as "ftype fid content". */
    List<String> reportLines() {
        List<String> lines = new ArrayList<>();
        for (Post p : reports) {
            lines.add(p.ftype + " " + p.fid + " " + p.content);
        }
        return lines;
    }

    private JsonObject comment(Post c) {
        Post replied = comments.get(c.spid);
        return obj("id", String.valueOf(c.id), "fid", String.valueOf(c.fid), "ftype", String.valueOf(c.ftype),
                "uid", String.valueOf(c.uid), "uname", uname(c.uid), "head", head(c.uid), "content", c.content,
                "pid", String.valueOf(c.pid), "spid", String.valueOf(c.spid), "snums", String.valueOf(c.replies.size()),
                "replays", String.valueOf(c.replies.size()), "ctime", String.valueOf(c.ctime), "onpic", c.pic,
                "fuid", replied == null ? "" : String.valueOf(replied.uid), "funame", replied == null ? "" : uname(replied.uid));
    }

    /** Root comments on fid of ftype (3 video section, 6 sheet question), newest first, each with its replies. */
    private Object commentList(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (Post c : Accounts.reversed(new ArrayList<>(comments.values()))) {
            if (c.pid == 0 && c.fid == r.i("fid") && c.ftype == r.i("ftype")) {
                JsonObject o = comment(c);
                List<JsonObject> sub = new ArrayList<>();
                for (Post reply : c.replies) {
                    sub.add(comment(reply));
                }
                o.add("sub", arr(sub));
                list.add(o);
            }
        }
        return ok(page(r, list, 10));
    }

    /** A root comment, or with pid a reply in that thread to spid (the root when none). */
    private Object commentAdd(Req r) {
        if (r.user == null) {
            return needLogin();
        }
        if (r.p("content").isEmpty()) {
            return fail("请输入评论内容");
        }
        Post c = new Post();
        c.fid = r.i("fid");
        c.ftype = r.i("ftype");
        c.pid = r.i("pid");
        if (c.pid != 0) {
            Post root = comments.get(c.pid);
            if (root == null || root.pid != 0) {
                return fail("评论不存在");
            }
            c.fid = root.fid;
            c.ftype = root.ftype;
            c.spid = comments.containsKey(r.i("spid")) ? r.i("spid") : root.id;
            root.replies.add(c);
        }
        c.id = nextId++;
        c.uid = r.user.uid;
        c.content = r.p("content");
        c.ctime = now();
        comments.put(c.id, c);
        return ok(null);
    }
}
