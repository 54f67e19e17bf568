// Stand-in for the backend's shop (/shop/...: goods, course centre and its catalogue page,
// activities, coupons, cart, orders) and for its billing service: a pay call prepares the payment
// request and leaves the order unpaid; only Backend.markPaid, a test's own call, confirms a payment.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Backend.*;

/**
 * Goods from the seed with their stock and sales, per-user carts, coupons, orders (created
 * unpaid, cancelled, deleted, expired after payMinutes) and the goods each user owns.
 */
class Shop {

    static final class Order {
        int id, uid, couponId, state = 2, scores;
        String ordersn, paytype = "", realname = "", phone = "", qq = "", intro = "", address = "", aid = "";
        final Map<Integer, BigDecimal> lines = new LinkedHashMap<>();
        BigDecimal price = BigDecimal.ZERO, oprice = BigDecimal.ZERO, couponprice = BigDecimal.ZERO;
        long ctime, paytime;
    }

    static final class Coupon {
        int id, uid, state;
        JsonObject tpl;
        long sday, eday;
    }

    private final Backend b;
    private final Map<Integer, List<Integer>> carts = new HashMap<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    private final List<Coupon> coupons = new ArrayList<>();
    /** uid → goods id → pay time. */
    final Map<Integer, Map<Integer, Long>> owned = new HashMap<>();
    private final Map<Integer, Integer> sold = new HashMap<>();
    private int nextOrder = 1, nextCoupon = 1;

    Shop(Backend b) {
        this.b = b;
        b.on("/shop/goodsinfo/get", this::goodsInfo);
        b.on("/shop/select/recommend", this::recommend);
        b.on("/shop/catalogue", this::catalogue);
        b.on("/shop/cart/get", r -> r.user == null ? needLogin() : ok(cart(r.user)));
        b.on("/shop/cart/add", this::cartAdd);
        b.on("/shop/cart/replace", this::cartReplace);
        b.on("/shop/cart/del", this::cartDel);
        b.on("/shop/activity/hitlbactivitys", this::hitActivities);
        b.on("/shop/activity/get", this::activity);
        b.on("/shop/goods/mklist", this::mockGoods);
        b.on("/shop/coupon/list", this::couponList);
        b.on("/shop/coupon/add", this::couponAdd);
        b.on("/shop/order/add", this::orderAdd);
        b.on("/shop/order/get", this::orderGet);
        b.on("/shop/order/list", this::orderList);
        b.on("/shop/order/addstate", this::orderState);
        b.on("/shop/pay/add", this::pay);
    }

    /*********************************** goods ***********************************************/

    JsonObject goods(int id) {
        return b.seedById("goods", id);
    }

    boolean owns(Accounts.User u, int gid) {
        return u != null && owned.containsKey(u.uid) && owned.get(u.uid).containsKey(gid);
    }

    int stockLeft(JsonObject g) {
        return num(g, "stock") - sold.getOrDefault(num(g, "id"), 0);
    }

    /** "1" on sale, "10" sold out, "4" sale ended. */
    String goodsState(JsonObject g) {
        if (now() > b.at(g, "endat")) {
            return "4";
        }
        return stockLeft(g) <= 0 ? "10" : "1";
    }

    /** The goods as a cart line (ShoppingCartListBean), at the given price. */
    JsonObject line(JsonObject g, String price) {
        return obj("id", str(g, "id"), "name", str(g, "name"), "price", price, "oprice", str(g, "oprice"),
                "state", "1".equals(goodsState(g)) ? "1" : "0", "template", num(g, "template"), "sid", str(g, "sid"),
                "isaddress", num(g, "isaddress"), "ctitle", str(g, "ctitle"), "curl", str(g, "curl"));
    }

    private List<JsonObject> activitiesWith(int gid) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : b.seedList("activities")) {
            for (JsonElement g : e.getAsJsonObject().getAsJsonArray("goods")) {
                if (num(g.getAsJsonObject(), "gid") == gid) {
                    found.add(e.getAsJsonObject());
                }
            }
        }
        return found;
    }

    private Object goodsInfo(Req r) {
        JsonObject g = goods(r.i("id"));
        if (g == null) {
            return fail("课程不存在");
        }
        int gid = num(g, "id");
        JsonArray cids = new JsonArray();
        for (JsonElement step : g.getAsJsonArray("steps")) {
            cids.add(obj("name", step.getAsString(), "state", 1));
        }
        JsonObject info = obj("id", gid, "name", str(g, "name"), "sid", str(g, "sid"), "state", goodsState(g),
                "price", str(g, "price"), "oprice", str(g, "oprice"), "newprice", str(g, "price"), "cover", str(g, "cover"),
                "endtime", String.valueOf(b.at(g, "endat")), "stock", String.valueOf(Math.max(0, stockLeft(g))),
                "unums", String.valueOf(num(g, "unums") + sold.getOrDefault(gid, 0)),
                "isbuy", owns(r.user, gid) ? "1" : "0", "isjoint", activitiesWith(gid).isEmpty() ? "0" : "1",
                "cartcount", r.user == null ? 0 : cartOf(r.user).size(), "template", String.valueOf(num(g, "template")),
                "isaddress", num(g, "isaddress"), "ctitle", str(g, "ctitle"), "curl", str(g, "curl"),
                "h5url", obj("url", b.base + "/misc/siteinfo/about"), "audition", str(g, "audition"),
                "auditionname", str(g, "auditionname"), "cids", cids, "courseinfo", str(g, "courseinfo"),
                "deadline", str(g, "deadline"), "school", str(g, "school"), "year", str(g, "year"));
        List<JsonObject> sections = new ArrayList<>();
        sections.add(obj("type", 1, "title", "课程介绍", "text", str(g, "intro"), "h5url", "", "list", new JsonArray()));
        JsonObject teacher = b.seedById("teachers", num(g, "teacher"));
        if (teacher != null) {
            sections.add(obj("type", 2, "title", "授课老师", "text", "", "h5url", "", "list", new JsonArray()));
            sections.get(1).getAsJsonArray("list").add(obj("name", str(teacher, "name"), "price", "", "oprice", "",
                    "url", "bangxue://?act=teacher_topic&id=" + num(teacher, "id"), "img", str(teacher, "img"),
                    "intro", str(teacher, "intro")));
        }
        List<JsonObject> deals = new ArrayList<>();
        for (JsonObject a : activitiesWith(gid)) {
            deals.add(obj("name", str(a, "title"), "price", activityPrice(a), "oprice", activityOprice(a),
                    "url", "bangxue://?act=activity_topic&id=" + num(a, "id"), "img", str(a, "pic"), "intro", str(a, "info")));
        }
        if (!deals.isEmpty()) {
            sections.add(obj("type", 4, "title", "优惠活动", "text", "", "h5url", "", "list", deals));
        }
        return ok(obj("info", info, "list", sections));
    }

    /** Course-centre sections for the user's schools (school 0 is for everyone), with computed totals. */
    private Object recommend(Req r) {
        List<Integer> schools = ids(r.p("schids"));
        JsonObject centre = b.seed.getAsJsonObject("centre");
        List<JsonObject> sections = new ArrayList<>();
        for (JsonElement e : centre.getAsJsonArray("sections")) {
            JsonObject s = e.getAsJsonObject();
            if (num(s, "schid") != 0 && !schools.contains(num(s, "schid"))) {
                continue;
            }
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement id : s.getAsJsonArray("goods")) {
                JsonObject g = goods(id.getAsInt());
                items.add(obj("id", str(g, "id"), "name", str(g, "name"), "title", str(g, "name"), "tip", str(g, "deadline"),
                        "classhour", "", "adintro", str(g, "intro"), "price", str(g, "price"), "oprice", str(g, "oprice"),
                        "type", owns(r.user, num(g, "id")) ? "1" : "0",
                        "weight", s.getAsJsonObject("weights").get(str(g, "id")).getAsDouble(),
                        "url", "bangxue://?act=good_topic&id=" + str(g, "id"), "sid", str(g, "sid"),
                        "template", num(g, "template"), "ctitle", str(g, "ctitle"), "curl", str(g, "curl"),
                        "isaddress", num(g, "isaddress")));
            }
            sections.add(obj("imgid", num(s, "imgid"), "schid", num(s, "schid"), "title", str(s, "title"),
                    "intro", str(s, "intro"), "adintro", str(s, "adintro"), "price", s.get("price").getAsDouble(),
                    "price1", s.get("price1").getAsDouble(), "benchmark", s.get("benchmark").getAsDouble(),
                    "benchmark1", s.get("benchmark1").getAsDouble(),
                    "h5url", obj("name", str(s, "title"), "url", "bangxue://?act=shop"), "list", items));
        }
        return ok(obj("tabs", centre.get("tabs"), "list", sections));
    }

    /** The all-courses page the app's web view shows: each goods (with free, those at price 0) as a link to its page. */
    private Object catalogue(Req r) {
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        for (JsonElement e : b.seedList("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (!r.has("free") || decimal(str(g, "price")).signum() == 0) {
                page.append("<p><a href=\"bangxue://?act=good_topic&id=").append(num(g, "id")).append("\">").append(str(g, "name"))
                        .append("</a> ").append(str(g, "price")).append("</p>");
            }
        }
        return html(page.append("</body></html>").toString());
    }

    private Object mockGoods(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : b.seedList("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (g.has("sheets") && g.getAsJsonArray("sheets").contains(new com.google.gson.JsonPrimitive(r.i("sheetid")))) {
                list.add(obj("id", str(g, "id"), "name", str(g, "name"), "price", str(g, "price"), "oprice", str(g, "oprice")));
            }
        }
        return ok(obj("list", list));
    }

    /*********************************** cart ************************************************/

    List<Integer> cartOf(Accounts.User u) {
        return carts.computeIfAbsent(u.uid, k -> new ArrayList<>());
    }

    JsonObject cart(Accounts.User u) {
        List<JsonObject> lines = new ArrayList<>();
        JsonObject deal = null;
        for (int gid : cartOf(u)) {
            JsonObject g = goods(gid);
            lines.add(line(g, str(g, "price")));
            for (JsonObject a : activitiesWith(gid)) {
                deal = a;
            }
        }
        JsonObject res = obj("psize", lines.size(), "skip", 0, "total", String.valueOf(lines.size()), "list", lines,
                "courseurl", "bangxue://?act=shop",
                "h5url", deal == null ? obj("name", "", "url", "")
                        : obj("name", str(deal, "title"), "url", "bangxue://?act=activity_topic&id=" + num(deal, "id")));
        return res;
    }

    /** Checks that goods gid can go into u's cart; null when it can. */
    private JsonObject refuseCart(Accounts.User u, JsonObject g) {
        if (g == null) {
            return fail("课程不存在");
        }
        if (owns(u, num(g, "id"))) {
            return fail("您已购买该课程");
        }
        if (!"1".equals(goodsState(g))) {
            return fail("该课程暂不可购买");
        }
        return null;
    }

    private Object cartAdd(Req r) {
        if (r.user == null) {
            return needLogin();
        }
        List<Integer> cart = cartOf(r.user);
        for (int gid : ids(r.p("gids"))) {
            JsonObject g = goods(gid);
            JsonObject refused = refuseCart(r.user, g);
            if (refused != null) {
                return refused;
            }
            if (cart.contains(gid)) {
                return fail("该课程已在购物车中");
            }
            List<JsonObject> conflicts = new ArrayList<>();
            for (int other : cart) {
                if (!str(g, "group").isEmpty() && str(g, "group").equals(str(goods(other), "group"))) {
                    conflicts.add(line(goods(other), str(goods(other), "price")));
                }
            }
            if (!conflicts.isEmpty()) {
                return envelope(-1, "与购物车中的课程冲突", obj("list", conflicts, "skip", 0, "psize", conflicts.size(),
                        "total", conflicts.size()));
            }
            cart.add(gid);
        }
        return ok(cart(r.user));
    }

    private Object cartReplace(Req r) {
        if (r.user == null) {
            return needLogin();
        }
        JsonObject refused = refuseCart(r.user, goods(r.i("gid")));
        if (refused != null) {
            return refused;
        }
        cartOf(r.user).clear();
        cartOf(r.user).add(r.i("gid"));
        return ok(cart(r.user));
    }

    private Object cartDel(Req r) {
        if (r.user == null) {
            return needLogin();
        }
        cartOf(r.user).removeAll(ids(r.p("gids")));
        return ok(cart(r.user));
    }

    /*********************************** activities ******************************************/

    private static String activityPrice(JsonObject a) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement g : a.getAsJsonArray("goods")) {
            sum = sum.add(decimal(str(g.getAsJsonObject(), "price")));
        }
        return money(sum);
    }

    private String activityOprice(JsonObject a) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement g : a.getAsJsonArray("goods")) {
            sum = sum.add(decimal(str(goods(num(g.getAsJsonObject(), "gid")), "price")));
        }
        return money(sum);
    }

    private JsonObject jointItem(JsonObject a) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement e : a.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            goods.add(obj("id", num(a, "id") + "_" + num(g, "gid"), "aid", str(a, "id"), "gid", str(g, "gid"), "gtype", "0",
                    "price", str(g, "price"), "oprice", str(goods(num(g, "gid")), "price")));
        }
        return obj("id", str(a, "id"), "type", str(a, "type"), "title", str(a, "title"), "info", str(a, "info"),
                "pic", str(a, "pic"), "state", now() > b.at(a, "endat") ? "4" : "1", "range", "", "price", activityPrice(a),
                "adata", "", "stock", String.valueOf(num(a, "stock")), "snum", String.valueOf(num(a, "unums")),
                "starttime", String.valueOf(b.started), "endtime", String.valueOf(b.at(a, "endat")),
                "utime", String.valueOf(b.started), "ctime", String.valueOf(b.started), "goods", goods);
    }

    private Object hitActivities(Req r) {
        List<JsonObject> list = new ArrayList<>();
        List<Integer> gids = ids(r.p("gids"));
        for (JsonElement e : b.seedList("activities")) {
            JsonObject a = e.getAsJsonObject();
            for (JsonElement g : a.getAsJsonArray("goods")) {
                if (gids.contains(num(g.getAsJsonObject(), "gid"))) {
                    list.add(jointItem(a));
                    break;
                }
            }
        }
        return ok(page(r, list, 20));
    }

    private Object activity(Req r) {
        JsonObject a = b.seedById("activities", r.i("id"));
        if (a == null) {
            return fail("活动不存在");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : a.getAsJsonArray("goods")) {
            JsonObject g = goods(num(e.getAsJsonObject(), "gid"));
            list.add(obj("id", str(g, "id"), "name", str(g, "name"), "price", str(e.getAsJsonObject(), "price"), "oprice", str(g, "price")));
        }
        JsonObject info = obj("state", now() > b.at(a, "endat") ? 4 : 1, "title", str(a, "title"), "price", activityPrice(a),
                "oprice", activityOprice(a), "newprice", activityPrice(a), "intro", str(a, "intro"),
                "h5url", b.base + "/misc/siteinfo/about", "cover", str(a, "pic"), "stock", String.valueOf(num(a, "stock")),
                "unums", String.valueOf(num(a, "unums")), "endtime", String.valueOf(b.at(a, "endat")));
        return ok(obj("info", info, "list", list));
    }

    /*********************************** coupons *********************************************/

    JsonObject giveCoupon(Accounts.User u, int templateId) {
        for (JsonElement e : b.seedList("coupons")) {
            if (num(e.getAsJsonObject(), "cid") == templateId) {
                Coupon c = new Coupon();
                c.id = nextCoupon++;
                c.uid = u.uid;
                c.tpl = e.getAsJsonObject();
                c.sday = now();
                c.eday = now() + num(c.tpl, "days") * 86400L;
                coupons.add(c);
                return obj("title", str(c.tpl, "title"), "eday", date(c.eday, "yyyy-MM-dd"),
                        "full_price", str(c.tpl, "full_price"), "cut_price", str(c.tpl, "cut_price"), "tname", str(c.tpl, "tname"));
            }
        }
        return null;
    }

    private JsonObject coupon(Coupon c, Accounts.User u) {
        return obj("id", String.valueOf(c.id), "uid", String.valueOf(c.uid), "phone", u.phone, "tid", num(c.tpl, "tid"),
                "type", num(c.tpl, "type"), "title", str(c.tpl, "title"), "state", c.state,
                "sday", date(c.sday, "yyyy-MM-dd"), "eday", date(c.eday, "yyyy-MM-dd"),
                "full_price", c.tpl.get("full_price").getAsDouble(), "cut_price", c.tpl.get("cut_price").getAsDouble(),
                "discount", c.tpl.get("discount").getAsDouble(), "tname", str(c.tpl, "tname"), "info", str(c.tpl, "info"));
    }

    private Object couponList(Req r) {
        if (r.user == null) {
            return needLogin();
        }
        boolean over = "1".equals(r.p("over"));
        List<JsonObject> list = new ArrayList<>();
        for (Coupon c : coupons) {
            boolean usable = c.state == 0 && c.eday >= now();
            if (c.uid == r.user.uid && usable != over) {
                list.add(coupon(c, r.user));
            }
        }
        JsonObject res = page(r, list, 50);
        res.add("h5url", obj("name", "使用说明", "url", b.base + "/misc/faq/get?id=1&h5=1"));
        return ok(res);
    }

    private Object couponAdd(Req r) {
        if (r.user == null) {
            return needLogin();
        }
        for (JsonElement e : b.seedList("coupons")) {
            JsonObject tpl = e.getAsJsonObject();
            if (!str(tpl, "code").isEmpty() && str(tpl, "code").equalsIgnoreCase(r.p("num"))) {
                for (Coupon c : coupons) {
                    if (c.uid == r.user.uid && c.tpl == tpl) {
                        return fail("您已领取过该优惠券");
                    }
                }
                giveCoupon(r.user, num(tpl, "cid"));
                return ok(coupon(coupons.get(coupons.size() - 1), r.user));
            }
        }
        return fail("兑换码无效");
    }

    /*********************************** orders **********************************************/

    /** Unpaid orders past their payment time are cancelled, their coupon given back. */
    private void expire() {
        long limit = b.seed.get("payMinutes").getAsLong() * 60;
        for (Order o : orders.values()) {
            if (o.state == 2 && now() - o.ctime > limit) {
                cancel(o);
            }
        }
    }

    private void cancel(Order o) {
        o.state = 9;
        for (Coupon c : coupons) {
            if (c.id == o.couponId) {
                c.state = 0;
            }
        }
    }

    private Order ownOrder(Req r) {
        expire();
        Order o = orders.get(r.i("id"));
        return o != null && r.user != null && o.uid == r.user.uid ? o : null;
    }

    /**
     * Prices the goods: activity prices where a chosen activity covers its goods, the course
     * centre's bundle cut for direct buys (isqjt), then the coupon on goods of its template.
     * An order from the cart ("from" 1 in OrderConfirmPresenter) names no gids: it takes the cart's goods.
     */
    private Object orderAdd(Req r) {
        Accounts.User u = r.user;
        if (u == null) {
            return needLogin();
        }
        List<Integer> gids = r.p("gids").isEmpty() ? new ArrayList<>(cartOf(u)) : ids(r.p("gids"));
        if (gids.isEmpty()) {
            return fail("请选择课程");
        }
        Order o = new Order();
        for (int gid : gids) {
            JsonObject g = goods(gid);
            JsonObject refused = refuseCart(u, g);
            if (refused != null) {
                return refused;
            }
            o.lines.put(gid, decimal(str(g, "price")));
            o.oprice = o.oprice.add(decimal(str(g, "oprice")));
        }
        for (int aid : ids(r.p("aids"))) {
            JsonObject a = b.seedById("activities", aid);
            boolean covered = a != null;
            for (JsonElement e : covered ? a.getAsJsonArray("goods") : new JsonArray()) {
                covered &= o.lines.containsKey(num(e.getAsJsonObject(), "gid"));
            }
            if (!covered) {
                return fail("活动不适用于所选课程");
            }
            for (JsonElement e : a.getAsJsonArray("goods")) {
                o.lines.put(num(e.getAsJsonObject(), "gid"), decimal(str(e.getAsJsonObject(), "price")));
            }
            o.aid = String.valueOf(aid);
        }
        BigDecimal sum = BigDecimal.ZERO;
        for (BigDecimal p : o.lines.values()) {
            sum = sum.add(p);
        }
        BigDecimal cut = "1".equals(r.p("isqjt")) ? bundleCut(gids) : BigDecimal.ZERO;
        if (!r.p("coupon").isEmpty()) {
            Coupon c = null;
            for (Coupon each : coupons) {
                if (String.valueOf(each.id).equals(r.p("coupon")) && each.uid == u.uid && each.state == 0 && each.eday >= now()) {
                    c = each;
                }
            }
            if (c == null) {
                return fail("优惠券不可用");
            }
            BigDecimal base = BigDecimal.ZERO;
            for (Map.Entry<Integer, BigDecimal> line : o.lines.entrySet()) {
                if (num(goods(line.getKey()), "template") == num(c.tpl, "tid")) {
                    base = base.add(line.getValue());
                }
            }
            if (base.signum() == 0 || base.compareTo(c.tpl.get("full_price").getAsBigDecimal()) < 0) {
                return fail("未达到优惠券使用条件");
            }
            cut = cut.add(num(c.tpl, "type") == 2
                    ? base.subtract(base.multiply(c.tpl.get("discount").getAsBigDecimal()))
                    : c.tpl.get("cut_price").getAsBigDecimal());
            c.state = 1;
            o.couponId = c.id;
        }
        o.couponprice = cut.min(sum);
        o.price = sum.subtract(o.couponprice);
        o.id = nextOrder++;
        o.uid = u.uid;
        o.ctime = now();
        o.ordersn = date(o.ctime, "yyyyMMddHHmmss") + String.format("%04d", o.id);
        o.realname = r.p("realname");
        o.phone = r.p("phone");
        o.qq = r.p("qq");
        o.address = r.p("address");
        o.intro = r.p("intro");
        orders.put(o.id, o);
        cartOf(u).removeAll(gids);
        if (o.price.signum() == 0) {
            paid(o);
            return envelope(-1, "报名成功", obj("id", String.valueOf(o.id)));
        }
        return ok(obj("id", String.valueOf(o.id)));
    }

    /** The course centre's cut for buying these goods together, as its client shows it. */
    private BigDecimal bundleCut(List<Integer> gids) {
        for (JsonElement e : b.seed.getAsJsonObject("centre").getAsJsonArray("sections")) {
            JsonObject s = e.getAsJsonObject();
            double number = 0, small = 0;
            boolean all = true;
            for (int gid : gids) {
                JsonElement w = s.getAsJsonObject("weights").get(String.valueOf(gid));
                all &= w != null;
                number += w == null ? 0 : w.getAsDouble();
                small += w == null || w.getAsDouble() >= 1 ? 0 : w.getAsDouble();
            }
            if (!all) {
                continue;
            }
            if (number >= s.get("benchmark").getAsDouble()) {
                return s.get("price").getAsBigDecimal();
            }
            if (small >= s.get("benchmark1").getAsDouble()) {
                return s.get("price1").getAsBigDecimal().multiply(BigDecimal.valueOf(gids.size()));
            }
        }
        return BigDecimal.ZERO;
    }

    /** The order is paid: its goods become the user's, sales count, points are awarded. */
    private void paid(Order o) {
        o.state = 1;
        o.paytime = now();
        for (int gid : o.lines.keySet()) {
            owned.computeIfAbsent(o.uid, k -> new LinkedHashMap<>()).put(gid, o.paytime);
            sold.merge(gid, 1, Integer::sum);
        }
        o.scores = o.price.intValue() * b.seed.get("orderScoresPerYuan").getAsInt();
        if (o.scores > 0) {
            b.accounts.addPoints(b.accounts.users.get(o.uid), o.scores, "购买课程 " + o.ordersn);
        }
    }

    boolean markPaid(int orderId) {
        expire();
        Order o = orders.get(orderId);
        if (o == null || o.state != 2) {
            return false;
        }
        paid(o);
        return true;
    }

    private List<JsonObject> orderLines(Order o) {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<Integer, BigDecimal> line : o.lines.entrySet()) {
            list.add(line(goods(line.getKey()), money(line.getValue())));
        }
        return list;
    }

    private Object orderGet(Req r) {
        Order o = ownOrder(r);
        if (o == null) {
            return r.user == null ? needLogin() : fail("订单不存在");
        }
        long left = o.state == 2 ? Math.max(0, o.ctime + b.seed.get("payMinutes").getAsLong() * 60 - now()) : 0;
        JsonObject info = obj("id", String.valueOf(o.id), "state", String.valueOf(o.state), "ordersn", o.ordersn,
                "price", money(o.price), "oprice", o.oprice.doubleValue(), "couponprice", o.couponprice.doubleValue(),
                "ctime", String.valueOf(o.ctime), "paytype", o.paytype, "realname", o.realname, "phone", o.phone, "qq", o.qq,
                "intro", o.intro, "address", o.address, "duration", left);
        JsonObject score = obj("scores", o.scores, "msg", o.scores > 0 ? "获得积分 " + o.scores : "");
        return ok(obj("info", info, "list", orderLines(o), "score", score));
    }

    /** Tabs: 0 all but deleted, 1 paid, 2 unpaid; any other value that state. */
    private Object orderList(Req r) {
        if (r.user == null) {
            return needLogin();
        }
        expire();
        int tab = r.i("state");
        List<JsonObject> list = new ArrayList<>();
        for (Order o : Accounts.reversed(new ArrayList<>(orders.values()))) {
            boolean shown = tab == 0 ? o.state != 4 : tab == 1 ? o.state == 1 || o.state == 10 || o.state == 11 : o.state == tab;
            if (o.uid == r.user.uid && shown) {
                list.add(obj("id", String.valueOf(o.id), "aid", o.aid, "state", String.valueOf(o.state),
                        "price", money(o.price), "ordersn", o.ordersn, "goods", orderLines(o)));
            }
        }
        JsonObject res = page(r, list, 10);
        res.add("h5url", obj("name", "选课中心", "url", "bangxue://?act=shop"));
        return ok(res);
    }

    /** 9 cancels an unpaid order; 4 deletes a cancelled or paid one. */
    private Object orderState(Req r) {
        Order o = ownOrder(r);
        if (o == null) {
            return r.user == null ? needLogin() : fail("订单不存在");
        }
        if (r.i("state") == 9 && o.state == 2) {
            cancel(o);
        } else if (r.i("state") == 4 && o.state != 2 && o.state != 4) {
            o.state = 4;
        } else {
            return fail("订单当前状态不能进行此操作");
        }
        return ok(null);
    }

    /** The payment request for the SDK (1 Alipay, 4 WeChat); no payment is confirmed here. */
    private Object pay(Req r) {
        Order o = ownOrder(r);
        if (o == null) {
            return r.user == null ? needLogin() : fail("订单不存在");
        }
        if (o.state != 2) {
            return fail(o.state == 9 ? "订单已取消" : "订单无需支付");
        }
        o.paytype = r.p("paytype");
        String subject = str(goods(o.lines.keySet().iterator().next()), "name");
        JsonObject alipay = null;
        JsonObject wxpay = null;
        if ("4".equals(o.paytype)) {
            // The app id, merchant id, prepay id and sign are left empty in this stub, and so is
            // the Alipay sign below. A real payment request carries them filled in and signed, so
            // neither payment SDK can complete a real payment from what this returns.
            wxpay = obj("appid", "", "mch_id", "", "nonce_str", b.token(), "prepay_id", "", "sign", "",
                    "package_value", "Sign=WXPay", "timestamp", String.valueOf(now()), "out_trade_no", o.ordersn);
        } else {
            alipay = obj("partner", "", "notify_url", "", "out_trade_no", o.ordersn, "subject", subject, "seller_id", "",
                    "total_fee", money(o.price), "body", subject, "it_b_pay", "30m", "sign", "");
        }
        return ok(obj("alipay", alipay, "wxpay", wxpay));
    }
}
