/*
 * Parses the whole response body with Gson into the Type given at construction; unlike the
 * envelope callbacks, nothing is checked or unwrapped.
 */
package com.bradelia.mall.utils;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.Type;

/**
 * 把整个响应体解析为 T，由调用者自己判断 type
 */
public class CallBack<T> extends AbsCallback<T> {

    private final Type type;

    public CallBack(Type type) {
        this.type = type;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        return new Gson().fromJson(response.body().string(), type);
    }
}
