// Stand-in for the OkGo 3 HTTP library (com.lzy.okgo): requests run on OkHttp, callbacks on the main looper.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    /** In-memory response cache of the stand-in: cacheKey -> {body bytes, content type, time stored}. */
    private final Map<String, Object[]> cache = new ConcurrentHashMap<>();
    private OkHttpClient client;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /** Starts afresh: the cache of an earlier application is dropped. */
    public OkGo init(Application app) {
        // Only an in-memory map is cleared; OkGo itself keeps its cache in a database that
        // outlives the process.
        cache.clear();
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        this.client = client;
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    public Map<String, Object[]> getCache() {
        return cache;
    }

    /** Cancels the requests in flight whose tag equals tag; their callbacks get onError. */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        for (Call call : getOkHttpClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : getOkHttpClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    public static void runOnUi(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }
}
