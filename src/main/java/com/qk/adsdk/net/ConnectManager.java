/*
 * Process-wide singleton that posts a parameter map to AdConfig.baseUrl plus an API path via
 * HttpUtil, repeating while HttpUtil returns null. It never returns null itself: callers get an
 * object holding "result": false when the base URL is missing or all attempts fail.
 */
package com.qk.adsdk.net;

import android.text.TextUtils;
import android.util.Log;

import com.qk.adsdk.util.AdConfig;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectManager {

    private final int maxRetries = 3;

    private ConnectManager() {
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and class
     * initialization runs only once.
     */
    private static class SingletonHolder {
        private static ConnectManager INSTANCE = new ConnectManager();
    }

    public static ConnectManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public JSONObject post(String apiPath, Map<String, String> params) {
        // TextUtils.isEmpty also covers a null base URL, so no network call is tried.
        if (TextUtils.isEmpty(AdConfig.baseUrl)) {
            JSONObject json = new JSONObject();
            try {
                json.put("result", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        int times = 0;
        JSONObject ret = null;
        // Pre-increment runs the loop for times 1, 2 and 3, so maxRetries of 3 means three
        // attempts in all, not a first try plus three retries.
        while (++times <= maxRetries) {
            // The URL is rebuilt each pass, so a change to AdConfig.baseUrl between attempts is
            // picked up.
            String url = String.format("%s%s", AdConfig.baseUrl, apiPath);
            Log.d("ConnectManager", "post " + apiPath + ", try " + times + " time");
            ret = HttpUtil.post(url, params);
            if (ret != null) { // success
                break;
            }
        }
        if (ret == null) {
            try {
                ret = new JSONObject();
                ret.put("result", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
}
