package com.cybeto.sdk.common.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    /**
     * The strings of the JSON array under key, or null when the key is absent.
     */
    public static List<String> convertToStrings(JSONObject jsonObject, String key) throws JSONException {
        // optJSONArray also yields null when the value is not an array, so a wrong type reads as
        // absent.
        JSONArray array = jsonObject.optJSONArray(key);
        if (array == null) {
            return null;
        }
        // Sized to the array up front, so the list never has to grow.
        List<String> strings = new ArrayList<String>(array.length());
        for (int i = 0; i < array.length(); i++) {
            strings.add(array.getString(i));
        }
        return strings;
    }
}
