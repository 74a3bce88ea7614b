// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): a recognition error with its SDK code.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    public SpeechError(int errorCode, String description) {
        super(errorCode + ": " + description);
    }
}
