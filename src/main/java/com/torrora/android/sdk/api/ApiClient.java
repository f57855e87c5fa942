package com.torrora.android.sdk.api;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

    /**
     * Gives the server's answer as it is, or {"result": false} when there was none.
     */
    public static JSONObject parseResponse(JSONObject response) {
        // Callers can read optBoolean("result") without a null check. A server answer is passed on
        // unchanged even when its own result is false.
        if (response != null) {
            return response;
        }
        JSONObject failed = new JSONObject();
        try {
            failed.put("result", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return failed;
    }
}
