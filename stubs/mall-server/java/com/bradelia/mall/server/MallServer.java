package com.bradelia.mall.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the mall's back end (the app's /yyyshopping/ server): a small HTTP server on a free
 * local port, seeded from /mall-server/data.json. It routes on the path after /yyyshopping/ and keeps
 * its state in memory (see {@link Mall}).
 */
public class MallServer {

    private final HttpServer http;
    private final Mall mall;
    private final Semaphore answering = new Semaphore(1);

    private MallServer() throws Exception {
        try (InputStream in = MallServer.class.getResourceAsStream("/mall-server/data.json")) {
            mall = new Mall(JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public static MallServer start() throws Exception {
        return new MallServer();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        answer();
        http.stop(0);
    }

    /** Keeps every answer back until {@link #answer()}: a test acts while the app's request is in flight. */
    public void hold() {
        answering.acquireUninterruptibly();
    }

    /** Lets the held answers go. */
    public void answer() {
        answering.release();
    }

    /** The live user with this phone: also holds the server's own keys _cart, _receivers, _fav, _favMarkets, _codes, _bills, _balance, _pw, _pay. */
    public JsonObject user(String phone) {
        synchronized (mall) {
            return mall.byPhone(phone);
        }
    }

    /** Every order made so far (live objects), oldest first. */
    public List<JsonObject> orders() {
        synchronized (mall) {
            return Mall.objs(Mall.array(mall.db, "orders"));
        }
    }

    /** The live product (availableStock changes with orders). */
    public JsonObject product(long id) {
        synchronized (mall) {
            return mall.product(id);
        }
    }

    /** The live product list: a test may add products to it. */
    public JsonArray products() {
        synchronized (mall) {
            return Mall.array(mall.db, "products");
        }
    }

    /** The live coupon list (the coupon centre's offer): a test may add coupons to it. */
    public JsonArray coupons() {
        synchronized (mall) {
            return Mall.array(mall.db, "coupons");
        }
    }

    /** The live list of data.json with this name (e.g. home, specifications): a test may change it. */
    public JsonArray list(String name) {
        synchronized (mall) {
            return Mall.array(mall.db, name);
        }
    }

    /** The last SMS code sent to this phone by vcode/send.jhtml and not used yet, or null. */
    public String smsCode(String phone) {
        synchronized (mall) {
            return mall.codes.get(phone);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        answering.acquireUninterruptibly();
        answering.release();
        String path = ex.getRequestURI().getPath();
        int at = path.indexOf("/yyyshopping/");
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), params);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            multipart(buf.toByteArray(), type, params, files);
        } else {
            form(new String(buf.toByteArray(), UTF_8), params);
        }
        Object out;
        int status = 200;
        synchronized (mall) {
            try {
                out = at < 0 ? null : mall.handle(path.substring(at + 13), params, files);
            } catch (IllegalStateException e) {
                // the address screens show the content of a "warn" (AddressManagementActivity)
                out = Mall.object("type", path.contains("/receiver/") ? "warn" : "error", "content", e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                out = Mall.object("type", "error", "content", "服务器错误");
                status = 500;
            }
            if (out instanceof JsonElement) {
                out = Mall.strip((JsonElement) out).toString();
            }
        }
        if (out == null) {
            status = 404;
            out = "";
        }
        byte[] body = out instanceof byte[] ? (byte[]) out : ((String) out).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "image/jpeg"
                : ((String) out).startsWith("<") ? "text/html;charset=utf-8" : "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void form(String s, Map<String, String> params) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                params.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
    }

    private static void multipart(byte[] body, String type, Map<String, String> params, Map<String, byte[]> files) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = name.matcher(h < 0 ? "" : part.substring(0, h));
            if (m.find()) {
                byte[] value = part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1);
                if (part.substring(0, h).contains("filename=")) {
                    files.put(m.group(1), value);
                } else {
                    params.put(m.group(1), new String(value, UTF_8));
                }
            }
        }
    }
}
