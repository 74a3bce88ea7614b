// Stand-in for the OkGo 3 HTTP library (com.lzy.okgo): the fluent request, run asynchronously on OkHttp.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.ResponseBody;

public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final HttpParams params = new HttpParams();
    private Object tag;
    private String cacheKey;
    private CacheMode cacheMode;
    private long cacheTime = -1;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    protected R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return self();
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return self();
    }

    /** How long a cached answer stays fresh, in milliseconds; negative: for ever. */
    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return self();
    }

    /** Sets (replaces) a parameter; a null value leaves the parameter out. */
    public R params(String key, String value) {
        if (value != null) params.urlParamsMap.put(key, Collections.singletonList(value));
        return self();
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, float value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, double value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, boolean value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, char value) {
        return params(key, String.valueOf(value));
    }

    public R params(Map<String, String> map) {
        for (Map.Entry<String, String> e : map.entrySet()) params(e.getKey(), e.getValue());
        return self();
    }

    public String getUrl() {
        return url;
    }

    public HttpParams getParams() {
        return params;
    }

    /** The okhttp request without its tag: url, method and body. */
    protected abstract okhttp3.Request.Builder build();

    public void execute(final Callback<T> callback) {
        OkGo.runOnUi(() -> callback.onStart(this));
        final OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        final okhttp3.Request request;
        try {
            request = build().tag(tag).build();
        } catch (RuntimeException e) {
            deliver(callback, new Response<T>(null, e, null, null), false);
            return;
        }
        final Call call = client.newCall(request);
        // Here a request without a cacheKey is never cached, while OkGo uses the URL with its
        // parameters as the key.
        final boolean caching = cacheKey != null && cacheMode == CacheMode.IF_NONE_CACHE_REQUEST;
        final Object[] hit = caching ? OkGo.getInstance().getCache().get(cacheKey) : null;
        if (hit != null && (cacheTime < 0 || System.currentTimeMillis() - (Long) hit[2] < cacheTime)) {
            // A cached answer is converted again, so every hit gets its own objects.
            final okhttp3.Response cached = new okhttp3.Response.Builder().request(request)
                    .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create((MediaType) hit[1], (byte[]) hit[0])).build();
            client.dispatcher().executorService().execute(() -> convert(callback, call, cached, false, true));
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(callback, new Response<T>(null, e, call, null), false);
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) {
                convert(callback, call, response, caching, false);
            }
        });
    }

    private void convert(Callback<T> callback, Call call, okhttp3.Response raw, boolean store, boolean fromCache) {
        Response<T> result;
        try {
            // Here every non-2xx answer ends in onError, while OkGo fails only on 404 and 5xx and
            // converts the body of any other answer.
            if (!raw.isSuccessful()) throw new IOException("HTTP " + raw.code() + " " + raw.message());
            byte[] bytes = null;
            MediaType type = raw.body().contentType();
            if (store) {
                bytes = raw.body().bytes();
                raw = raw.newBuilder().body(ResponseBody.create(type, bytes)).build();
            }
            T body = callback.convertResponse(raw);
            if (store) OkGo.getInstance().getCache().put(cacheKey, new Object[]{bytes, type, System.currentTimeMillis()});
            result = new Response<>(body, null, call, raw);
        } catch (Throwable e) {
            result = new Response<>(null, e, call, raw);
        } finally {
            raw.close();
        }
        deliver(callback, result, fromCache);
    }

    private static <T> void deliver(final Callback<T> callback, final Response<T> result, final boolean fromCache) {
        OkGo.runOnUi(() -> {
            if (result.getException() != null) callback.onError(result);
            else if (fromCache) callback.onCacheSuccess(result);
            else callback.onSuccess(result);
            callback.onFinish();
        });
    }
}
