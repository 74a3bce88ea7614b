package com.bradelia.mall.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the text out of an iFlytek dictation result:
 * {"ws":[{"cw":[{"w":"word"},...]},...]} gives the first candidate word of each segment.
 */
public class JsonParser {

    public static String parseIatResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // Only candidate 0 of each segment is kept.
                text.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            // Malformed input is logged, and the text built so far is returned, possibly empty.
            e.printStackTrace();
        }
        return text.toString();
    }
}
