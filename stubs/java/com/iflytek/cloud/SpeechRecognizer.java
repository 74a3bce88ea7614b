// Stand-in for the iFlytek cloud dictation recognizer (com.iflytek.cloud.SpeechRecognizer). There is no microphone
// or cloud here: a session hears nothing and, after the vad_bos silence time (default 5000 ms), ends with
// SpeechError 10118 (no speech). Only a test's call to SpeechRecognizer.hear(words) gives it words: the listening
// session (or the next one) then ends with onBeginOfSpeech, onEndOfSpeech and the results in the SDK's JSON
// dictation format {"ws":[{"cw":[{"w":words}]}]}, one for each chunk of words given, the last one marked last.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private static SpeechRecognizer listening;
    private static String[] heard;

    private final Map<String, String> params = new HashMap<String, String>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecognizerListener listener;

    private final Runnable silence = new Runnable() {
        @Override
        public void run() {
            RecognizerListener l = listener;
            stopListening();
            l.onError(new SpeechError(10118, "您好像没有说话哦"));
        }
    };

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        if (initListener != null) {
            initListener.onInit(0);
        }
        return new SpeechRecognizer();
    }

    /**
     * A null "params" clears every parameter.
     */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startListening(RecognizerListener recognizerListener) {
        stopListening();
        listener = recognizerListener;
        listening = this;
        if (heard != null) {
            hear(heard);
        } else {
            String bos = params.get("vad_bos");
            handler.postDelayed(silence, bos == null ? 5000 : Integer.parseInt(bos));
        }
        return 0;
    }

    /**
     * For tests: the words the user says, to the session now listening, or else to the next one.
     */
    public static void hear(final String... words) {
        if (listening == null) {
            heard = words;
            return;
        }
        heard = null;
        final RecognizerListener l = listening.listener;
        listening.stopListening();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onBeginOfSpeech();
                l.onEndOfSpeech();
                for (int i = 0; i < words.length; i++) {
                    boolean last = i == words.length - 1;
                    l.onResult(new RecognizerResult("{\"sn\":" + (i + 1) + ",\"ls\":" + last + ",\"ws\":[{\"cw\":[{\"w\":" + JSONObject.quote(words[i]) + "}]}]}"), last);
                }
            }
        });
    }

    /**
     * Drops the listener, so nothing more is reported: this does what cancel does. The iFlytek
     * SDK's stopListening instead ends the recording and still delivers the result of what was
     * said.
     */
    public void stopListening() {
        handler.removeCallbacks(silence);
        listener = null;
        if (listening == this) {
            listening = null;
        }
    }

    public void cancel() {
        stopListening();
    }

    public void destroy() {
        stopListening();
    }
}
