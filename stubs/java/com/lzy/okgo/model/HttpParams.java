// Stand-in for the OkGo 3 HTTP library (com.lzy.okgo): the text parameters of a request.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.List;

public class HttpParams {
    public LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
}
