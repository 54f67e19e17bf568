// Stand-in for the backend's user service (/user/..., the subjects a user follows and the
// course centre's profile), and for the SMS gateway that sends phone codes: codes are kept here
// and printed to the server's output instead of being sent.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Backend.*;

/**
 * Users, sessions (the FDX_auth cookie), phone codes, reset tokens, third-party bindings,
 * profile, followed subjects, points and the daily sign-in.
 */
class Accounts {

    static final class User {
        int uid;
        String uname = "", phone = "", email = "", passwd = "", qq = "", receiveaddress = "", receiveName = "";
        String year = "", schids = "";
        int proid, cityid, preschid, speid, isdone;
        List<Integer> subids = new ArrayList<>();
        int scores;
        String signDay = "";
        final List<JsonObject> ledger = new ArrayList<>();
        byte[] avatar;
    }

    private final Backend b;
    final Map<Integer, User> users = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    private final Map<String, Integer> resetTokens = new HashMap<>();
    private final Map<String, Integer> openBindings = new HashMap<>();
    private int nextUid = 10001;

    Accounts(Backend b) {
        this.b = b;
        b.on("/user/register", this::register);
        b.on("/user/login", this::login);
        b.on("/user/login/open", this::loginOpen);
        b.on("/user/check/user", r -> byLogin(r.p("email")) == null ? ok(null) : fail("该手机号已注册"));
        b.on("/user/check/sendcode", this::sendCode);
        b.on("/user/check/iscode", this::verifyCode);
        b.on("/user/account/phone", this::bindPhone);
        b.on("/user/account/passwd", this::setPassword);
        b.on("/user/info/add", this::updateInfo);
        b.on("/user/info/my", r -> r.user == null ? needLogin() : ok(info(r.user)));
        b.on("/user/avatar/add", this::avatar);
        b.onPrefix("/user/avatar/", this::avatarImage);
        b.on("/user/logout", this::logout);
        b.on("/user/score/sign", this::sign);
        b.on("/user/score/get", r -> r.user == null ? needLogin() : ok(page(r, reversed(r.user.ledger), 20)));
        b.on("/course/subject/list", this::subjects);
        b.on("/course/subject/add", this::follow);
        b.on("/shop/select/getSchoolCourse", this::schoolCourse);
    }

    User bySession(String session) {
        Integer uid = session == null ? null : sessions.get(session);
        return uid == null ? null : users.get(uid);
    }

    /** The user whose phone, name or email is this login. */
    private User byLogin(String login) {
        if (login.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (login.equals(u.phone) || login.equals(u.uname) || login.equals(u.email)) {
                return u;
            }
        }
        return null;
    }

    private static String hash(String password) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens a session for the user: a new FDX_auth cookie, and the user's info as res. */
    private JsonObject signIn(Req r, User u) {
        String token = b.token();
        sessions.put(token, u.uid);
        r.setCookies.add(COOKIE + "=" + token + "; Path=/");
        return ok(info(u));
    }

    private static String openKey(Req r) {
        return r.p("opentype").isEmpty() || r.p("openid").isEmpty() ? null : r.p("opentype") + ":" + r.p("openid");
    }

    private Object register(Req r) {
        String uname = r.p("uname");
        if (uname.isEmpty()) {
            return fail("请输入昵称");
        }
        if (byLogin(uname) != null) {
            return fail("该昵称已被使用");
        }
        User u = new User();
        if ("1".equals(r.p("isbind"))) {
            String open = openKey(r);
            if (open == null) {
                return fail("第三方账号信息不全");
            }
            if (openBindings.containsKey(open)) {
                return fail("该第三方账号已绑定");
            }
            openBindings.put(open, nextUid);
        } else {
            String phone = r.p("phone");
            if (phone.isEmpty() || r.p("passwd").isEmpty()) {
                return fail("请输入手机号和密码");
            }
            if (byLogin(phone) != null) {
                return fail("该手机号已注册");
            }
            if (!r.p("code").equals(codes.get(phone))) {
                return fail("验证码错误");
            }
            codes.remove(phone);
            u.phone = phone;
            u.passwd = hash(r.p("passwd"));
        }
        u.uid = nextUid++;
        u.uname = uname;
        users.put(u.uid, u);
        return signIn(r, u);
    }

    private Object login(Req r) {
        User u = byLogin(r.p("email"));
        if (u == null || u.passwd.isEmpty() || !u.passwd.equals(hash(r.p("passwd")))) {
            return fail("账号或密码错误");
        }
        if ("1".equals(r.p("isbind"))) {
            String open = openKey(r);
            if (open == null) {
                return fail("第三方账号信息不全");
            }
            Integer bound = openBindings.get(open);
            if (bound != null && bound != u.uid) {
                return fail("该第三方账号已绑定其他用户");
            }
            openBindings.put(open, u.uid);
        }
        return signIn(r, u);
    }

    private Object loginOpen(Req r) {
        String open = openKey(r);
        Integer uid = open == null ? null : openBindings.get(open);
        if (uid == null) {
            return fail("该第三方账号尚未绑定");
        }
        return signIn(r, users.get(uid));
    }

    /** type "1" (verify or reset) needs a registered phone, "0" (bind) and none (register) a free one. */
    private Object sendCode(Req r) {
        String phone = r.p("phone");
        if (!phone.matches("\\d{6,15}")) {
            return fail("手机号格式不正确");
        }
        boolean registered = byLogin(phone) != null;
        if ("1".equals(r.p("type")) && !registered) {
            return fail("该手机号未注册");
        }
        if (!"1".equals(r.p("type")) && registered) {
            return fail("该手机号已注册");
        }
        String code = String.format("%06d", b.random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[backend] SMS to " + phone + ": " + code);
        return ok(null);
    }

    private boolean codeMatches(Req r) {
        return !r.p("code").isEmpty() && r.p("code").equals(codes.get(r.p("phone")));
    }

    /** A one-time token (yaozi) that lets MODIFY_PASS set this user's password. */
    private JsonObject resetToken(User u) {
        String token = b.token();
        resetTokens.put(token, u.uid);
        return ok(obj("yaozi", token, "shenkui", 0));
    }

    private Object verifyCode(Req r) {
        User u = byLogin(r.p("phone"));
        if (u == null || !codeMatches(r)) {
            return fail("验证码错误");
        }
        codes.remove(r.p("phone"));
        return resetToken(u);
    }

    private Object bindPhone(Req r) {
        if (r.user == null) {
            return needLogin();
        }
        User owner = byLogin(r.p("phone"));
        if (owner != null && owner != r.user) {
            return fail("该手机号已绑定其他账号");
        }
        if (!codeMatches(r)) {
            return fail("验证码错误");
        }
        codes.remove(r.p("phone"));
        r.user.phone = r.p("phone");
        return "1".equals(r.p("type")) ? resetToken(r.user) : ok(null);
    }

    private Object setPassword(Req r) {
        Integer uid = resetTokens.get(r.p("yaozi"));
        if (uid == null) {
            return fail("验证已失效，请重新验证");
        }
        if (r.p("passwd").length() < 6) {
            return fail("密码至少6位");
        }
        resetTokens.remove(r.p("yaozi"));
        users.get(uid).passwd = hash(r.p("passwd"));
        return ok(null);
    }

    /** One call per field (year | proid,cityid | schids | preschid | speid), or all with isdone=1. */
    private Object updateInfo(Req r) {
        User u = r.user;
        if (u == null) {
            return needLogin();
        }
        if (r.has("year")) {
            u.year = r.p("year");
        }
        if (r.has("proid")) {
            u.proid = r.i("proid");
            u.cityid = r.i("cityid");
        }
        if (r.has("schids")) {
            for (int id : ids(r.p("schids"))) {
                if (b.seedById("schools", id) == null) {
                    return fail("院校不存在");
                }
            }
            u.schids = joined(ids(r.p("schids")));
        }
        if (r.has("preschid")) {
            u.preschid = r.i("preschid");
        }
        if (r.has("speid")) {
            u.speid = r.i("speid");
        }
        if (r.has("qq")) {
            u.qq = r.p("qq");
        }
        List<JsonObject> given = new ArrayList<>();
        if ("1".equals(r.p("isdone")) && u.isdone == 0) {
            u.isdone = 1;
            given.add(b.shop.giveCoupon(u, b.seed.get("welcomeCoupon").getAsInt()));
        }
        return ok(obj("list", given));
    }

    private Object avatar(Req r) {
        if (r.user == null) {
            return needLogin();
        }
        byte[] image = r.files.get("fileData");
        if (image == null || image.length == 0) {
            return fail("请选择图片");
        }
        r.user.avatar = image;
        return ok(obj("url", onpic(r.user)));
    }

    private Object avatarImage(Req r) {
        User u = users.get(toInt(r.path.substring("/user/avatar/".length()).replace(".png", "")));
        return u != null && u.avatar != null ? new Raw("image/png", u.avatar) : placeholder(r.path);
    }

    private String onpic(User u) {
        return b.base + "/user/avatar/" + u.uid + ".png";
    }

    private Object logout(Req r) {
        if (r.session != null) {
            sessions.remove(r.session);
        }
        r.setCookies.add(COOKIE + "=; Path=/; Max-Age=0");
        return ok(null);
    }

    void addPoints(User u, int delta, String intro) {
        u.scores += delta;
        u.ledger.add(obj("ctime", String.valueOf(now()), "intro", intro, "scores", String.valueOf(delta)));
    }

    private Object sign(Req r) {
        User u = r.user;
        if (u == null) {
            return needLogin();
        }
        String today = date(now(), "yyyy-MM-dd");
        int before = u.scores;
        if (today.equals(u.signDay)) {
            return envelope(-1, "今天已经签到过了", obj("scores", u.scores, "scores_pre", before, "scores_chg", 0, "msg", "今天已经签到过了"));
        }
        int gain = b.seed.get("signScores").getAsInt();
        u.signDay = today;
        addPoints(u, gain, "每日签到");
        return ok(obj("scores", u.scores, "scores_pre", before, "scores_chg", gain, "msg", "签到成功，积分+" + gain));
    }

    /** Every subject of the seed groups. */
    List<JsonObject> allSubjects() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement group : b.seedList("subjects")) {
            for (JsonElement s : group.getAsJsonObject().getAsJsonArray("sub")) {
                all.add(s.getAsJsonObject());
            }
        }
        return all;
    }

    JsonObject subject(int id) {
        for (JsonObject s : allSubjects()) {
            if (num(s, "id") == id) {
                return s;
            }
        }
        return null;
    }

    private Object subjects(Req r) {
        List<Integer> followed = r.user == null ? new ArrayList<>() : r.user.subids;
        JsonArray groups = new JsonArray();
        for (JsonElement g : b.seedList("subjects")) {
            JsonArray sub = new JsonArray();
            for (JsonElement s : g.getAsJsonObject().getAsJsonArray("sub")) {
                JsonObject o = s.getAsJsonObject();
                sub.add(obj("id", num(o, "id"), "name", str(o, "name"), "tagname", str(o, "tagname"), "type", 0,
                        "state", followed.contains(num(o, "id")) ? 1 : 0));
            }
            groups.add(obj("gname", str(g.getAsJsonObject(), "gname"), "sub", sub));
        }
        return ok(obj("list", groups, "tagname", b.seed.get("singleTags"), "info", followed));
    }

    /** Follows exactly the subjects given; at most one per single-choice tag. */
    private Object follow(Req r) {
        if (r.user == null) {
            return needLogin();
        }
        List<Integer> chosen = ids(r.p("ids"));
        Set<String> tags = new HashSet<>();
        for (int id : chosen) {
            JsonObject s = subject(id);
            if (s == null) {
                return fail("科目不存在");
            }
            String tag = str(s, "tagname");
            if (b.seed.getAsJsonArray("singleTags").contains(s.get("tagname")) && !tags.add(tag)) {
                return fail(tag + "只能选择一门");
            }
        }
        r.user.subids = chosen;
        return ok(null);
    }

    private Object schoolCourse(Req r) {
        User u = r.user;
        if (u == null) {
            return needLogin();
        }
        List<JsonObject> schools = new ArrayList<>();
        for (int id : ids(u.schids)) {
            schools.add(b.misc.school(id));
        }
        List<JsonObject> course = new ArrayList<>();
        for (int id : u.subids) {
            course.add(obj("id", id, "name", str(subject(id), "name")));
        }
        return ok(obj("year", u.year, "school", schools, "course", course));
    }

    /** The user as the app's UserInfoBean. */
    JsonObject info(User u) {
        List<String> schnames = new ArrayList<>();
        for (int id : ids(u.schids)) {
            schnames.add(str(b.misc.school(id), "name"));
        }
        List<String> subnames = new ArrayList<>();
        for (int id : u.subids) {
            subnames.add(str(subject(id), "name"));
        }
        List<Integer> schools = ids(u.schids);
        JsonObject presch = b.seedById("schools", u.preschid);
        JsonObject major = b.seedById("majors", u.speid);
        JsonObject province = b.seedById("regions", u.proid);
        JsonObject city = b.seedById("regions", u.cityid);
        String subcity = (province == null ? "" : str(province, "name")) + (city == null ? "" : " " + str(city, "name"));
        return obj("uid", u.uid, "uname", u.uname, "scores", String.valueOf(u.scores), "proid", u.proid, "year", u.year,
                "cityid", u.cityid, "schid", schools.isEmpty() ? 0 : schools.get(0),
                "schname", schnames.isEmpty() ? "" : schnames.get(0), "speid", u.speid,
                "spename", major == null ? "" : str(major, "name"), "subcity", subcity.trim(), "schids", u.schids.isEmpty() ? "0" : u.schids,
                "subids", joined(u.subids), "schnames", String.join(",", schnames), "subnames", String.join(",", subnames),
                "preschid", u.preschid, "preschname", presch == null ? "" : str(presch, "name"), "isdone", u.isdone,
                "phone", u.phone, "qq", u.qq, "receiveaddress", u.receiveaddress, "receiveName", u.receiveName,
                "onpic", onpic(u));
    }

    static String joined(List<Integer> ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            sb.append(sb.length() == 0 ? "" : ",").append(id);
        }
        return sb.toString();
    }

    static <T> List<T> reversed(List<T> items) {
        List<T> copy = new ArrayList<>(items);
        java.util.Collections.reverse(copy);
        return copy;
    }
}
