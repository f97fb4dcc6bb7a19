package com.zalvafen.push.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON conversion for the push messages: business messages travel as JSON in a protocol message's
 * content, and protocol messages travel as one JSON object per line.
 */
public class JsonService {
    private static final Gson GSON = new Gson();

    public static String getJsonStringFromObject(Object obj) {
        return GSON.toJson(obj);
    }

    /**
     * Returns null when the text is not JSON of that class (a login reply's content is the bare
     * status, e.g. "0").
     */
    public static Object getObjectFromJsonString(String jsonStr, Class<?> clazz) {
        try {
            return GSON.fromJson(jsonStr, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
