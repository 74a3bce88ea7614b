// Stand-in for the OkGo 3 HTTP library (com.lzy.okgo): the cache mode the app uses.
package com.lzy.okgo.cache;

/**
 * Only one of OkGo's cache modes exists here.
 */
public enum CacheMode {
    /** A fresh cached answer goes to onCacheSuccess and no request is made; otherwise request and cache the answer. */
    IF_NONE_CACHE_REQUEST
}
