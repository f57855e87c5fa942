package com.torrora.android.sdk.api;

import android.text.TextUtils;

import com.qk.adsdk.net.HttpUtil;
import com.qk.adsdk.util.AppUtils;
import com.torrora.android.sdk.ResourceLookup;
import com.torrora.android.sdk.utils.log.QGLog;

import java.util.Map;

import org.json.JSONObject;

/**
 * Posts each Api call to the game server that the manifest's QG_SERVER_URL meta-data names. Blocks
 * on the network, so it must run off the main thread.
 */
public class ApiManager {

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily and thread-safely.
     */
    private static class InstanceHolder {
        private static final ApiManager instance = new ApiManager();
    }

    public static ApiManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns the server's JSON answer, or null when no server is set or none answered.
     */
    public JSONObject request(String path, Map<String, String> params) {
        String baseUrl = AppUtils.getMetaData(ResourceLookup.getInstance().getApplication(), "QG_SERVER_URL");
        // Without a server URL nothing is sent. The null return becomes {"result": false} once it
        // goes through ApiClient.parseResponse.
        if (TextUtils.isEmpty(baseUrl)) {
            QGLog.e("ApiManager", "QG_SERVER_URL is empty, " + path + " not sent");
            return null;
        }
        // The path is appended as it is, so it must start with "/" unless the base URL ends with
        // one.
        JSONObject response = HttpUtil.post(baseUrl + path, params);
        QGLog.d("ApiManager", "request " + path + " ret:" + response);
        return response;
    }
}
