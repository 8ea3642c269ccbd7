/*
 * Serializes a map into a JSON object string; for example, a map of a to 1 gives {"a":1}.
 */
package com.telnelix.client.android.util;

import org.json.JSONObject;

import java.util.Map;

public class RequestParamsUtil {

    public static String getHttpParamsV3(Map<String, Object> values) {
        return new JSONObject(values).toString();
    }
}
