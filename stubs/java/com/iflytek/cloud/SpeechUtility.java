// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): the SDK set-up, which has nothing to set up here.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    /**
     * Ignores params, though the iFlytek SDK reads the appid from them.
     */
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
