package com.bradelia.mall.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Part of the stand-in for the mall's back end (see MallServer): the state and endpoints. Everything
 * lives in gson trees seeded from data.json whose keys are the app's bean field names; keys starting with "_" are the server's own and are stripped from answers.
 * Answers are the envelope {type, content, map}; a failure is thrown as IllegalStateException(message).
 */
class Mall {

    /**
     * The AES rule shared with the app's activity/purse/PublicKey.aesRule: the wallet's RSA public key
     * (Base64 X.509) travels as aesEncode(AES_RULE, key).
     */
    static final String AES_RULE = "BradeliaPayKey16";

    final JsonObject db;
    final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final KeyPair rsa;
    private final Random random = new Random();
    private int seq = 1000;
    private Map<String, String> q;

    Mall(JsonObject db) throws Exception {
        this.db = db;
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        rsa = g.generateKeyPair();
        // the update file, served at the path its version answer names
        String apk = s(db.getAsJsonObject("version"), "downloadUrl");
        try (InputStream in = Mall.class.getResourceAsStream("/mall-server/bradelia.apk")) {
            uploads.put(apk.substring(apk.indexOf("/yyyshopping/") + 13), in.readAllBytes());
        }
    }

    /** AES/ECB/PKCS5Padding with the rule's UTF-8 bytes (16) as the key, Base64 result: the app's AESUtils.AESDecode undoes it. */
    static String aesEncode(String rule, String text) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(rule.getBytes(UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(UTF_8)));
    }

    Object handle(String path, Map<String, String> params, Map<String, byte[]> files) throws Exception {
        q = params;
        JsonObject u;
        JsonObject o;
        switch (path) {
            // ---- members
            case "app/login/submit.jhtml":
                u = byPhone(p("username"));
                if (u == null || !s(u, "_pw").equals(p("password"))) {
                    throw fail("手机号或密码错误");
                }
                return ok(u);
            case "app/version/check.jhtml":
                return ok(db.get("version"));
            case "app/vcode/send.jhtml":
                known("REGISTER".equals(p("messageType")));
                codes.put(p("username"), String.format("%06d", random.nextInt(1000000)));
                return ok("验证码已发送", null);
            case "app/member/register.jhtml":
            case "app/member/password/update.jhtml": {
                boolean reg = path.endsWith("register.jhtml");
                known(reg);
                if (isEmpty(p("password"))) {
                    throw fail("密码不能为空");
                }
                checkCode(p("username"));
                if (reg) {
                    a(db, "users").add(o("userid", ++seq, "mobile", p("username"), "portraitUrl", "", "memberRank", "普通会员", "memberPoint", 0, "_balance", 0));
                }
                byPhone(p("username")).addProperty("_pw", p("password"));
                return ok(reg ? "注册成功" : "密码修改成功", null);
            }
            case "app/register/portrait.jhtml":
                u = user();
                if (files.get("imageFile") == null) {
                    throw fail("请选择头像");
                }
                String img = "upload/portrait" + (++seq) + ".jpg";
                uploads.put(img, files.get("imageFile"));
                u.addProperty("portraitUrl", "https://www.mall.example/yyyshopping/" + img);
                return ok("头像上传成功", o("portraitUrl", u.get("portraitUrl")));
            // ---- catalogue
            case "app/shipping/homePage/list1_1.jhtml":
                return ok(a(db, "home"));
            case "app/shipping/productCategory/list.jhtml": {
                JsonArray r = new JsonArray();
                for (JsonObject c : objs(a(db, "categories"))) {
                    if (l(c, "grade") == pl("grade")) {
                        r.add(o("id", c.get("id"), "name", c.get("name")));
                    }
                }
                return ok(r);
            }
            case "app/shipping/productCategory/childrenlist.jhtml": {
                JsonArray r = new JsonArray();
                for (JsonObject c : children(pl("productCategoryId"))) {
                    JsonArray items = new JsonArray();
                    for (JsonObject i : children(l(c, "id"))) {
                        items.add(i);
                    }
                    r.add(o("id", c.get("id"), "name", c.get("name"), "children", items));
                }
                return ok(o("productCategory", r));
            }
            case "app/shipping/product/list.jhtml": {
                u = optUser();
                List<JsonObject> r = new ArrayList<>();
                for (JsonObject p : search()) {
                    r.add(view(p, u));
                }
                return ok(page(r));
            }
            case "app/brand/list.jhtml": {
                JsonArray brands = new JsonArray();
                JsonArray shops = new JsonArray();
                Set<Long> seen = new HashSet<>();
                for (JsonObject p : search()) {
                    if (seen.add(l(p, "_brand")) && find(a(db, "brands"), "id", l(p, "_brand")) != null) {
                        brands.add(find(a(db, "brands"), "id", l(p, "_brand")));
                    }
                    if (seen.add(-l(p, "_merchant")) && find(a(db, "merchants"), "id", l(p, "_merchant")) != null) {
                        shops.add(find(a(db, "merchants"), "id", l(p, "_merchant")));
                    }
                }
                return ok(o("brands", brands, "busMerchantInfos", shops));
            }
            case "app/shipping/product/detail.jhtml": {
                u = optUser();
                JsonObject p = product(pl("productId"));
                JsonObject v = detail(p, u);
                JsonArray goods = new JsonArray();
                Set<Long> values = new HashSet<>();
                for (JsonObject g : objs(a(db, "products"))) {
                    if (l(g, "_goods") == l(p, "_goods")) {
                        if (g != p) {
                            goods.add(detail(g, u));
                        }
                        for (JsonObject sv : objs(a(g, "specificationValues"))) {
                            values.add(l(sv, "id"));
                        }
                    }
                }
                JsonArray specs = new JsonArray();
                for (JsonObject sp : objs(a(db, "specifications"))) {
                    JsonArray vs = new JsonArray();
                    for (JsonObject sv : objs(a(sp, "validSpecificationValues"))) {
                        if (values.contains(l(sv, "id"))) {
                            vs.add(sv);
                        }
                    }
                    if (vs.size() > 0) {
                        specs.add(o("id", sp.get("id"), "name", sp.get("name"), "validSpecificationValues", vs));
                    }
                }
                return ok(o("product", v, "goods", goods, "specifications", specs, "defaultReceiver", u == null ? null : receiver(u),
                        "purLimitCount", left(u, p, false), "reservePurLimitCount", left(u, p, true),
                        "validSubPromotions", v.get("validSubPromotions"), "validCoupon", v.get("validCoupon"),
                        "freightinfo", "满" + l(db, "freeFreight") + "元免运费", "freighttime", "预计2日内送达"));
            }
            case "app/product/webview.jhtml":
                o = product(pl("productId"));
                return "<html><body><h3>" + s(o, "fullName") + "</h3><img src=\"" + s(o, "image") + "\"/></body></html>";
            case "app/notice/inquiry.jhtml":
                return ok(o("notice", db.get("notice")));
            case "app/area/findChildAreaByAreaId.jhtml": {
                JsonArray r = new JsonArray();
                for (JsonObject c : objs(a(db, "areas"))) {
                    if (l(c, "_parent") == Math.max(0, pl("areaId"))) {
                        r.add(c);
                    }
                }
                return ok(r);
            }
            // ---- shops and vending machines
            case "app/supermarket/list.jhtml": {
                u = optUser();
                List<JsonObject> r = new ArrayList<>();
                for (JsonObject m : objs(a(db, "supermarkets"))) {
                    r.add(store(m, u));
                }
                r.sort(Comparator.comparingDouble((JsonObject m) -> num(m, "distance")));
                return ok(page(r));
            }
            case "app/product/list.jhtml": {
                JsonArray r = new JsonArray();
                for (Map.Entry<String, JsonElement> e : vendor(pl("vendorId")).getAsJsonObject("_stock").entrySet()) {
                    JsonObject v = view(product(Long.parseLong(e.getKey())), null);
                    v.add("stock", e.getValue());
                    r.add(v);
                }
                return ok(r);
            }
            case "app/order/create.jhtml": {
                u = user();
                JsonObject vendor = vendor(pl("vendorId"));
                JsonObject p = product(pl("productId"));
                int n = (int) Math.max(1, pl("count"));
                if (l(vendor.getAsJsonObject("_stock"), s(p, "id")) < n) {
                    throw fail("库存不足");
                }
                o = draft(u, "vendor", line(view(p, u), n), null);
                o.add("vendorName", vendor.get("name"));
                o.add("address", vendor.get("address"));
                o.addProperty("takeCode", takeCode());
                o.add("_vendor", vendor.get("id"));
                o.addProperty("memo", p("memo"));
                amounts(o, 0, 0, 0);
                save(o);
                return ok("下单成功", o("order", o));
            }
            case "app/order/list.jhtml":
            case "app/cart/order/list.jhtml": {
                u = user();
                String f = path.startsWith("app/order") ? p("orderType") : p("orderStatus");
                List<JsonObject> r = new ArrayList<>();
                for (JsonObject x : objs(a(db, "orders"))) {
                    if (l(x, "_user") == l(u, "userid") && path.startsWith("app/order") == x.has("_vendor") && is(x, f)) {
                        r.add(0, x);
                    }
                }
                return ok(page(r));
            }
            // ---- favourites
            case "app/favorite/add.jhtml":
            case "app/favorite/delete.jhtml": {
                u = user();
                boolean shop = "1".equals(p("type"));
                long id = pl(shop ? "marketId" : "productId");
                if (shop) {
                    get(a(db, "supermarkets"), id, "店铺");
                } else {
                    product(id);
                }
                JsonArray f = a(u, shop ? "_favMarkets" : "_fav");
                boolean add = path.endsWith("add.jhtml");
                if (add == has(f, id)) {
                    throw fail(add ? "已收藏" : "未收藏");
                }
                if (add) {
                    f.add(id);
                } else {
                    f.remove(new JsonPrimitive(id));
                }
                return ok(add ? "收藏成功" : "已取消收藏", null);
            }
            case "app/favorite/product_list.jhtml": {
                u = user();
                List<JsonObject> r = new ArrayList<>();
                for (JsonElement id : a(u, "_fav")) {
                    r.add(view(product(id.getAsLong()), u));
                }
                return ok(page(r));
            }
            case "app/favorite/market_list.jhtml": {
                u = user();
                JsonArray r = new JsonArray();
                for (JsonElement id : a(u, "_favMarkets")) {
                    r.add(store(get(a(db, "supermarkets"), id.getAsLong(), "店铺"), u));
                }
                return ok(o("content", r));
            }
            // ---- addresses
            case "app/receiver/list.jhtml":
                return ok(page(objs(a(user(), "_receivers"))));
            case "app/receiver/add.jhtml":
            case "app/receiver/update.jhtml": {
                u = user();
                JsonArray rs = a(u, "_receivers");
                boolean add = path.endsWith("add.jhtml");
                o = add ? o("id", ++seq) : get(rs, pl("receiverId"), "收货地址");
                if (isEmpty(p("consignee")) || isEmpty(p("phone")) || isEmpty(p("address"))) {
                    throw fail("请填写完整的收货信息");
                }
                for (String k : new String[]{"consignee", "phone", "areaName", "address", "houseNumber", "location", "zipCode"}) {
                    if (p(k) != null) {
                        o.addProperty(k, p(k));
                    }
                }
                String ids = "";
                for (JsonObject c = find(a(db, "areas"), "id", pl("areaId")); c != null; c = find(a(db, "areas"), "id", l(c, "_parent"))) {
                    ids = s(c, "id") + (ids.isEmpty() ? "" : "," + ids);
                }
                o.addProperty("areaids", ids);
                if (add) {
                    rs.add(o);
                }
                boolean def = Boolean.parseBoolean(p("isDefault")) || rs.size() == 1;
                for (JsonObject x : objs(rs)) {
                    if (def || x == o) {
                        x.addProperty("isDefault", def && x == o);
                    }
                }
                return ok(add ? "添加成功" : "修改成功", o("receiver", o));
            }
            case "app/receiver/delete.jhtml": {
                u = user();
                o = get(a(u, "_receivers"), pl("receiverId"), "收货地址");
                a(u, "_receivers").remove(o);
                if (b(o, "isDefault") && a(u, "_receivers").size() > 0) {
                    a(u, "_receivers").get(0).getAsJsonObject().addProperty("isDefault", true);
                }
                return ok("删除成功", null);
            }
            // ---- coupons
            case "app/coupon/couponCenter.jhtml": {
                u = optUser();
                JsonArray r = new JsonArray();
                for (JsonObject c : objs(a(db, "coupons"))) {
                    if (l(c, "endDate") > System.currentTimeMillis()) {
                        r.add(coupon(c, u));
                    }
                }
                return ok(o("couponCodes", r, "serverTime", System.currentTimeMillis()));
            }
            case "app/coupon/receive.jhtml": {
                u = user();
                JsonObject c = get(a(db, "coupons"), pl("couponId"), "优惠券");
                if (held(u, l(c, "id"))) {
                    throw fail("优惠券已领取，领取次数已用光");
                }
                if (l(c, "beginDate") > System.currentTimeMillis() || l(c, "endDate") < System.currentTimeMillis()) {
                    throw fail("不在领取时间内");
                }
                String code;
                do {
                    code = "C" + (++seq);
                } while (codeTaken(code));
                a(u, "_codes").add(o("code", code, "used", false, "_coupon", c.get("id")));
                return ok("领取成功", null);
            }
            case "app/coupon/byMemberList.jhtml": {
                u = user();
                JsonArray r = new JsonArray();
                for (JsonObject c : objs(a(u, "_codes"))) {
                    boolean expired = l(couponOf(c), "endDate") < System.currentTimeMillis();
                    if (Boolean.parseBoolean(p("isUsed")) ? b(c, "used") : !b(c, "used") && expired == Boolean.parseBoolean(p("hasExpired"))) {
                        r.add(code(c));
                    }
                }
                return ok(o("couponCodes", r));
            }
            // ---- cart
            case "app/cart/quantity.jhtml":
                return ok(o("cartQuantity", cart(user()).get("cartQuantity")));
            case "app/cart/list.jhtml":
                return ok(cart(user()));
            case "app/cart/add.jhtml": {
                u = user();
                JsonObject p = product(pl("productId"));
                o = find(a(u, "_cart"), "_product", l(p, "id"));
                long n = pl("quantity") + (o == null ? 0 : l(o, "quantity"));
                if (b(p, "_off")) {
                    throw fail("商品已下架");
                }
                if (pl("quantity") < 1 || n > l(p, "availableStock")) {
                    throw fail("库存不足");
                }
                if (o == null) {
                    a(u, "_cart").add(o = o("id", ++seq, "selected", true, "_product", p.get("id")));
                }
                o.addProperty("quantity", n);
                return ok(o("cartQuantity", cart(u).get("cartQuantity")));
            }
            case "app/cart/update.jhtml": {
                u = user();
                o = get(a(u, "_cart"), pl("itemId"), "购物车商品");
                if (pl("quantity") < 1) {
                    throw fail("数量不能小于1");
                }
                if (pl("quantity") > l(product(l(o, "_product")), "availableStock")) {
                    throw fail("库存不足");
                }
                o.addProperty("quantity", pl("quantity"));
                if (q.containsKey("subPromotionId")) {
                    o.addProperty("_sub", pl("subPromotionId"));
                }
                return ok("修改成功", null);
            }
            case "app/cart/delete.jhtml":
                u = user();
                a(u, "_cart").remove(get(a(u, "_cart"), pl("itemId"), "购物车商品"));
                return ok("删除成功", null);
            case "app/cart/selectCartItems.jhtml":
                u = user();
                for (String id : String.valueOf(p("itemIds")).split(",")) {
                    get(a(u, "_cart"), Long.parseLong(id.trim()), "购物车商品").addProperty("selected", Boolean.parseBoolean(p("selected")));
                }
                return ok("操作成功", null);
            // ---- mall orders
            case "app/cart/order/info.jhtml": {
                u = user();
                JsonObject c = cart(u);
                o = draft(u, "general", chosen(c), receiver(u));
                o.add("freight", c.get("freight"));
                u.addProperty("_token", "T" + (++seq));
                return ok(o("cartToken", u.get("_token"), "defaultReceiver", receiver(u), "order", o, "quantity", c.get("selectCartQuantity"),
                        "price", c.get("_price"), "favourablePrice", c.get("purLimitDiscount"), "subAmount", c.get("subDiscount"),
                        "effectivePrice", c.get("effectivePrice"), "couponCodeInfos", usable(u, num(c, "effectivePrice")),
                        "freightinfo", "满" + l(db, "freeFreight") + "元免运费", "freighttime", "预计2日内送达"));
            }
            case "app/cart/order/calculate.jhtml": {
                u = user();
                JsonObject c = cart(u);
                chosen(c);
                get(a(u, "_receivers"), pl("receiverId"), "收货地址");
                double off = num(couponFor(u, p("code"), num(c, "effectivePrice")), "usedAmount");
                return ok(o("amountPayable", r2(num(c, "effectivePrice") + num(c, "freight") - off), "couponDiscount", off));
            }
            case "app/cart/order/create.jhtml": {
                u = user();
                if (!String.valueOf(p("cartToken")).equals(s(u, "_token"))) {
                    throw fail("订单信息已过期，请重新确认");
                }
                JsonObject c = cart(u);
                List<JsonObject> items = chosen(c);
                JsonObject rcv = get(a(u, "_receivers"), pl("receiverId"), "收货地址");
                JsonArray shelf = new JsonArray();
                JsonArray low = new JsonArray();
                for (JsonObject i : items) {
                    if (b(i, "productShelf") || b(i, "lowStock")) {
                        (b(i, "productShelf") ? shelf : low).add(o("id", i.get("id"), "product", i.get("product")));
                    }
                }
                if (shelf.size() + low.size() > 0) {
                    return o("type", "warn", "content", "部分商品已下架或库存不足", "map", o("productShelf", shelf, "lowStocks", low));
                }
                JsonObject cc = couponFor(u, p("code"), num(c, "effectivePrice"));
                o = draft(u, "general", items, rcv);
                amounts(o, num(c, "subDiscount") + num(c, "purLimitDiscount"), num(c, "freight"), num(cc, "usedAmount"));
                useCode(o, u);
                save(o);
                for (JsonObject i : items) {
                    a(u, "_cart").remove(find(a(u, "_cart"), "id", l(i, "id")));
                }
                u.remove("_token");
                return ok("下单成功", o("sn", o.get("sn"), "orderId", o.get("id")));
            }
            case "app/cart/order/scanOrder.jhtml":
            case "app/cart/order/reserveInfo.jhtml":
            case "app/cart/order/createReserveOrder.jhtml": {
                u = user();
                JsonObject p = product(pl("productId"));
                int n = (int) pl("quantity");
                if (n < 1 || n > l(p, "availableStock") || b(p, "_off")) {
                    throw fail("库存不足");
                }
                JsonObject rcv = path.startsWith("app/cart/order/create") ? get(a(u, "_receivers"), pl("receiverId"), "收货地址") : receiver(u);
                if (path.endsWith("scanOrder.jhtml")) {
                    o = draft(u, "selfPickup", line(view(p, u), n), rcv);
                    amounts(o, b(p, "hasPurlimit") ? Math.min(n, left(u, p, false)) * (num(p, "price") - num(p, "purlimitPrice")) : 0, 0, 0);
                    return ok(o("order", save(o)));
                }
                JsonObject rp = p.getAsJsonObject("reserveProduct");
                if (rp == null || n > left(u, p, true)) {
                    throw fail(rp == null ? "该商品不是预售商品" : "超出限购数量");
                }
                o = draft(u, "reserve", line(view(p, u), n), rcv);
                amounts(o, 0, 0, 0);
                double deposit = r2(n * num(rp, "depositAmount"));
                double rest = r2(n * num(rp, "finalPayment"));
                o = merge(o, o("depositAmountTotal", deposit, "finalPayment", rest, "depositAmountPayable", deposit, "finalPaymentPayable", rest,
                        "amount", r2(deposit + rest), "amountPayable", deposit, "depositPaid", false, "memo", p("memo")));
                if (path.endsWith("reserveInfo.jhtml")) {
                    return ok(o("defaultReceiver", rcv, "order", o, "quantity", n, "price", o.get("amount")));
                }
                save(o);
                return ok("下单成功", o("sn", o.get("sn"), "orderId", o.get("id")));
            }
            case "app/cart/order/orderDetail.jhtml":
                u = user();
                o = order(u);
                return ok(o("order", o, "couponCodeInfos", usable(u, num(o, "reserve".equals(s(o, "orderType")) ? "finalPayment" : "price"))));
            case "app/order/cancel.jhtml":
            case "app/cart/order/cancel.jhtml":
                o = order(user());
                if (!"unpaid".equals(s(o, "paymentStatus")) || !"confirmed".equals(s(o, "orderStatus"))) {
                    throw fail("该订单不能取消");
                }
                o.addProperty("orderStatus", "cancelled");
                stock(o, 1);
                for (JsonObject c : objs(a(user(), "_codes"))) {
                    if (s(c, "code").equals(s(o, "_code"))) {
                        c.addProperty("used", false);
                    }
                }
                return ok("订单已取消", null);
            case "app/cart/order/complete.jhtml":
                o = order(user());
                if (!"paid".equals(s(o, "paymentStatus")) || !"confirmed".equals(s(o, "orderStatus"))) {
                    throw fail("该订单不能确认收货");
                }
                o.addProperty("orderStatus", "completed");
                o.addProperty("shippingStatus", "shipped");
                return ok("确认收货成功", null);
            case "app/cart/order/useCouponCalculate.jhtml":
            case "app/cart/order/updateScanOrder.jhtml": {
                u = user();
                o = order(u);
                if (!"reserve".equals(s(o, "orderType")) || !"partialPayment".equals(s(o, "paymentStatus"))) {
                    throw fail("该订单不能使用优惠券");
                }
                double rest = r2(num(o, "finalPayment") - num(couponFor(u, p("code"), num(o, "finalPayment")), "usedAmount"));
                JsonObject calc = o("depositAmountTotal", o.get("depositAmountTotal"), "finalPayment", rest, "freight", o.get("freight"),
                        "amountPayable", r2(rest + num(o, "freight")));
                if (path.endsWith("useCouponCalculate.jhtml")) {
                    return ok(calc);
                }
                o.add("finalPaymentPayable", calc.get("finalPayment"));
                o.add("amountPayable", calc.get("amountPayable"));
                useCode(o, u);
                return ok(o("id", o.get("id"), "sn", o.get("externalSn")));
            }
            case "app/cart/order/count.jhtml": {
                u = user();
                int[] n = new int[4];
                for (JsonObject x : objs(a(db, "orders"))) {
                    if (l(x, "_user") == l(u, "userid") && !x.has("_vendor")) {
                        n[0] += is(x, "unpay") ? 1 : 0;
                        n[1] += is(x, "unshipped") ? 1 : 0;
                        n[2] += is(x, "shipped") ? 1 : 0;
                    }
                }
                for (JsonObject c : objs(a(u, "_codes"))) {
                    n[3] += !b(c, "used") && l(couponOf(c), "endDate") > System.currentTimeMillis() ? 1 : 0;
                }
                return ok(o("unpaid", n[0], "paid", n[1], "shipped", n[2], "couponCount", n[3], "memberPoint", u.get("memberPoint"),
                        "memberRank", u.get("memberRank"), "balance", u.get("_balance"), "availablebalance", u.get("_balance")));
            }
            // ---- wallet
            case "app/deposit/detail.jhtml":
                u = user();
                return ok(o("balance", u.get("_balance"), "availablebalance", u.get("_balance"), "hasPayPassword", u.has("_pay")));
            case "app/deposit/list.jhtml": {
                u = user();
                List<JsonObject> r = new ArrayList<>();
                for (JsonObject x : objs(a(u, "_bills"))) {
                    if (p("type") == null || p("type").equals(s(x, "type"))) {
                        r.add(0, x);
                    }
                }
                return ok(page(r));
            }
            case "app/prepaidCard/list.jhtml":
                return ok(o("list", a(db, "prepaidCards")));
            case "app/password/getkey.jhtml":
                return ok(o("encodekey", aesEncode(AES_RULE, Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded()))));
            case "app/password/setPayPassword.jhtml":
            case "app/password/resetPayPassword.jhtml":
                u = path.contains("/set") ? user() : byPhone(p("username"));
                if (u == null) {
                    throw fail("该手机号未注册");
                }
                checkCode(s(u, "mobile"));
                u.addProperty("_pay", decrypt(p(path.contains("/set") ? "payPassword" : "payPasswordNew")));
                return ok("支付密码设置成功", null);
            case "app/bradeliaWallet/topay.jhtml": {
                u = user();
                o = order(u);
                if (!u.has("_pay")) {
                    throw fail("请先设置支付密码");
                }
                if (!decrypt(p("payPassword")).equals(s(u, "_pay"))) {
                    throw fail("支付密码错误");
                }
                if (!"confirmed".equals(s(o, "orderStatus")) || "paid".equals(s(o, "paymentStatus"))) {
                    throw fail("该订单不能支付");
                }
                double pay = Boolean.parseBoolean(p("isCombinedPayment")) ? Math.min(num(u, "_balance"), num(o, "amountPayable")) : num(o, "amountPayable");
                if (pay > num(u, "_balance") || pay <= 0) {
                    throw fail("余额不足");
                }
                u.addProperty("_balance", r2(num(u, "_balance") - pay));
                a(u, "_bills").add(o("createDate", System.currentTimeMillis(), "type", "memberPayment", "debit", pay));
                o.addProperty("amountPaid", r2(num(o, "amountPaid") + pay));
                double due = r2(num(o, "amountPayable") - pay);
                boolean deposit = "reserve".equals(s(o, "orderType")) && !b(o, "depositPaid") && due <= 0;
                o.addProperty("paymentStatus", due > 0 || deposit ? "partialPayment" : "paid");
                o.addProperty("amountPayable", deposit ? r2(num(o, "finalPaymentPayable") + num(o, "freight")) : due);
                o.addProperty("depositPaid", deposit || b(o, "depositPaid"));
                if ("selfPickup".equals(s(o, "orderType")) && due <= 0) {
                    o.addProperty("takeCode", takeCode());
                }
                return ok("支付成功", o("paymentStatus", o.get("paymentStatus")));
            }
            // ---- payment channels: the order (or prepaid card) is signed for the channel; the payment never happens here
            case "app/union/topay.jhtml":
            case "app/weixin/topay.jhtml":
            case "app/alipay/sign.jhtml":
            case "app/union/wallet/topay.jhtml":
            case "app/weixin/wallet/topay.jhtml":
            case "app/alipay/wallet/sign.jhtml": {
                u = user();
                if (path.contains("wallet")) {
                    o = get(a(db, "prepaidCards"), pl("cardId"), "充值卡");
                    o = o("externalSn", "R" + (++seq), "amountPayable", o.get("amount"));
                } else {
                    o = order(u);
                    if ("paid".equals(s(o, "paymentStatus")) || !"confirmed".equals(s(o, "orderStatus"))) {
                        throw fail("该订单不能支付");
                    }
                }
                String sign = "app_id=" + db.get("payAppId").getAsString() + "&out_trade_no=" + s(o, "externalSn") + "&total_amount=" + num(o, "amountPayable");
                JsonObject pay = o("tn", "TN" + s(o, "externalSn") + (++seq), "orderString", sign + "&sign=" + Integer.toHexString(sign.hashCode()),
                        "appid", db.get("payAppId"), "partnerid", "1900000109", "prepayid", "wx" + seq, "package", "Sign=WXPay",
                        "noncestr", Integer.toHexString(random.nextInt()), "timestamp", "" + System.currentTimeMillis() / 1000,
                        "sign", Integer.toHexString(sign.hashCode()));
                return path.startsWith("app/weixin") ? merge(ok(pay), pay) : ok(pay);
            }
            // ---- takeaway
            case "app/takeaway/extension/roll.jhtml":
            case "app/takeaway/extension/static.jhtml": {
                JsonArray r = new JsonArray();
                for (JsonObject m : objs(a(db, "takeawayMerchants"))) {
                    JsonArray ms = new JsonArray();
                    ms.add(m);
                    r.add(path.endsWith("roll.jhtml") ? o("outSide", o("path", m.get("_banner")), "inSide", o("path", m.get("insidePhoto")), "twMerchantInfos", ms)
                            : o("ad", o("path", m.get("shopPhoto")), "twMerchantInfo", m));
                }
                return ok(r);
            }
            case "app/takeaway/merchant/list.jhtml":
                return ok(o("merchantLists", page(objs(a(db, "takeawayMerchants"))).get("list")));
            case "app/takeaway/commodity/list.jhtml": {
                JsonArray r = new JsonArray();
                for (JsonObject d : objs(a(db, "dishes"))) {
                    if (!q.containsKey("merchantId") || l(d, "_merchant") == pl("merchantId")) {
                        r.add(d);
                    }
                }
                return ok(o("commodityList", r));
            }
            default:
                return uploads.get(path);
        }
    }

    // ---------------------------------------------------------------- the domain

    JsonObject byPhone(String phone) {
        for (JsonObject u : objs(a(db, "users"))) {
            if (s(u, "mobile").equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private JsonObject optUser() {
        return find(a(db, "users"), "userid", pl("userId"));
    }

    private JsonObject user() {
        JsonObject u = optUser();
        if (u == null) {
            throw fail("请先登录");
        }
        return u;
    }

    JsonObject product(long id) {
        return get(a(db, "products"), id, "商品");
    }

    /** Fails unless the username is new (for a registration) or known (otherwise). */
    private void known(boolean register) {
        if ((byPhone(p("username")) == null) != register) {
            throw fail(register ? "该手机号已注册" : "该手机号未注册");
        }
    }

    private void checkCode(String phone) {
        if (isEmpty(p("vCode")) || !p("vCode").trim().equals(codes.get(phone))) {
            throw fail("验证码错误");
        }
        codes.remove(phone);
    }

    private String decrypt(String text) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
            return new String(c.doFinal(Base64.getMimeDecoder().decode(text)), UTF_8);
        } catch (Exception e) {
            throw fail("支付密码错误");
        }
    }

    private List<JsonObject> children(long parent) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject c : objs(a(db, "categories"))) {
            if (l(c, "_parent") == parent) {
                r.add(c);
            }
        }
        return r;
    }

    /** The products on sale matching the list filters, in the asked order. */
    private List<JsonObject> search() {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject p : objs(a(db, "products"))) {
            long cat = l(p, "_cat");
            while (q.containsKey("productCategoryId") && cat != 0 && cat != pl("productCategoryId")) {
                cat = l(find(a(db, "categories"), "id", cat), "_parent");
            }
            if (!b(p, "_off") && (cat != 0 || !q.containsKey("productCategoryId"))
                    && (!q.containsKey("promotionId") || has(a(p, "_promos"), pl("promotionId")))
                    && (!q.containsKey("subPromotionId") || has(a(p, "_subs"), pl("subPromotionId")))
                    && (!q.containsKey("couponId") || has(a(get(a(db, "coupons"), pl("couponId"), "优惠券"), "_products"), l(p, "id")))
                    && (!q.containsKey("brandId") || l(p, "_brand") == pl("brandId"))
                    && (!q.containsKey("busMerchantInfoId") || l(p, "_merchant") == pl("busMerchantInfoId"))
                    && (isEmpty(p("keyword")) || s(p, "fullName").contains(p("keyword")))) {
                r.add(p);
            }
        }
        String t = String.valueOf(p("orderType"));
        Comparator<JsonObject> c = Comparator.comparingDouble((JsonObject p) -> t.startsWith("price") ? num(p, "price") : -num(p, "_sales"));
        if (t.startsWith("price") || t.startsWith("sales")) {
            r.sort(t.equals("priceDesc") ? c.reversed() : c);
        }
        return r;
    }

    /** A product as the app reads it (CommodityInfo / ProductListItemInfo). */
    private JsonObject view(JsonObject p, JsonObject u) {
        JsonObject v = p.deepCopy();
        a(v, "specificationValues");
        if (find(a(db, "merchants"), "id", l(p, "_merchant")) != null) {
            v.add("busMerchantInfo", find(a(db, "merchants"), "id", l(p, "_merchant")));
        }
        JsonObject c = find(a(db, "categories"), "id", l(p, "_cat"));
        v.add("productCategory", o("id", c.get("id"), "name", c.get("name")));
        v.addProperty("outOfStock", l(p, "availableStock") <= 0);
        v.addProperty("favrite", u != null && has(a(u, "_fav"), l(p, "id")));
        return v;
    }

    private JsonObject detail(JsonObject p, JsonObject u) {
        JsonArray coupons = new JsonArray();
        for (JsonObject c : objs(a(db, "coupons"))) {
            if (l(c, "endDate") > System.currentTimeMillis() && has(a(c, "_products"), l(p, "id"))) {
                coupons.add(coupon(c, u));
            }
        }
        return merge(view(p, u), o("validSubPromotions", subs(p), "validCoupon", coupons));
    }

    private JsonArray subs(JsonObject p) {
        JsonArray r = new JsonArray();
        for (JsonElement id : a(p, "_subs")) {
            r.add(get(a(db, "subPromotions"), id.getAsLong(), "促销"));
        }
        return r;
    }

    private JsonObject store(JsonObject m, JsonObject u) {
        JsonObject v = m.deepCopy();
        v.addProperty("favrite", u != null && has(a(u, "_favMarkets"), l(m, "id")));
        if (q.containsKey("xPosition")) {
            String[] at = s(m, "_location").split(",");
            double r = Math.PI / 180;
            double x = Double.parseDouble(p("xPosition"));
            double y = Double.parseDouble(p("yPosition"));
            double h = Math.pow(Math.sin((Double.parseDouble(at[1]) - y) * r / 2), 2)
                    + Math.cos(y * r) * Math.cos(Double.parseDouble(at[1]) * r) * Math.pow(Math.sin((Double.parseDouble(at[0]) - x) * r / 2), 2);
            v.addProperty("distance", (int) (12742000 * Math.asin(Math.sqrt(h))));
        }
        return v;
    }

    /** A pickup code: six digits. */
    private String takeCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    private JsonObject vendor(long id) {
        for (JsonObject m : objs(a(db, "supermarkets"))) {
            JsonObject v = find(a(m, "vendors"), "id", id);
            if (v != null) {
                return v;
            }
        }
        throw fail("售货机不存在");
    }

    private JsonObject receiver(JsonObject u) {
        for (JsonObject r : objs(a(u, "_receivers"))) {
            if (b(r, "isDefault")) {
                return r;
            }
        }
        return a(u, "_receivers").size() > 0 ? a(u, "_receivers").get(0).getAsJsonObject() : null;
    }

    /**
     * What the user may still buy of the product at its limit price (or, for reserve, of its pre-sale): the limit less
     * what the user has of it in mall orders (or pre-sale orders) that aren't cancelled; 0 without a limit.
     */
    private long left(JsonObject u, JsonObject p, boolean reserve) {
        long n = reserve ? l(p.getAsJsonObject("reserveProduct"), "limitQuantity") : l(p.getAsJsonObject("purchaseLimitation"), "limitAmount");
        for (JsonObject o : objs(a(db, "orders"))) {
            if (u != null && l(o, "_user") == l(u, "userid") && !o.has("_vendor") && !"cancelled".equals(s(o, "orderStatus"))
                    && "reserve".equals(s(o, "orderType")) == reserve) {
                for (JsonObject i : objs(a(o, "orderItems"))) {
                    n -= l(i, "_product") == l(p, "id") ? l(i, "quantity") : 0;
                }
            }
        }
        return Math.max(0, n);
    }

    private JsonObject couponOf(JsonObject code) {
        return get(a(db, "coupons"), l(code, "_coupon"), "优惠券");
    }

    /** Whether any user holds a coupon code of this name. */
    private boolean codeTaken(String code) {
        for (JsonObject x : objs(a(db, "users"))) {
            if (find(a(x, "_codes"), "code", code) != null) {
                return true;
            }
        }
        return false;
    }

    private boolean held(JsonObject u, long coupon) {
        return u != null && find(a(u, "_codes"), "_coupon", coupon) != null;
    }

    private JsonObject coupon(JsonObject c, JsonObject u) {
        return merge(c.deepCopy(), o("hasBegun", l(c, "beginDate") <= System.currentTimeMillis(), "hasRobbed", held(u, l(c, "id")), "received", held(u, l(c, "id"))));
    }

    /** A coupon code as the app reads it; its coupon carries no per-user flags (a held code is chosen, not claimed). */
    private JsonObject code(JsonObject c) {
        return o("code", c.get("code"), "used", c.get("used"), "coupon", couponOf(c));
    }

    /** The user's unused, unexpired coupon codes that an amount reaches. */
    private JsonArray usable(JsonObject u, double amount) {
        JsonArray r = new JsonArray();
        for (JsonObject c : objs(a(u, "_codes"))) {
            JsonObject cp = couponOf(c);
            if (!b(c, "used") && l(cp, "endDate") > System.currentTimeMillis() && num(cp, "startAmount") <= amount) {
                r.add(code(c));
            }
        }
        return r;
    }

    /** The coupon of an usable code (an empty object without code); a code that can't be used fails. */
    private JsonObject couponFor(JsonObject u, String code, double amount) {
        if (isEmpty(code)) {
            return new JsonObject();
        }
        for (JsonElement c : usable(u, amount)) {
            if (code.equals(s(c.getAsJsonObject(), "code"))) {
                return c.getAsJsonObject().getAsJsonObject("coupon");
            }
        }
        throw fail("优惠券不可用");
    }

    private void useCode(JsonObject o, JsonObject u) {
        JsonObject c = isEmpty(p("code")) ? null : find(a(u, "_codes"), "code", p("code"));
        if (c != null) {
            c.addProperty("used", true);
            o.add("couponCode", code(c));
            o.add("_code", c.get("code"));
        }
    }

    /** The cart as the app reads it (Cart), with its totals over the selected items. */
    private JsonObject cart(JsonObject u) {
        JsonArray items = new JsonArray();
        Map<Long, double[]> groups = new LinkedHashMap<>();
        Map<Long, JsonObject> promos = new HashMap<>();
        double price = 0;
        double pur = 0;
        double sub = 0;
        int qty = 0;
        int sel = 0;
        for (JsonObject c : objs(a(u, "_cart"))) {
            JsonObject p = product(l(c, "_product"));
            JsonArray subs = subs(p);
            JsonObject sp = find(subs, "id", l(c, "_sub"));
            if (sp == null && subs.size() > 0) {
                sp = subs.get(0).getAsJsonObject();
            }
            int n = (int) l(c, "quantity");
            items.add(o("id", c.get("id"), "quantity", n, "selected", b(c, "selected"), "product", view(p, u), "subPromotion", sp,
                    "subPromotions", subs, "lowStock", n > l(p, "availableStock"), "productShelf", b(p, "_off")));
            qty += n;
            if (b(c, "selected")) {
                sel += n;
                price += n * num(p, "price");
                if (b(p, "hasPurlimit")) {
                    pur += Math.min(n, left(u, p, false)) * (num(p, "price") - num(p, "purlimitPrice"));
                }
                if (sp != null) {
                    double[] g = groups.computeIfAbsent(l(sp, "id"), k -> new double[2]);
                    g[0] += n * num(p, "price");
                    g[1] += n;
                    promos.put(l(sp, "id"), sp);
                }
            }
        }
        for (Map.Entry<Long, double[]> g : groups.entrySet()) {
            JsonObject sp = promos.get(g.getKey());
            double amount = g.getValue()[0];
            for (JsonObject t : objs(a(sp, "subtractions"))) {
                if ("moneyOff".equals(s(sp, "activeType")) ? amount >= num(t, "minimumPrice") && (num(t, "maximumPrice") == 0 || amount < num(t, "maximumPrice"))
                        : g.getValue()[1] >= num(t, "minimumQuantity") && (num(t, "maximumQuantity") == 0 || g.getValue()[1] < num(t, "maximumQuantity"))) {
                    sub += "moneyOff".equals(s(sp, "activeType")) ? num(t, "derate") : amount - amount * num(t, "discount") * 0.1;
                    break;
                }
            }
        }
        double eff = r2(price - pur - sub);
        boolean fee = sel > 0 && eff < num(db, "freeFreight");
        return o("id", u.get("userid"), "cartQuantity", qty, "selectCartQuantity", sel, "effectivePrice", eff, "subDiscount", r2(sub),
                "purLimitDiscount", r2(pur), "freight", fee ? num(db, "freight") : 0, "originalFreight", num(db, "freight"),
                "notStandard", fee ? r2(num(db, "freeFreight") - eff) : 0, "freightInfo", "", "cart", o("member", u, "cartItems", items), "_price", r2(price));
    }

    private static List<JsonObject> chosen(JsonObject cart) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject i : objs(cart.getAsJsonObject("cart").getAsJsonArray("cartItems"))) {
            if (b(i, "selected")) {
                r.add(i);
            }
        }
        if (r.isEmpty()) {
            throw fail("请选择要结算的商品");
        }
        return r;
    }

    private static List<JsonObject> line(JsonObject product, int n) {
        List<JsonObject> r = new ArrayList<>();
        r.add(o("product", product, "quantity", n));
        return r;
    }

    /** An order (OrderInfo) of lines {product, quantity}, not saved yet. */
    private static JsonObject draft(JsonObject u, String type, List<JsonObject> lines, JsonObject rcv) {
        JsonArray items = new JsonArray();
        JsonArray shops = new JsonArray();
        Set<Long> seen = new HashSet<>();
        int qty = 0;
        double price = 0;
        for (JsonObject i : lines) {
            JsonObject p = i.getAsJsonObject("product");
            items.add(o("name", p.get("name"), "thumbnail", p.get("thumbnail"), "price", p.get("price"), "quantity", i.get("quantity"),
                    "reservePromotion", p.get("validReservePromotion"), "_product", p.get("id")));
            qty += l(i, "quantity");
            price += l(i, "quantity") * num(p, "price");
            JsonObject shop = p.has("busMerchantInfo") ? p.getAsJsonObject("busMerchantInfo") : o("id", 0, "shopName", "自营");
            if (seen.add(l(shop, "id"))) {
                shops.add(shop);
            }
        }
        JsonObject o = o("orderType", type, "orderStatus", "confirmed", "paymentStatus", "unpaid", "shippingStatus", "unshipped",
                "createDate", System.currentTimeMillis(), "quantity", qty, "price", r2(price), "freight", 0, "orderItems", items, "busMerchants", shops,
                "_user", u == null ? null : u.get("userid"));
        if (rcv != null) {
            merge(o, o("consignee", rcv.get("consignee"), "phone", rcv.get("phone"), "areaName", rcv.get("areaName"),
                    "address", s(rcv, "address") + (isEmpty(s(rcv, "houseNumber")) ? "" : s(rcv, "houseNumber"))));
        }
        return o;
    }

    private static void amounts(JsonObject o, double discount, double freight, double coupon) {
        double amount = r2(num(o, "price") - discount + freight - coupon);
        merge(o, o("freight", freight, "amount", amount, "amountPaid", 0, "amountPayable", amount));
    }

    private JsonObject save(JsonObject o) {
        int id = ++seq;
        String sn = new SimpleDateFormat("yyyyMMdd").format(new Date()) + id;
        merge(o, o("id", id, "sn", sn, "externalSn", "P" + sn));
        a(db, "orders").add(o);
        stock(o, -1);
        return o;
    }

    /** Takes an order's items from stock (sign -1) or puts them back (+1). */
    private void stock(JsonObject o, int sign) {
        for (JsonObject i : objs(a(o, "orderItems"))) {
            JsonObject st = o.has("_vendor") ? vendor(l(o, "_vendor")).getAsJsonObject("_stock") : product(l(i, "_product"));
            String k = o.has("_vendor") ? s(i, "_product") : "availableStock";
            st.addProperty(k, l(st, k) + sign * l(i, "quantity"));
        }
    }

    /** The user's order named by the sn (its sn or externalSn), orderId or orderNo parameter. */
    private JsonObject order(JsonObject u) {
        String key = p("sn") != null ? p("sn") : p("orderId") != null ? p("orderId") : p("orderNo");
        for (JsonObject o : objs(a(db, "orders"))) {
            if (l(o, "_user") == l(u, "userid") && (s(o, "sn").equals(key) || s(o, "externalSn").equals(key) || s(o, "id").equals(key))) {
                return o;
            }
        }
        throw fail("订单不存在");
    }

    /** Whether an order is in a list tab (cart/order/list orderStatus, order/list orderType). */
    private static boolean is(JsonObject o, String tab) {
        String os = s(o, "orderStatus");
        String ps = s(o, "paymentStatus");
        String ss = s(o, "shippingStatus");
        boolean open = "confirmed".equals(os);
        switch (String.valueOf(tab)) {
            case "unpay":
            case "unpayment":
                return open && !"paid".equals(ps);
            case "unshipped":
                return open && "paid".equals(ps) && "unshipped".equals(ss);
            case "shipped":
                return open && "shipped".equals(ss);
            case "untaked":
                return open && "paid".equals(ps);
            case "completed":
            case "complete":
                return "completed".equals(os);
            default:
                return true;
        }
    }

    /** A page of a list as MapJsonCallBack reads it: {list, totalPages}. */
    private JsonObject page(List<JsonObject> all) {
        long n = Math.max(1, pl(q.containsKey("pageNumber") ? "pageNumber" : q.containsKey("page") ? "page" : "Page"));
        long size = pl(q.containsKey("pageSize") ? "pageSize" : "PageSize");
        size = size > 0 ? size : 20;
        JsonArray list = new JsonArray();
        for (long i = (n - 1) * size; i < Math.min(all.size(), n * size); i++) {
            list.add(all.get((int) i));
        }
        return o("list", list, "totalPages", Math.max(1, (all.size() + size - 1) / size));
    }

    // ---------------------------------------------------------------- small JSON helpers

    private String p(String k) {
        return q.get(k);
    }

    private long pl(String k) {
        try {
            return Long.parseLong(q.get(k).trim());
        } catch (Exception e) {
            return -1;
        }
    }

    private static JsonObject ok(Object map) {
        return ok("", map);
    }

    private static JsonObject ok(String content, Object map) {
        return o("type", "success", "content", content, "map", map == null ? new JsonObject() : map);
    }

    private static IllegalStateException fail(String message) {
        return new IllegalStateException(message);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v != null) {
                r.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                        : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
            }
        }
        return r;
    }

    private static JsonObject merge(JsonObject to, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            to.add(e.getKey(), e.getValue());
        }
        return to;
    }

    static JsonArray a(JsonObject o, String k) {
        if (!o.has(k)) {
            o.add(k, new JsonArray());
        }
        return o.getAsJsonArray(k);
    }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : a) {
            r.add(e.getAsJsonObject());
        }
        return r;
    }

    private static JsonObject find(JsonArray a, String k, long v) {
        for (JsonObject o : objs(a)) {
            if (o.has(k) && l(o, k) == v) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject find(JsonArray a, String k, String v) {
        for (JsonObject o : objs(a)) {
            if (v.equals(s(o, k))) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject get(JsonArray a, long id, String what) {
        JsonObject o = find(a, "id", id);
        if (o == null) {
            throw fail(what + "不存在");
        }
        return o;
    }

    private static boolean has(JsonArray a, long v) {
        for (JsonElement e : a) {
            if (e.getAsLong() == v) {
                return true;
            }
        }
        return false;
    }

    private static double num(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static long l(JsonObject o, String k) {
        return (long) num(o, k);
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean b(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** A copy without the server's own "_" keys. */
    static JsonElement strip(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray r = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                r.add(strip(x));
            }
            return r;
        }
        if (!e.isJsonObject()) {
            return e;
        }
        JsonObject r = new JsonObject();
        for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
            if (!x.getKey().startsWith("_")) {
                r.add(x.getKey(), strip(x.getValue()));
            }
        }
        return r;
    }
}
