/*
 * Reads the server's {type, content, map} envelope and returns only its map member, converted to T
 * with Gson. envelope and map are package-level so MapJsonCallBack can read the same map.
 */
package com.bradelia.mall.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 解析服务器的 {type, content, map}：成功时返回 map，否则以 content 为消息抛出 IllegalStateException
 */
public class JsonCallBack<T> extends AbsCallback<T> {

    private final Type type;

    public JsonCallBack() {
        // Takes T from the generic superclass, so this constructor works only in a subclass with a
        // concrete argument, e.g. new JsonCallBack<AppVersion>() {}.
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public JsonCallBack(Type type) {
        this.type = type;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        return new Gson().fromJson(map(response), type);
    }

    static JsonObject envelope(okhttp3.Response response) throws Exception {
        JsonObject body = new JsonParser().parse(response.body().string()).getAsJsonObject();
        // Any type other than "success" stops the conversion, with content as the exception
        // message.
        if (!"success".equals(body.get("type").getAsString())) {
            throw new IllegalStateException(body.get("content").getAsString());
        }
        return body;
    }

    static com.google.gson.JsonElement map(okhttp3.Response response) throws Exception {
        return envelope(response).get("map");
    }
}
