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
    private Map<String, String> params;

    Mall(JsonObject db) throws Exception {
        this.db = db;
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        rsa = g.generateKeyPair();
        // the update file, served at the path its version answer names
        String apk = stringOf(db.getAsJsonObject("version"), "downloadUrl");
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
        this.params = params;
        JsonObject u;
        JsonObject o;
        switch (path) {
            // ---- members
            case "app/login/submit.jhtml":
                u = byPhone(param("username"));
                if (u == null || !stringOf(u, "_pw").equals(param("password"))) {
                    throw fail("手机号或密码错误");
                }
                return ok(u);
            case "app/version/check.jhtml":
                return ok(db.get("version"));
            case "app/vcode/send.jhtml":
                known("REGISTER".equals(param("messageType")));
                codes.put(param("username"), String.format("%06d", random.nextInt(1000000)));
                return ok("验证码已发送", null);
            case "app/member/register.jhtml":
            case "app/member/password/update.jhtml": {
                boolean reg = path.endsWith("register.jhtml");
                known(reg);
                if (isEmpty(param("password"))) {
                    throw fail("密码不能为空");
                }
                checkCode(param("username"));
                if (reg) {
                    array(db, "users").add(object("userid", ++seq, "mobile", param("username"), "portraitUrl", "", "memberRank", "普通会员", "memberPoint", 0, "_balance", 0));
                }
                byPhone(param("username")).addProperty("_pw", param("password"));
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
                return ok("头像上传成功", object("portraitUrl", u.get("portraitUrl")));
            // ---- catalogue
            case "app/shipping/homePage/list1_1.jhtml":
                return ok(array(db, "home"));
            case "app/shipping/productCategory/list.jhtml": {
                JsonArray r = new JsonArray();
                for (JsonObject c : objs(array(db, "categories"))) {
                    if (longOf(c, "grade") == paramLong("grade")) {
                        r.add(object("id", c.get("id"), "name", c.get("name")));
                    }
                }
                return ok(r);
            }
            case "app/shipping/productCategory/childrenlist.jhtml": {
                JsonArray r = new JsonArray();
                for (JsonObject c : children(paramLong("productCategoryId"))) {
                    JsonArray items = new JsonArray();
                    for (JsonObject i : children(longOf(c, "id"))) {
                        items.add(i);
                    }
                    r.add(object("id", c.get("id"), "name", c.get("name"), "children", items));
                }
                return ok(object("productCategory", r));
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
                    if (seen.add(longOf(p, "_brand")) && find(array(db, "brands"), "id", longOf(p, "_brand")) != null) {
                        brands.add(find(array(db, "brands"), "id", longOf(p, "_brand")));
                    }
                    if (seen.add(-longOf(p, "_merchant")) && find(array(db, "merchants"), "id", longOf(p, "_merchant")) != null) {
                        shops.add(find(array(db, "merchants"), "id", longOf(p, "_merchant")));
                    }
                }
                return ok(object("brands", brands, "busMerchantInfos", shops));
            }
            case "app/shipping/product/detail.jhtml": {
                u = optUser();
                JsonObject p = product(paramLong("productId"));
                JsonObject v = detail(p, u);
                JsonArray goods = new JsonArray();
                Set<Long> values = new HashSet<>();
                for (JsonObject g : objs(array(db, "products"))) {
                    if (longOf(g, "_goods") == longOf(p, "_goods")) {
                        if (g != p) {
                            goods.add(detail(g, u));
                        }
                        for (JsonObject sv : objs(array(g, "specificationValues"))) {
                            values.add(longOf(sv, "id"));
                        }
                    }
                }
                JsonArray specs = new JsonArray();
                for (JsonObject sp : objs(array(db, "specifications"))) {
                    JsonArray vs = new JsonArray();
                    for (JsonObject sv : objs(array(sp, "validSpecificationValues"))) {
                        if (values.contains(longOf(sv, "id"))) {
                            vs.add(sv);
                        }
                    }
                    if (vs.size() > 0) {
                        specs.add(object("id", sp.get("id"), "name", sp.get("name"), "validSpecificationValues", vs));
                    }
                }
                return ok(object("product", v, "goods", goods, "specifications", specs, "defaultReceiver", u == null ? null : receiver(u),
                        "purLimitCount", left(u, p, false), "reservePurLimitCount", left(u, p, true),
                        "validSubPromotions", v.get("validSubPromotions"), "validCoupon", v.get("validCoupon"),
                        "freightinfo", "满" + longOf(db, "freeFreight") + "元免运费", "freighttime", "预计2日内送达"));
            }
            case "app/product/webview.jhtml":
                o = product(paramLong("productId"));
                return "<html><body><h3>" + stringOf(o, "fullName") + "</h3><img src=\"" + stringOf(o, "image") + "\"/></body></html>";
            case "app/notice/inquiry.jhtml":
                return ok(object("notice", db.get("notice")));
            case "app/area/findChildAreaByAreaId.jhtml": {
                JsonArray r = new JsonArray();
                for (JsonObject c : objs(array(db, "areas"))) {
                    if (longOf(c, "_parent") == Math.max(0, paramLong("areaId"))) {
                        r.add(c);
                    }
                }
                return ok(r);
            }
            // ---- shops and vending machines
            case "app/supermarket/list.jhtml": {
                u = optUser();
                List<JsonObject> r = new ArrayList<>();
                for (JsonObject m : objs(array(db, "supermarkets"))) {
                    r.add(store(m, u));
                }
                r.sort(Comparator.comparingDouble((JsonObject m) -> num(m, "distance")));
                return ok(page(r));
            }
            case "app/product/list.jhtml": {
                JsonArray r = new JsonArray();
                for (Map.Entry<String, JsonElement> e : vendor(paramLong("vendorId")).getAsJsonObject("_stock").entrySet()) {
                    JsonObject v = view(product(Long.parseLong(e.getKey())), null);
                    v.add("stock", e.getValue());
                    r.add(v);
                }
                return ok(r);
            }
            case "app/order/create.jhtml": {
                u = user();
                JsonObject vendor = vendor(paramLong("vendorId"));
                JsonObject p = product(paramLong("productId"));
                int n = (int) Math.max(1, paramLong("count"));
                if (longOf(vendor.getAsJsonObject("_stock"), stringOf(p, "id")) < n) {
                    throw fail("库存不足");
                }
                o = draft(u, "vendor", line(view(p, u), n), null);
                o.add("vendorName", vendor.get("name"));
                o.add("address", vendor.get("address"));
                o.addProperty("takeCode", takeCode());
                o.add("_vendor", vendor.get("id"));
                o.addProperty("memo", param("memo"));
                amounts(o, 0, 0, 0);
                save(o);
                return ok("下单成功", object("order", o));
            }
            case "app/order/list.jhtml":
            case "app/cart/order/list.jhtml": {
                u = user();
                String f = path.startsWith("app/order") ? param("orderType") : param("orderStatus");
                List<JsonObject> r = new ArrayList<>();
                for (JsonObject x : objs(array(db, "orders"))) {
                    if (longOf(x, "_user") == longOf(u, "userid") && path.startsWith("app/order") == x.has("_vendor") && inTab(x, f)) {
                        r.add(0, x);
                    }
                }
                return ok(page(r));
            }
            // ---- favourites
            case "app/favorite/add.jhtml":
            case "app/favorite/delete.jhtml": {
                u = user();
                boolean shop = "1".equals(param("type"));
                long id = paramLong(shop ? "marketId" : "productId");
                if (shop) {
                    get(array(db, "supermarkets"), id, "店铺");
                } else {
                    product(id);
                }
                JsonArray f = array(u, shop ? "_favMarkets" : "_fav");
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
                for (JsonElement id : array(u, "_fav")) {
                    r.add(view(product(id.getAsLong()), u));
                }
                return ok(page(r));
            }
            case "app/favorite/market_list.jhtml": {
                u = user();
                JsonArray r = new JsonArray();
                for (JsonElement id : array(u, "_favMarkets")) {
                    r.add(store(get(array(db, "supermarkets"), id.getAsLong(), "店铺"), u));
                }
                return ok(object("content", r));
            }
            // ---- addresses
            case "app/receiver/list.jhtml":
                return ok(page(objs(array(user(), "_receivers"))));
            case "app/receiver/add.jhtml":
            case "app/receiver/update.jhtml": {
                u = user();
                JsonArray rs = array(u, "_receivers");
                boolean add = path.endsWith("add.jhtml");
                o = add ? object("id", ++seq) : get(rs, paramLong("receiverId"), "收货地址");
                if (isEmpty(param("consignee")) || isEmpty(param("phone")) || isEmpty(param("address"))) {
                    throw fail("请填写完整的收货信息");
                }
                for (String k : new String[]{"consignee", "phone", "areaName", "address", "houseNumber", "location", "zipCode"}) {
                    if (param(k) != null) {
                        o.addProperty(k, param(k));
                    }
                }
                String ids = "";
                for (JsonObject c = find(array(db, "areas"), "id", paramLong("areaId")); c != null; c = find(array(db, "areas"), "id", longOf(c, "_parent"))) {
                    ids = stringOf(c, "id") + (ids.isEmpty() ? "" : "," + ids);
                }
                o.addProperty("areaids", ids);
                if (add) {
                    rs.add(o);
                }
                boolean def = Boolean.parseBoolean(param("isDefault")) || rs.size() == 1;
                for (JsonObject x : objs(rs)) {
                    if (def || x == o) {
                        x.addProperty("isDefault", def && x == o);
                    }
                }
                return ok(add ? "添加成功" : "修改成功", object("receiver", o));
            }
            case "app/receiver/delete.jhtml": {
                u = user();
                o = get(array(u, "_receivers"), paramLong("receiverId"), "收货地址");
                array(u, "_receivers").remove(o);
                if (boolOf(o, "isDefault") && array(u, "_receivers").size() > 0) {
                    array(u, "_receivers").get(0).getAsJsonObject().addProperty("isDefault", true);
                }
                return ok("删除成功", null);
            }
            // ---- coupons
            case "app/coupon/couponCenter.jhtml": {
                u = optUser();
                JsonArray r = new JsonArray();
                for (JsonObject c : objs(array(db, "coupons"))) {
                    if (longOf(c, "endDate") > System.currentTimeMillis()) {
                        r.add(coupon(c, u));
                    }
                }
                return ok(object("couponCodes", r, "serverTime", System.currentTimeMillis()));
            }
            case "app/coupon/receive.jhtml": {
                u = user();
                JsonObject c = get(array(db, "coupons"), paramLong("couponId"), "优惠券");
                if (held(u, longOf(c, "id"))) {
                    throw fail("优惠券已领取，领取次数已用光");
                }
                if (longOf(c, "beginDate") > System.currentTimeMillis() || longOf(c, "endDate") < System.currentTimeMillis()) {
                    throw fail("不在领取时间内");
                }
                String code;
                do {
                    code = "C" + (++seq);
                } while (codeTaken(code));
                array(u, "_codes").add(object("code", code, "used", false, "_coupon", c.get("id")));
                return ok("领取成功", null);
            }
            case "app/coupon/byMemberList.jhtml": {
                u = user();
                JsonArray r = new JsonArray();
                for (JsonObject c : objs(array(u, "_codes"))) {
                    boolean expired = longOf(couponOf(c), "endDate") < System.currentTimeMillis();
                    if (Boolean.parseBoolean(param("isUsed")) ? boolOf(c, "used") : !boolOf(c, "used") && expired == Boolean.parseBoolean(param("hasExpired"))) {
                        r.add(code(c));
                    }
                }
                return ok(object("couponCodes", r));
            }
            // ---- cart
            case "app/cart/quantity.jhtml":
                return ok(object("cartQuantity", cart(user()).get("cartQuantity")));
            case "app/cart/list.jhtml":
                return ok(cart(user()));
            case "app/cart/add.jhtml": {
                u = user();
                JsonObject p = product(paramLong("productId"));
                o = find(array(u, "_cart"), "_product", longOf(p, "id"));
                long n = paramLong("quantity") + (o == null ? 0 : longOf(o, "quantity"));
                if (boolOf(p, "_off")) {
                    throw fail("商品已下架");
                }
                if (paramLong("quantity") < 1 || n > longOf(p, "availableStock")) {
                    throw fail("库存不足");
                }
                if (o == null) {
                    array(u, "_cart").add(o = object("id", ++seq, "selected", true, "_product", p.get("id")));
                }
                o.addProperty("quantity", n);
                return ok(object("cartQuantity", cart(u).get("cartQuantity")));
            }
            case "app/cart/update.jhtml": {
                u = user();
                o = get(array(u, "_cart"), paramLong("itemId"), "购物车商品");
                if (paramLong("quantity") < 1) {
                    throw fail("数量不能小于1");
                }
                if (paramLong("quantity") > longOf(product(longOf(o, "_product")), "availableStock")) {
                    throw fail("库存不足");
                }
                o.addProperty("quantity", paramLong("quantity"));
                if (params.containsKey("subPromotionId")) {
                    o.addProperty("_sub", paramLong("subPromotionId"));
                }
                return ok("修改成功", null);
            }
            case "app/cart/delete.jhtml":
                u = user();
                array(u, "_cart").remove(get(array(u, "_cart"), paramLong("itemId"), "购物车商品"));
                return ok("删除成功", null);
            case "app/cart/selectCartItems.jhtml":
                u = user();
                for (String id : String.valueOf(param("itemIds")).split(",")) {
                    get(array(u, "_cart"), Long.parseLong(id.trim()), "购物车商品").addProperty("selected", Boolean.parseBoolean(param("selected")));
                }
                return ok("操作成功", null);
            // ---- mall orders
            case "app/cart/order/info.jhtml": {
                u = user();
                JsonObject c = cart(u);
                o = draft(u, "general", chosen(c), receiver(u));
                o.add("freight", c.get("freight"));
                u.addProperty("_token", "T" + (++seq));
                return ok(object("cartToken", u.get("_token"), "defaultReceiver", receiver(u), "order", o, "quantity", c.get("selectCartQuantity"),
                        "price", c.get("_price"), "favourablePrice", c.get("purLimitDiscount"), "subAmount", c.get("subDiscount"),
                        "effectivePrice", c.get("effectivePrice"), "couponCodeInfos", usable(u, num(c, "effectivePrice")),
                        "freightinfo", "满" + longOf(db, "freeFreight") + "元免运费", "freighttime", "预计2日内送达"));
            }
            case "app/cart/order/calculate.jhtml": {
                u = user();
                JsonObject c = cart(u);
                chosen(c);
                get(array(u, "_receivers"), paramLong("receiverId"), "收货地址");
                double off = num(couponFor(u, param("code"), num(c, "effectivePrice")), "usedAmount");
                return ok(object("amountPayable", round2(num(c, "effectivePrice") + num(c, "freight") - off), "couponDiscount", off));
            }
            case "app/cart/order/create.jhtml": {
                u = user();
                if (!String.valueOf(param("cartToken")).equals(stringOf(u, "_token"))) {
                    throw fail("订单信息已过期，请重新确认");
                }
                JsonObject c = cart(u);
                List<JsonObject> items = chosen(c);
                JsonObject rcv = get(array(u, "_receivers"), paramLong("receiverId"), "收货地址");
                JsonArray shelf = new JsonArray();
                JsonArray low = new JsonArray();
                for (JsonObject i : items) {
                    if (boolOf(i, "productShelf") || boolOf(i, "lowStock")) {
                        (boolOf(i, "productShelf") ? shelf : low).add(object("id", i.get("id"), "product", i.get("product")));
                    }
                }
                if (shelf.size() + low.size() > 0) {
                    return object("type", "warn", "content", "部分商品已下架或库存不足", "map", object("productShelf", shelf, "lowStocks", low));
                }
                JsonObject cc = couponFor(u, param("code"), num(c, "effectivePrice"));
                o = draft(u, "general", items, rcv);
                amounts(o, num(c, "subDiscount") + num(c, "purLimitDiscount"), num(c, "freight"), num(cc, "usedAmount"));
                useCode(o, u);
                save(o);
                for (JsonObject i : items) {
                    array(u, "_cart").remove(find(array(u, "_cart"), "id", longOf(i, "id")));
                }
                u.remove("_token");
                return ok("下单成功", object("sn", o.get("sn"), "orderId", o.get("id")));
            }
            case "app/cart/order/scanOrder.jhtml":
            case "app/cart/order/reserveInfo.jhtml":
            case "app/cart/order/createReserveOrder.jhtml": {
                u = user();
                JsonObject p = product(paramLong("productId"));
                int n = (int) paramLong("quantity");
                if (n < 1 || n > longOf(p, "availableStock") || boolOf(p, "_off")) {
                    throw fail("库存不足");
                }
                JsonObject rcv = path.startsWith("app/cart/order/create") ? get(array(u, "_receivers"), paramLong("receiverId"), "收货地址") : receiver(u);
                if (path.endsWith("scanOrder.jhtml")) {
                    o = draft(u, "selfPickup", line(view(p, u), n), rcv);
                    amounts(o, boolOf(p, "hasPurlimit") ? Math.min(n, left(u, p, false)) * (num(p, "price") - num(p, "purlimitPrice")) : 0, 0, 0);
                    return ok(object("order", save(o)));
                }
                JsonObject rp = p.getAsJsonObject("reserveProduct");
                if (rp == null || n > left(u, p, true)) {
                    throw fail(rp == null ? "该商品不是预售商品" : "超出限购数量");
                }
                o = draft(u, "reserve", line(view(p, u), n), rcv);
                amounts(o, 0, 0, 0);
                double deposit = round2(n * num(rp, "depositAmount"));
                double rest = round2(n * num(rp, "finalPayment"));
                o = merge(o, object("depositAmountTotal", deposit, "finalPayment", rest, "depositAmountPayable", deposit, "finalPaymentPayable", rest,
                        "amount", round2(deposit + rest), "amountPayable", deposit, "depositPaid", false, "memo", param("memo")));
                if (path.endsWith("reserveInfo.jhtml")) {
                    return ok(object("defaultReceiver", rcv, "order", o, "quantity", n, "price", o.get("amount")));
                }
                save(o);
                return ok("下单成功", object("sn", o.get("sn"), "orderId", o.get("id")));
            }
            case "app/cart/order/orderDetail.jhtml":
                u = user();
                o = order(u);
                return ok(object("order", o, "couponCodeInfos", usable(u, num(o, "reserve".equals(stringOf(o, "orderType")) ? "finalPayment" : "price"))));
            case "app/order/cancel.jhtml":
            case "app/cart/order/cancel.jhtml":
                o = order(user());
                if (!"unpaid".equals(stringOf(o, "paymentStatus")) || !"confirmed".equals(stringOf(o, "orderStatus"))) {
                    throw fail("该订单不能取消");
                }
                o.addProperty("orderStatus", "cancelled");
                stock(o, 1);
                for (JsonObject c : objs(array(user(), "_codes"))) {
                    if (stringOf(c, "code").equals(stringOf(o, "_code"))) {
                        c.addProperty("used", false);
                    }
                }
                return ok("订单已取消", null);
            case "app/cart/order/complete.jhtml":
                o = order(user());
                if (!"paid".equals(stringOf(o, "paymentStatus")) || !"confirmed".equals(stringOf(o, "orderStatus"))) {
                    throw fail("该订单不能确认收货");
                }
                o.addProperty("orderStatus", "completed");
                o.addProperty("shippingStatus", "shipped");
                return ok("确认收货成功", null);
            case "app/cart/order/useCouponCalculate.jhtml":
            case "app/cart/order/updateScanOrder.jhtml": {
                u = user();
                o = order(u);
                if (!"reserve".equals(stringOf(o, "orderType")) || !"partialPayment".equals(stringOf(o, "paymentStatus"))) {
                    throw fail("该订单不能使用优惠券");
                }
                double rest = round2(num(o, "finalPayment") - num(couponFor(u, param("code"), num(o, "finalPayment")), "usedAmount"));
                JsonObject calc = object("depositAmountTotal", o.get("depositAmountTotal"), "finalPayment", rest, "freight", o.get("freight"),
                        "amountPayable", round2(rest + num(o, "freight")));
                if (path.endsWith("useCouponCalculate.jhtml")) {
                    return ok(calc);
                }
                o.add("finalPaymentPayable", calc.get("finalPayment"));
                o.add("amountPayable", calc.get("amountPayable"));
                useCode(o, u);
                return ok(object("id", o.get("id"), "sn", o.get("externalSn")));
            }
            case "app/cart/order/count.jhtml": {
                u = user();
                int[] n = new int[4];
                for (JsonObject x : objs(array(db, "orders"))) {
                    if (longOf(x, "_user") == longOf(u, "userid") && !x.has("_vendor")) {
                        n[0] += inTab(x, "unpay") ? 1 : 0;
                        n[1] += inTab(x, "unshipped") ? 1 : 0;
                        n[2] += inTab(x, "shipped") ? 1 : 0;
                    }
                }
                for (JsonObject c : objs(array(u, "_codes"))) {
                    n[3] += !boolOf(c, "used") && longOf(couponOf(c), "endDate") > System.currentTimeMillis() ? 1 : 0;
                }
                return ok(object("unpaid", n[0], "paid", n[1], "shipped", n[2], "couponCount", n[3], "memberPoint", u.get("memberPoint"),
                        "memberRank", u.get("memberRank"), "balance", u.get("_balance"), "availablebalance", u.get("_balance")));
            }
            // ---- wallet
            case "app/deposit/detail.jhtml":
                u = user();
                return ok(object("balance", u.get("_balance"), "availablebalance", u.get("_balance"), "hasPayPassword", u.has("_pay")));
            case "app/deposit/list.jhtml": {
                u = user();
                List<JsonObject> r = new ArrayList<>();
                for (JsonObject x : objs(array(u, "_bills"))) {
                    if (param("type") == null || param("type").equals(stringOf(x, "type"))) {
                        r.add(0, x);
                    }
                }
                return ok(page(r));
            }
            case "app/prepaidCard/list.jhtml":
                return ok(object("list", array(db, "prepaidCards")));
            case "app/password/getkey.jhtml":
                return ok(object("encodekey", aesEncode(AES_RULE, Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded()))));
            case "app/password/setPayPassword.jhtml":
            case "app/password/resetPayPassword.jhtml":
                u = path.contains("/set") ? user() : byPhone(param("username"));
                if (u == null) {
                    throw fail("该手机号未注册");
                }
                checkCode(stringOf(u, "mobile"));
                u.addProperty("_pay", decrypt(param(path.contains("/set") ? "payPassword" : "payPasswordNew")));
                return ok("支付密码设置成功", null);
            case "app/bradeliaWallet/topay.jhtml": {
                u = user();
                o = order(u);
                if (!u.has("_pay")) {
                    throw fail("请先设置支付密码");
                }
                if (!decrypt(param("payPassword")).equals(stringOf(u, "_pay"))) {
                    throw fail("支付密码错误");
                }
                if (!"confirmed".equals(stringOf(o, "orderStatus")) || "paid".equals(stringOf(o, "paymentStatus"))) {
                    throw fail("该订单不能支付");
                }
                double pay = Boolean.parseBoolean(param("isCombinedPayment")) ? Math.min(num(u, "_balance"), num(o, "amountPayable")) : num(o, "amountPayable");
                if (pay > num(u, "_balance") || pay <= 0) {
                    throw fail("余额不足");
                }
                u.addProperty("_balance", round2(num(u, "_balance") - pay));
                array(u, "_bills").add(object("createDate", System.currentTimeMillis(), "type", "memberPayment", "debit", pay));
                o.addProperty("amountPaid", round2(num(o, "amountPaid") + pay));
                double due = round2(num(o, "amountPayable") - pay);
                boolean deposit = "reserve".equals(stringOf(o, "orderType")) && !boolOf(o, "depositPaid") && due <= 0;
                o.addProperty("paymentStatus", due > 0 || deposit ? "partialPayment" : "paid");
                o.addProperty("amountPayable", deposit ? round2(num(o, "finalPaymentPayable") + num(o, "freight")) : due);
                o.addProperty("depositPaid", deposit || boolOf(o, "depositPaid"));
                if ("selfPickup".equals(stringOf(o, "orderType")) && due <= 0) {
                    o.addProperty("takeCode", takeCode());
                }
                return ok("支付成功", object("paymentStatus", o.get("paymentStatus")));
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
                    o = get(array(db, "prepaidCards"), paramLong("cardId"), "充值卡");
                    o = object("externalSn", "R" + (++seq), "amountPayable", o.get("amount"));
                } else {
                    o = order(u);
                    if ("paid".equals(stringOf(o, "paymentStatus")) || !"confirmed".equals(stringOf(o, "orderStatus"))) {
                        throw fail("该订单不能支付");
                    }
                }
                // The sign is the hex of String.hashCode, not a real signature, so the Alipay and
                // WeChat services would reject these answers.
                String sign = "app_id=" + db.get("payAppId").getAsString() + "&out_trade_no=" + stringOf(o, "externalSn") + "&total_amount=" + num(o, "amountPayable");
                JsonObject pay = object("tn", "TN" + stringOf(o, "externalSn") + (++seq), "orderString", sign + "&sign=" + Integer.toHexString(sign.hashCode()),
                        "appid", db.get("payAppId"), "partnerid", "1900000109", "prepayid", "wx" + seq, "package", "Sign=WXPay",
                        "noncestr", Integer.toHexString(random.nextInt()), "timestamp", "" + System.currentTimeMillis() / 1000,
                        "sign", Integer.toHexString(sign.hashCode()));
                return path.startsWith("app/weixin") ? merge(ok(pay), pay) : ok(pay);
            }
            // ---- takeaway
            case "app/takeaway/extension/roll.jhtml":
            case "app/takeaway/extension/static.jhtml": {
                JsonArray r = new JsonArray();
                for (JsonObject m : objs(array(db, "takeawayMerchants"))) {
                    JsonArray ms = new JsonArray();
                    ms.add(m);
                    r.add(path.endsWith("roll.jhtml") ? object("outSide", object("path", m.get("_banner")), "inSide", object("path", m.get("insidePhoto")), "twMerchantInfos", ms)
                            : object("ad", object("path", m.get("shopPhoto")), "twMerchantInfo", m));
                }
                return ok(r);
            }
            case "app/takeaway/merchant/list.jhtml":
                return ok(object("merchantLists", page(objs(array(db, "takeawayMerchants"))).get("list")));
            case "app/takeaway/commodity/list.jhtml": {
                JsonArray r = new JsonArray();
                for (JsonObject d : objs(array(db, "dishes"))) {
                    if (!params.containsKey("merchantId") || longOf(d, "_merchant") == paramLong("merchantId")) {
                        r.add(d);
                    }
                }
                return ok(object("commodityList", r));
            }
            default:
                return uploads.get(path);
        }
    }

    // ---------------------------------------------------------------- the domain

    JsonObject byPhone(String phone) {
        for (JsonObject u : objs(array(db, "users"))) {
            if (stringOf(u, "mobile").equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private JsonObject optUser() {
        return find(array(db, "users"), "userid", paramLong("userId"));
    }

    private JsonObject user() {
        JsonObject u = optUser();
        if (u == null) {
            throw fail("请先登录");
        }
        return u;
    }

    JsonObject product(long id) {
        return get(array(db, "products"), id, "商品");
    }

    /** Fails unless the username is new (for a registration) or known (otherwise). */
    private void known(boolean register) {
        if ((byPhone(param("username")) == null) != register) {
            throw fail(register ? "该手机号已注册" : "该手机号未注册");
        }
    }

    private void checkCode(String phone) {
        if (isEmpty(param("vCode")) || !param("vCode").trim().equals(codes.get(phone))) {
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
        for (JsonObject c : objs(array(db, "categories"))) {
            if (longOf(c, "_parent") == parent) {
                r.add(c);
            }
        }
        return r;
    }

    /** The products on sale matching the list filters, in the asked order. */
    private List<JsonObject> search() {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject p : objs(array(db, "products"))) {
            long cat = longOf(p, "_cat");
            while (params.containsKey("productCategoryId") && cat != 0 && cat != paramLong("productCategoryId")) {
                cat = longOf(find(array(db, "categories"), "id", cat), "_parent");
            }
            if (!boolOf(p, "_off") && (cat != 0 || !params.containsKey("productCategoryId"))
                    && (!params.containsKey("promotionId") || has(array(p, "_promos"), paramLong("promotionId")))
                    && (!params.containsKey("subPromotionId") || has(array(p, "_subs"), paramLong("subPromotionId")))
                    && (!params.containsKey("couponId") || has(array(get(array(db, "coupons"), paramLong("couponId"), "优惠券"), "_products"), longOf(p, "id")))
                    && (!params.containsKey("brandId") || longOf(p, "_brand") == paramLong("brandId"))
                    && (!params.containsKey("busMerchantInfoId") || longOf(p, "_merchant") == paramLong("busMerchantInfoId"))
                    && (isEmpty(param("keyword")) || stringOf(p, "fullName").contains(param("keyword")))) {
                r.add(p);
            }
        }
        String t = String.valueOf(param("orderType"));
        Comparator<JsonObject> c = Comparator.comparingDouble((JsonObject p) -> t.startsWith("price") ? num(p, "price") : -num(p, "_sales"));
        if (t.startsWith("price") || t.startsWith("sales")) {
            r.sort(t.equals("priceDesc") ? c.reversed() : c);
        }
        return r;
    }

    /** A product as the app reads it (CommodityInfo / ProductListItemInfo). */
    private JsonObject view(JsonObject p, JsonObject u) {
        JsonObject v = p.deepCopy();
        array(v, "specificationValues");
        if (find(array(db, "merchants"), "id", longOf(p, "_merchant")) != null) {
            v.add("busMerchantInfo", find(array(db, "merchants"), "id", longOf(p, "_merchant")));
        }
        JsonObject c = find(array(db, "categories"), "id", longOf(p, "_cat"));
        v.add("productCategory", object("id", c.get("id"), "name", c.get("name")));
        v.addProperty("outOfStock", longOf(p, "availableStock") <= 0);
        v.addProperty("favrite", u != null && has(array(u, "_fav"), longOf(p, "id")));
        return v;
    }

    private JsonObject detail(JsonObject p, JsonObject u) {
        JsonArray coupons = new JsonArray();
        for (JsonObject c : objs(array(db, "coupons"))) {
            if (longOf(c, "endDate") > System.currentTimeMillis() && has(array(c, "_products"), longOf(p, "id"))) {
                coupons.add(coupon(c, u));
            }
        }
        return merge(view(p, u), object("validSubPromotions", subs(p), "validCoupon", coupons));
    }

    private JsonArray subs(JsonObject p) {
        JsonArray r = new JsonArray();
        for (JsonElement id : array(p, "_subs")) {
            r.add(get(array(db, "subPromotions"), id.getAsLong(), "促销"));
        }
        return r;
    }

    private JsonObject store(JsonObject m, JsonObject u) {
        JsonObject v = m.deepCopy();
        v.addProperty("favrite", u != null && has(array(u, "_favMarkets"), longOf(m, "id")));
        if (params.containsKey("xPosition")) {
            String[] at = stringOf(m, "_location").split(",");
            double r = Math.PI / 180;
            double x = Double.parseDouble(param("xPosition"));
            double y = Double.parseDouble(param("yPosition"));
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
        for (JsonObject m : objs(array(db, "supermarkets"))) {
            JsonObject v = find(array(m, "vendors"), "id", id);
            if (v != null) {
                return v;
            }
        }
        throw fail("售货机不存在");
    }

    private JsonObject receiver(JsonObject u) {
        for (JsonObject r : objs(array(u, "_receivers"))) {
            if (boolOf(r, "isDefault")) {
                return r;
            }
        }
        return array(u, "_receivers").size() > 0 ? array(u, "_receivers").get(0).getAsJsonObject() : null;
    }

    /**
     * What the user may still buy of the product at its limit price (or, for reserve, of its pre-sale): the limit less
     * what the user has of it in mall orders (or pre-sale orders) that aren't cancelled; 0 without a limit.
     */
    private long left(JsonObject u, JsonObject p, boolean reserve) {
        long n = reserve ? longOf(p.getAsJsonObject("reserveProduct"), "limitQuantity") : longOf(p.getAsJsonObject("purchaseLimitation"), "limitAmount");
        for (JsonObject o : objs(array(db, "orders"))) {
            if (u != null && longOf(o, "_user") == longOf(u, "userid") && !o.has("_vendor") && !"cancelled".equals(stringOf(o, "orderStatus"))
                    && "reserve".equals(stringOf(o, "orderType")) == reserve) {
                for (JsonObject i : objs(array(o, "orderItems"))) {
                    n -= longOf(i, "_product") == longOf(p, "id") ? longOf(i, "quantity") : 0;
                }
            }
        }
        return Math.max(0, n);
    }

    private JsonObject couponOf(JsonObject code) {
        return get(array(db, "coupons"), longOf(code, "_coupon"), "优惠券");
    }

    /** Whether any user holds a coupon code of this name. */
    private boolean codeTaken(String code) {
        for (JsonObject x : objs(array(db, "users"))) {
            if (find(array(x, "_codes"), "code", code) != null) {
                return true;
            }
        }
        return false;
    }

    private boolean held(JsonObject u, long coupon) {
        return u != null && find(array(u, "_codes"), "_coupon", coupon) != null;
    }

    private JsonObject coupon(JsonObject c, JsonObject u) {
        return merge(c.deepCopy(), object("hasBegun", longOf(c, "beginDate") <= System.currentTimeMillis(), "hasRobbed", held(u, longOf(c, "id")), "received", held(u, longOf(c, "id"))));
    }

    /** A coupon code as the app reads it; its coupon carries no per-user flags (a held code is chosen, not claimed). */
    private JsonObject code(JsonObject c) {
        return object("code", c.get("code"), "used", c.get("used"), "coupon", couponOf(c));
    }

    /** The user's unused, unexpired coupon codes that an amount reaches. */
    private JsonArray usable(JsonObject u, double amount) {
        JsonArray r = new JsonArray();
        for (JsonObject c : objs(array(u, "_codes"))) {
            JsonObject cp = couponOf(c);
            if (!boolOf(c, "used") && longOf(cp, "endDate") > System.currentTimeMillis() && num(cp, "startAmount") <= amount) {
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
            if (code.equals(stringOf(c.getAsJsonObject(), "code"))) {
                return c.getAsJsonObject().getAsJsonObject("coupon");
            }
        }
        throw fail("优惠券不可用");
    }

    private void useCode(JsonObject o, JsonObject u) {
        JsonObject c = isEmpty(param("code")) ? null : find(array(u, "_codes"), "code", param("code"));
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
        for (JsonObject c : objs(array(u, "_cart"))) {
            JsonObject p = product(longOf(c, "_product"));
            JsonArray subs = subs(p);
            JsonObject sp = find(subs, "id", longOf(c, "_sub"));
            if (sp == null && subs.size() > 0) {
                sp = subs.get(0).getAsJsonObject();
            }
            int n = (int) longOf(c, "quantity");
            items.add(object("id", c.get("id"), "quantity", n, "selected", boolOf(c, "selected"), "product", view(p, u), "subPromotion", sp,
                    "subPromotions", subs, "lowStock", n > longOf(p, "availableStock"), "productShelf", boolOf(p, "_off")));
            qty += n;
            if (boolOf(c, "selected")) {
                sel += n;
                price += n * num(p, "price");
                if (boolOf(p, "hasPurlimit")) {
                    pur += Math.min(n, left(u, p, false)) * (num(p, "price") - num(p, "purlimitPrice"));
                }
                if (sp != null) {
                    double[] g = groups.computeIfAbsent(longOf(sp, "id"), k -> new double[2]);
                    g[0] += n * num(p, "price");
                    g[1] += n;
                    promos.put(longOf(sp, "id"), sp);
                }
            }
        }
        for (Map.Entry<Long, double[]> g : groups.entrySet()) {
            JsonObject sp = promos.get(g.getKey());
            double amount = g.getValue()[0];
            for (JsonObject t : objs(array(sp, "subtractions"))) {
                if ("moneyOff".equals(stringOf(sp, "activeType")) ? amount >= num(t, "minimumPrice") && (num(t, "maximumPrice") == 0 || amount < num(t, "maximumPrice"))
                        : g.getValue()[1] >= num(t, "minimumQuantity") && (num(t, "maximumQuantity") == 0 || g.getValue()[1] < num(t, "maximumQuantity"))) {
                    sub += "moneyOff".equals(stringOf(sp, "activeType")) ? num(t, "derate") : amount - amount * num(t, "discount") * 0.1;
                    break;
                }
            }
        }
        double eff = round2(price - pur - sub);
        boolean fee = sel > 0 && eff < num(db, "freeFreight");
        return object("id", u.get("userid"), "cartQuantity", qty, "selectCartQuantity", sel, "effectivePrice", eff, "subDiscount", round2(sub),
                "purLimitDiscount", round2(pur), "freight", fee ? num(db, "freight") : 0, "originalFreight", num(db, "freight"),
                "notStandard", fee ? round2(num(db, "freeFreight") - eff) : 0, "freightInfo", "", "cart", object("member", u, "cartItems", items), "_price", round2(price));
    }

    private static List<JsonObject> chosen(JsonObject cart) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject i : objs(cart.getAsJsonObject("cart").getAsJsonArray("cartItems"))) {
            if (boolOf(i, "selected")) {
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
        r.add(object("product", product, "quantity", n));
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
            items.add(object("name", p.get("name"), "thumbnail", p.get("thumbnail"), "price", p.get("price"), "quantity", i.get("quantity"),
                    "reservePromotion", p.get("validReservePromotion"), "_product", p.get("id")));
            qty += longOf(i, "quantity");
            price += longOf(i, "quantity") * num(p, "price");
            JsonObject shop = p.has("busMerchantInfo") ? p.getAsJsonObject("busMerchantInfo") : object("id", 0, "shopName", "自营");
            if (seen.add(longOf(shop, "id"))) {
                shops.add(shop);
            }
        }
        JsonObject o = object("orderType", type, "orderStatus", "confirmed", "paymentStatus", "unpaid", "shippingStatus", "unshipped",
                "createDate", System.currentTimeMillis(), "quantity", qty, "price", round2(price), "freight", 0, "orderItems", items, "busMerchants", shops,
                "_user", u == null ? null : u.get("userid"));
        if (rcv != null) {
            merge(o, object("consignee", rcv.get("consignee"), "phone", rcv.get("phone"), "areaName", rcv.get("areaName"),
                    "address", stringOf(rcv, "address") + (isEmpty(stringOf(rcv, "houseNumber")) ? "" : stringOf(rcv, "houseNumber"))));
        }
        return o;
    }

    private static void amounts(JsonObject o, double discount, double freight, double coupon) {
        double amount = round2(num(o, "price") - discount + freight - coupon);
        merge(o, object("freight", freight, "amount", amount, "amountPaid", 0, "amountPayable", amount));
    }

    private JsonObject save(JsonObject o) {
        int id = ++seq;
        String sn = new SimpleDateFormat("yyyyMMdd").format(new Date()) + id;
        merge(o, object("id", id, "sn", sn, "externalSn", "P" + sn));
        array(db, "orders").add(o);
        stock(o, -1);
        return o;
    }

    /** Takes an order's items from stock (sign -1) or puts them back (+1). */
    private void stock(JsonObject o, int sign) {
        for (JsonObject i : objs(array(o, "orderItems"))) {
            JsonObject st = o.has("_vendor") ? vendor(longOf(o, "_vendor")).getAsJsonObject("_stock") : product(longOf(i, "_product"));
            String k = o.has("_vendor") ? stringOf(i, "_product") : "availableStock";
            st.addProperty(k, longOf(st, k) + sign * longOf(i, "quantity"));
        }
    }

    /** The user's order named by the sn (its sn or externalSn), orderId or orderNo parameter. */
    private JsonObject order(JsonObject u) {
        String key = param("sn") != null ? param("sn") : param("orderId") != null ? param("orderId") : param("orderNo");
        for (JsonObject o : objs(array(db, "orders"))) {
            if (longOf(o, "_user") == longOf(u, "userid") && (stringOf(o, "sn").equals(key) || stringOf(o, "externalSn").equals(key) || stringOf(o, "id").equals(key))) {
                return o;
            }
        }
        throw fail("订单不存在");
    }

    /** Whether an order is in a list tab (cart/order/list orderStatus, order/list orderType). */
    private static boolean inTab(JsonObject o, String tab) {
        String os = stringOf(o, "orderStatus");
        String ps = stringOf(o, "paymentStatus");
        String ss = stringOf(o, "shippingStatus");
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
        long n = Math.max(1, paramLong(params.containsKey("pageNumber") ? "pageNumber" : params.containsKey("page") ? "page" : "Page"));
        long size = paramLong(params.containsKey("pageSize") ? "pageSize" : "PageSize");
        size = size > 0 ? size : 20;
        JsonArray list = new JsonArray();
        for (long i = (n - 1) * size; i < Math.min(all.size(), n * size); i++) {
            list.add(all.get((int) i));
        }
        return object("list", list, "totalPages", Math.max(1, (all.size() + size - 1) / size));
    }

    // ---------------------------------------------------------------- small JSON helpers

    private String param(String k) {
        return params.get(k);
    }

    private long paramLong(String k) {
        try {
            return Long.parseLong(params.get(k).trim());
        } catch (Exception e) {
            return -1;
        }
    }

    private static JsonObject ok(Object map) {
        return ok("", map);
    }

    private static JsonObject ok(String content, Object map) {
        return object("type", "success", "content", content, "map", map == null ? new JsonObject() : map);
    }

    private static IllegalStateException fail(String message) {
        return new IllegalStateException(message);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static JsonObject object(Object... kv) {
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

    static JsonArray array(JsonObject o, String k) {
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
            if (o.has(k) && longOf(o, k) == v) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject find(JsonArray a, String k, String v) {
        for (JsonObject o : objs(a)) {
            if (v.equals(stringOf(o, k))) {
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

    private static long longOf(JsonObject o, String k) {
        return (long) num(o, k);
    }

    private static String stringOf(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean boolOf(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static double round2(double v) {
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
