// Stand-in for the OkGo 3 HTTP library (com.lzy.okgo): a POST with a form body, multipart when a file is added.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    private final List<MultipartBody.Part> files = new ArrayList<>();

    public PostRequest(String url) {
        super(url);
    }

    /** Adds a file part; a null file is left out. */
    public PostRequest<T> params(String key, File file, String fileName) {
        // Every file part here is sent as application/octet-stream, while OkGo guesses the part's
        // content type from fileName.
        if (file != null) files.add(MultipartBody.Part.createFormData(key, fileName,
                RequestBody.create(MediaType.parse("application/octet-stream"), file)));
        return this;
    }

    @Override
    protected okhttp3.Request.Builder build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet())
                for (String v : e.getValue()) form.add(e.getKey(), v);
            body = form.build();
        } else {
            MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet())
                for (String v : e.getValue()) multi.addFormDataPart(e.getKey(), v);
            for (MultipartBody.Part p : files) multi.addPart(p);
            body = multi.build();
        }
        return new okhttp3.Request.Builder().url(url).post(body);
    }
}
