/*
 * Converts one page of a paged list: the envelope's map gives list, converted to T, and
 * totalPages, which is checked against the requested page.
 */
package com.bradelia.mall.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.Type;

/**
 * 分页列表：map 为 {list, totalPages}；请求的页超过最后一页时返回 null
 */
public class MapJsonCallBack<T> extends AbsCallback<T> {

    private final Type type;
    private final int page;

    public MapJsonCallBack(Type type) {
        this(type, 1);
    }

    public MapJsonCallBack(Type type, int page) {
        this.type = type;
        this.page = page;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        JsonObject map = JsonCallBack.map(response).getAsJsonObject();
        // Page 1 is never cut off, so an empty first page still yields a list. With totalPages 3,
        // page 4 yields null, which marks the end.
        if (page > 1 && page > map.get("totalPages").getAsInt()) {
            return null;
        }
        return new Gson().fromJson(map.get("list"), type);
    }
}
