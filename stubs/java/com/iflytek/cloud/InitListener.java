// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): told when a recognizer is ready (code 0).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
